/*
 * Loads and holds app-wide bitmaps read from assets through Common.getBitmapAsset, in two separate
 * groups: light, IR and DC icons filled by initBitmap and released by recycleBitmap, and TV/DVD
 * remote button images filled by initTiviImage and released by recycleTivi. All state is static,
 * so every screen shares the same Bitmap objects. Each init must run before its fields or lists
 * are read, and each recycle only after the matching init, because recycle is called on every
 * field the group owns. Once a group is recycled, it must be loaded again before use. Only the
 * TV/DVD images are scaled by scaleX and scaleY.
 */
package com.smarthome.acisapp.configs;

import android.graphics.Bitmap;

import happy.acis.com.vn.MainActivity;

import java.util.ArrayList;

public class ImageDefault {
	/**
	 * Light icons in on and off states; the F_ variants come from the f_ assets, and initBitmap
	 * loads all of them at their native size.
	 */
	public static Bitmap DEFAULT_ON;
	public static Bitmap DEFAULT_OFF;
	public static Bitmap CIRCLE_ON;
	public static Bitmap CIRCLE_OFF;
	public static Bitmap SQUARE_ON;
	public static Bitmap SQUARE_OFF;
	public static Bitmap F_DEFAULT_ON;
	public static Bitmap F_DEFAULT_OFF;
	public static Bitmap F_SQUARE_ON;
	public static Bitmap F_SQUARE_OFF;
	public static Bitmap F_CIRCLE_ON;
	public static Bitmap F_CIRCLE_OFF;
	/**
	 * Holds only the on-state light icons in the fixed order DEFAULT, F_DEFAULT, CIRCLE, F_CIRCLE,
	 * SQUARE, F_SQUARE, so indexes 0 to 5 select a style; each initBitmap builds a new list.
	 */
	public static ArrayList<Bitmap> mIconsRE4;
	public static Bitmap TV_ICON;
	public static Bitmap AIR_ICON;
	public static Bitmap DC_ICON_CUA_KEO;
	public static Bitmap DC_ICON_REM_CUA;
	/**
	 * Index 0 is DC_ICON_REM_CUA and index 1 is DC_ICON_CUA_KEO, the reverse of the order in which
	 * they are loaded.
	 */
	public static ArrayList<Bitmap> mIconsDC;
	/**
	 * Index 0 is TV_ICON and index 1 is AIR_ICON.
	 */
	public static ArrayList<Bitmap> mIconsIR;

	// tivi
	public static Bitmap TIVI_NUM[];
	/**
	 * Both digit arrays have length 10 and are indexed by the digit itself; the PRESS array holds
	 * the hover image for the same digit.
	 */
	public static Bitmap TIVI_NUM_PRESS[];
	public static Bitmap TIVI_INPUT;
	public static Bitmap TIVI_INPUT_PRESS;
	public static Bitmap TIVI_DVD_PRE;
	public static Bitmap TIVI_DVD_PLAY;
	public static Bitmap TIVI_DVD_PAUSE;
	public static Bitmap TIVI_DVD_STOP;
	public static Bitmap TIVI_DVD_NEXT;
	public static Bitmap TIVI_DVD_INPUT;
	public static Bitmap TIVI_DVD_POWER;
	public static Bitmap TIVI_DVD_VOL_ADD;
	public static Bitmap TIVI_DVD_VOL_SUB;
	/**
	 * Loaded from tivi/vol.png and, unlike the other DVD volume images, has no PRESS counterpart.
	 */
	public static Bitmap TIVI_DVD_VOL_MID;
	public static Bitmap TIVI_DVD_PRE_PRESS;
	public static Bitmap TIVI_DVD_PLAY_PRESS;
	public static Bitmap TIVI_DVD_PAUSE_PRESS;
	public static Bitmap TIVI_DVD_STOP_PRESS;
	public static Bitmap TIVI_DVD_NEXT_PRESS;
	public static Bitmap TIVI_DVD_INPUT_PRESS;
	public static Bitmap TIVI_DVD_POWER_PRESS;
	public static Bitmap TIVI_DVD_VOL_ADD_PRESS;
	public static Bitmap TIVI_DVD_VOL_SUB_PRESS;
	public static Bitmap TIVI_DVD_ICON;
	public static Bitmap TIVI_DVD_BACKGROUND;
	public static Bitmap TIVI_BACKGROUND;
	public static Bitmap TIVI_VOL_ADD;
	public static Bitmap TIVI_VOL_SUB;
	public static Bitmap TIVI_CH_ADD;
	public static Bitmap TIVI_CH_SUB;
	public static Bitmap TIVI_UP;
	public static Bitmap TIVI_DOWN;
	public static Bitmap TIVI_LEFT;
	public static Bitmap TIVI_RIGHT;
	public static Bitmap TIVI_OK;
	public static Bitmap TIVI_POWER;
	public static Bitmap TIVI_ICON;
	public static Bitmap TIVI_VOL_ADD_PRESS;
	public static Bitmap TIVI_VOL_SUB_PRESS;
	public static Bitmap TIVI_CH_ADD_PRESS;
	public static Bitmap TIVI_CH_SUB_PRESS;
	public static Bitmap TIVI_UP_PRESS;
	public static Bitmap TIVI_DOWN_PRESS;
	public static Bitmap TIVI_LEFT_PRESS;
	public static Bitmap TIVI_RIGHT_PRESS;
	public static Bitmap TIVI_OK_PRESS;
	public static Bitmap TIVI_POWER_PRESS;

