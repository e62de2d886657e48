/*
 * Robolectric tests of the login flow and screen navigation, driven through MainActivity. Each
 * test starts the activity, fills the login form and clicks, then checks activity.valueScreen, the
 * header title, the latest toast and the FormBase singleton. Private helpers read the title and
 * edit texts, restart the activity through its pause, stop and destroy lifecycle, open a footer
 * menu item, and swipe to the next room. Several tests change FormBase settings between steps, so
 * each relies on the order of login, exit and swipe calls inside it.
 */
package happy.acis.com.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.smarthome.acisapp.SOAP.GroupMCEDevice;
import com.smarthome.acisapp.configs.FormBase;

import dev.acis.com.vn.R;

import happy.acis.com.vn.layout.ClassicGroupScreen;
import happy.acis.com.vn.layout.LoginScreen;
import happy.acis.com.vn.layout.RoomScreen;
import happy.acis.com.vn.layout.ScriptsScreen;
import happy.acis.com.vn.layout.TiviScreen;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Uses the fields app, activity and controller and the helpers start, login, loginAsAdmin, click,
 * clickInDialog, dialog, view, idle, waitFor and stopService from AppHarness.
 */
public class LoginTest extends AppHarness {

	private String title() {
		// The room screen writes the floor name, a dash and the room name here, e.g. "Floor 0 -
		// Room 0".
		return ((TextView) view(R.id.txtTitle)).getText().toString();
	}

	private String text(int id) {
		// Casts to EditText, so an id for any other widget type throws ClassCastException.
		return ((EditText) view(id)).getText().toString();
	}

	/** Closes the app and starts it again: a new activity, the same preferences and files. */
	private void restart() {
		// The old activity is torn down before start builds a new one, so only what it saved can
		// reach the new one.
		app.pause().stop().destroy();
		start();
	}

	private void footer(int item) {
		// btnMenu is clicked only while the footer is hidden, so two footer calls in a row do not
		// click it twice.
		if (view(R.id.footer).getVisibility() != View.VISIBLE)
			click(R.id.btnMenu);
		click(item);
	}

