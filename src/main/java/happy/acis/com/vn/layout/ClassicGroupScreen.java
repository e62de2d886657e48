/*
 * Lists the groups from the settings singleton in a grid and, on a tap, picks what to open from
 * the group's type: a relay dialog for four, three or two devices, an IR dialog, a two-channel
 * dimmer dialog, or a jump to a DC device screen. Each relay or dimmer dialog builds one inner
 * view object per device, keys it in a map by the device's button update name, and raises a flag
 * while it is open. updateImageDeviceBySOAP uses those flags and maps to push incoming status
 * reports onto the open dialog's buttons or sliders. Taps and slider releases build command
 * strings through the FormConnect helpers and send them with the activity's sendText. A mask
 * layout is visible while a dialog is open and is hidden again by each dialog's dismiss listener.
 */
package happy.acis.com.vn.layout;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smarthome.acisapp.SOAP.GroupMCEDevice;
import com.smarthome.acisapp.SOAP.ProductValue;
import com.smarthome.acisapp.SOAP.RE4View;
import com.smarthome.acisapp.SOAP.StatusDevice;
import com.smarthome.acisapp.configs.CleanUpUtil;
import com.smarthome.acisapp.configs.FormBase;
import com.smarthome.acisapp.configs.FormConnectDI;
import com.smarthome.acisapp.configs.FormConnectRE4;

import dev.acis.com.vn.R;

