/*
 * Binds one dimmer control's views inside an already inflated RelativeLayout to its ProductValue
 * and the stored device status. The constructor looks up the status, finds the text, seek bar and
 * icon views, then init fills them and attaches a seek-bar handler. Dragging only updates the
 * percentage text and icon. Releasing builds a dimmer command through FormConnectDI and hands it
 * to the activity's sendText. The position methods keep the value's stored point and the layout
 * margins in step.
 */
package happy.acis.com.vn.templet;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smarthome.acisapp.SOAP.ProductValue;
import com.smarthome.acisapp.SOAP.StatusDevice;
import com.smarthome.acisapp.configs.FormBase;
import com.smarthome.acisapp.configs.FormConnectDI;

import dev.acis.com.vn.R;

import happy.acis.com.vn.MainActivity;
import happy.acis.com.vn.VerticalSeekBar;

public class DimmerLayout
{

	public TextView					infoText;
	public TextView					name;
	public VerticalSeekBar			volumeControl;
	public MainActivity				mActivity;
	public ImageView				icon;

	private RelativeLayout.LayoutParams	lp;
	private RelativeLayout				fullLayout;

	private ProductValue			value;
	private StatusDevice			mStatus;

	public DimmerLayout(MainActivity mainActivity, RelativeLayout.LayoutParams lp, RelativeLayout fullLayout, ProductValue value)
	{

		mActivity = mainActivity;
		this.lp = lp;
		this.fullLayout = fullLayout;
		this.value = value;

		// The status is looked up once, by the value's update button name, so a later setValue
		// does not refresh it.
		this.mStatus = FormBase.getInstance().getSettings().getStatus(value.getButtonUpdateName());

		infoText = (TextView) fullLayout.findViewById(R.id.info);
		name = (TextView) fullLayout.findViewById(R.id.name);
		volumeControl = (VerticalSeekBar) fullLayout.findViewById(R.id.seekBar);
		icon = (ImageView) fullLayout.findViewById(R.id.iconView);

		init();
	}

	private void init()
	{

		// With no stored status the views keep their layout defaults and no seek-bar handler is
		// attached, so the control never sends commands.
		if (mStatus == null)
		{
			System.out.println("status == null");
		}
		else
		{
			// The stored point is a level from 0 to 10, scaled to the 0..100 bar: "7" gives
			// progress 70, text "70%" and icon level 70 / 10 = 7.
			volumeControl.setProgress(Integer.parseInt(mStatus.getPoint()) * 10);
			infoText.setText(volumeControl.getProgress() + "%");
			name.setText(getValue().getName());
			setImageDimmer(icon, volumeControl.getProgress() / 10);
			if (getValue().isShowName)
				name.setVisibility(View.VISIBLE);
			else
				name.setVisibility(View.INVISIBLE);

			volumeControl.setEvent(new VerticalSeekBar.EventHandler() {

				@Override
				public void onProgressChange(int val)
				{
					infoText.setText(val + "%");
					// Integer division picks the icon while dragging: 45 shows "45%" and di_4.
					setImageDimmer(icon, val / 10);
				}

				@Override
				public void onKeyUp(int val)
				{

					// Seek bar runs 0..100, the dimmer takes levels 0..10
					int dimValue = val / 10;
					String strSend;
					// A command is built and sent only on release, not on every progress change.
					strSend = FormConnectDI.sendDimmerCommand(dimValue, getValue());
					mActivity.sendText(strSend);

					setImageDimmer(icon, dimValue);

				}
			});
		}
	}

	private void setImageDimmer(ImageView image, int dimValue)
	{
		// Levels outside 0..10 match no case and leave the current background as it is.
		switch (dimValue)
		{
			case 0:
					image.setBackgroundResource(R.drawable.di_0);
					break;
			case 1:
					image.setBackgroundResource(R.drawable.di_1);
					break;
			case 2:
					image.setBackgroundResource(R.drawable.di_2);
					break;
			case 3:
					image.setBackgroundResource(R.drawable.di_3);
					break;
			case 4:
					image.setBackgroundResource(R.drawable.di_4);
					break;
			case 5:
					image.setBackgroundResource(R.drawable.di_5);
					break;
			case 6:
					image.setBackgroundResource(R.drawable.di_6);
					break;
			case 7:
					image.setBackgroundResource(R.drawable.di_7);
					break;
			case 8:
					image.setBackgroundResource(R.drawable.di_8);
					break;
			case 9:
					image.setBackgroundResource(R.drawable.di_9);
					break;
			case 10:
					image.setBackgroundResource(R.drawable.di_10);
					break;
		}
	}

	public RelativeLayout.LayoutParams getLp()
	{
		return lp;
	}

	public void setLp(RelativeLayout.LayoutParams lp)
	{
		this.lp = lp;
	}

	public RelativeLayout getFullLayout()
	{
		return fullLayout;
	}

	public void setFullLayout(RelativeLayout fullLayout)
	{
		this.fullLayout = fullLayout;
	}

	public ProductValue getValue()
	{
		return value;
	}

	public void setValue(ProductValue value)
	{
		this.value = value;
	}

	/**
	 * Absolute move: the model point and the left and top margins both take the new coordinates.
	 */
	public void setPosition(int newX, int newY)
	{
		value.getPosition().set(newX, newY);
		lp.leftMargin = newX;
		lp.topMargin = newY;
		fullLayout.setLayoutParams(lp);
		fullLayout.invalidate();
	}

	/**
	 * Relative move: the arguments are offsets added to the stored point, and the margins are
	 * copied from the resulting point.
	 */
	public void addPosition(int newX, int newY)
	{
		value.getPosition().add(newX, newY);
		lp.leftMargin = value.getPosition().x;
		lp.topMargin = value.getPosition().y;
		fullLayout.setLayoutParams(lp);
		fullLayout.invalidate();
	}
}
