/*
 * Fades in a scaled splash image over about 2.5 seconds, then sets up shared sizes and bitmaps and
 * moves on to LoginScreen. onViewCreated stores the header, product and anchor dimensions in
 * Constant, scales the splash to 80 percent of the screen, and starts a CountDownTimer. Each tick
 * rebuilds the image with a higher alpha through createNewImage. onFinish frees the bitmaps,
 * computes scale ratios, builds the ImageDefault bitmaps and pushes the login screen, and
 * onDestroy cancels the timer so it stops firing once the screen is gone.
 */
package happy.acis.com.vn.layout;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.smarthome.acisapp.configs.CleanUpUtil;
import com.smarthome.acisapp.configs.Common;
import com.smarthome.acisapp.configs.Constant;
import com.smarthome.acisapp.configs.ImageDefault;

import dev.acis.com.vn.R;

import happy.acis.com.vn.templet.BaseFragment;

public class SplashScreen extends BaseFragment {

	public static final int SCREEN_VALUE = 1;
	private View mScreen;
	/**
	 * Rises by 40 on each tick and is capped at 255: 50, 90, 130, 170, 210, 250, then 255 if
	 * another tick arrives.
	 */
	int alpha = 50;
	ImageView logo;
	private Bitmap SPLASH;
	private Bitmap myImage = null;
	private int splashWidth;
	private int splashHeight;
	private CountDownTimer countDownTimer;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		logo = (ImageView) view.findViewById(R.id.logo);
		// reset SCREEN_VALUE to SplashScreen
		mActivity.valueScreen = SCREEN_VALUE;

		Constant.HIGH_HEADER = (int) getResources().getDimension(
				R.dimen.header_height);
		Constant.PRODUCT_SIZE = (int) getResources().getDimension(
				R.dimen.product_size);
		Constant.ACHOR_SIZE = (int) getResources().getDimension(
				R.dimen.achor_size);

		// Targets 80 percent of each screen dimension; for example, a 1080 by 1920 screen gives
		// limits of 864 by 1536.
		SPLASH = Common.ScaleBitmap(Common.getBitmapDrawable(mActivity,
				"splash"), mActivity.screenWidth * 80 / 100,
				mActivity.screenHeight * 80 / 100);
		splashWidth = SPLASH.getWidth();
		splashHeight = SPLASH.getHeight();

		// start with a faint splash image, faded in by the timer below
		myImage = createNewImage(alpha);
		logo.setImageBitmap(myImage);

		countDownTimer = new CountDownTimer(2500, 500) {

			@Override
			public void onTick(long millisUntilFinished) {
				alpha += 40;
				if (alpha >= 255) {
					alpha = 255;
				}
				// The previous frame is recycled before the next one is made, so only one faded
				// copy exists beside SPLASH.
				if (myImage != null) {
					myImage.recycle();
				}
				myImage = createNewImage(alpha);
				logo.setImageBitmap(myImage);
			}

			@Override
			public void onFinish() {
				// The ImageView is cleared before the recycle, so it no longer holds the freed
				// bitmap.
				logo.setImageBitmap(null);
				if (myImage != null) {
					myImage.recycle();
				}
				SPLASH.recycle();
				SPLASH = null;
				DisplayMetrics displayMetrics = new DisplayMetrics();
				mActivity.getWindowManager().getDefaultDisplay()
						.getMetrics(displayMetrics);
				height = displayMetrics.heightPixels;
				width = displayMetrics.widthPixels;
				// scale relative to an 800x480 base layout
				ratioX = width / 800.0F;
				ratioY = height / 480.0F;

				// init bitmap and store into array share ImageDefault
				ImageDefault.initBitmap(mActivity, ratioX, ratioY);
				// The ImageDefault bitmaps are built before LoginScreen is pushed, using these
				// ratios.
				mActivity.pushFragments(new LoginScreen(), true, true);
			}
		};
		countDownTimer.start();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mScreen = inflater.inflate(R.layout.splash_screen, container, false);
		return mScreen;
	}

	/**
	 * Copies every pixel of SPLASH, keeps its red, green and blue bytes, and replaces the alpha
	 * byte with the given value in a new ARGB_8888 bitmap; SPLASH itself is unchanged. For
	 * example, pixel 0xFF336699 with alpha 130 becomes 0x82336699. Callers pass only 50 to 255,
	 * which fits in that byte.
	 */
	private Bitmap createNewImage(int alpha) {
		int m_width = splashWidth;
		int m_height = splashHeight;
		int[] pixels = new int[m_width * m_height];
		SPLASH.getPixels(pixels, 0, m_width, 0, 0, m_width, m_height);

		for (int y = 0; y < m_height; y++) {
			for (int x = 0; x < m_width; x++) {
				int index = y * m_width + x;
				int r = (pixels[index] >> 16) & 0xff;
				int g = (pixels[index] >> 8) & 0xff;
				int b = pixels[index] & 0xff;

				// set new color pixel to array of pixel
				pixels[index] = (alpha << 24) | (r << 16) | (g << 8) | b;

			}
		}
		// create a bitmap
		Bitmap bm = Bitmap.createBitmap(pixels, 0, m_width, m_width, m_height,
				Bitmap.Config.ARGB_8888);
		return bm;
	}

	@Override
	public void onDestroy() {
		// The timer is null if the view was never created, so the check comes before cancel.
		if (countDownTimer != null)
			countDownTimer.cancel();
		CleanUpUtil.cleanupView(mScreen);
		super.onDestroy();
	}

}