import happy.acis.com.vn.VerticalSeekBar;
import happy.acis.com.vn.templet.BaseFragment;
import happy.acis.com.vn.templet.GroupAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassicGroupScreen extends BaseFragment {
	/**
	 * Stored in the activity's valueScreen each time this fragment's view is created.
	 */
	public static final int SCREEN_VALUE = 3;

	/**
	 * Backs both the grid adapter and the click handler, so a grid position indexes straight into
	 * this list.
	 */
	private ArrayList<GroupMCEDevice> mGroupMCEFromSOAP;
	private GridView gridView;
	private GroupAdapter customGridAdapter;

	/**
	 * Views of the open relay dialog, keyed by button update name. The RE4, RE3 and RE2 dialogs
	 * all share this map and the isShowRE4Control flag. It is emptied on each open and again on
	 * close.
	 */
	private HashMap<String, RE4GroupView> listMyRE4Btn;
	/**
	 * Views of the open dimmer dialog, keyed by button update name. It is read only while
	 * isShowDimmerControl is true.
	 */
	private HashMap<String, DIGroupView> listMyDimmerBtn;

	private View mScreen;
	/**
	 * True from the moment a relay dialog is set up until it is closed or dismissed. While it is
	 * true, status reports go to listMyRE4Btn.
	 */
	private boolean isShowRE4Control = false;
	private boolean isShowDimmerControl = false;
	/**
	 * Devices of the most recently opened relay group. Each relay dialog overwrites it.
	 */
	private ArrayList<ProductValue> mDevicesFromSOAP;
	/**
	 * Overlay that is visible while any dialog of this screen is open.
	 */
	private LinearLayout mask;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated before initControls, which looks up the grid and the mask inside
		// it.
		mScreen = inflater.inflate(R.layout.classic_grid_layout, container, false);
		initControls(mScreen);

		// Registers this fragment with the activity as its current screen.
		mActivity.valueScreen = SCREEN_VALUE;
		mActivity.currentScreen = this;
		return mScreen;
	}

	@Override
	public boolean onBackPressed() {
		return super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		// Tears down the inflated view tree before the fragment itself is destroyed.
		CleanUpUtil.cleanupView(mScreen);
		super.onDestroy();
	}

	private void initControls(View view) {
		mActivity.btnBack.setVisibility(View.VISIBLE);
		mActivity.setTitle(mActivity.getString(R.string.title_classic));

		// The group list is read fresh from the settings each time the controls are built.
		mGroupMCEFromSOAP = FormBase.getInstance().getSettings().getGroupMCEDevice();
		mask = (LinearLayout) view.findViewById(R.id.mask);
		gridView = (GridView) view.findViewById(R.id.gridView1);
		// Columns are a quarter of the screen width, so a 1080 px wide screen gives 270 px
		// columns.
		gridView.setColumnWidth(mActivity.screenWidth / 4);
		customGridAdapter = new GroupAdapter(mActivity, R.layout.row_grid, mGroupMCEFromSOAP);
		gridView.setAdapter(customGridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The tapped position maps to the same group the adapter drew, because both use
				// the same list.
				GroupMCEDevice aGroup = mGroupMCEFromSOAP.get(position);
				createDialog(aGroup.getGroupName(), aGroup.getGroupId(),
						aGroup.getTypeGroup());
			}
		});
	}

	/**
	 * Applies a batch of status reports to whichever dialog is open. Each report is looked up by
	 * its button code in the relay map while a relay dialog is open, and otherwise in the dimmer
	 * map while a dimmer dialog is open. Reports with no matching view, or that arrive while
	 * neither flag is set, are dropped. A null list does nothing.
	 */
	public void updateImageDeviceBySOAP(ArrayList<StatusDevice> status) {
		if (status != null) {
			for (int i = 0; i < status.size(); i++) {
				StatusDevice aStatus = status.get(i);
				// The relay flag is checked first, so only one map is consulted for each report.
				if (isShowRE4Control) {
					RE4GroupView myRe4 = listMyRE4Btn.get(aStatus.getButtonCode());
					if (myRe4 != null) {
						myRe4.updateValue(aStatus.getStatus());
					}
				} else if (isShowDimmerControl) {
					DIGroupView groupDimmer = listMyDimmerBtn.get(aStatus.getButtonCode());
					if (groupDimmer != null) {
						groupDimmer.updateValue(aStatus);
					}
				}
			}
		}
	}

	/**
	 * Dispatches on the exact, case-sensitive type string, and any other value opens nothing.
	 * groupType must not be null, because equals is called on it. The DC branch gets no title
	 * because it navigates to another screen instead of showing a dialog.
	 */
	private void createDialog(String titleName, String groupId, String groupType) {

		if (groupType.equals("RE4")) {
			showRE4Control(titleName, groupId, groupType);
		} else if (groupType.equals("IR")) {
			showIRControl(titleName, groupId, groupType);
		} else if (groupType.equals("DI")) {
			showDIControl(titleName, groupId, groupType);
		} else if (groupType.equals("DC")) {
			showDCControl(groupId, groupType);
		} else if (groupType.equals("RE3")) {
			showRE3Control(titleName, groupId, groupType);
		} else if (groupType.equals("RE2")) {
			showRE2Control(titleName, groupId, groupType);
		} // end if
	}

	/**
	 * Builds the four-relay dialog. The group's devices are fetched and the shared relay map is
	 * reset before the size check. With fewer than four devices the dialog is created but never
	 * shown, and the map stays empty. Otherwise the first four devices each get an RE4GroupView
	 * bound to a button and a label, and the on-all and off-all buttons each send one command for
	 * the whole group.
	 */
	public void showRE4Control(String titleName, String groupId, String groupType) {
		final Dialog d = new Dialog(mActivity, R.style.CustomDialogTheme);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.re4_layout);
		// Initialize controls
		TextView title = (TextView) d.findViewById(R.id.titleDialog);
		ImageView btnClose = (ImageView) d.findViewById(R.id.imgClose);

		ImageView re41Btn = (ImageView) d.findViewById(R.id.re41);
		ImageView re42Btn = (ImageView) d.findViewById(R.id.re42);
		ImageView re43Btn = (ImageView) d.findViewById(R.id.re43);
		ImageView re44Btn = (ImageView) d.findViewById(R.id.re44);
		ImageView re4onBtn = (ImageView) d.findViewById(R.id.re4_on_all);
		ImageView re4offBtn = (ImageView) d.findViewById(R.id.re4_off_all);

		TextView re41Tv = (TextView) d.findViewById(R.id.tv_re41);
		TextView re42Tv = (TextView) d.findViewById(R.id.tv_re42);
		TextView re43Tv = (TextView) d.findViewById(R.id.tv_re43);
		TextView re44Tv = (TextView) d.findViewById(R.id.tv_re44);

		title.setText(titleName);

		mDevicesFromSOAP = FormBase.getInstance().getSettings()
				.getProductValuebyGroupId(groupId, groupType);
		// Emptying the map before new views are added keeps views from an earlier dialog from
		// receiving status updates.
		if (listMyRE4Btn != null) {
			listMyRE4Btn.clear();
		} else {
			listMyRE4Btn = new HashMap<>();
		}
		// Any devices after the fourth are ignored.
		if (mDevicesFromSOAP == null || mDevicesFromSOAP.size() < 4) {
			// too few devices: nothing is shown
		} else {
			// From here until the dialog closes, updateImageDeviceBySOAP routes statuses into
			// listMyRE4Btn.
			isShowRE4Control = true;
			mask.setVisibility(View.VISIBLE);
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The close button resets the map and the flag itself and then dismisses the
					// dialog. The dismiss listener below repeats the same reset, so every way of
					// leaving the dialog ends in the same state.
					if (listMyRE4Btn != null) {
						listMyRE4Btn.clear();
					}
					isShowRE4Control = false;
					d.dismiss();
				}
			});

			final ProductValue aDevice1 = mDevicesFromSOAP.get(0);
			final ProductValue aDevice2 = mDevicesFromSOAP.get(1);
			final ProductValue aDevice3 = mDevicesFromSOAP.get(2);
			final ProductValue aDevice4 = mDevicesFromSOAP.get(3);

			// 1st Device
			RE4GroupView group1 = new RE4GroupView(aDevice1, re41Btn, re41Tv);
			// If two devices share a button update name, the later put replaces the earlier view,
			// and only that view receives updates.
			listMyRE4Btn.put(aDevice1.getButtonUpdateName(), group1);
			// 2nd Device
			RE4GroupView group2 = new RE4GroupView(aDevice2, re42Btn, re42Tv);
			listMyRE4Btn.put(aDevice2.getButtonUpdateName(), group2);
			// 3rd Device
			RE4GroupView group3 = new RE4GroupView(aDevice3, re43Btn, re43Tv);
			listMyRE4Btn.put(aDevice3.getButtonUpdateName(), group3);
			// 4th Device
			RE4GroupView group4 = new RE4GroupView(aDevice4, re44Btn, re44Tv);
			listMyRE4Btn.put(aDevice4.getButtonUpdateName(), group4);

			re4onBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The first device stands for the whole group when the all-on command is
					// built.
					String onOff = FormConnectRE4.AllOnOffRE(true, aDevice1);
					mActivity.sendText(onOff);
				}
			});

			re4offBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String onOff = FormConnectRE4.AllOnOffRE(false, aDevice1);
					mActivity.sendText(onOff);
				}
			});

			// Runs on every dismissal, including the one from the close button. Only this listener
			// hides the mask.
			d.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mask.setVisibility(View.INVISIBLE);
					if (listMyRE4Btn != null) {
						listMyRE4Btn.clear();
					}
					isShowRE4Control = false;
				}
			});
			d.show();
		} // end if
	}

	/*
	 * Shows the control dialog for a three-relay (RE3) group
	 */
	public void showRE3Control(String titleName, String groupId, String groupType) {
		final Dialog d = new Dialog(mActivity, R.style.CustomDialogTheme);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.re3_layout);
		// Initialize controls
		TextView title = (TextView) d.findViewById(R.id.titleDialog);
		ImageView btnClose = (ImageView) d.findViewById(R.id.imgClose);

		ImageView re31Btn = (ImageView) d.findViewById(R.id.re31);
		ImageView re32Btn = (ImageView) d.findViewById(R.id.re32);
		ImageView re33Btn = (ImageView) d.findViewById(R.id.re33);
		ImageView re3onBtn = (ImageView) d.findViewById(R.id.re3_on_all);
		ImageView re3offBtn = (ImageView) d.findViewById(R.id.re3_off_all);

		TextView re31Tv = (TextView) d.findViewById(R.id.tv_re31);
		TextView re32Tv = (TextView) d.findViewById(R.id.tv_re32);
		TextView re33Tv = (TextView) d.findViewById(R.id.tv_re33);

		title.setText(titleName);

		// Follows the same flow as the four-relay dialog but needs three devices. It reuses
		// listMyRE4Btn and isShowRE4Control, so status routing treats it as a relay dialog.
		mDevicesFromSOAP = FormBase.getInstance().getSettings()
				.getProductValuebyGroupId(groupId, groupType);
		if (listMyRE4Btn != null) {
			listMyRE4Btn.clear();
		} else {
			listMyRE4Btn = new HashMap<>();
		}
		if (mDevicesFromSOAP == null || mDevicesFromSOAP.size() < 3) {
			// too few devices: nothing is shown
		} else {
			isShowRE4Control = true;
			mask.setVisibility(View.VISIBLE);
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listMyRE4Btn != null) {
						listMyRE4Btn.clear();
					}
					isShowRE4Control = false;
					d.dismiss();
				}
			});

			final ProductValue aDevice1 = mDevicesFromSOAP.get(0);
			final ProductValue aDevice2 = mDevicesFromSOAP.get(1);
			final ProductValue aDevice3 = mDevicesFromSOAP.get(2);

			// 1st Device
			RE4GroupView group1 = new RE4GroupView(aDevice1, re31Btn, re31Tv);
			listMyRE4Btn.put(aDevice1.getButtonUpdateName(), group1);
			// 2nd Device
			RE4GroupView group2 = new RE4GroupView(aDevice2, re32Btn, re32Tv);
			listMyRE4Btn.put(aDevice2.getButtonUpdateName(), group2);
			// 3rd Device
			RE4GroupView group3 = new RE4GroupView(aDevice3, re33Btn, re33Tv);
			listMyRE4Btn.put(aDevice3.getButtonUpdateName(), group3);

			re3onBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String onOff = FormConnectRE4.AllOnOffRE(true, aDevice1);
					mActivity.sendText(onOff);
				}
			});

			re3offBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String onOff = FormConnectRE4.AllOnOffRE(false, aDevice1);
					mActivity.sendText(onOff);
				}
			});

			d.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mask.setVisibility(View.INVISIBLE);
					if (listMyRE4Btn != null) {
						listMyRE4Btn.clear();
					}
					isShowRE4Control = false;
				}
			});
			d.show();
		} // end if
	}

	/*
	 * Shows the control dialog for a two-relay (RE2) group
	 */
	public void showRE2Control(String titleName, String groupId, String groupType) {
		final Dialog d = new Dialog(mActivity, R.style.CustomDialogTheme);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.re2_layout);
		// Initialize controls
		TextView title = (TextView) d.findViewById(R.id.titleDialog);
		ImageView btnClose = (ImageView) d.findViewById(R.id.imgClose);

		ImageView re21Btn = (ImageView) d.findViewById(R.id.re21);
		ImageView re22Btn = (ImageView) d.findViewById(R.id.re22);
		ImageView re2onBtn = (ImageView) d.findViewById(R.id.re2_on_all);
		ImageView re2offBtn = (ImageView) d.findViewById(R.id.re2_off_all);

		TextView re21Tv = (TextView) d.findViewById(R.id.tv_re21);
		TextView re22Tv = (TextView) d.findViewById(R.id.tv_re22);

		title.setText(titleName);

		mDevicesFromSOAP = FormBase.getInstance().getSettings()
				.getProductValuebyGroupId(groupId, groupType);
		if (listMyRE4Btn != null) {
			listMyRE4Btn.clear();
		} else {
			listMyRE4Btn = new HashMap<>();
		}
		// Needs at least two devices, and any extra devices are ignored. Otherwise this follows
		// the same relay flow, with the same shared map and flag.
		if (mDevicesFromSOAP == null || mDevicesFromSOAP.size() < 2) {
			// too few devices: nothing is shown
		} else {
			isShowRE4Control = true;
			mask.setVisibility(View.VISIBLE);
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listMyRE4Btn != null) {
						listMyRE4Btn.clear();
					}
					isShowRE4Control = false;
					d.dismiss();
				}
			});

			final ProductValue aDevice1 = mDevicesFromSOAP.get(0);
			final ProductValue aDevice2 = mDevicesFromSOAP.get(1);

			// 1st Device
			RE4GroupView group1 = new RE4GroupView(aDevice1, re21Btn, re21Tv);
			listMyRE4Btn.put(aDevice1.getButtonUpdateName(), group1);
			// 2nd Device
			RE4GroupView group2 = new RE4GroupView(aDevice2, re22Btn, re22Tv);
			listMyRE4Btn.put(aDevice2.getButtonUpdateName(), group2);

			re2onBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String onOff = FormConnectRE4.AllOnOffRE(true, aDevice1);
					mActivity.sendText(onOff);
				}
			});

			re2offBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String onOff = FormConnectRE4.AllOnOffRE(false, aDevice1);
					mActivity.sendText(onOff);
				}
			});

			d.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mask.setVisibility(View.INVISIBLE);
					if (listMyRE4Btn != null) {
						listMyRE4Btn.clear();
					}
					isShowRE4Control = false;
				}
			});	

			d.show();
		} // end if
	}

	/**
	 * Builds the IR dialog from the first four items of the group. Unlike the relay dialogs, it
	 * sets no flag and registers no views, so status reports never reach it. setImageIrView
	 * supplies each button's image and click action. With fewer than four items the dialog is
	 * never shown.
	 */
	public void showIRControl(String titleName, String groupId, String groupType) {
		final Dialog d = new Dialog(mActivity, R.style.CustomDialogTheme);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.ir_layout);
		// Initialize controls
		TextView title = (TextView) d.findViewById(R.id.titleDialog);
		ImageView btnClose = (ImageView) d.findViewById(R.id.imgClose);

		ImageView ir1Btn = (ImageView) d.findViewById(R.id.ir1);
		ImageView ir2Btn = (ImageView) d.findViewById(R.id.ir2);
		ImageView ir3Btn = (ImageView) d.findViewById(R.id.ir3);
		ImageView ir4Btn = (ImageView) d.findViewById(R.id.ir4);

		TextView ir1Tv = (TextView) d.findViewById(R.id.tv_ir1);
		TextView ir2Tv = (TextView) d.findViewById(R.id.tv_ir2);
		TextView ir3Tv = (TextView) d.findViewById(R.id.tv_ir3);
		TextView ir4Tv = (TextView) d.findViewById(R.id.tv_ir4);

		title.setText(titleName);

		ArrayList<ProductValue> mIRItem = FormBase.getInstance().getSettings()
				.getProductValuebyGroupId(groupId, groupType);
		if (mIRItem == null || mIRItem.size() < 4) {
			// too few devices: nothing is shown
		} else {
			mask.setVisibility(View.VISIBLE);
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Dismissing runs the listener below, which hides the mask.
					d.dismiss();
				}
			});

			final ProductValue item1 = mIRItem.get(0);
			final ProductValue item2 = mIRItem.get(1);
			final ProductValue item3 = mIRItem.get(2);
			final ProductValue item4 = mIRItem.get(3);

			// 1st Item
			setImageIrView(item1, ir1Btn, d);
			// 2nd Item
			setImageIrView(item2, ir2Btn, d);
			// 3rd Item
			setImageIrView(item3, ir3Btn, d);
			// 4th Item
			setImageIrView(item4, ir4Btn, d);

			// Labels are set here, because setImageIrView handles only the image and the click.
			ir1Tv.setText(item1.getName());
			ir2Tv.setText(item2.getName());
			ir3Tv.setText(item3.getName());
			ir4Tv.setText(item4.getName());

			d.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mask.setVisibility(View.INVISIBLE);
				}
			});
			d.show();
		}
	}

	/**
	 * Builds the two-channel dimmer dialog. Each of the first two items drives one icon, one
	 * vertical slider, a name label and a percentage label through a DIGroupView.
	 */
	public void showDIControl(String titleName, String groupId, String groupType) {
		final Dialog d = new Dialog(mActivity, R.style.CustomDialogTheme);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.di_cl_layout);
		// Initialize controls
		TextView title = (TextView) d.findViewById(R.id.titleDialog);
		ImageView btnClose = (ImageView) d.findViewById(R.id.imgClose);

		ImageView icon1 = (ImageView) d.findViewById(R.id.icon1);
		ImageView icon2 = (ImageView) d.findViewById(R.id.icon2);
		VerticalSeekBar seekBar1 = (VerticalSeekBar) d.findViewById(R.id.seekBar1);
		VerticalSeekBar seekBar2 = (VerticalSeekBar) d.findViewById(R.id.seekBar2);

		TextView name1 = (TextView) d.findViewById(R.id.tvName1);
		TextView name2 = (TextView) d.findViewById(R.id.tvName2);
		TextView info1 = (TextView) d.findViewById(R.id.tvInfo1);
		TextView info2 = (TextView) d.findViewById(R.id.tvInfo2);

		title.setText(titleName);

		ArrayList<ProductValue> mDIItem = FormBase.getInstance().getSettings()
				.getProductValuebyGroupId(groupId, groupType);
		if (mDIItem == null || mDIItem.size() < 2) {
			// too few devices: nothing is shown
		} else {
			mask.setVisibility(View.VISIBLE);
			// From here, status reports are routed into listMyDimmerBtn. The map is filled a few
			// lines below.
			isShowDimmerControl = true;
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					d.dismiss();
					isShowDimmerControl = false;
				}
			});

			// The map is reset only when the dialog is actually going to be shown.
			if (listMyDimmerBtn != null) {
				listMyDimmerBtn.clear();
			} else {
				listMyDimmerBtn = new HashMap<>();
			}
			// 1st Device
			DIGroupView dimmerGroup1 = new DIGroupView(icon1, seekBar1, name1, info1,
					mDIItem.get(0));
			// 2nd Device
			DIGroupView dimmerGroup2 = new DIGroupView(icon2, seekBar2, name2, info2,
					mDIItem.get(1));

			listMyDimmerBtn.put(mDIItem.get(0).getButtonUpdateName(), dimmerGroup1);
			listMyDimmerBtn.put(mDIItem.get(1).getButtonUpdateName(), dimmerGroup2);

			d.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					isShowDimmerControl = false;
					// Also runs after the close button, so the map is emptied whenever the dialog
					// is left.
					listMyDimmerBtn.clear();
					mask.setVisibility(View.INVISIBLE);
				}
			});
			d.show();
		}
	}

	/**
	 * Opens a full screen for the group's first DC device instead of a dialog. The activity method
	 * called depends on that device's icon type.
	 */
	public void showDCControl(String groupId, String groupType) {
		ArrayList<ProductValue> mDCItem = FormBase.getInstance().getSettings()
				.getProductValuebyGroupId(groupId, groupType);
		if (mDCItem == null || mDCItem.size() == 0) {
			// no DC devices available: nothing is shown
		} else {
			// Only the curtain and sliding-door icon types lead anywhere. Any other value, and any
			// device after the first, is ignored.
			if (mDCItem.get(0).getTypeIcon() == RE4View.DC_REM_CUA) {
				mActivity.moveToRemCua(mDCItem.get(0));
			} else if (mDCItem.get(0).getTypeIcon() == RE4View.DC_CUA_KEO) {
				mActivity.moveToCuaKeo(mDCItem.get(0));
			}
		}
	}

	/**
	 * Sets the IR button's image and its click action. On a click, the device's own type group is
	 * checked again, and navigation happens only for IR devices with the TV or air icon type.
	 */
	private void setImageIrView(final ProductValue aDevice, ImageView irBtn, final Dialog d) {
		// The TV icon type shows the TV image and every other type shows the air image. A click
		// still navigates only for the TV and air types.
		if (aDevice.getTypeIcon() == RE4View.IR_TIVI) {
			irBtn.setImageResource(R.drawable.classic_tv);
		} else {
			irBtn.setImageResource(R.drawable.classic_air);
		}

		irBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (aDevice.getTypeGroup().equals("IR")) {
					switch (aDevice.getTypeIcon()) {
					case RE4View.IR_TIVI:
						mActivity.moveToTivi(aDevice);
						break;
					case RE4View.IR_AIR:
						mActivity.moveToAir(aDevice);
						break;
					default:
						break;
					}
				}
				// Every click dismisses the dialog, whether or not it navigated. The dismiss also
				// hides the mask through the dialog's listener.
				d.dismiss();
			}
		});
	}

	/**
	 * Binds one relay device to a button image and a label. It keeps the device's StatusDevice
	 * from the settings, shows "1" as on and any other value as off, and sends a toggle command
	 * based on that stored status when tapped.
	 */
	public class RE4GroupView {
		private StatusDevice mStatus;
		private ImageView imageView;
		private TextView textView;
		private ProductValue value;

		public RE4GroupView(ProductValue value, ImageView imageView, TextView textView) {
			String buttonUpdateName = value.getButtonUpdateName();
			// The status object is fetched only once, here. updateValue writes into it, so later
			// clicks see the latest reported state.
			this.mStatus = FormBase.getInstance().getSettings().getStatus(buttonUpdateName);

			this.value = value;
			this.imageView = imageView;
			this.textView = textView;

			initText();
			initImage();
		}

		/**
		 * Stores the new status first and then swaps the image on the UI thread, so it can be
		 * called from other threads.
		 */
		public void updateValue(final String actived) {
			mStatus.setStatus(actived);
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only the exact string "1" shows the on image.
					if (actived.equals("1")) {
						imageView.setImageResource(R.drawable.button_on);
					} else {
						imageView.setImageResource(R.drawable.button_off);
					}
				}
			});
		}

		private void initText() {
			textView.setText(value.getName());
		}

		private void initImage() {
			if (mStatus.getStatus().equals("1")) {
				this.imageView.setImageResource(R.drawable.button_on);
			} else {
				this.imageView.setImageResource(R.drawable.button_off);
			}
			this.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Requests the opposite of the stored state: a stored "1" sends off (false),
					// and anything else sends on. The image does not change here; it changes only
					// when updateValue applies a reported status.
					String onOff = FormConnectRE4.OnOffRE(value.getTypeGroup(),
							!mStatus.getStatus().equals("1"), value.getREIndex(),
							value.getGroupMCEId());
					mActivity.sendText(onOff);
				}
			});
		}
	}

	/**
	 * Binds one dimmer device to an icon, a vertical slider and two labels. The device's point is
	 * shown on the slider as a percentage, point times ten.
	 */
	public class DIGroupView {
		private StatusDevice mStatus;
		private ImageView icon;
		private VerticalSeekBar seekBar;
		private TextView name;
		private TextView info;
		private ProductValue valueProduct;

		public DIGroupView(ImageView icon, VerticalSeekBar seekBar, TextView name, TextView info,
				ProductValue valueProduct) {

			this.icon = icon;
			this.seekBar = seekBar;
			this.name = name;
			this.info = info;
			this.valueProduct = valueProduct;
			this.mStatus = FormBase.getInstance().getSettings()
					.getStatus(valueProduct.getButtonUpdateName());

			this.name.setText(this.valueProduct.getName());
			// With no stored status the slider starts at 0. Otherwise the stored point must parse
			// as an integer; for example, "6" gives progress 60 and the label "60%".
			if (mStatus != null) {
				this.seekBar.setProgress(Integer.parseInt(mStatus.getPoint()) * 10);
			} else {
				this.seekBar.setProgress(0);
			}
			this.info.setText(seekBar.getProgress() + "%");
			// The icon level is read back from the slider: 60 / 10 gives di_cl_6.
			setImageDI(this.icon, seekBar.getProgress() / 10);

			setEventHandler();
		}

		/**
		 * While the slider is dragged, only the label and the icon follow it. A command is sent
		 * once, when the slider is released.
		 */
		private void setEventHandler() {
			seekBar.setEvent(new VerticalSeekBar.EventHandler() {
				@Override
				public void onProgressChange(int progress) {
					info.setText(progress + "%");
					// Change di icon
					setImageDI(icon, progress / 10);
				}

				@Override
				public void onKeyUp(int progress) {
					// Integer division drops the remainder, so releasing at 57 sends level 5 even
					// though the label shows 57%.
					String out = FormConnectDI.sendDimmerCommand(progress / 10, valueProduct);
					mActivity.sendText(out);
					// Change di icon
					setImageDI(icon, progress / 10);
				}
			});
		}

		/**
		 * Applies a reported level. It stores the point string in the held status and then moves
		 * the slider to point times ten; for example, point "7" gives progress 70, the label "70%"
		 * and the icon di_cl_7. The point must parse as an integer, or parseInt throws before
		 * anything changes.
		 */
		public void updateValue(StatusDevice status) {
			int point = Integer.parseInt(status.getPoint());
			mStatus.setPoint(status.getPoint());
			this.seekBar.clearFocus();
			this.seekBar.setProgress(point * 10);
			this.seekBar.invalidate();
			// The label reads the slider back, so it shows whatever value the slider accepted.
			info.setText(seekBar.getProgress() + "%");
			// Change di icon
			setImageDI(this.icon, point);
		}

		/**
		 * Sets the di_cl drawable for a level from 0 to 10 as the view's background. Any other
		 * value leaves the background unchanged.
		 */
		private void setImageDI(ImageView image, int progress) {
			switch (progress) {
			case 0:
				image.setBackgroundResource(R.drawable.di_cl_0);
				break;
			case 1:
				image.setBackgroundResource(R.drawable.di_cl_1);
				break;
			case 2:
				image.setBackgroundResource(R.drawable.di_cl_2);
				break;
			case 3:
				image.setBackgroundResource(R.drawable.di_cl_3);
				break;
			case 4:
				image.setBackgroundResource(R.drawable.di_cl_4);
				break;
			case 5:
				image.setBackgroundResource(R.drawable.di_cl_5);
				break;
			case 6:
				image.setBackgroundResource(R.drawable.di_cl_6);
				break;
			case 7:
				image.setBackgroundResource(R.drawable.di_cl_7);
				break;
			case 8:
				image.setBackgroundResource(R.drawable.di_cl_8);
				break;
			case 9:
				image.setBackgroundResource(R.drawable.di_cl_9);
				break;
			case 10:
				image.setBackgroundResource(R.drawable.di_cl_10);
				break;
			default:
				break;
			}
		}
	}
}
