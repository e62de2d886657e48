/*
 * Drives device controls as a user would and checks the lines the controller receives, read one
 * per frame() call with a timeout. It also checks the screen changes caused by lines the
 * controller sends back. Devices are added to the room through the long-press Add device flow at a
 * new spot each time, or reached through the classic grid and its dialogs. Seek bars are worked
 * with one down and one up touch at a chosen height. Some tests set a product's icon type in the
 * shared FormBase settings before opening it, which changes which remote screen opens.
 */
package happy.acis.com.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.smarthome.acisapp.SOAP.RE4View;
import com.smarthome.acisapp.configs.FormBase;

import dev.acis.com.vn.R;

import happy.acis.com.vn.layout.AirScreen;
import happy.acis.com.vn.layout.CuaKeoScreen;
import happy.acis.com.vn.layout.RemCuaScreen;
import happy.acis.com.vn.layout.TiviScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** What the controller receives and what it changes on the screens. */
public class ControlTest extends AppHarness {

	// Rows of the device list (the service's order) and cells of the classic grid.
	private static final int CEILING = 0, WALL = 1, GARDEN = 3, DINING = 9, CURTAIN = 11, DOOR = 12, LIVING_TV = 13;
	/**
	 * Cells of the grid opened from the menu's classic entry.
	 */
	private static final int RE4_GROUP = 0, DI_GROUP = 3, DC_GROUP = 4, IR_GROUP = 5;

	@Test
	public void tapOnRelaySendsItsFrame() {
		loginAsAdmin();
		assertTrue(place(CEILING).performClick());
		assertEquals("1|P1|RE4-1|12-B|RE4121", frame());
	}

	@Test
	public void tapOnTvIconOpensItsRemoteAndSendsNothing() {
		loginAsAdmin();
		assertTrue(place(LIVING_TV).performClick());
		idle(500);
		assertEquals(TiviScreen.SCREEN_VALUE, activity.valueScreen);
		// A null line within 500 ms is taken to mean the tap sent nothing.
		assertNull(controller.nextLine(500));
	}

