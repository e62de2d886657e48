package happy.acis.com.vn.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.smarthome.acisapp.SOAP.Floor;
import com.smarthome.acisapp.SOAP.IconAdapter;
import com.smarthome.acisapp.SOAP.ProductDeviceAdapter;
import com.smarthome.acisapp.SOAP.ProductValue;
import com.smarthome.acisapp.SOAP.RE4View;
import com.smarthome.acisapp.SOAP.Room;
import com.smarthome.acisapp.SOAP.StatusDevice;
import com.smarthome.acisapp.configs.CheckPasswordDCThread;
import com.smarthome.acisapp.configs.Constant;
import com.smarthome.acisapp.configs.FormBase;
import com.smarthome.acisapp.configs.FormConnectRE4;
import com.smarthome.acisapp.configs.ImageDefault;
import com.smarthome.acisapp.configs.Point;
import com.smarthome.acisapp.configs.RemoveFloor;
import com.smarthome.acisapp.configs.RemoveRoom;
import com.smarthome.acisapp.configs.UpdateNameThread;
import com.smarthome.acisapp.configs.achorView;

import dev.acis.com.vn.R;

import happy.acis.com.vn.templet.BaseFragment;
import happy.acis.com.vn.templet.DimmerLayout;
import happy.acis.com.vn.templet.HorizontialListView;
import happy.acis.com.vn.templet.explorer.BrowserUtils;
import happy.acis.com.vn.templet.explorer.FileArrayAdapter;
import happy.acis.com.vn.templet.explorer.Item;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * A fragment whose mActivity, used throughout, is not declared here and so comes from
 * BaseFragment; it holds the screen size, the current floor and room indices, the header buttons
 * and the image loader that this screen reads and writes.
 */
public class RoomScreen extends BaseFragment {

	private View mScreen;

	/**
	 * Bounds of the board, set in initControls; the height leaves out the header so clamping and
	 * dragging stay below it.
	 */
	public int widthScreen;
	/**
	 * Screen height minus Constant.HIGH_HEADER, passed as the vertical bound when an icon is moved
	 * or its position restored.
	 */
	public int heightScreen;
	/**
	 * Last touch point on the board: set on ACTION_DOWN, moved forward on each drag step, and also
	 * read by addDevice as the centre for a newly added device, which is the point of the long
	 * press that opened the menu.
	 */
	private float x, y;
	private RelativeLayout parent;

	/**
	 * Frame image shown above everything while an item is moved or resized and hidden again when
	 * Yes or No ends the mode.
	 */
	private ImageView stampFrame;

	/**
	 * Set by a long press on the background so the ACTION_UP that ends that press is not also read
	 * as a swipe.
	 */
	private boolean isLongClick = false;
	/**
	 * Guards the item click handler against a second entry while it is still running; it is
	 * cleared at the end of the same handler.
	 */
	private boolean isItemClick = false;
	/**
	 * When false, ACTION_UP on the board skips swipe navigation; item click and long-click
	 * handlers clear it for their own duration.
	 */
	private boolean isNormalTouch = true;
	/**
	 * True between moveIconChoose or moveDimmerChoose and Yes or No; while set, taps and long
	 * presses on items and background do nothing and drags move the item.
	 */
	private boolean isMovingItem = false;
	/**
	 * True while resize handles are shown; touch handlers return early so only the anchors react.
	 */
	private boolean isResizeItem = false;

	/**
	 * Switch view picked by the last long press; the item dialog, copy, move, resize, change icon
	 * and rename all act on it, and the Yes and No handlers of move and resize set it back to
	 * null.
	 */
	private RE4View RE4Stamp = null;
	/**
	 * Ghost copy of RE4Stamp that is dragged or resized instead of the real view; the board drag
	 * handler moves it in preference to dimmerStamp when both are set.
	 */
	private RE4View RE4MovingIcon = null;
	/**
	 * Dimmer picked by the last long press, used the same way as RE4Stamp for the dimmer branch of
	 * the item dialog.
	 */
	private DimmerLayout dimmerStamp = null;
	/**
	 * Position of the picked item before editing, restored by No; -1 marks that no position is
	 * held.
	 */
	private int savePositionX = -1;
	private int savePositionY = -1;

	/**
	 * Button update name to every switch view of the room with that name; copies of one device
	 * land in the same list, so a status or rename updates all of them.
	 */
	private HashMap<String, ArrayList<RE4View>> listMySwitch;
	/**
	 * All switch views on the board, in creation order; setEventListener walks it to turn clicks
	 * on or off during edit modes.
	 */
	private ArrayList<RE4View> lsView;

	/**
	 * Same index as listMySwitch for dimmers, keyed by button update name and read by status
	 * updates and dimmer renames.
	 */
	private HashMap<String, ArrayList<DimmerLayout>> listMyDimmer;
	private ArrayList<DimmerLayout> lsDimmer;

	/**
	 * Device list of the room model; added and copied devices are appended here.
	 */
	private ArrayList<ProductValue> mDevices;

	/**
	 * True while four anchor views are on the board, so initAchor adds them at most once and
	 * removeAchor only removes what exists.
	 */
	private boolean isInited = false;

	/**
	 * Four resize handles; for round icons they sit at the top, right, left and bottom edge
	 * midpoints, for rectangles at top-left, top-right, bottom-left and bottom-right corners.
	 */
	private achorView Achor1;
	private achorView Achor2;
	private achorView Achor3;
	private achorView Achor4;
	/**
	 * Last touch point inside the anchor being dragged, reset on each ACTION_DOWN and used to turn
	 * MOVE events into step deltas.
	 */
	private int mLastWarpX = -9999;
	private int mLastWarpY = 0;

	private Floor mFloor;
	private Room mRoom;

	/**
	 * Written into mActivity.valueScreen when the view is created so the activity can tell which
	 * screen is showing.
	 */
	public static final int SCREEN_VALUE = 4;

	private ImageView ivBackground;

	/**
	 * Entries of the background file browser, refilled by BrowserUtils.fill each time a folder is
	 * opened.
	 */
	private List<Item> dir;
	private FileArrayAdapter adapter;

	/**
	 * Folder the file browser is showing; a picked file's path is built from it.
	 */
	private File currentDir;

	/**
	 * Request code passed to startActivityForResult for the camera and checked in
	 * onActivityResult.
	 */
	public static final int requestCamera = 1;

	/**
	 * Absolute path of the file the camera is asked to write into; set by createImageFile and read
	 * by onPhotoTaken after the result comes back.
	 */
	String mCurrentPhotoPath;

	/**
	 * Kept from onCreateView because dimmer layouts are inflated later, when devices are loaded,
	 * added or copied.
	 */
	LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching, since the fragment machinery adds the returned view to the
		// container.
		mScreen = inflater.inflate(R.layout.room_screen, container, false);
		this.inflater = inflater;