	/** Swipes the room screen 100 px to the left: the next room. */
	private void swipeToNextRoom() {
		View parent = view(R.id.parentLayout);
		// Down at x=300 and up at x=200 ten milliseconds later give a 100 px move to the left at
		// the same y, well past the 50 px that RoomTest shows is ignored.
		parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0));
		parent.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 200, 200, 0));
		idle(500);
	}

	@Test
	public void splashThenLoginScreen() {
		start();
		assertEquals(LoginScreen.SCREEN_VALUE, activity.valueScreen);
		assertTrue(view(R.id.btnLogin).isShown());
	}

	@Test
	public void splashLeftOrRecreatedBeforeItsEndStopsItsTimer() {
		// This first activity is destroyed while its splash still runs, and the 3000 ms idle lets
		// its timer fire against the destroyed activity.
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		idle(3000);
		app = Robolectric.buildActivity(MainActivity.class).setup();
		idle(1000);
		// Recreating 1 s into the second splash replaces the activity, so activity is read again
		// and must still reach the login screen.
		app.recreate();
		activity = app.get();
		idle(3000);
		assertEquals(LoginScreen.SCREEN_VALUE, activity.valueScreen);
	}

	@Test
	public void goodAccountReachesRoomWithItsDevices() {
		start();
		// With these three values the service accepts the login, and FormBase then holds product
		// P1 and its 17 devices.
		login("demo", "admin", "1234");
		assertEquals(RoomScreen.SCREEN_VALUE, activity.valueScreen);
		assertEquals("Floor 0 - Room 0", title());
		assertEquals("P1", FormBase.getInstance().getProductCode());
		assertEquals(17, FormBase.getInstance().getAllDevices().size());
	}

	@Test
	public void eachEmptyFieldIsRefusedWithItsToast() {
		start();
		// Each call leaves exactly one field empty, in form order, so each toast names that field.
		login("", "admin", "1234");
		assertEquals("Master account can not empty", ShadowToast.getTextOfLatestToast());
		login("demo", "", "1234");
		assertEquals("Control account can not empty", ShadowToast.getTextOfLatestToast());
		login("demo", "admin", "");
		assertEquals("Password can not empty", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginScreen.SCREEN_VALUE, activity.valueScreen);
	}

	@Test
	public void wrongPasswordAndServiceDownSayLoginFail() {
		start();
		// A wrong password and a stopped service both give the same toast and leave the login
		// screen in place.
		login("demo", "admin", "9999");
		assertEquals("Login fail!", ShadowToast.getTextOfLatestToast());
		stopService();
		login("demo", "admin", "1234");
		assertEquals("Login fail!", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginScreen.SCREEN_VALUE, activity.valueScreen);
	}

	@Test
	public void rememberMeRefillsTheFieldsAndOffClearsThem() {
		start();
		// The first click turns remember on before the first login; the second click turns it off
		// before the second.
		click(R.id.remember);
		login("demo", "admin", "1234");
		restart();
		assertEquals("demo", text(R.id.txtOwner));
		assertEquals("admin", text(R.id.txtUser));
		assertEquals("1234", text(R.id.txtPassword));
		click(R.id.remember);
		login("demo", "admin", "1234");
		restart();
		// Joining the three fields checks with one assertion that all of them are empty.
		assertEquals("", text(R.id.txtOwner) + text(R.id.txtUser) + text(R.id.txtPassword));
	}

	@Test
	public void exitShowsLoginClosesTheLinkAndKeepsTheEdits() {
		loginAsAdmin();
		// A long press on the room background opens the floor and room edit menu.
		assertTrue(view(R.id.parentLayout).performLongClick());
		idle(500);
		clickInDialog(R.id.tv_edit_room);
		clickInDialog(R.id.tv_edit_name);
		((EditText) dialog().findViewById(R.id.edtName)).setText("Kitchen");
		clickInDialog(R.id.btnOk);
		assertEquals("Floor 0 - Kitchen", title());

		footer(R.id.menuexit);
		assertEquals(LoginScreen.SCREEN_VALUE, activity.valueScreen);
		waitFor(() -> !controller.waitForApp(0)); // the controller saw the link close

		// the next login reads the settings back from the file saved at exit
		FormBase.getInstance().getSettings().getFloor(0).getRoom(0).setName("Lost");
		// If login kept the in-memory settings, the title would read "Floor 0 - Lost" instead of
		// "Floor 0 - Kitchen".
		login("demo", "admin", "1234");
		assertEquals("Floor 0 - Kitchen", title());
	}

	@Test
	public void afterExitAnotherAccountStartsAtItsFirstRoom() {
		loginAsAdmin();
		// A second room lets admin swipe away from room 0, so guest starting at room 0 shows the
		// position is not carried across accounts.
		FormBase.getInstance().getSettings().getFloor(0).addRoom("Room 1");
		swipeToNextRoom();
		footer(R.id.menuexit);
		login("demo", "guest", "1234");
		assertEquals("Floor 0 - Room 0", title());
	}

	@Test
	public void backReturnsToTheOpenerAndHomeToTheRoom() {
		loginAsAdmin();
		// Classic opened from the room returns with btnBack; scripts opened from the room returns
		// with the system back key.
		footer(R.id.menuclasic);
		assertTrue(activity.currentScreen instanceof ClassicGroupScreen);
		click(R.id.btnBack);
		assertTrue(activity.currentScreen instanceof RoomScreen);
		footer(R.id.menuscript);
		assertTrue(activity.currentScreen instanceof ScriptsScreen);
		activity.onBackPressed();
		idle(500);
		assertTrue(activity.currentScreen instanceof RoomScreen);

		// room -> classic -> TV from the IR dialog, then Home
		footer(R.id.menuclasic);
		ArrayList<GroupMCEDevice> groups = FormBase.getInstance().getSettings().getGroupMCEDevice();
		// Walks to the first group whose type is "IR"; the loop has no bound, so a list without
		// one ends in IndexOutOfBoundsException.
		int ir = 0;
		while (!groups.get(ir).getTypeGroup().equals("IR"))
			ir++;
		GridView grid = (GridView) view(R.id.gridView1);
		// The grid position is taken to equal the index in the settings' group list, so position
		// ir opens that group's dialog.
		grid.performItemClick(null, ir, 0);
		idle(500);
		clickInDialog(R.id.ir1);
		assertEquals(TiviScreen.SCREEN_VALUE, activity.valueScreen);
		// Home must go from the TV screen straight to the room, passing over the classic screen
		// that opened it.
		footer(R.id.menuHome);
		assertTrue(activity.currentScreen instanceof RoomScreen);
		assertEquals("Floor 0 - Room 0", title());
	}

	@Test
	public void swipingRoomsPilesNothingUp() {
		loginAsAdmin();
		FormBase.getInstance().getSettings().getFloor(0).addRoom("Room 1");
		swipeToNextRoom();
		assertEquals("Floor 0 - Room 1", title());
		footer(R.id.menuclasic);
		// Back from classic must land on Room 1, the room classic was opened from, not on Room 0.
		click(R.id.btnBack);
		assertEquals("Floor 0 - Room 1", title());
		activity.onBackPressed(); // nothing to go back to: neither Room 0 nor the splash
		idle(500);
		assertEquals(RoomScreen.SCREEN_VALUE, activity.valueScreen);
		assertEquals("Floor 0 - Room 1", title());
	}
}