	@Test
	public void refusedRelaySendsNothingAndSaysSo() {
		start();
		// The guest account, unlike admin, is refused the garden device.
		login("demo", "guest", "1234");
		assertTrue(controller.waitForApp(5000));
		place(GARDEN).performClick();
		idle(500);
		assertNull(controller.nextLine(500));
		assertEquals("This device is not permitted", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void controllerLinesTurnIconOnAndMoveDimmerButOthersAreIgnored() {
		loginAsAdmin();
		RE4View wall = (RE4View) place(WALL);
		SeekBar dimmer = place(DINING).findViewById(R.id.seekBar);
		// The dimmer starts at 70 as loaded after login, so a later change to 40 can only come
		// from the controller's line.
		assertEquals(70, dimmer.getProgress());
		controller.send("P2;11|1|2|2|1#"); // another product
		controller.send("P1;11|1|2|2#"); // four fields
		controller.send("P1;15|4|1|1|4#");
		// The two earlier lines are sent before this one, so waiting for the dimmer to reach 40
		// (the test expects a last field of 4 to show as 40) gives them time to be handled before
		// the wall is checked.
		waitFor(() -> dimmer.getProgress() == 40);
		assertFalse(wall.isActived());
		controller.send("P1;11|1|2|2|1#");
		// Only the well-formed P1 line turns the wall light on.
		waitFor(wall::isActived);
	}

	@Test
	public void dimmerClickShowsBarAndReleaseSendsLevel() {
		loginAsAdmin();
		View dimmer = place(DINING);
		SeekBar bar = dimmer.findViewById(R.id.seekBar);
		// The bar is hidden until the dimmer is tapped, and the level is sent only on release.
		assertEquals(View.GONE, bar.getVisibility());
		assertTrue(dimmer.performClick());
		assertEquals(View.VISIBLE, bar.getVisibility());
		release(bar, 0);
		assertEquals("1|P1|DI-1|41-A|DI411", frame());
	}

	@Test
	public void classicRelayDialogSendsOneAndAll() {
		loginAsAdmin();
		openClassic(RE4_GROUP);
		clickInDialog(R.id.re41);
		assertEquals("1|P1|RE4-1|12-B|RE4121", frame());
		clickInDialog(R.id.re4_on_all);
		assertEquals("1|P1|RE4-A|12-1|RE412", frame());
	}

	@Test
	public void classicDimmerSlidersSendAndCurtainGroupOpensScreen() {
		loginAsAdmin();
		openClassic(DI_GROUP);
		release(dialog().findViewById(R.id.seekBar1), 0);
		assertEquals("1|P1|DI-1|41-A|DI411", frame());
		SeekBar second = dialog().findViewById(R.id.seekBar2);
		// Half the bar's height gives a different frame from the top (y = 0), so both extremes of
		// one slider's range are not needed.
		release(second, second.getHeight() / 2);
		assertEquals("1|P1|DI-2|41-5|DI412", frame());
		clickInDialog(R.id.imgClose);
		// The curtain group opens a screen, not a dialog, so the grid is used again after the
		// slider dialog is closed.
		pickInGrid(DC_GROUP);
		assertTrue(activity.currentScreen instanceof RemCuaScreen);
	}

	@Test
	public void scriptSendsItsFrame() {
		loginAsAdmin();
		click(R.id.btnMenu);
		click(R.id.menuscript);
		// The test expects cell 1 to be the script titled Good night.
		pickInGrid(1);
		assertEquals("Good night", ((TextView) dialog().findViewById(R.id.tv_title)).getText());
		clickInDialog(R.id.tv_send);
		assertEquals("1|P1|SCRIPT|2|SCRIPT", frame());
	}

	@Test
	public void tvKeySendsOnFingerLift() {
		loginAsAdmin();
		openClassic(IR_GROUP);
		clickInDialog(R.id.ir1);
		assertEquals(TiviScreen.SCREEN_VALUE, activity.valueScreen);
		View key0 = ((ViewGroup) view(R.id.parent)).getChildAt(1); // after the background
		touch(key0, MotionEvent.ACTION_DOWN, 1, 1);
		// Nothing is sent while the finger is down; the frame comes only with ACTION_UP.
		assertNull(controller.nextLine(300));
		touch(key0, MotionEvent.ACTION_UP, 1, 1);
		assertEquals("1|P1|IR-1|61-0|IR611", frame());
	}

	@Test
	public void airRemoteSendsKeysAndClampedTemperature() {
		loginAsAdmin();
		// Icon type 1 on the second IR product of group 61 makes ir2 open AirScreen instead of
		// TiviScreen; it must be set before the grid is opened.
		FormBase.getInstance().getSettings().getProductValuebyGroupId("61", "IR").get(1).setTypeIcon(1);
		openClassic(IR_GROUP);
		clickInDialog(R.id.ir2);
		assertEquals(AirScreen.SCREEN_VALUE, activity.valueScreen);
		click(R.id.air_on);
		assertEquals("1|P1|IR-2|61-0|IR612", frame());
		click(R.id.btnMode3);
		assertEquals("1|P1|IR-2|61-s|IR612", frame());
		// The temperature starts at 18 and goes no lower, so eleven steps right reach 29.
		click(R.id.btnLeft); // stays 18
		for (int i = 0; i < 11; i++)
			click(R.id.btnRight);
		click(R.id.btnApply);
		assertEquals("1|P1|IR-2|61-d|IR612", frame()); // 29, auto
		// 29 is the top, so this step changes nothing and the next frame differs only by fan
		// speed.
		click(R.id.btnRight); // stays 29
		click(R.id.btnFan);
		click(R.id.btnApply);
		assertEquals("1|P1|IR-2|61-p|IR612", frame()); // 29, high speed
	}

	@Test
	public void curtainAndSlidingDoorSendLevelOnRelease() {
		loginAsAdmin();
		assertTrue(place(CURTAIN).performClick());
		idle(500);
		assertTrue(activity.currentScreen instanceof RemCuaScreen);
		SeekBar bar = (SeekBar) view(R.id.seekBar);
		assertEquals(50, bar.getProgress());
		// Released at 70% of the height from the top.
		release(bar, bar.getHeight() * 7 / 10);
		assertEquals("1|P1|DC-1|51-3|DC511", frame());
		controller.send("P1;14|5|1|1|8#");
		// The test expects a last field of 8 to show as 80 on the bar and as "80%" in the info
		// text.
		waitFor(() -> bar.getProgress() == 80);
		assertEquals("80%", ((TextView) view(R.id.info)).getText());

		click(R.id.btnBack);
		// Icon type 1 on the second DC product makes DOOR open CuaKeoScreen instead of
		// RemCuaScreen.
		FormBase.getInstance().getSettings().getProductValuebyGroupId("51", "DC").get(1).setTypeIcon(1);
		assertTrue(place(DOOR).performClick());
		idle(500);
		assertEquals(CuaKeoScreen.SCREEN_VALUE, activity.valueScreen);
		SeekBar door = (SeekBar) view(R.id.seekBar);
		release(door, door.getHeight() / 2);
		assertEquals("1|P1|DC-2|51-5|DC512", frame());
	}

	/**
	 * JUnit makes a new test instance for each test, so the count starts at 0 in every test.
	 */
	private int placed;

	/**
	 * As a user adds a device: long press on a free spot of the room, Add device, pick the row;
	 * returns the new view.
	 */
	private View place(int row) {
		// Each call long-presses 200 px further right (100, 300, 500, ...), so the press lands on
		// empty room and not on a device placed earlier.
		addDevice(row, 100 + 200 * placed++, 150);
		ViewGroup room = (ViewGroup) view(R.id.parentLayout);
		// The newly added device is the room's last child.
		return room.getChildAt(room.getChildCount() - 1);
	}

	private void openClassic(int cell) {
		click(R.id.btnMenu);
		click(R.id.menuclasic);
		pickInGrid(cell);
	}

	private void pickInGrid(int cell) {
		AdapterView<?> grid = (AdapterView<?>) view(R.id.gridView1);
		// The null view is accepted; the cell index also serves as the row id.
		grid.performItemClick(null, cell, cell);
		idle(500);
	}

	/** A finger put down and lifted at y on the bar (top = 100). */
	private static void release(SeekBar bar, int y) {
		// Both events use the same y, so only a tap at that height reaches the bar, with no drag.
		touch(bar, MotionEvent.ACTION_DOWN, 1, y);
		touch(bar, MotionEvent.ACTION_UP, 1, y);
		idle(100);
	}

	private String frame() {
		// Waits up to 3 s for the next line; null if none arrives.
		return controller.nextLine(3000);
	}
}
