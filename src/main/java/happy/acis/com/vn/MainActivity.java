package happy.acis.com.vn;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.smarthome.acisapp.SOAP.ProductValue;
import com.smarthome.acisapp.configs.ConnectTCPTask;
import com.smarthome.acisapp.configs.Constant;
import com.smarthome.acisapp.configs.FormBase;

import dev.acis.com.vn.R;

import happy.acis.com.vn.configs.memory.ImageLoader;
import happy.acis.com.vn.layout.AirScreen;
import happy.acis.com.vn.layout.CuaKeoScreen;
import happy.acis.com.vn.layout.FooterScreen;
import happy.acis.com.vn.layout.LoginScreen;
import happy.acis.com.vn.layout.RemCuaScreen;
import happy.acis.com.vn.layout.RoomScreen;
import happy.acis.com.vn.layout.SplashScreen;
import happy.acis.com.vn.layout.TiviScreen;
import happy.acis.com.vn.templet.BaseFragment;

import java.util.ArrayList;

/**
 * Hosts the screens: a header (title, back, yes/no), the screen container and the footer menu.
 * The screens to go back to are kept in a stack; its top is the screen shown.
 */
public class MainActivity extends Activity {

	public int valueScreen;
	public BaseFragment currentScreen;
	public View btnBack, btnYes, btnNo;
	public int screenWidth, screenHeight;
	public int floorNumber = 0, roomNumber = 0;
	public ProductValue tiviProduct, airProduct, dcProduct;
	public ImageLoader imageLoader;

	private TextView txtTitle;
	private View footer;
	private FooterScreen footerScreen;
	private ConnectTCPTask tcpTask;
	private final ArrayList<BaseFragment> screens = new ArrayList<BaseFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		imageLoader = new ImageLoader(this);

		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setTypeface(Constant.getFont(this));
		btnBack = findViewById(R.id.btnBack);
		btnYes = findViewById(R.id.btnYes);
		btnNo = findViewById(R.id.btnNo);
		footer = findViewById(R.id.footer);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.btnMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideFooter(footer.getVisibility() == View.VISIBLE);
			}
		});
		footerScreen = new FooterScreen();
		getFragmentManager().beginTransaction().add(R.id.footer, footerScreen).commit();
		pushFragments(new SplashScreen(), false, false);
	}

	@Override
	protected void onStop() {
		FormBase.getInstance().saveApp(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (tcpTask != null)
			tcpTask.mTcpClient.stopClient();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (currentScreen != null && currentScreen.onBackPressed())
			return;
		if (screens.size() > 1)
			popFragmentsDirection(0);
		else
			super.onBackPressed();
	}

	public void setTitle(String title) {
		txtTitle.setText(title);
		txtTitle.setVisibility(View.VISIBLE);
	}

	public void hideTitle() {
		txtTitle.setVisibility(View.INVISIBLE);
	}

	public void hideFooter(boolean hide) {
		footer.setVisibility(hide ? View.GONE : View.VISIBLE);
		if (!hide)
			footerScreen.configurationMenu(this);
	}

	public void setCurrentFloor(int floor, int room) {
		floorNumber = floor;
		roomNumber = room;
	}

	/**
	 * Shows the screen; the screen shown now is kept to go back to when addToBackStack is true.
	 */
	public void pushFragments(BaseFragment screen, boolean animate, boolean addToBackStack) {
		pushFragmentsDirection(screen, animate, addToBackStack, 0);
	}

	/**
	 * direction: 1 previous room, 2 next room, 3 upper floor, 4 lower floor, 0 none.
	 */
	public void pushFragmentsDirection(BaseFragment screen, boolean animate,
			boolean addToBackStack, int direction) {
		// The splash is never gone back to, whatever the flag.
		if (!screens.isEmpty() && (!addToBackStack
				|| screens.get(screens.size() - 1) instanceof SplashScreen))
			screens.remove(screens.size() - 1);
		screens.add(screen);
		show(screen, animate, direction);
	}

	/**
	 * Replaces the current screen, which is not kept.
	 */
	public void pushFragmentsAndRemoveCurrentDirection(BaseFragment screen, boolean animate,
			boolean addToBackStack, int direction) {
		pushFragmentsDirection(screen, animate, false, direction);
	}

	/**
	 * Goes back one screen; direction 1 (the footer's Home) goes back to the room screen.
	 */
	public void popFragmentsDirection(int direction) {
		do {
			screens.remove(screens.size() - 1);
		} while (direction == 1 && screens.size() > 1
				&& !(screens.get(screens.size() - 1) instanceof RoomScreen));
		show(screens.get(screens.size() - 1), true, direction == 0 ? 1 : direction);
	}

	private void show(BaseFragment screen, boolean animate, int direction) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (animate) {
			switch (direction) {
			case 1:
				ft.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right);
				break;
			case 2:
				ft.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left);
				break;
			case 3:
				ft.setCustomAnimations(R.animator.slide_in_top, R.animator.slide_out_bottom);
				break;
			case 4:
				ft.setCustomAnimations(R.animator.slide_in_bottom, R.animator.slide_out_top);
				break;
			default:
				ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
			}
		}
		ft.replace(R.id.container, screen).commit();
		getFragmentManager().executePendingTransactions();
		if (footer.getVisibility() == View.VISIBLE)
			footerScreen.configurationMenu(this);
	}

	public void moveToTivi(ProductValue product) {
		tiviProduct = product;
		pushFragments(new TiviScreen(), true, true);
	}

	public void moveToAir(ProductValue product) {
		airProduct = product;
		pushFragments(new AirScreen(), true, true);
	}

	public void moveToRemCua(ProductValue product) {
		dcProduct = product;
		pushFragments(new RemCuaScreen(), true, true);
	}

	public void moveToCuaKeo(ProductValue product) {
		dcProduct = product;
		pushFragments(new CuaKeoScreen(), true, true);
	}

	/**
	 * Opens the link to the home controller; its messages update the current screen.
	 */
	public void listenServer() {
		tcpTask = new ConnectTCPTask(this);
		tcpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Sends a frame to the home controller, off the UI thread and in order. A refused button
	 * sends nothing.
	 */
	public void sendText(final String text) {
		if (Constant.UNPERMISSION.equals(text)) {
			Toast.makeText(this, "This device is not permitted", Toast.LENGTH_SHORT).show();
			return;
		}
		if (tcpTask == null)
			return;
		final TCPClient client = tcpTask.mTcpClient;
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				client.sendMessage(text);
			}
		});
	}

	/**
	 * Exit: saves the settings, closes the controller link and shows the login screen.
	 */
	public void backToLogin() {
		FormBase.getInstance().saveAppAndClear(this);
		moveToLoginScreen();
	}

	/**
	 * Shows the login screen with nothing to go back to.
	 */
	public void moveToLoginScreen() {
		if (tcpTask != null) {
			tcpTask.mTcpClient.stopClient();
			tcpTask = null;
		}
		// The next account may have no room at the old position: start again at 0, 0.
		setCurrentFloor(0, 0);
		screens.clear();
		pushFragments(new LoginScreen(), true, true);
	}
}
