/*
 * Robolectric tests of the room screen: drawing a room's devices as RE4View children of
 * parentLayout, swiping between rooms and floors, creating, renaming and deleting floors and
 * rooms, and copying, hiding, moving and resizing device items. Each test logs in as admin and
 * then changes the FormBase settings directly or acts through long-press dialogs. It then compares
 * the views under parentLayout with the ProductValue objects in the room's device list, often by
 * identity. Helpers build touch sequences for swipes and drags, collect children by class and wrap
 * the long-press-then-dialog pattern. editFloorOrRoom clears the toast shadow before each action,
 * so a toast check sees only that action's toast.
 */
package happy.acis.com.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.smarthome.acisapp.SOAP.Floor;
import com.smarthome.acisapp.SOAP.ProductValue;
import com.smarthome.acisapp.SOAP.RE4View;
import com.smarthome.acisapp.SOAP.Room;
import com.smarthome.acisapp.SOAP.Settings;
import com.smarthome.acisapp.configs.Constant;
import com.smarthome.acisapp.configs.FormBase;
import com.smarthome.acisapp.configs.achorView;

import dev.acis.com.vn.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RoomTest extends AppHarness {

	@Test
	public void roomDrawsItsDevicesAndSwipeMovesOnlyWhereARoomOrFloorExists() {
		loginAsAdmin();
		Settings settings = FormBase.getInstance().getSettings();
		// A fresh admin login has one floor and an empty Room 0, so every later count starts from
		// zero.
		assertEquals(1, settings.getFloors().size());
		assertTrue(room(0, 0).getListDevices().isEmpty());
		assertTrue(deviceViews().isEmpty());
		Floor floor0 = settings.getFloor(0);
		floor0.addRoom("Kitchen");
		// clone(false) gives a separate object, and the assertSame below then proves the drawn
		// view holds this very instance.
		ProductValue light = FormBase.getInstance().getAllDevices().get(0).clone(false);
		floor0.getRoom(1).getListDevices().add(light);
		// The new floor is reached by a swipe with positive dy, and it has an empty Room 0.
		settings.newFloor("Upstairs");

		swipe(50, 0); // exactly 50 px: ignored
		assertTitle("Floor 0 - Room 0");
		swipe(-80, 30); // to the left: next room, drawn with its device
		assertTitle("Floor 0 - Kitchen");
		// Only the Kitchen's single device is drawn, so the views of the room left behind are
		// gone.
		assertEquals(1, deviceViews().size());
		assertSame(light, deviceViews().get(0).getProductValue());
		swipe(-80, 0); // no room 2
		assertTitle("Floor 0 - Kitchen");
		swipe(80, 0); // previous room
		assertTitle("Floor 0 - Room 0");
		swipe(0, -80); // no lower floor
		assertTitle("Floor 0 - Room 0");
		swipe(0, 80); // upper floor
		assertTitle("Upstairs - Room 0");
		assertTrue(deviceViews().isEmpty());
	}

	@Test
	public void longPressAddsTheChosenDeviceAtTheTouchPointInsideTheScreen() {
		loginAsAdmin();
		List<ProductValue> all = FormBase.getInstance().getAllDevices();
		// A long press at (300,200) adds the first catalogue device; it is stored 80 px up and
		// left of the touch, at (220,120).
		addDevice(0, 300, 200);
		ProductValue light = room(0, 0).getListDevices().get(0);
		// Equal but not the same object: the room holds its own ProductValue rather than the
		// catalogue entry.
		assertEquals(all.get(0), light);
		assertNotSame(all.get(0), light);
		assertPosition(220, 120, light); // centred on the touch
		assertSame(light, deviceViews().get(0).getProductValue());

		// indexOf fails the test with the missing name when no device has it.
		int dimmer = indexOf(all, "Dining lamp");
		addDevice(dimmer, 790, 470); // a dimmer keeps 120 px inside the usable screen
		assertEquals(2, room(0, 0).getListDevices().size());
		// At (790,470) the dimmer would cross the edge, so it is clamped to screenWidth - 120
		// across and to screenHeight - HIGH_HEADER - 120 down, with the header taken off the
		// usable height.
		assertPosition(activity.screenWidth - 120, activity.screenHeight - Constant.HIGH_HEADER - 120, room(0, 0).getListDevices().get(1));
		// The newest view is the last child of parentLayout; its label and left margin must match
		// the clamped entry.
		View drawn = parent().getChildAt(parent().getChildCount() - 1);
		assertEquals("Dining lamp", ((TextView) drawn.findViewById(R.id.name)).getText().toString());
		assertEquals(activity.screenWidth - 120, ((ViewGroup.MarginLayoutParams) drawn.getLayoutParams()).leftMargin);
	}

	@Test
	public void floorIsCreatedRenamedAndDeleted() {
		loginAsAdmin();
		editFloorOrRoom(R.id.tv_edit_floor, R.id.tv_new);
		typeAndOk("Upstairs");
		assertToast("Upstairs is created");
		// The new floor is appended after the existing one, at index 1.
		assertEquals("Upstairs", FormBase.getInstance().getSettings().getFloor(1).getName());

		editFloorOrRoom(R.id.tv_edit_floor, R.id.tv_edit_name);
		typeAndOk("Ground");
		assertToast("Floor 0 is changed to Ground");
		assertTitle("Ground - Room 0");

		editFloorOrRoom(R.id.tv_edit_floor, R.id.tv_delete);
		// The delete toast is polled with waitFor rather than read at once, so the test still
		// passes if it appears after the click returns.
		waitFor(() -> "A Floor is removed !".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, FormBase.getInstance().getSettings().getFloors().size());
		// After Floor 0, renamed Ground, is deleted, the remaining floor Upstairs is the one
		// shown.
		assertTitle("Upstairs - Room 0");
	}

	@Test
	public void roomIsCreatedRenamedAndDeleted() {
		loginAsAdmin();
		editFloorOrRoom(R.id.tv_edit_room, R.id.tv_new);
		typeAndOk("Kitchen");
		assertToast("Kitchen is added to this floor");
		// The new room is appended to floor 0 at index 1.
		assertEquals("Kitchen", room(0, 1).getName());

		editFloorOrRoom(R.id.tv_edit_room, R.id.tv_edit_name);
		typeAndOk("Hall");
		assertToast("Room 0 is changed to Hall");
		assertTitle("Floor 0 - Hall");

		editFloorOrRoom(R.id.tv_edit_room, R.id.tv_delete);
		waitFor(() -> "A room is removed !".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, FormBase.getInstance().getSettings().getFloor(0).getListRoom().size());
		// Deleting the shown room leaves Kitchen as the only room, and it is shown in its place.
		assertTitle("Floor 0 - Kitchen");
	}

	@Test
	public void emptyOrUnchangedNamesAndTheLastFloorOrRoomAreRefused() {
		loginAsAdmin();
		editFloorOrRoom(R.id.tv_edit_floor, R.id.tv_new);
		// Two spaces count as empty, so the name is trimmed before the check; the dialog stays
		// open and is dismissed by hand.
		typeAndOk("  ");
		assertToast(" Floor's name can't empty!");
		assertTrue(dialog().isShowing());
		dialog().dismiss();
		editFloorOrRoom(R.id.tv_edit_room, R.id.tv_edit_name);
		// With its trailing space trimmed, "Room 0 " equals the current name and is refused as
		// unchanged.
		typeAndOk("Room 0 ");
		assertToast(" Try it with other name.");
		dialog().dismiss();

		// With one floor and one room left, both deletions are refused and the counts and title
		// stay the same.
		editFloorOrRoom(R.id.tv_edit_floor, R.id.tv_delete);
		waitFor(() -> "You can't remove this floor".equals(ShadowToast.getTextOfLatestToast()));
		editFloorOrRoom(R.id.tv_edit_room, R.id.tv_delete);
		waitFor(() -> "You can't remove this room".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, FormBase.getInstance().getSettings().getFloors().size());
		assertTitle("Floor 0 - Room 0");
	}

	@Test
	public void itemIsCopiedItsNameHiddenAndShownAndTheCopyDeleted() {
		loginAsAdmin();
		addDevice(0, 300, 200);
		RE4View original = deviceViews().get(0);
		editItem(original, R.id.tv_copy);
		// kept is the room's live list, so the size checks after the delete below see the change
		// without fetching it again.
		List<ProductValue> kept = room(0, 0).getListDevices();
		assertEquals(2, kept.size());
		RE4View copy = deviceViews().get(1);
		assertNotSame(original.getProductValue(), copy.getProductValue());
		// The copy lands at the original's position, (220,120).
		assertPosition(220, 120, copy.getProductValue());

		// Hiding the name changes only the copy's flag; the original keeps isShowName true.
		editItem(copy, R.id.tv_hide_name);
		assertFalse(copy.getProductValue().isShowName);
		assertTrue(original.getProductValue().isShowName);
		longPress(copy);
		// With the name hidden, the same dialog button reads "Show name" and turns it back on.
		assertEquals("Show name", ((Button) dialog().findViewById(R.id.tv_hide_name)).getText().toString());
		clickInDialog(R.id.tv_hide_name);
		assertTrue(copy.getProductValue().isShowName);

		editItem(copy, R.id.tv_delete);
		assertEquals(1, deviceViews().size());
		assertEquals(1, kept.size());
		// Deleting the copy leaves the original's object as the only entry in the list.
		assertSame(original.getProductValue(), kept.get(0));
	}

	@Test
	public void movedItemKeepsItsPlaceOnYesAndGoesBackOnNo() {
		loginAsAdmin();
		addDevice(0, 300, 200);
		RE4View item = deviceViews().get(0);
		editItem(item, R.id.tv_move_icon);
		// Move mode shows the Yes and No buttons until one of them is clicked.
		assertEquals(View.VISIBLE, view(R.id.btnYes).getVisibility());
		// The drag goes to parentLayout, not to the item: (30,20) takes the item from (220,120) to
		// (250,140).
		drag(parent(), 30, 20);
		click(R.id.btnYes);
		assertPosition(250, 140, room(0, 0).getListDevices().get(0));
		assertEquals(View.VISIBLE, item.getVisibility());
		assertEquals(View.GONE, view(R.id.btnYes).getVisibility());

		editItem(item, R.id.tv_move_icon);
		drag(parent(), -100, 50);
		// No discards the (-100,50) drag, so the item stays at (250,140) and is drawn once.
		click(R.id.btnNo);
		assertPosition(250, 140, item.getProductValue());
		assertEquals(1, deviceViews().size());
	}

	@Test
	public void resizedItemKeepsItsNewCornersOnYesAndItsShapeOnNo() {
		loginAsAdmin();
		addDevice(0, 300, 200);
		RE4View item = deviceViews().get(0);
		ProductValue kept = room(0, 0).getListDevices().get(0);
		editItem(item, R.id.tv_resize_icon);
		// Resize mode adds four achorView handles to parentLayout; index 1 acts on the right edge
		// and index 0 on the top edge.
		assertEquals(4, children(achorView.class).size());
		drag(children(achorView.class).get(1), 40, 0); // the right edge
		click(R.id.btnYes);
		// Dragging the right handle 40 px puts the x values of the top-left, top-right and
		// bottom-right corners at 0, 200 and 200.
		assertEquals("0,200,200", kept.getTopLeft().x + "," + kept.getTopRight().x + "," + kept.getBottomRight().x);
		assertTrue(children(achorView.class).isEmpty());
		// The size after the first resize is kept so it can be compared after the cancelled one.
		int width = kept.getSize().x, height = kept.getSize().y;

		editItem(item, R.id.tv_resize_icon);
		drag(children(achorView.class).get(0), 0, -30); // the top edge
		drag(children(achorView.class).get(1), 40, 0);
		// No undoes both drags: the top-right y stays 0, the size and layout width stay as saved,
		// and the position stays (220,120).
		click(R.id.btnNo);
		assertEquals("0,200,0", kept.getTopLeft().x + "," + kept.getTopRight().x + "," + kept.getTopRight().y);
		assertEquals(width + "x" + height, kept.getSize().x + "x" + kept.getSize().y);
		assertEquals(width, item.getLayoutParams().width);
		assertPosition(220, 120, kept);
		assertEquals(1, deviceViews().size());
	}


	private ViewGroup parent() {
		// The lookup runs on every call, so it follows the screen now shown instead of keeping an
		// older layout.
		return (ViewGroup) activity.currentScreen.getView().findViewById(R.id.parentLayout);
	}

	private <T extends View> List<T> children(Class<T> type) {
		List<T> found = new ArrayList<T>();
		// parent() is looked up again at each step, and child order is kept, so index 0 is the
		// child added first.
		for (int i = 0; i < parent().getChildCount(); i++)
			if (type.isInstance(parent().getChildAt(i)))
				found.add(type.cast(parent().getChildAt(i)));
		return found;
	}

	private List<RE4View> deviceViews() {
		return children(RE4View.class);
	}

	private static Room room(int floor, int room) {
		return FormBase.getInstance().getSettings().getFloor(floor).getRoom(room);
	}

	private static int indexOf(List<ProductValue> devices, String name) {
		for (int i = 0; i < devices.size(); i++)
			if (devices.get(i).getName().equals(name))
				return i;
		// Fails the test with the name as its message when no device matches.
		throw new AssertionError(name);
	}

	private void swipe(float dx, float dy) {
		// Down at (100,100), a move to the halfway point, then up at (100+dx,100+dy);
		// swipe(-80,30) thus ends at (20,130).
		touch(parent(), MotionEvent.ACTION_DOWN, 100, 100);
		touch(parent(), MotionEvent.ACTION_MOVE, 100 + dx / 2, 100 + dy / 2);
		touch(parent(), MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
		idle(1000);
	}

	private void drag(View v, float dx, float dy) {
		// Coordinates are local to v and start at (20,20); the move and the up share one end
		// point, so the whole shift happens in one move.
		touch(v, MotionEvent.ACTION_DOWN, 20, 20);
		touch(v, MotionEvent.ACTION_MOVE, 20 + dx, 20 + dy);
		touch(v, MotionEvent.ACTION_UP, 20 + dx, 20 + dy);
		idle(500);
	}

	private void editFloorOrRoom(int which, int action) {
		// The press at (100,100) lands on the room background. ShadowToast is reset after the menu
		// choice and before the action, so an older toast cannot satisfy the next check.
		longPressRoom(100, 100);
		clickInDialog(which);
		ShadowToast.reset();
		clickInDialog(action);
	}

	private void typeAndOk(String name) {
		((TextView) dialog().findViewById(R.id.edtName)).setText(name);
		clickInDialog(R.id.btnOk);
	}

	private void longPress(RE4View item) {
		assertTrue(item.performLongClick());
		idle(500);
	}

	private void editItem(RE4View item, int action) {
		longPress(item);
		clickInDialog(action);
	}

	private void assertTitle(String title) {
		assertEquals(title, ((TextView) view(R.id.txtTitle)).getText().toString());
	}

	private static void assertToast(String text) {
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	private static void assertPosition(int x, int y, ProductValue device) {
		// Comparing one "x,y" string shows both coordinates when the check fails.
		assertEquals(x + "," + y, device.getPosition().x + "," + device.getPosition().y);
	}
}
