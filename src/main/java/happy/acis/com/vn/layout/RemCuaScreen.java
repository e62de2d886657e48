/*
 * Shows one slider-controlled device as an icon, a percentage label and a vertical seek bar, and
 * keeps them in step with both user drags and status updates. initScreen builds a single
 * DCGroupView for the activity's dcProduct and stores it in listMyDC, keyed by that product's
 * update name. updateImageDeviceBySOAP forwards each incoming status whose button code matches a
 * key to DCGroupView.update. Values move in steps of ten: a device point is multiplied by 10 for
 * the seek bar, and progress divided by 10 picks both the icon and the level sent to the device.
 */
package happy.acis.com.vn.layout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smarthome.acisapp.SOAP.ProductValue;
import com.smarthome.acisapp.SOAP.StatusDevice;
import com.smarthome.acisapp.configs.CleanUpUtil;
import com.smarthome.acisapp.configs.FormBase;
import com.smarthome.acisapp.configs.FormConnectDC;

import dev.acis.com.vn.R;

import happy.acis.com.vn.MainActivity;
import happy.acis.com.vn.VerticalSeekBar;
import happy.acis.com.vn.templet.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class RemCuaScreen extends BaseFragment {

	public static final int SCREEN_VALUE = 8;
	private View mScreen;
	/**
	 * Holds at most one entry after initScreen, since the map is cleared before the single put.
	 */
	private HashMap<String, DCGroupView> listMyDC;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mScreen = inflater.inflate(R.layout.rem_cua_layout, container, false);
		mActivity.valueScreen = SCREEN_VALUE;
		mActivity.currentScreen = this;
		mActivity.hideTitle();
		initScreen(mScreen);
		return mScreen;
	}

	public void initScreen(View mScreen) {
			// get view
			mActivity.btnBack.setVisibility(View.VISIBLE);
			ImageView iconView = (ImageView) mScreen
					.findViewById(R.id.iconView);
			VerticalSeekBar seekBar = (VerticalSeekBar) mScreen
					.findViewById(R.id.seekBar);
			TextView info = (TextView) mScreen.findViewById(R.id.info);
			// The map is reused across calls; clearing drops a view bound to an older layout
			// before the new one is added.
			if (listMyDC != null) {
				listMyDC.clear();
			} else {
				listMyDC = new HashMap<String, RemCuaScreen.DCGroupView>();
			}
			DCGroupView dcView = new DCGroupView(mActivity, iconView,
					seekBar, info, mActivity.dcProduct);
			listMyDC.put(mActivity.dcProduct.getButtonUpdateName(), dcView);
	}

	/**
	 * listMyDC is created in initScreen, so this runs after it; statuses whose code has no entry
	 * are skipped.
	 */
	public void updateImageDeviceBySOAP(ArrayList<StatusDevice> status) {
		if (status == null)
			return;

		for (int i = 0; i < status.size(); i++) {
			StatusDevice aStatus = status.get(i);
			DCGroupView dcView = listMyDC.get(aStatus.getButtonCode());
			if (dcView != null) {
				dcView.update(aStatus);
			}
		}
	}

	/**
	 * Binds one product to its icon, seek bar and label. mStatus is the status entry from FormBase
	 * settings, and update writes each new point into it.
	 */
	public class DCGroupView {

		private ImageView iconView;
		private VerticalSeekBar seekBar;
		private TextView info;
		private ProductValue value;
		private MainActivity mMainActivity;
		private StatusDevice mStatus;

		public DCGroupView(MainActivity mMainActivity, ImageView iconView,
				VerticalSeekBar seekbar, TextView info, ProductValue value) {
			this.iconView = iconView;
			this.seekBar = seekbar;
			this.info = info;
			this.value = value;
			mStatus = FormBase.getInstance()
					.getSettings()
					.getStatus(value.getButtonUpdateName());
			this.mMainActivity = mMainActivity;

			if (mStatus != null) {
				// A point of 7 sets progress 70, so the label reads 70% and the icon is rc_cl_7.
				// The point must be an integer string or parseInt throws; with no stored status
				// the seek bar keeps its layout value.
				this.seekBar.setProgress(Integer.parseInt(mStatus.getPoint()) * 10);
			}
			this.info.setText(seekbar.getProgress()+"%");
			setImage(iconView, seekbar.getProgress() / 10);
			setEventHandler();
		}

		public void update(StatusDevice status) {
			// mStatus is null when settings had no entry for this product; the seek bar and label
			// are still updated from the incoming status.
			if (mStatus != null) {
				mStatus.setPoint(status.getPoint());
			}

			seekBar.setProgress(Integer.parseInt(status.getPoint()) * 10);
			info.setText(seekBar.getProgress()+"%");
			setImage(iconView, seekBar.getProgress() / 10);
		}

		@SuppressWarnings("deprecation")
		private void setImage(ImageView image, int progress) {
			// Accepts 0 to 10; any other value leaves the background as it was. Progress 55
			// reaches here as 5 by integer division and shows rc_cl_5.
			switch (progress) {
			case 0:
				image.setBackgroundResource(R.drawable.rc_cl_0);
				break;
			case 1:
				image.setBackgroundResource(R.drawable.rc_cl_1);
				break;
			case 2:
				image.setBackgroundResource(R.drawable.rc_cl_2);
				break;
			case 3:
				image.setBackgroundResource(R.drawable.rc_cl_3);
				break;
			case 4:
				image.setBackgroundResource(R.drawable.rc_cl_4);
				break;
			case 5:
				image.setBackgroundResource(R.drawable.rc_cl_5);
				break;
			case 6:
				image.setBackgroundResource(R.drawable.rc_cl_6);
				break;
			case 7:
				image.setBackgroundResource(R.drawable.rc_cl_7);
				break;
			case 8:
				image.setBackgroundResource(R.drawable.rc_cl_8);
				break;
			case 9:
				image.setBackgroundResource(R.drawable.rc_cl_9);
				break;
			case 10:
				image.setBackgroundResource(R.drawable.rc_cl_10);
				break;
			}
		}

		private void setEventHandler() {
			seekBar.setEvent(new VerticalSeekBar.EventHandler() {

				@Override
				public void onProgressChange(int progress) {
					info.setText(progress + "%");
					setImage(iconView, progress / 10);
				}

				@Override
				public void onKeyUp(int progress) {
					// Progress 47 sends level 4 by integer division, the same level the icon
					// shows.
					String out = FormConnectDC.sendCommand(progress / 10,
							value);
					mMainActivity.sendText(out);
					setImage(iconView, progress / 10);
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		CleanUpUtil.cleanupView(mScreen);
		super.onDestroy();
	}
}
