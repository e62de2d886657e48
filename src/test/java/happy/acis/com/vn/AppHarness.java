package happy.acis.com.vn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.smarthome.acisapp.configs.Constant;

import dev.acis.com.vn.R;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.ControllerStub;
import stubs.ServiceStub;

/**
 * Starts the app as a user does, against the stand-ins from stubs/ on loopback: a fresh account
 * service (same port for the whole run, as the app reads its address once) and a fresh home
 * controller for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

	private static ServiceStub service;
	protected ControllerStub controller;
	protected ActivityController<MainActivity> app;
	protected MainActivity activity;

	@Before
	public void startStandIns() throws Exception {
		int port = service == null ? 0 : service.getPort();
		if (service != null)
			service.stop();
		service = ServiceStub.start(port, new File("stubs/service-data.txt"));
		System.setProperty("acis.service.url", service.url());
		controller = ControllerStub.start(0);
		Constant.PORT = controller.getPort();
		deleteAll(new File(Constant.ROOT));
	}

	@After
	public void stopStandIns() {
		if (app != null)
			app.pause().stop().destroy();
		controller.stop();
	}

	protected static void stopService() {
		service.stop();
	}

	/** The account service starts again, on its port, from that data file. */
	protected static void restartService(File data) throws Exception {
		stopService();
		service = ServiceStub.start(service.getPort(), data);
	}

	/** Starts the app and lets the splash run: the login screen shows. */
	protected void start() {
		app = Robolectric.buildActivity(MainActivity.class).setup();
		activity = app.get();
		idle(3000);
	}

	/** Types the account on the login screen and taps Login, then waits for the answer. */
	protected void login(String owner, String user, String password) {
		type(R.id.txtOwner, owner);
		type(R.id.txtUser, user);
		type(R.id.txtPassword, password);
		ShadowToast.reset();
		click(R.id.btnLogin);
		waitFor(() -> activity.valueScreen == 4 || ShadowToast.getLatestToast() != null);
	}

	/** Starts the app and logs in with the stand-in's full account. */
	protected void loginAsAdmin() {
		start();
		login("demo", "admin", "1234");
		assertTrue(controller.waitForApp(5000));
	}

	protected View view(int id) {
		return activity.findViewById(id);
	}

	protected void click(int id) {
		assertTrue(view(id).performClick());
		idle(500);
	}

	protected void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	protected Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected void clickInDialog(int id) {
		assertTrue(dialog().findViewById(id).performClick());
		idle(500);
	}

	protected static void touch(View v, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Long press on the room at (x, y): the room's edit popup shows. */
	protected void longPressRoom(float x, float y) {
		View room = view(R.id.parentLayout);
		touch(room, MotionEvent.ACTION_DOWN, x, y);
		assertTrue(room.performLongClick());
		touch(room, MotionEvent.ACTION_UP, x, y);
		idle(500);
	}

	/** As a user adds a device: long press the room at (x, y), Add device, the list's row. */
	protected void addDevice(int row, float x, float y) {
		longPressRoom(x, y);
		clickInDialog(R.id.tv_add_device);
		ListView list = (ListView) dialog().findViewById(R.id.lv);
		assertTrue(list.performItemClick(null, row, row));
		idle(500);
	}

	/** Runs the main thread's work for that many milliseconds of app time. */
	protected static void idle(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	/** Waits for work on background threads (service, controller, FTP) to reach the screen. */
	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		idle(500);
		assertTrue("timed out", done.getAsBoolean());
	}

	protected static void deleteAll(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				deleteAll(child);
		file.delete();
	}
}