		// Registers this fragment with the activity as the shown screen before any controls exist.
		mActivity.valueScreen = SCREEN_VALUE;
		mActivity.currentScreen = this;
		return mScreen;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Controls are built here rather than in onCreateView; initControls reads the view kept in
		// mScreen and the activity's size and floor and room indices.
		initControls(mScreen);
	}

	@Override
	public boolean onBackPressed() {
		return super.onBackPressed();
	}

	private void initControls(View view) {

		// The back button is hidden while a room is shown.
		mActivity.btnBack.setVisibility(View.INVISIBLE);

		parent = (RelativeLayout) view.findViewById(R.id.parentLayout);

		widthScreen = mActivity.screenWidth;
		// Example: a 1280 px tall screen with a 100 px header gives a board height of 1180.
		heightScreen = mActivity.screenHeight - Constant.HIGH_HEADER;

		stampFrame = (ImageView) view.findViewById(R.id.frame);

		ivBackground = (ImageView) view.findViewById(R.id.iv_background);

		// Floor and room come from the indices the activity holds; newRoom changes those indices
		// before pushing a new RoomScreen, which is how each room screen knows what to show.
		mFloor = FormBase.getInstance().getSettings().getFloor(mActivity.floorNumber);
		mRoom = mFloor.getRoom(mActivity.roomNumber);

		// Device views are added first and the frame is brought forward after, so the edit frame
		// stays above every icon.
		initItemDeviceOnRoom();
		parent.bringChildToFront(stampFrame);

		// Title reads "floor name - room name"; the rename dialogs rebuild it the same way.
		mActivity.setTitle(mFloor.getName() + " - " + mRoom.getName());

		// Listeners go on the board last, once every device view exists.
		viewEvent();
	}

	/**
	 * Rebuilds both indexes and view lists from the room model; maps are cleared when present so a
	 * second run does not keep views from an earlier one.
	 */
	private void initItemDeviceOnRoom() {
		if (listMySwitch == null)
			listMySwitch = new HashMap<String, ArrayList<RE4View>>();
		else
			listMySwitch.clear();

		if (listMyDimmer == null)
			listMyDimmer = new HashMap<String, ArrayList<DimmerLayout>>();
		else
			listMyDimmer.clear();

		mDevices = mRoom.getListDevices();
		lsView = new ArrayList<RE4View>();
		lsDimmer = new ArrayList<DimmerLayout>();

		for (ProductValue device : mDevices) {
			// Type group "DI" becomes a dimmer layout placed by margins; every other group becomes
			// an RE4View.
			if (device.getTypeGroup().equals("DI")) {
				RelativeLayout dimmer = (RelativeLayout) inflater.inflate(R.layout.dimmer, null);

				// The dimmer is placed by left and top margins equal to its stored position, e.g.
				// position (40, 300) gives leftMargin 40 and topMargin 300.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.leftMargin = device.getPosition().x;
				lp.topMargin = device.getPosition().y;
				dimmer.setLayoutParams(lp);
				parent.addView(dimmer);

				// DimmerLayout gets the same layout params object that was set on the view, so
				// both refer to one set of margins.
				DimmerLayout d = new DimmerLayout(mActivity, lp, dimmer, device);
				lsDimmer.add(d);
				DimmerEvent(d);

				// Groups views by button update name: the first device with a key starts a new
				// list, a later device with the same key joins it, and put stores the list either
				// way.
				ArrayList<DimmerLayout> currentItem = listMyDimmer.get(device.getButtonUpdateName());

				if (currentItem != null)
					currentItem.add(d);
				else {
					currentItem = new ArrayList<DimmerLayout>();
					currentItem.add(d);
				}
				listMyDimmer.put(device.getButtonUpdateName(), currentItem);
			} else {
				// Switch icons are drawn by RE4View itself; isDrawEnable is set after the view is
				// attached to the board.
				RE4View deviceView = new RE4View(mActivity, device);

				ArrayList<RE4View> currentItem = listMySwitch.get(device.getButtonUpdateName());

				if (currentItem != null)
					currentItem.add(deviceView);
				else {
					currentItem = new ArrayList<RE4View>();
					currentItem.add(deviceView);
				}
				listMySwitch.put(device.getButtonUpdateName(), currentItem);

				lsView.add(deviceView);
				parent.addView(deviceView);
				deviceView.isDrawEnable = true;
				deviceEvent(deviceView);
			}
		}

		// The background is applied after the icons are placed; an empty URL gives the default
		// image.
		setBackground(mRoom.getBackgroundUrl());
	}

	/**
	 * Applies status entries to views by button code: switch views get the status as their active
	 * state, dimmers get the point value times ten as slider progress. Example: point "7" sets
	 * progress 70. A null list does nothing; a code with no views on this screen is passed over.
	 * Integer.parseInt throws NumberFormatException if a point is not a whole number.
	 */
	public synchronized void updateImageDeviceBySOAP(ArrayList<StatusDevice> status) {
		if (status != null) {
			for (int i = 0; i < status.size(); i++) {

				StatusDevice aStatus = status.get(i);

				ArrayList<RE4View> myItem = listMySwitch.get(aStatus.getButtonCode());
				if (myItem != null) {
					for (RE4View myImg : myItem) {
						myImg.setActived(aStatus.getStatus());
					}
				}

				ArrayList<DimmerLayout> myDimmer = listMyDimmer.get(aStatus.getButtonCode());
				if (myDimmer != null) {
					for (DimmerLayout myImg : myDimmer) {
						myImg.volumeControl.setProgress(Integer.parseInt(aStatus.getPoint()) * 10);
					}
				}

			}
		}
	}

	/**
	 * Renames every switch view sharing the product's button update name, then hands the product
	 * to FormBase; a null product does nothing.
	 */
	public void updateNameDevice(ProductValue product) {
		if (product != null) {
			ArrayList<RE4View> myItem = listMySwitch.get(product.getButtonUpdateName());
			if (myItem != null) {
				for (RE4View myImg : myItem) {
					myImg.setName(product.getName());
				}
			}

			FormBase.getInstance().updateNameDevice(product);
		}
	}

	/**
	 * Dimmer counterpart of updateNameDevice: sets the name text of every dimmer with the same
	 * key, then hands the product to FormBase.
	 */
	public void updateNameDimmer(ProductValue product) {
		if (product != null) {
			ArrayList<DimmerLayout> myItem = listMyDimmer.get(product.getButtonUpdateName());
			if (myItem != null) {
				for (DimmerLayout myImg : myItem) {
					myImg.name.setText(product.getName());
				}
			}

			FormBase.getInstance().updateNameDevice(product);
		}
	}

	/**
	 * Groups RE2, RE3 and RE4 are left untouched; for any other group the product's icon type is
	 * copied onto the view and onto every switch view with the same button update name, and
	 * FormBase is told of the change.
	 */
	public void updateTypeIcon(RE4View view) {
		System.out.println("updateTypeIcon getGroupType = " + view.getGroupType());
		if (!view.getGroupType().equals("RE2") && !view.getGroupType().equals("RE3") && !view.getGroupType().equals("RE4")) {
			ProductValue product = view.getProductValue();
			if (product != null) {
				view.setTypeIcon(product.getTypeIcon());
				ArrayList<RE4View> myItem = listMySwitch.get(product.getButtonUpdateName());
				if (myItem != null) {
					for (RE4View myImg : myItem) {
						myImg.setTypeIcon(product.getTypeIcon());
					}
				}

				FormBase.getInstance().updateTypeIconDevice(product);
			}
		}
	}

	// Set some event into view
	private void viewEvent() {
		// Parent On Click
		parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isMovingItem && !isResizeItem) {

				}

			}
		});

		// Parent On Long Click
		parent.setOnLongClickListener(new OnLongClickListener() {
			// A long press on empty board opens the room menu unless an edit mode is running;
			// isLongClick makes the following ACTION_UP stop short of swipe handling.
			@Override
			public boolean onLongClick(View v) {
				if (!isMovingItem && !isResizeItem) {
					isLongClick = true;

					showPopUpEditRoom();
					return true;
				}

				return false;
			}
		});

		// Parent On Touch
		parent.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The handler returns false in most cases so the board's click and long-click
				// listeners still run; it returns true only to swallow events during move and
				// resize modes.
				switch (event.getAction()) {
				// The press point is kept both as the swipe start and as the drop point for
				// addDevice.
				case MotionEvent.ACTION_DOWN:
					x = event.getX();
					y = event.getY();
					if (isMovingItem || isResizeItem)
						return true;
					break;

				// On release after a normal press, the distance from the press point is turned
				// into navigation by nextRoom.
				case MotionEvent.ACTION_UP:
					if (isLongClick == true) {
						isLongClick = false;
						break;
					}
					if (isNormalTouch == true) {
						if (isMovingItem || isResizeItem)
							return true;
						float stamX = event.getX();
						float stamY = event.getY();
						float delX = stamX - x;
						float delY = stamY - y;
						nextRoom(delX, delY);
					}
					break;

				// While moving, each MOVE event adds only the distance since the previous event,
				// then x and y move forward. Example: press at x 100, events at 112 then 120 add
				// 12 and then 8.
				case MotionEvent.ACTION_MOVE:
					if (!isLongClick) {
						if (isMovingItem) {
							float Mouse_x = event.getX() - x;
							float Mouse_y = event.getY() - y;

							if (RE4MovingIcon != null)
								RE4MovingIcon.addPosition((int) Mouse_x, (int) Mouse_y, widthScreen, heightScreen);
							else if (dimmerStamp != null) {
								dimmerStamp.addPosition((int) Mouse_x, (int) Mouse_y);
							}

							x = event.getX();
							y = event.getY();
							return true;

						} else if (isResizeItem)
							return true;
					}
					break;
				}

				return false;
			}
		});
	}

	/*
	 * Long Click On Parent
	 */

	private void showPopUpEditRoom() {
		// The footer is hidden before the room menu opens.
		mActivity.hideFooter(true);

		// Each menu entry closes this dialog before opening the next one, so only one dialog is up
		// at a time.
		final Dialog d = new Dialog(mActivity, R.style.CustomDialogTheme);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.home_pop_up_layout);

		ImageView btnClose = (ImageView) d.findViewById(R.id.btnClose);

		View addDevice = d.findViewById(R.id.tv_add_device);
		View editFloor = d.findViewById(R.id.tv_edit_floor);
		View editRoom = d.findViewById(R.id.tv_edit_room);
		View changeBackground = d.findViewById(R.id.tv_change_background);

		// Cancel button click
		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});

		// Add device button click
		addDevice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				addDevice();
			}
		});

		// Edit floor button click
		editFloor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				// Argument 0 opens the floor options and 1 the room options in showPopUpEditFloor.
				showPopUpEditFloor(0);
			}
		});

		// Edit room button click
		editRoom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				showPopUpEditFloor(1);
			}
		});

		// Change background button click
		changeBackground.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				showPopUpChangeBackground();
			}
		});

		d.show();
	}

	/**
	 * Lists every device known to FormBase; the chosen one is cloned, appended to the room, placed
	 * around the last touch point, clamped to the board, added to the board and to the index of
	 * its key, and given its listeners.
	 */
	private void addDevice() {
		final Dialog d = new Dialog(mActivity, R.style.CustomDialogTheme);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.dialog_list_device);

		ImageView btnClose = (ImageView) d.findViewById(R.id.btnClose);

		// Cancel button click
		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});

		ListView listView = (ListView) d.findViewById(R.id.lv);

		final ArrayList<ProductValue> lsDevice = FormBase.getInstance().getAllDevices();
		ProductDeviceAdapter adapter = new ProductDeviceAdapter(mActivity, lsDevice);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {

				// The device is cloned before it is added, so the list entry itself is not placed
				// on the board.
				ProductValue device = lsDevice.get(position).clone(false);
				mDevices.add(device);
				// Centres the device on the last touch point using integer halves. Example: touch
				// x 300 with width 100 gives left 250.
				device.setPosition(new Point((int) (x - device.getSize().x / 2), (int) (y - device.getSize().y / 2)));

				// Add to screen
				if (device.getTypeGroup().equals("DI")) {

					// Dimmers are kept between 0 and the board size minus 120 on each axis.
					if (device.getPosition().x < 0)
						device.getPosition().x = 0;
					else if (device.getPosition().x > widthScreen - 120)
						device.getPosition().x = widthScreen - 120;

					if (device.getPosition().y < 0)
						device.getPosition().y = 0;
					else if (device.getPosition().y > heightScreen - 120)
						device.getPosition().y = heightScreen - 120;

					RelativeLayout dimmer = (RelativeLayout) inflater.inflate(R.layout.dimmer, null);

					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp.leftMargin = device.getPosition().x;
					lp.topMargin = device.getPosition().y;
					dimmer.setLayoutParams(lp);
					parent.addView(dimmer);

					DimmerLayout d = new DimmerLayout(mActivity, lp, dimmer, device);
					lsDimmer.add(d);

					ArrayList<DimmerLayout> itemCurrent = listMyDimmer.get(device.getButtonUpdateName());
					if (itemCurrent != null)
						itemCurrent.add(d);
					else {
						itemCurrent = new ArrayList<DimmerLayout>();
						itemCurrent.add(d);
					}
					listMyDimmer.put(device.getButtonUpdateName(), itemCurrent);

					DimmerEvent(d);

				} else {
					// Keep the device inside the screen
					if (device.getPosition().x < 0)
						device.getPosition().x = 0;
					else if (device.getPosition().x > widthScreen - device.getSize().x)
						device.getPosition().x = widthScreen - device.getSize().x;

					if (device.getPosition().y < 0)
						device.getPosition().y = 0;
					else if (device.getPosition().y > heightScreen - device.getSize().y)
						device.getPosition().y = heightScreen - device.getSize().y;

					RE4View deviceView = new RE4View(mActivity, device);
					lsView.add(deviceView);
					parent.addView(deviceView);
					deviceView.isDrawEnable = true;

					ArrayList<RE4View> itemCurrent = listMySwitch.get(device.getButtonUpdateName());
					if (itemCurrent != null)
						itemCurrent.add(deviceView);
					else {
						itemCurrent = new ArrayList<RE4View>();
						itemCurrent.add(deviceView);
					}
					listMySwitch.put(device.getButtonUpdateName(), itemCurrent);

					deviceEvent(deviceView);
				}

				// The DimmerLayout named d above lives only inside the dimmer branch; this d is
				// the device list dialog.
				d.dismiss();
			}
		});

		d.show();
	}

	// Swipe of more than 50 px: 1/2 = previous/next room, 3/4 = upper/lower floor
	private void nextRoom(float delX, float delY) {
		// The axis with the larger absolute distance decides; on a tie the swipe is horizontal.
		// Example: delX -80 and delY 30 give a 80 and b 30, 80 is over 50 and delX is negative, so
		// newRoom(2) runs. A distance of exactly 50 does nothing.
		float a, b;
		if (delX <= 0)
			a = -delX;
		else
			a = delX;
		if (delY <= 0)
			b = -delY;
		else
			b = delY;

		if (a >= b) {
			if (a <= 50)
				return;

			if (delX < 0)
				newRoom(2);
			else
				newRoom(1);
		} else {
			if (b <= 50)
				return;

			if (delY < 0)
				newRoom(4);
			else
				newRoom(3);

		}
	}

	/**
	 * Maps a direction to target indices: 1 and 2 step the room index down or up on the same
	 * floor, 3 and 4 step the floor index up or down and start at room 0. Any other value leaves
	 * both at -1, which still goes to checkFloorRoomAvaible.
	 */
	public void newRoom(int Direc) {
		int newFloor = -1, newRoom = -1;

		switch (Direc) {
		case 1:
			newFloor = mActivity.floorNumber;
			newRoom = mActivity.roomNumber - 1;
			break;

		case 2:
			newFloor = mActivity.floorNumber;
			newRoom = mActivity.roomNumber + 1;
			break;

		case 3:
			newFloor = mActivity.floorNumber + 1;
			newRoom = 0;
			break;

		case 4:
			newFloor = mActivity.floorNumber - 1;
			newRoom = 0;
			break;
		}

		// Nothing happens unless FormBase reports the target floor and room as present, so swiping
		// past the first or last room stays on this screen.
		boolean isFloorAvaible = FormBase.getInstance().checkFloorRoomAvaible(newFloor, newRoom);

		if (isFloorAvaible) {
			// The activity's indices are changed before the new fragment is made because its
			// initControls reads them; Direc is passed on to the push call.
			mActivity.setCurrentFloor(newFloor, newRoom);

			RoomScreen room = new RoomScreen();
			mActivity.pushFragmentsAndRemoveCurrentDirection(room, true, false, Direc);
		}
	}

	/**
	 * typeConfig 0 wires the buttons for the current floor and 1 for the current room; any other
	 * value shows the dialog with no actions on those three buttons.
	 */
	private void showPopUpEditFloor(int typeConfig) {

		final Dialog d = new Dialog(mActivity, R.style.CustomDialogTheme);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.edit_floor_room_pop_up_layout);

		ImageView btnClose = (ImageView) d.findViewById(R.id.btnClose);

		// Cancel button click
		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});

		TextView newConfig = (TextView) d.findViewById(R.id.tv_new);
		TextView editNameConfig = (TextView) d.findViewById(R.id.tv_edit_name);
		TextView deleteConfig = (TextView) d.findViewById(R.id.tv_delete);

		switch (typeConfig) {
		case 0:// Floor
			// New floor button click
			newConfig.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					d.dismiss();
					showNewFloorPopUp();
				}
			});

			editNameConfig.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					d.dismiss();
					showEditNameFloorPopUp();

				}
			});

			// Delete floor button click
			deleteConfig.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					d.dismiss();
					// Removal runs as an AsyncTask; from API 11 the thread pool executor lets it
					// run beside other tasks instead of waiting on the serial default, and older
					// versions use execute.
					RemoveFloor removeTask = new RemoveFloor(mActivity, mFloor);
					if (Build.VERSION.SDK_INT >= 11)
						removeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else
						removeTask.execute();
				}
			});

			break;

		case 1:// Room
			// New room button click
			newConfig.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					d.dismiss();
					showNewRoomPopUp();
				}
			});

			editNameConfig.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					d.dismiss();
					showEditNameRoomPopUp();
				}
			});

			// Delete room button click
			deleteConfig.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					d.dismiss();

                    // Same pattern as floor removal, with the room and its floor handed to
                    // RemoveRoom.
                    RemoveRoom removeTask = new RemoveRoom(mActivity, mRoom, mFloor);
					if (Build.VERSION.SDK_INT >= 11)
                        removeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else
                        removeTask.execute();
				}
			});

			break;
		}

		d.show();
	}

	private void showNewFloorPopUp() {
		final Dialog d = new Dialog(mActivity, R.style.CustomDialogTheme);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.dialog_edit_name);

		TextView title = (TextView) d.findViewById(R.id.tvTitle);
		final EditText edtName = (EditText) d.findViewById(R.id.edtName);
		Button btnOk = (Button) d.findViewById(R.id.btnOk);
		Button btnCancel = (Button) d.findViewById(R.id.btnCancel);

		title.setText("New Floor");

		// Cancel button click
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});

		// Ok button click
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The name is trimmed, so a name of only spaces counts as empty and the dialog
				// stays open with a toast.
				String name = edtName.getText().toString().trim();
				if (name == null || name.equals("")) {
					Toast.makeText(mActivity, " Floor's name can't empty!", Toast.LENGTH_LONG).show();
				} else {
					d.dismiss();
					// The floor is created through FormBase; the current screen and title are left
					// as they are.
					FormBase.getInstance().addNewFloor(name);
					Toast.makeText(mActivity, name + " is created", Toast.LENGTH_LONG).show();
				}
			}
		});

		// Show!
		d.show();
	}

	private void showEditNameFloorPopUp() {
		final Dialog d = new Dialog(mActivity, R.style.CustomDialogTheme);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.dialog_edit_name);

		TextView title = (TextView) d.findViewById(R.id.tvTitle);
		final EditText edtName = (EditText) d.findViewById(R.id.edtName);
		Button btnOk = (Button) d.findViewById(R.id.btnOk);
		Button btnCancel = (Button) d.findViewById(R.id.btnCancel);

		title.setText("Edit Floor's Name");
		edtName.setText(mFloor.getName());

		// Cancel button click
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});

		// Ok button click
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String name = edtName.getText().toString().trim();
				// An empty name or the current name is refused and the dialog stays open.
				if (name == null || name.equals("") || name.equals(mFloor.getName())) {
					Toast.makeText(mActivity, " Try it with other name.", Toast.LENGTH_LONG).show();
				} else {
					d.dismiss();

					// The toast is built before setName so it shows the old name next to the new
					// one; the title is then rebuilt.
					Toast.makeText(mActivity, mFloor.getName() + " is changed to " + name, Toast.LENGTH_LONG).show();
					mFloor.setName(name);
					mActivity.setTitle(mFloor.getName() + " - " + mRoom.getName());

				}
			}
		});

		// Show!
		d.show();
	}

	private void showNewRoomPopUp() {
		final Dialog d = new Dialog(mActivity, R.style.CustomDialogTheme);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.dialog_edit_name);

		TextView title = (TextView) d.findViewById(R.id.tvTitle);
		final EditText edtName = (EditText) d.findViewById(R.id.edtName);
		Button btnOk = (Button) d.findViewById(R.id.btnOk);
		Button btnCancel = (Button) d.findViewById(R.id.btnCancel);

		title.setText("New Room");

		// Cancel button click
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});

		// Ok button click
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = edtName.getText().toString().trim();
				if (name == null || name.equals("")) {
					Toast.makeText(mActivity, " Room's name can't empty!", Toast.LENGTH_LONG).show();
				} else {
					d.dismiss();
					// The room is added straight to the current floor model; this screen keeps
					// showing the current room.
					mFloor.addRoom(name);
					Toast.makeText(mActivity, name + " is added to this floor", Toast.LENGTH_LONG).show();
				}
			}
		});

		// Show!
		d.show();
	}

	private void showEditNameRoomPopUp() {
		final Dialog d = new Dialog(mActivity, R.style.CustomDialogTheme);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.dialog_edit_name);

		TextView title = (TextView) d.findViewById(R.id.tvTitle);
		final EditText edtName = (EditText) d.findViewById(R.id.edtName);
		Button btnOk = (Button) d.findViewById(R.id.btnOk);
		Button btnCancel = (Button) d.findViewById(R.id.btnCancel);

		title.setText("Edit Room's Name");
		edtName.setText(mRoom.getName());

		// Cancel button click
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});

		// Ok button click
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String name = edtName.getText().toString().trim();
				// Same checks as the floor rename: empty or unchanged names are refused.
				if (name == null || name.equals("") || name.equals(mRoom.getName())) {
					Toast.makeText(mActivity, " Try it with other name.", Toast.LENGTH_LONG).show();
				} else {
					d.dismiss();

					Toast.makeText(mActivity, mRoom.getName() + " is changed to " + name, Toast.LENGTH_LONG).show();
					// Renames the model of the current room and rebuilds the title with the floor
					// name.
					mRoom.setName(name);
					mActivity.setTitle(mFloor.getName() + " - " + mRoom.getName());

				}
			}
		});

		// Show!
		d.show();
	}

	/*
	 * Long Click On Item
	 */

	// Show pop up to edit item
	private void showPopUpEditItem(final boolean isDimmer) {
		// The footer is hidden before the item menu opens.
		mActivity.hideFooter(true);

		final Dialog d = new Dialog(mActivity, R.style.CustomDialogTheme);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.edit_device_pop_up_layout);

		ImageView btnClose = (ImageView) d.findViewById(R.id.btnClose);

		// Cancel button click
		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});

		// Option views of the item menu; the hide name, change icon and resize entries are Buttons
		// so their text and enabled state can be changed below.
		View copyIcon = d.findViewById(R.id.tv_copy);
		View moveIcon = d.findViewById(R.id.tv_move_icon);
		Button hideName = (Button) d.findViewById(R.id.tv_hide_name);
		View delete = d.findViewById(R.id.tv_delete);
		Button changeIcon = (Button) d.findViewById(R.id.tv_change_icon);
		Button resizeIcon = (Button) d.findViewById(R.id.tv_resize_icon);
		View editName = d.findViewById(R.id.tv_edit_name);

		// Copy button click
		copyIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				copyIcon(isDimmer);
				d.dismiss();
			}
		});

		// Move icon button click
		moveIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isDimmer)
					moveDimmerChoose();
				else
					moveIconChoose();
				d.dismiss();
			}
		});

		// Hide name button click
		if (isDimmer) {
			// The label shows the action that a tap will do, read from the stamped item; this
			// needs RE4Stamp or dimmerStamp set by the long press that opened the menu.
			if (dimmerStamp.getValue().isShowName)
				hideName.setText("Hide name");
			else
				hideName.setText("Show name");
		} else {
			if (RE4Stamp.isShowName())
				hideName.setText("Hide name");
			else
				hideName.setText("Show name");
		}
		hideName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// For a dimmer the name view and the isShowName flag are flipped together, and
				// dimmerStamp is released afterwards.
				if (isDimmer) {
					if (dimmerStamp.getValue().isShowName) {
						dimmerStamp.getFullLayout().findViewById(R.id.name).setVisibility(View.INVISIBLE);
						dimmerStamp.getValue().isShowName = false;
					} else {
						dimmerStamp.getFullLayout().findViewById(R.id.name).setVisibility(View.VISIBLE);
						dimmerStamp.getValue().isShowName = true;
					}
					dimmerStamp = null;
				} else {
					// For a switch the current flag is read and its opposite passed to
					// setIsShowName.
					boolean is = RE4Stamp.isShowName();
					RE4Stamp.setIsShowName(!is);
				}
				d.dismiss();
			}
		});

		// Delete button click
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete removes the view from the board and the device from the room model.
				if (isDimmer) {
					parent.removeView(dimmerStamp.getFullLayout());
					mRoom.removeDevice(dimmerStamp.getValue());
					dimmerStamp = null;
				} else {
					parent.removeView(RE4Stamp);
					mRoom.removeDevice(RE4Stamp.getProductValue());
				}
				d.dismiss();
			}
		});

		// Change icon button click
		changeIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				changeIcon();
			}
		});

		// Resize icon button click
		resizeIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				resizeIcon();
			}
		});

		// Edit name button click
		editName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				if (isDimmer)
					showEditNameDimmerPopUp();
				else
					showEditNameDevicePopUp();
			}
		});

		// Switches of group IR or DC cannot be resized; dimmers can neither change icon nor be
		// resized. Disabled entries get white text.
		if (!isDimmer) {
			if (RE4Stamp.getGroupType().equals("IR") || RE4Stamp.getGroupType().equals("DC")) {
				resizeIcon.setEnabled(false);
				resizeIcon.setTextColor(Color.WHITE);
			}
		} else {
			changeIcon.setEnabled(false);
			changeIcon.setTextColor(Color.WHITE);
			resizeIcon.setEnabled(false);
			resizeIcon.setTextColor(Color.WHITE);
		}

		d.show();
	}

	private void showPopUpDimmer() {
		showPopUpEditItem(true);
	}

	/**
	 * Turns focus, click and long click on or off for switch views only; dimmers are blocked
	 * instead by their touch listener while an edit mode is running.
	 */
	private void setEventListener(boolean enable) {
		for (RE4View device : lsView) {
			device.setFocusable(enable);
			device.setLongClickable(enable);
			device.setClickable(enable);
		}
	}

	// Copy the selected icon
	private void copyIcon(boolean isDimmer) {
		// Copies the stamped item with clone(true) and builds a new view for the copy by the same
		// steps as initItemDeviceOnRoom; nothing happens if no item is stamped. The copy joins the
		// index under the same key, so status updates for the original reach it too.
		ProductValue device;

		if (!isDimmer) {
			if (RE4Stamp == null)
				return;
			device = RE4Stamp.getProductValue().clone(true);
		} else {
			if (dimmerStamp == null)
				return;
			device = dimmerStamp.getValue().clone(true);
		}

		mDevices.add(device);

		if (isDimmer) {
			RelativeLayout dimmer = (RelativeLayout) inflater.inflate(R.layout.dimmer, null);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The copy is placed at the position held by its clone.
			lp.leftMargin = device.getPosition().x;
			lp.topMargin = device.getPosition().y;
			dimmer.setLayoutParams(lp);
			parent.addView(dimmer);

			DimmerLayout d = new DimmerLayout(mActivity, lp, dimmer, device);
			lsDimmer.add(d);

			ArrayList<DimmerLayout> itemCurrent = listMyDimmer.get(device.getButtonUpdateName());
			if (itemCurrent != null)
				itemCurrent.add(d);
			else {
				itemCurrent = new ArrayList<DimmerLayout>();
				itemCurrent.add(d);
			}
			listMyDimmer.put(device.getButtonUpdateName(), itemCurrent);

			DimmerEvent(d);
		} else {
			RE4View deviceView = new RE4View(mActivity, device);
			lsView.add(deviceView);
			parent.addView(deviceView);
			deviceView.isDrawEnable = true;

			ArrayList<RE4View> itemCurrent = listMySwitch.get(device.getButtonUpdateName());
			if (itemCurrent != null)
				itemCurrent.add(deviceView);
			else {
				itemCurrent = new ArrayList<RE4View>();
				itemCurrent.add(deviceView);
			}
			listMySwitch.put(device.getButtonUpdateName(), itemCurrent);

			deviceEvent(deviceView);
		}
	}

	/*
	 * Move Icon
	 */
	private void moveIconChoose() {
		// Starts move mode: switch clicks are turned off, the real icon is hidden and a ghost of
		// the same product is added, which the board's MOVE handler drags. Yes or No ends the
		// mode.
		setEventListener(false);
		isMovingItem = true;

		mActivity.btnYes.setVisibility(View.VISIBLE);
		mActivity.btnNo.setVisibility(View.VISIBLE);

		stampFrame.setVisibility(View.VISIBLE);
		stampFrame.bringToFront();
		RE4Stamp.setVisibility(View.GONE);
		RE4Stamp.setClickable(false);

		// The ghost is an RE4View built with a third argument true from the same product as the
		// stamped view.
		RE4MovingIcon = new RE4View(mActivity, RE4Stamp.getProductValue(), true);
		parent.addView(RE4MovingIcon);
		RE4MovingIcon.isDrawEnable = true;

		mActivity.btnYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finish moving icon
				setEventListener(true);

				isMovingItem = false;

				// Yes copies the ghost's position onto the real view, shows it, removes the ghost
				// and clears the stamp and saved position.
				RE4Stamp.setPosition(RE4MovingIcon.getPosition().x, RE4MovingIcon.getPosition().y);
				RE4Stamp.setVisibility(View.VISIBLE);
				parent.removeView(RE4MovingIcon);
				RE4Stamp = null;
				RE4MovingIcon = null;
				savePositionX = -1;
				savePositionY = -1;

				stampFrame.setVisibility(View.INVISIBLE);

				mActivity.btnYes.setVisibility(View.GONE);
				mActivity.btnNo.setVisibility(View.GONE);
			}
		});

		mActivity.btnNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setEventListener(true);

				isMovingItem = false;

				parent.removeView(RE4MovingIcon);
				// No removes the ghost and puts the real view back at the position saved by the
				// long press, passing the board size as bounds.
				RE4Stamp.setPosition(savePositionX, savePositionY, widthScreen, heightScreen);
				RE4Stamp.setVisibility(View.VISIBLE);
				RE4Stamp = null;
				RE4MovingIcon = null;
				savePositionX = -1;
				savePositionY = -1;

				stampFrame.setVisibility(View.INVISIBLE);
				mActivity.btnYes.setVisibility(View.GONE);
				mActivity.btnNo.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Dimmer move has no ghost: the board's MOVE handler moves dimmerStamp directly when
	 * RE4MovingIcon is null. Yes leaves the dimmer where it was dragged; No puts it back at the
	 * saved position.
	 */
	private void moveDimmerChoose() {
		setEventListener(false);
		isMovingItem = true;

		mActivity.btnYes.setVisibility(View.VISIBLE);
		mActivity.btnNo.setVisibility(View.VISIBLE);

		stampFrame.setVisibility(View.VISIBLE);
		stampFrame.bringToFront();
		// The dimmer's click is turned off directly because setEventListener only reaches switch
		// views.
		dimmerStamp.getFullLayout().setClickable(false);

		mActivity.btnYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Finish moving icon
				setEventListener(true);
				isMovingItem = false;
				stampFrame.setVisibility(View.INVISIBLE);
				mActivity.btnYes.setVisibility(View.GONE);
				mActivity.btnNo.setVisibility(View.GONE);
			}
		});

		mActivity.btnNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setEventListener(true);
				isMovingItem = false;
				dimmerStamp.setPosition(savePositionX, savePositionY);
				savePositionX = -1;
				savePositionY = -1;

				stampFrame.setVisibility(View.INVISIBLE);
				mActivity.btnYes.setVisibility(View.GONE);
				mActivity.btnNo.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Change icon
	 */
	private void changeIcon() {
		// Opens an icon picker for the stamped switch; the list of icons depends on its group: IR,
		// DC, or the RE4 set for every other group.
		final Dialog d = new Dialog(mActivity, R.style.CustomDialogTheme);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.dialog_list_icon_type);

		IconAdapter adapterIcon;

		if (RE4Stamp.getGroupType().equals("IR"))
			adapterIcon = new IconAdapter(mActivity, ImageDefault.mIconsIR);
		else if (RE4Stamp.getGroupType().equals("DC"))
			adapterIcon = new IconAdapter(mActivity, ImageDefault.mIconsDC);
		else
			adapterIcon = new IconAdapter(mActivity, ImageDefault.mIconsRE4);

		HorizontialListView listview = (HorizontialListView) d.findViewById(R.id.lv);
		listview.setAdapter(adapterIcon);
		listview.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View itemView, final int pos, long id) {

				// A change is applied at once when checkChangeIconRemToCua allows it; otherwise
				// the password dialog must succeed first.
				if (checkChangeIconRemToCua(RE4Stamp.getProductValue())) {
					RE4Stamp.setTypeIcon(pos);
					updateTypeIcon(RE4Stamp);
				} else {
					showCheckDCPasswordDialog(RE4Stamp.getProductValue(), pos);

				}

				d.dismiss();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		// The list starts on the icon the switch shows now.
		listview.setSelection(RE4Stamp.getTypeIcon());
		d.show();
	}

	/**
	 * Returns false only for a device of group DC whose current icon is not RE4View.DC_REM_CUA;
	 * every other device returns true. Example: a DC device with any other icon returns false and
	 * leads to the password dialog.
	 */
	public boolean checkChangeIconRemToCua(ProductValue device) {

		if (device.getTypeGroup().equals("DC") && device.getTypeIcon() != RE4View.DC_REM_CUA) {
			return false;
		} else
			return true;
	}

	/**
	 * Sends the device's button product id and the typed password to CheckPasswordDCThread. On
	 * true the chosen icon is applied to RE4Stamp and spread to its copies, and the dialog closes;
	 * on false a toast shows and the dialog stays open for another try.
	 */
	public void showCheckDCPasswordDialog(final ProductValue dcProduct, final int posChoose) {
		final Dialog d = new Dialog(mActivity, R.style.CustomDialogTheme);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.dc_check);
		TextView view = (TextView) d.findViewById(R.id.txtTitle);
		Button ok = (Button) d.findViewById(R.id.btnOk);
		Button cancle = (Button) d.findViewById(R.id.btnCancel);
		final EditText input = (EditText) d.findViewById(R.id.txtPassword);

		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckPasswordDCThread checkThread = new CheckPasswordDCThread(mActivity) {
					@Override
					protected void onPostExecute(Boolean status) {
						super.onPostExecute(status);
						if (status) {
							RE4Stamp.setTypeIcon(posChoose);
							updateTypeIcon(RE4Stamp);
							d.dismiss();
						} else {
							Toast.makeText(RoomScreen.this.mActivity, "Something was wrong, please try again!", Toast.LENGTH_LONG).show();
						}
					}
				};
				if (Build.VERSION.SDK_INT >= 11)
					checkThread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dcProduct.getButtonProductId(), input.getText().toString());
				else
					checkThread.execute(dcProduct.getButtonProductId(), input.getText().toString());
			}
		});

		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		d.show();
	}

	/**
	 * Resize Icon
	 */

	private void resizeIcon() {

		// Starts resize mode: clicks are turned off, the real icon is hidden and a ghost with
		// handles is shown for editing.
		setEventListener(false);
		isResizeItem = true;
		RE4Stamp.setClickable(false);

		mActivity.btnYes.setVisibility(View.VISIBLE);
		mActivity.btnNo.setVisibility(View.VISIBLE);

		stampFrame.setVisibility(View.VISIBLE);
		stampFrame.bringToFront();
		RE4Stamp.bringToFront();
		RE4Stamp.setVisibility(View.INVISIBLE);

		// The ghost edits the very corner and size points of the real view, so No puts these back.
		final Point[] saved = { RE4Stamp.TopLeft.clone(), RE4Stamp.TopRight.clone(), RE4Stamp.BottomLeft.clone(), RE4Stamp.BottomRight.clone(), RE4Stamp.getSize().clone() };
		// The ghost is made from the same product as the real view and is the view the anchors
		// change.
		RE4MovingIcon = new RE4View(mActivity, RE4Stamp.getProductValue(), true);
		parent.addView(RE4MovingIcon);
		RE4MovingIcon.isDrawEnable = true;

		initAchor(RE4MovingIcon);

		mActivity.btnYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finish resize icon
				setEventListener(true);
				removeAchor();

				isResizeItem = false;

				// Yes copies the ghost's four corner points onto the real view, then removes the
				// handles and the ghost and clears the stamp.
				RE4Stamp.setVerts(RE4MovingIcon.TopLeft, RE4MovingIcon.TopRight, RE4MovingIcon.BottomLeft, RE4MovingIcon.BottomRight);
				RE4Stamp.setVisibility(View.VISIBLE);
				parent.removeView(RE4MovingIcon);
				RE4Stamp = null;
				RE4MovingIcon = null;
				savePositionX = -1;
				savePositionY = -1;

				stampFrame.setVisibility(View.INVISIBLE);
				mActivity.btnYes.setVisibility(View.GONE);
				mActivity.btnNo.setVisibility(View.GONE);
			}
		});

		mActivity.btnNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setEventListener(true);
				removeAchor();

				isResizeItem = false;
				parent.removeView(RE4MovingIcon);
				RE4Stamp.TopLeft.set(saved[0]);
				RE4Stamp.TopRight.set(saved[1]);
				RE4Stamp.BottomLeft.set(saved[2]);
				RE4Stamp.BottomRight.set(saved[3]);
				RE4Stamp.getSize().set(saved[4]);
				// After the saved corners and size are put back, the position saved by the long
				// press is restored with the board size as bounds.
				RE4Stamp.setPosition(savePositionX, savePositionY, widthScreen, heightScreen);
				RE4Stamp.setVisibility(View.VISIBLE);
				RE4Stamp = null;
				RE4MovingIcon = null;
				savePositionX = -1;
				savePositionY = -1;

				stampFrame.setVisibility(View.INVISIBLE);
				mActivity.btnYes.setVisibility(View.GONE);
				mActivity.btnNo.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Removes and forgets the four handles; does nothing when none are shown, so it can be called
	 * from both Yes and No.
	 */
	public void removeAchor() {
		if (isInited) {
			parent.removeView(Achor1);
			parent.removeView(Achor2);
			parent.removeView(Achor3);
			parent.removeView(Achor4);

			Achor1 = null;
			Achor2 = null;
			Achor3 = null;
			Achor4 = null;
			isInited = false;
		}
	}

	/**
	 * Icon types DEFAULT, F_DEFAULT, CIRCLE and F_CIRCLE, and any type not listed, get edge
	 * handles; RECTANGLE and F_RECTANGLE get corner handles.
	 */
	public void initAchor(final RE4View view) {

		switch (view.getTypeIcon()) {
		case RE4View.DEFAULT_TYPE:
		case RE4View.F_DEFAULT_TYPE:
		case RE4View.CIRCLE_TYPE:
		case RE4View.F_CIRCLE_TYPE: {
			initAchorCircle(view);
			break;
		}

		case RE4View.RECTANGLE_TYPE:
		case RE4View.F_RECTANGLE_TYPE: {
			initAchorRectangle(view);
			break;
		}

		default:
			initAchorCircle(view);
			break;
		}
	}

	/**
	 * Handles sit at the edge midpoints, given as offsets from the view's position: (w/2, 0), (w,
	 * h/2), (0, h/2) and (w/2, h). Example: size 80 by 60 gives offsets (40, 0), (80, 30), (0, 30)
	 * and (40, 60).
	 */
	private void initAchorCircle(final RE4View view) {
		if (!isInited) {
			Point TopPoint = view.getPosition().add2(new Point(view.getSize().x / 2, 0));

			Point RightPoint = view.getPosition().add2(new Point(view.getSize().x, (view.getSize().y / 2)));

			Point LeftPoint = view.getPosition().add2(new Point(0, (view.getSize().y / 2)));

			Point BottomtPoint = view.getPosition().add2(new Point((view.getSize().x / 2), view.getSize().y));

			Achor1 = new achorView(mActivity, TopPoint);
			Achor2 = new achorView(mActivity, RightPoint);
			Achor3 = new achorView(mActivity, LeftPoint);
			Achor4 = new achorView(mActivity, BottomtPoint);

			parent.addView(Achor1);
			parent.addView(Achor2);
			parent.addView(Achor3);
			parent.addView(Achor4);

			Achor1.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// A new drag on this handle starts from the press point so the first MOVE
					// gives only the distance moved since then.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mLastWarpX = (int) event.getX();
						mLastWarpY = (int) event.getY();
					}

					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						int x = (int) event.getX();
						int y = (int) event.getY();

						// A MOVE with no change is ignored so the view is not reshaped by zero.
						if (mLastWarpX == x && mLastWarpY == y)
							return true;

						// The top edge is moved by the step. Example: last point (10, 10) and new
						// point (14, 7) call addTop(4, -3).
						view.addTop(x - mLastWarpX, y - mLastWarpY);

						mLastWarpX = x;
						mLastWarpY = y;

						// All four handles are placed again after each step, since moving one edge
						// shifts the midpoints of the others.
						Point TopPoint = view.getPosition().add2(new Point(view.getSize().x / 2, 0));

						Point RightPoint = view.getPosition().add2(new Point(view.getSize().x, (view.getSize().y / 2)));

						Point LeftPoint = view.getPosition().add2(new Point(0, (view.getSize().y / 2)));

						Point BottomtPoint = view.getPosition().add2(new Point((view.getSize().x / 2), view.getSize().y));

						Achor1.setPosition(TopPoint);
						Achor2.setPosition(RightPoint);
						Achor3.setPosition(LeftPoint);
						Achor4.setPosition(BottomtPoint);

					}

					// Returning true claims the gesture, so this handle keeps getting its MOVE
					// events.
					return true;
				}
			});

			// Same as the top handle, with each step going to addRight.
			Achor2.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mLastWarpX = (int) event.getX();
						mLastWarpY = (int) event.getY();
					}

					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						int x = (int) event.getX();
						int y = (int) event.getY();

						if (mLastWarpX == x && mLastWarpY == y)
							return true;

						view.addRight(x - mLastWarpX, y - mLastWarpY);

						mLastWarpX = x;
						mLastWarpY = y;

						Point TopPoint = view.getPosition().add2(new Point(view.getSize().x / 2, 0));

						Point RightPoint = view.getPosition().add2(new Point(view.getSize().x, (view.getSize().y / 2)));

						Point LeftPoint = view.getPosition().add2(new Point(0, (view.getSize().y / 2)));

						Point BottomtPoint = view.getPosition().add2(new Point((view.getSize().x / 2), view.getSize().y));

						Achor1.setPosition(TopPoint);
						Achor2.setPosition(RightPoint);
						Achor3.setPosition(LeftPoint);
						Achor4.setPosition(BottomtPoint);
					}

					return true;
				}
			});

			// Same as the top handle, with each step going to addLeft.
			Achor3.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mLastWarpX = (int) event.getX();
						mLastWarpY = (int) event.getY();
					}

					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						int x = (int) event.getX();
						int y = (int) event.getY();

						if (mLastWarpX == x && mLastWarpY == y)
							return true;

						view.addLeft(x - mLastWarpX, y - mLastWarpY);

						mLastWarpX = x;
						mLastWarpY = y;

						Point TopPoint = view.getPosition().add2(new Point(view.getSize().x / 2, 0));

						Point RightPoint = view.getPosition().add2(new Point(view.getSize().x, (view.getSize().y / 2)));

						Point LeftPoint = view.getPosition().add2(new Point(0, (view.getSize().y / 2)));

						Point BottomtPoint = view.getPosition().add2(new Point((view.getSize().x / 2), view.getSize().y));

						Achor1.setPosition(TopPoint);
						Achor2.setPosition(RightPoint);
						Achor3.setPosition(LeftPoint);
						Achor4.setPosition(BottomtPoint);
					}

					return true;
				}

			});

			// Same as the top handle, with each step going to addBottom.
			Achor4.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mLastWarpX = (int) event.getX();
						mLastWarpY = (int) event.getY();
					}

					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						int x = (int) event.getX();
						int y = (int) event.getY();

						if (mLastWarpX == x && mLastWarpY == y)
							return true;

						view.addBottom(x - mLastWarpX, y - mLastWarpY);

						mLastWarpX = x;
						mLastWarpY = y;

						Point TopPoint = view.getPosition().add2(new Point(view.getSize().x / 2, 0));

						Point RightPoint = view.getPosition().add2(new Point(view.getSize().x, (view.getSize().y / 2)));

						Point LeftPoint = view.getPosition().add2(new Point(0, (view.getSize().y / 2)));

						Point BottomtPoint = view.getPosition().add2(new Point((view.getSize().x / 2), view.getSize().y));

						Achor1.setPosition(TopPoint);
						Achor2.setPosition(RightPoint);
						Achor3.setPosition(LeftPoint);
						Achor4.setPosition(BottomtPoint);

					}

					return true;
				}
			});
			// Set once all four handles exist, so a second call adds no more handles until
			// removeAchor runs.
			isInited = true;
		}
	}

	/**
	 * Handles sit on the view's own corner points TopLeft, TopRight, BottomLeft and BottomRight,
	 * each given as an offset from its position.
	 */
	private void initAchorRectangle(final RE4View view) {
		if (!isInited) {
			Point topLeftPoint = view.getPosition().add2(view.TopLeft);

			Point topRightPoint = view.getPosition().add2(view.TopRight);

			Point bottomLeftPoint = view.getPosition().add2(view.BottomLeft);

			Point bottomRightPoint = view.getPosition().add2(view.BottomRight);

			Achor1 = new achorView(mActivity, topLeftPoint);
			Achor2 = new achorView(mActivity, topRightPoint);
			Achor3 = new achorView(mActivity, bottomLeftPoint);
			Achor4 = new achorView(mActivity, bottomRightPoint);

			parent.addView(Achor1);
			parent.addView(Achor2);
			parent.addView(Achor3);
			parent.addView(Achor4);

			Achor1.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mLastWarpX = (int) event.getX();
						mLastWarpY = (int) event.getY();
					}

					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						int x = (int) event.getX();
						int y = (int) event.getY();

						if (mLastWarpX == x && mLastWarpY == y)
							return true;

						// The dragged corner is moved by the step; the other three handles are
						// then placed again from the view's corner points.
						view.addTopLeft(x - mLastWarpX, y - mLastWarpY);

						mLastWarpX = x;
						mLastWarpY = y;

						Point topLeftPoint = view.getPosition().add2(view.TopLeft);

						Point topRightPoint = view.getPosition().add2(view.TopRight);

						Point bottomLeftPoint = view.getPosition().add2(view.BottomLeft);

						Point bottomRightPoint = view.getPosition().add2(view.BottomRight);

						Achor1.setPosition(topLeftPoint);
						Achor2.setPosition(topRightPoint);
						Achor3.setPosition(bottomLeftPoint);
						Achor4.setPosition(bottomRightPoint);

					}

					return true;
				}
			});

			Achor2.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mLastWarpX = (int) event.getX();
						mLastWarpY = (int) event.getY();
					}

					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						int x = (int) event.getX();
						int y = (int) event.getY();

						if (mLastWarpX == x && mLastWarpY == y)
							return true;

						// Same as the top-left handle, with each step going to addTopRight.
						view.addTopRight(x - mLastWarpX, y - mLastWarpY);

						mLastWarpX = x;
						mLastWarpY = y;

						Point topLeftPoint = view.getPosition().add2(view.TopLeft);

						Point topRightPoint = view.getPosition().add2(view.TopRight);

						Point bottomLeftPoint = view.getPosition().add2(view.BottomLeft);

						Point bottomRightPoint = view.getPosition().add2(view.BottomRight);

						Achor1.setPosition(topLeftPoint);
						Achor2.setPosition(topRightPoint);
						Achor3.setPosition(bottomLeftPoint);
						Achor4.setPosition(bottomRightPoint);
					}

					return true;
				}
			});

			Achor3.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mLastWarpX = (int) event.getX();
						mLastWarpY = (int) event.getY();
					}

					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						int x = (int) event.getX();
						int y = (int) event.getY();

						if (mLastWarpX == x && mLastWarpY == y)
							return true;

						// Same as the top-left handle, with each step going to addBottomLeft.
						view.addBottomLeft(x - mLastWarpX, y - mLastWarpY);

						mLastWarpX = x;
						mLastWarpY = y;

						Point topLeftPoint = view.getPosition().add2(view.TopLeft);

						Point topRightPoint = view.getPosition().add2(view.TopRight);

						Point bottomLeftPoint = view.getPosition().add2(view.BottomLeft);

						Point bottomRightPoint = view.getPosition().add2(view.BottomRight);

						Achor1.setPosition(topLeftPoint);
						Achor2.setPosition(topRightPoint);
						Achor3.setPosition(bottomLeftPoint);
						Achor4.setPosition(bottomRightPoint);
					}

					return true;
				}

			});

			Achor4.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mLastWarpX = (int) event.getX();
						mLastWarpY = (int) event.getY();
					}

					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						int x = (int) event.getX();
						int y = (int) event.getY();

						if (mLastWarpX == x && mLastWarpY == y)
							return true;

						// Same as the top-left handle, with each step going to addBottomRight.
						view.addBottomRight(x - mLastWarpX, y - mLastWarpY);

						mLastWarpX = x;
						mLastWarpY = y;

						Point topLeftPoint = view.getPosition().add2(view.TopLeft);

						Point topRightPoint = view.getPosition().add2(view.TopRight);

						Point bottomLeftPoint = view.getPosition().add2(view.BottomLeft);

						Point bottomRightPoint = view.getPosition().add2(view.BottomRight);

						Achor1.setPosition(topLeftPoint);
						Achor2.setPosition(topRightPoint);
						Achor3.setPosition(bottomLeftPoint);
						Achor4.setPosition(bottomRightPoint);
					}

					return true;
				}
			});
			isInited = true;
		}
	}

	/*
	 * Device Event
	 */

	private void deviceEvent(final RE4View deviceView) {
		// A tap does nothing in edit modes. IR icons of type IR_TIVI or IR_AIR open their screens,
		// DC icons are handled below, and every other group gets an on/off command built for the
		// opposite of the view's current state.
		deviceView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isItemClick && !isMovingItem && !isResizeItem) {
					isNormalTouch = false;
					isItemClick = true;

					// Check Move To IR(TiVi)
					if (deviceView.getGroupType().equals("IR")) {
						// IR icons of other types do nothing on tap.
						switch (deviceView.getTypeIcon()) {
						case RE4View.IR_TIVI:
							mActivity.moveToTivi(deviceView.getProductValue());
							break;
						case RE4View.IR_AIR:
							mActivity.moveToAir(deviceView.getProductValue());
							break;
						}
					}
					// Check Move To DC (Cua)
					else if (deviceView.getGroupType().equals("DC")) {
						// DC curtain and sliding-door icons open their own screens. DC devices send no
						// on/off command from here.
						switch (deviceView.getTypeIcon()) {
						case RE4View.DC_REM_CUA:
							mActivity.moveToRemCua(deviceView.getProductValue());
							break;
						case RE4View.DC_CUA_KEO:
							mActivity.moveToCuaKeo(deviceView.getProductValue());
							break;
						}
					}
					// Send On/Off command
					else if (deviceView.getGroupType().equals("RE4") || deviceView.getGroupType().equals("RE3") || deviceView.getGroupType().equals("RE2")) {
						ProductValue productValue = deviceView.getProductValue();
						// The command asks for the opposite of isActived; the tap does not change
						// the view's state, which is set by setActived in updateImageDeviceBySOAP.
						String onOff = FormConnectRE4.OnOffRE(deviceView.getGroupType(), !deviceView.isActived(), productValue.getREIndex(), productValue.getGroupMCEId());
						mActivity.sendText(onOff);
					} else {
						// Groups other than IR, DC, RE2, RE3 and RE4 send the same on/off command
						// and log their group name.
						System.out.println("deviceEvent : " + deviceView.getGroupType());
						ProductValue productValue = deviceView.getProductValue();
						String onOff = FormConnectRE4.OnOffRE(deviceView.getGroupType(), !deviceView.isActived(), productValue.getREIndex(), productValue.getGroupMCEId());
						mActivity.sendText(onOff);
					}

					isItemClick = false;
					isNormalTouch = true;
				}
			}
		});

		// A long press stamps this view and saves its position before the menu opens, since the
		// menu and the edit modes read both.
		deviceView.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (!isMovingItem && !isResizeItem) {
					isNormalTouch = false;
					RE4Stamp = deviceView;
					savePositionX = deviceView.getPosition().x;
					savePositionY = deviceView.getPosition().y;
					showPopUpEditItem(false);
					isNormalTouch = true;
					return true;
				}
				return false;
			}

		});
	}

	/**
	 * Wires a dimmer: its touch listener returns true during edit modes to swallow the events
	 * before the click and long-click listeners, and false otherwise so they run.
	 */
	private void DimmerEvent(final DimmerLayout dimmer) {
		RelativeLayout dimmerLayout = dimmer.getFullLayout();
		dimmerLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return (isMovingItem || isResizeItem);
			}
		});

		dimmerLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap shows or hides the dimmer's slider.
				if (!isMovingItem && !isResizeItem) {
					if (dimmer.volumeControl.getVisibility() == View.GONE)
						dimmer.volumeControl.setVisibility(View.VISIBLE);
					else
						dimmer.volumeControl.setVisibility(View.GONE);
				}
			}
		});

		dimmerLayout.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Like the switch long press: stamps the dimmer and saves its model position
				// before the menu opens.
				if (!isMovingItem && !isResizeItem) {
					isNormalTouch = false;
					dimmerStamp = dimmer;
					savePositionX = dimmer.getValue().getPosition().x;
					savePositionY = dimmer.getValue().getPosition().y;
					showPopUpDimmer();
					isNormalTouch = true;
					return true;
				}
				return false;
			}
		});
	}

	/*
	 * Edit Name
	 */

	// Edit name button click
	private void showEditNameDevicePopUp() {
		// Renames the stamped switch: the new name goes with the button product id to
		// UpdateNameThread, and only a true result renames the view and its copies. The dialog
		// closes on either result.
		final Dialog d = new Dialog(mActivity, R.style.CustomDialogTheme);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.dialog_edit_name);

		TextView title = (TextView) d.findViewById(R.id.tvTitle);
		final EditText edtName = (EditText) d.findViewById(R.id.edtName);
		Button btnOk = (Button) d.findViewById(R.id.btnOk);
		Button btnCancel = (Button) d.findViewById(R.id.btnCancel);

		title.setText("Edit Device's Name");
		edtName.setText(RE4Stamp.getName());

		// Cancel button click
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});

		// Ok button click
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String name = edtName.getText().toString().trim();
				if (name == null || name.equals("") || name.equals(RE4Stamp.getName())) {
					Toast.makeText(mActivity, " Try it with other name.", Toast.LENGTH_LONG).show();
				} else {
					UpdateNameThread updateName = new UpdateNameThread(mActivity) {
						@Override
						protected void onPostExecute(Boolean status) {
							super.onPostExecute(status);
							if (status) {
								// The toast is built before setName so it shows the old name.
								Toast.makeText(RoomScreen.this.mActivity, RE4Stamp.getName() + " is changed to " + name, Toast.LENGTH_LONG).show();
								RE4Stamp.setName(name);
								updateNameDevice(RE4Stamp.getProductValue());
							} else {
								Toast.makeText(RoomScreen.this.mActivity, "Update fail", Toast.LENGTH_LONG).show();
							}

							d.dismiss();
						}
					};

					if (Build.VERSION.SDK_INT >= 11)
						updateName.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, RE4Stamp.getProductValue().getButtonProductId(), name);
					else
						updateName.execute(RE4Stamp.getProductValue().getButtonProductId(), name);
				}
			}
		});

		// Show!
		d.show();
	}

	/**
	 * Dimmer counterpart of the device rename: on success the name is set on the dimmer's model
	 * and copied to every dimmer with the same key.
	 */
	private void showEditNameDimmerPopUp() {

		final Dialog d = new Dialog(mActivity, R.style.CustomDialogTheme);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.dialog_edit_name);

		TextView title = (TextView) d.findViewById(R.id.tvTitle);
		final EditText edtName = (EditText) d.findViewById(R.id.edtName);
		Button btnOk = (Button) d.findViewById(R.id.btnOk);
		Button btnCancel = (Button) d.findViewById(R.id.btnCancel);

		title.setText("Edit Device's Name");
		edtName.setText(dimmerStamp.getValue().getName());

		// Cancel button click
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});

		// Ok button click
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String name = edtName.getText().toString().trim();
				if (name == null || name.equals("") || name.equals(dimmerStamp.getValue().getName())) {
					Toast.makeText(mActivity, " Try it with other name.", Toast.LENGTH_LONG).show();
				} else {
					UpdateNameThread updateName = new UpdateNameThread(mActivity) {
						@Override
						protected void onPostExecute(Boolean status) {
							super.onPostExecute(status);
							if (status) {
								Toast.makeText(RoomScreen.this.mActivity, dimmerStamp.getValue().getName() + " is changed to " + name, Toast.LENGTH_LONG).show();
								dimmerStamp.getValue().setName(name);
								updateNameDimmer(dimmerStamp.getValue());
							} else {
								Toast.makeText(RoomScreen.this.mActivity, "Update fail", Toast.LENGTH_LONG).show();
							}

							d.dismiss();
						}
					};

					if (Build.VERSION.SDK_INT >= 11)
						updateName.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dimmerStamp.getValue().getButtonProductId(), name);
					else
						updateName.execute(dimmerStamp.getValue().getButtonProductId(), name);
				}
			}
		});

		// Show!
		d.show();
	}

	/**
	 * Offers camera or file browser as the source of a new background; each choice closes this
	 * dialog first.
	 */
	private void showPopUpChangeBackground() {

		final Dialog d = new Dialog(mActivity, R.style.CustomDialogTheme);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.dialog_file_chooser);

		ImageView btnClose = (ImageView) d.findViewById(R.id.btnClose);

		// Cancel button click
		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});

		Button btnCamera = (Button) d.findViewById(R.id.camera);
		btnCamera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
				showCamera();
			}
		});

		Button btnBrowser = (Button) d.findViewById(R.id.browser);
		btnBrowser.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
				showFileBrowser();
			}
		});

		d.show();
	}

	/**
	 * Lists files starting at the root of external storage; setCancelable(false) means only the
	 * close button or picking a file closes it.
	 */
	private void showFileBrowser() {
		final Dialog d = new Dialog(mActivity, R.style.CustomDialogTheme);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setCancelable(false);
		d.setContentView(R.layout.dialog_browser);

		ImageView btnClose = (ImageView) d.findViewById(R.id.btnClose);

		// Cancel button click
		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});

		ListView listView = (ListView) d.findViewById(R.id.lv);

		currentDir = Environment.getExternalStorageDirectory();

		dir = new ArrayList<Item>();
		adapter = new FileArrayAdapter(mActivity, R.layout.file_view, dir);

		listView.setAdapter(adapter);

		BrowserUtils.fill(currentDir, dir);
		adapter.notifyDataSetChanged();

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
				Item o = adapter.getItem(position);
				// Entries whose image is directory_icon or directory_up open that folder in the
				// same list; an error while opening is printed and the list stays as it was.
				if (o.getImage().equalsIgnoreCase("directory_icon") || o.getImage().equalsIgnoreCase("directory_up")) {
					try {
						currentDir = new File(o.getPath());
						BrowserUtils.fill(currentDir, dir);
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					// Any other entry is taken as the new background, its path being the current
					// folder plus "/" plus the name, e.g. /sdcard/Pictures and bg.png give
					// /sdcard/Pictures/bg.png.
					mRoom.setBackgroundUrl(currentDir.toString() + "/" + o.getName());
					setBackground(mRoom.getBackgroundUrl());
					d.dismiss();
				}
			}
		});

		d.show();
	}

	/**
	 * A null or empty URL shows the loader's default bitmap with CENTER_CROP; anything else is
	 * handed to the image loader.
	 */
	private void setBackground(String url) {

		if (!TextUtils.isEmpty(url)) {
			mActivity.imageLoader.DisplayImage(url, ivBackground);
		} else {
			ivBackground.setScaleType(ScaleType.CENTER_CROP);
			ivBackground.setImageBitmap(mActivity.imageLoader.defaultBg);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful camera result is handled; cancelled or other requests change nothing.
		if (requestCode == requestCamera && resultCode == Activity.RESULT_OK) {
			onPhotoTaken(data);
		}
	}

	/**
	 * The photo is read from mCurrentPhotoPath, not from the intent, because the camera was told
	 * to write into that file. A scan broadcast makes it visible to the media store before it
	 * becomes the room background.
	 */
	private void onPhotoTaken(Intent data) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(mCurrentPhotoPath);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		this.getActivity().sendBroadcast(mediaScanIntent);

		mRoom.setBackgroundUrl(mCurrentPhotoPath);
		setBackground(mRoom.getBackgroundUrl());
	}

	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		// The app's own Pictures folder on external storage is used as the target folder.
		File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(imageFileName, /* prefix */
				".jpg", /* suffix */
				storageDir /* directory */
		);

		// The path is kept in a field because the camera result arrives later, in
		// onActivityResult.
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	private void showCamera() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// The camera is only started when some activity can take the intent, which avoids
		// ActivityNotFoundException.
		if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			// Create the File where the photo should go
			File photoFile = null;
			try {
				photoFile = createImageFile();
			} catch (IOException ex) {
				// Error occurred while creating the File
				ex.printStackTrace();
			}
			// Continue only if the File was successfully created
			if (photoFile != null) {
				// The file goes to the camera as a FileProvider content URI; the authority string
				// must match a FileProvider declared for the app.
				Uri photoURI = FileProvider.getUriForFile(getActivity(), "dev.acis.com.vn.fileprovider", photoFile);
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
				// Started from the fragment so the result comes back to this fragment's
				// onActivityResult with requestCamera.
				startActivityForResult(takePictureIntent, requestCamera);
			}
		}
	}
}