	/**
	 * Reads each image from the tivi/ asset folder and passes Common.ScaleBitmap its own width
	 * times scaleX and height times scaleY, so an 80 by 60 asset with scaleX 1.5 and scaleY 2 is
	 * requested at 120 by 120. Normal images come from _normal assets and PRESS images from _hover
	 * assets. Calling it again overwrites every field; the earlier bitmaps are released only if
	 * recycleTivi ran before.
	 */
	public static void initTiviImage(MainActivity context, float scaleX,
			float scaleY) {
		// numberStamp and background are reused for every asset; background holds the unscaled
		// source only until its scaled result is stored in a field.
		String numberStamp;
		Bitmap background;
		TIVI_NUM = new Bitmap[10];
		TIVI_NUM_PRESS = new Bitmap[10];
		// Builds each path from the digit, so i = 3 gives tivi/num3_normal.png, stored at
		// TIVI_NUM[3].
		for (int i = 0; i <= 9; i++) {
			numberStamp = "tivi/num" + i + "_normal.png";
			background = Common.getBitmapAsset(context, numberStamp);
			TIVI_NUM[i] = Common.ScaleBitmap(background, background.getWidth()
					* scaleX, background.getHeight() * scaleY);
		}

		// The same loop over the _hover assets, so TIVI_NUM_PRESS[i] pairs with TIVI_NUM[i] for
		// each digit.
		for (int i = 0; i <= 9; i++) {
			numberStamp = "tivi/num" + i + "_hover.png";
			background = Common.getBitmapAsset(context, numberStamp);
			TIVI_NUM_PRESS[i] = Common.ScaleBitmap(background,
					background.getWidth() * scaleX, background.getHeight()
							* scaleY);
		}

		// The TV input button pair; tivi/input_hover.png is loaded a second time below for
		// TIVI_DVD_INPUT_PRESS.
		numberStamp = "tivi/input_normal.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_INPUT = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);
		numberStamp = "tivi/input_hover.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_INPUT_PRESS = Common.ScaleBitmap(background,
				background.getWidth() * scaleX, background.getHeight() * scaleY);
		// DVD
		numberStamp = "tivi/first_normal.png";
		// DVD transport images: PRE comes from first_normal and NEXT from last_normal.
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_DVD_PRE = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/play_normal.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_DVD_PLAY = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/pause_normal.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_DVD_PAUSE = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/stop_normal.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_DVD_STOP = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/last_normal.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_DVD_NEXT = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/input_normal_dvd.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_DVD_INPUT = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);

		// The DVD power normal state uses the power_off asset, and its PRESS state further down
		// uses power_on.
		numberStamp = "tivi/power_off_dvd.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_DVD_POWER = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);

		// vol_height gives the volume-up image and vol_low the volume-down image for the DVD
		// layout.
		numberStamp = "tivi/vol_height_normal.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_DVD_VOL_ADD = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/vol_low_normal.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_DVD_VOL_SUB = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/vol.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_DVD_VOL_MID = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);

		// DVD PRESS images, loaded in the same order as their normal counterparts above.
		numberStamp = "tivi/first_hover.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_DVD_PRE_PRESS = Common.ScaleBitmap(background,
				background.getWidth() * scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/play_hover.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_DVD_PLAY_PRESS = Common.ScaleBitmap(background,
				background.getWidth() * scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/pause_hover.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_DVD_PAUSE_PRESS = Common.ScaleBitmap(background,
				background.getWidth() * scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/stop_hover.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_DVD_STOP_PRESS = Common.ScaleBitmap(background,
				background.getWidth() * scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/last_hover.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_DVD_NEXT_PRESS = Common.ScaleBitmap(background,
				background.getWidth() * scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/input_hover.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_DVD_INPUT_PRESS = Common.ScaleBitmap(background,
				background.getWidth() * scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/power_on_dvd.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_DVD_POWER_PRESS = Common.ScaleBitmap(background,
				background.getWidth() * scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/vol_height_hover.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_DVD_VOL_ADD_PRESS = Common.ScaleBitmap(background,
				background.getWidth() * scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/vol_low_hover.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_DVD_VOL_SUB_PRESS = Common.ScaleBitmap(background,
				background.getWidth() * scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/icon_dvd.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_DVD_ICON = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);

		// The DVD and TV backgrounds get the same scaleX and scaleY as the buttons.
		numberStamp = "tivi/bg_dvd.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_DVD_BACKGROUND = Common.ScaleBitmap(background,
				background.getWidth() * scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/bg_tv.png";

		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_BACKGROUND = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);

		// For the TV layout, the b assets give the add images and the a assets the subtract
		// images, for both volume and channel.
		numberStamp = "tivi/vol_b_normal.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_VOL_ADD = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/vol_a_normal.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_VOL_SUB = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/ch_b_normal.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_CH_ADD = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/ch_a_normal.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_CH_SUB = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);

		// Direction pad and OK button: the top and bottom assets map to UP and DOWN.
		numberStamp = "tivi/top_normal.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_UP = Common.ScaleBitmap(background, background.getWidth() * scaleX,
				background.getHeight() * scaleY);

		numberStamp = "tivi/bottom_normal.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_DOWN = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/left_normal.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_LEFT = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/right_normal.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_RIGHT = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/btn_ok_normal.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_OK = Common.ScaleBitmap(background, background.getWidth() * scaleX,
				background.getHeight() * scaleY);

		// As on the DVD screen, the TV power normal state is power_off_tv and its PRESS state is
		// power_on_tv.
		numberStamp = "tivi/power_off_tv.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_POWER = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/icon_tv.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_ICON = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);

		// PRESS
		numberStamp = "tivi/vol_b_hover.png";
		// TV PRESS images, each from the _hover asset matching a normal image above.
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_VOL_ADD_PRESS = Common.ScaleBitmap(background,
				background.getWidth() * scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/vol_a_hover.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_VOL_SUB_PRESS = Common.ScaleBitmap(background,
				background.getWidth() * scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/ch_b_hover.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_CH_ADD_PRESS = Common.ScaleBitmap(background,
				background.getWidth() * scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/ch_a_hover.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_CH_SUB_PRESS = Common.ScaleBitmap(background,
				background.getWidth() * scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/top_hover.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_UP_PRESS = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/bottom_hover.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_DOWN_PRESS = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/left_hover.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_LEFT_PRESS = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/right_hover.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_RIGHT_PRESS = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/btn_ok_hover.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_OK_PRESS = Common.ScaleBitmap(background, background.getWidth()
				* scaleX, background.getHeight() * scaleY);

		numberStamp = "tivi/power_on_tv.png";
		background = Common.getBitmapAsset(context, numberStamp);
		TIVI_POWER_PRESS = Common.ScaleBitmap(background,
				background.getWidth() * scaleX, background.getHeight() * scaleY);

	}

	/**
	 * Calls recycle on every bitmap that initTiviImage loads, including all 20 digit images. It
	 * needs initTiviImage to have run first, since a null field or array would throw
	 * NullPointerException. The fields are not set to null, so they still refer to recycled
	 * bitmaps, which cannot be drawn until initTiviImage runs again.
	 */
	public static void recycleTivi() {
		for (int i = 0; i <= 9; i++) {
			TIVI_NUM[i].recycle();
		}
		for (int i = 0; i <= 9; i++) {
			TIVI_NUM_PRESS[i].recycle();
		}
		TIVI_INPUT.recycle();
		TIVI_INPUT_PRESS.recycle();

		TIVI_DVD_PRE.recycle();
		TIVI_DVD_PLAY.recycle();
		TIVI_DVD_PAUSE.recycle();
		TIVI_DVD_STOP.recycle();
		TIVI_DVD_NEXT.recycle();
		TIVI_DVD_INPUT.recycle();
		TIVI_DVD_POWER.recycle();
		TIVI_DVD_VOL_ADD.recycle();
		TIVI_DVD_VOL_SUB.recycle();
		TIVI_DVD_VOL_MID.recycle();

		TIVI_DVD_PRE_PRESS.recycle();
		TIVI_DVD_PLAY_PRESS.recycle();
		TIVI_DVD_PAUSE_PRESS.recycle();
		TIVI_DVD_STOP_PRESS.recycle();
		TIVI_DVD_NEXT_PRESS.recycle();
		TIVI_DVD_INPUT_PRESS.recycle();
		TIVI_DVD_POWER_PRESS.recycle();
		TIVI_DVD_VOL_ADD_PRESS.recycle();
		TIVI_DVD_VOL_SUB_PRESS.recycle();

		TIVI_DVD_ICON.recycle();
		TIVI_DVD_BACKGROUND.recycle();
		TIVI_BACKGROUND.recycle();

		TIVI_VOL_ADD.recycle();
		TIVI_VOL_SUB.recycle();
		TIVI_CH_ADD.recycle();
		TIVI_CH_SUB.recycle();
		TIVI_UP.recycle();
		TIVI_DOWN.recycle();
		TIVI_LEFT.recycle();
		TIVI_RIGHT.recycle();
		TIVI_OK.recycle();
		TIVI_POWER.recycle();
		TIVI_ICON.recycle();

		TIVI_VOL_ADD_PRESS.recycle();
		TIVI_VOL_SUB_PRESS.recycle();
		TIVI_CH_ADD_PRESS.recycle();
		TIVI_CH_SUB_PRESS.recycle();
		TIVI_UP_PRESS.recycle();
		TIVI_DOWN_PRESS.recycle();
		TIVI_LEFT_PRESS.recycle();
		TIVI_RIGHT_PRESS.recycle();
		TIVI_OK_PRESS.recycle();
		TIVI_POWER_PRESS.recycle();

	}

	/**
	 * Loads the light, IR and DC icons from assets at their native size; scaleX and scaleY are not
	 * used here. It must run before the lists or icon fields are read and before recycleBitmap.
	 */
	public static void initBitmap(MainActivity context, float scaleX,
			float scaleY) {
		mIconsRE4 = new ArrayList<Bitmap>();
		DEFAULT_ON = Common.getBitmapAsset(context, "light_default/icon_on.png");
		DEFAULT_OFF = Common.getBitmapAsset(context,
				"light_default/icon_off.png");
		CIRCLE_ON = Common.getBitmapAsset(context,
				"light_default/circle_white.png");
		CIRCLE_OFF = Common.getBitmapAsset(context,
				"light_default/circle_black.png");
		SQUARE_ON = Common.getBitmapAsset(context,
				"light_default/square_on.png");
		SQUARE_OFF = Common.getBitmapAsset(context,
				"light_default/square_off.png");
		F_DEFAULT_ON = Common.getBitmapAsset(context,
				"light_default/f_on.png");
		F_DEFAULT_OFF = Common.getBitmapAsset(context,
				"light_default/f_off.png");
		F_CIRCLE_ON = Common.getBitmapAsset(context,
				"light_default/f_light_circle.png");
		F_CIRCLE_OFF = Common.getBitmapAsset(context,
				"light_default/f_circle_black.png");
		F_SQUARE_ON = Common.getBitmapAsset(context,
				"light_default/f_square_white.png");
		F_SQUARE_OFF = Common.getBitmapAsset(context,
				"light_default/f_square_black.png");
		// Only the on-state images go into the list, paired as plain then F_ for each shape.
		mIconsRE4.add(DEFAULT_ON);
		mIconsRE4.add(F_DEFAULT_ON);
		
		mIconsRE4.add(CIRCLE_ON);
		mIconsRE4.add(F_CIRCLE_ON);
		
		mIconsRE4.add(SQUARE_ON);
		mIconsRE4.add(F_SQUARE_ON);

		// The IR and DC device icons come from the ir/ and dc/ asset folders.
		TV_ICON = Common.getBitmapAsset(context, "ir/tv_icon.png");
		AIR_ICON = Common.getBitmapAsset(context, "ir/air_icon.png");
		DC_ICON_CUA_KEO = Common.getBitmapAsset(context, "dc/icon_ck.png");
		DC_ICON_REM_CUA = Common.getBitmapAsset(context, "dc/icon_rc.png");
		mIconsIR = new ArrayList<Bitmap>();
		mIconsIR.add(TV_ICON);
		mIconsIR.add(AIR_ICON);
		mIconsDC = new ArrayList<Bitmap>();
		mIconsDC.add(DC_ICON_REM_CUA);
		mIconsDC.add(DC_ICON_CUA_KEO);		
	}

	/**
	 * Needs initBitmap to have run, since every field is dereferenced. Each list is cleared before
	 * its bitmaps are recycled, so the lists end up empty rather than holding recycled images. The
	 * list objects stay allocated until the next initBitmap replaces them.
	 */
	public static void recycleBitmap() {
		mIconsRE4.clear();
		DEFAULT_ON.recycle();
		DEFAULT_OFF.recycle();
		CIRCLE_ON.recycle();
		SQUARE_ON.recycle();
		SQUARE_OFF.recycle();
		CIRCLE_OFF.recycle();
		F_DEFAULT_ON.recycle();
		F_DEFAULT_OFF.recycle();
		F_CIRCLE_ON.recycle();
		F_CIRCLE_OFF.recycle();
		F_SQUARE_ON.recycle();
		F_SQUARE_OFF.recycle();
		mIconsIR.clear();
		TV_ICON.recycle();
		AIR_ICON.recycle();
		mIconsDC.clear();
		DC_ICON_CUA_KEO.recycle();
		DC_ICON_REM_CUA.recycle();
	}
}
