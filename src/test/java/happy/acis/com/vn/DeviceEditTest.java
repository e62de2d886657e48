/*
 * Covers editing placed devices and the room background: choosing an icon from a horizontal strip,
 * the password check when a sliding-door icon is changed back, renaming shared by every copy of a
 * device, and background pictures from the file browser or a camera result. Pictures are PNGs
 * written into external storage before they are picked. Results are checked through the size of
 * the room's background bitmap and through the copies in the content folder. place(name) adds a
 * device by its list name and returns the newest RE4View in the room.
 */
package happy.acis.com.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.smarthome.acisapp.SOAP.ProductValue;
import com.smarthome.acisapp.SOAP.RE4View;
import com.smarthome.acisapp.configs.Constant;
import com.smarthome.acisapp.configs.FormBase;

import dev.acis.com.vn.R;

import happy.acis.com.vn.templet.HorizontialListView;
import happy.acis.com.vn.templet.explorer.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class DeviceEditTest extends AppHarness {

	@Test
	public void re4IconChangesOnPickOnly() {
		loginAsAdmin();
		RE4View light = place("Ceiling light");
		edit(light, R.id.tv_change_icon);
		Dialog icons = dialog();
		HorizontialListView strip = (HorizontialListView) icons.findViewById(R.id.lv);
		// Six icons in the strip, with the current icon 0 selected.
		assertEquals(6, strip.getChildCount());
		assertEquals(0, strip.getSelectedItemPosition());
		assertTrue(icons.isShowing());
		// A drag from 410 to 490 scrolls the strip and must not pick, so the dialog stays open.
		touch(strip, 410, 490);
		assertTrue(icons.isShowing());
		// A tap with no move at x = 450 picks icon 4, which is stored on both the view and its
		// ProductValue.
		touch(strip, 450, 450);
		assertFalse(icons.isShowing());
		assertEquals(4, light.getTypeIcon());
		assertEquals(4, light.getProductValue().getTypeIcon());
	}

	@Test
	public void dcIconChangeFromSlidingDoorAsksThePassword() {
		loginAsAdmin();
		RE4View curtain = place("Curtain");
		// Going to icon 1 needs no password; going back from 1 to 0 opens the check dialog.
		pickIcon(curtain, 1);
		assertEquals(1, curtain.getTypeIcon());
		pickIcon(curtain, 0);
		Dialog check = dialog();
		EditText password = (EditText) check.findViewById(R.id.txtPassword);
		ShadowToast.reset();
		password.setText("0000");
		check.findViewById(R.id.btnOk).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Something was wrong, please try again!", ShadowToast.getTextOfLatestToast());
		// A wrong password leaves the dialog open and the icon unchanged.
		assertTrue(check.isShowing());
		assertEquals(1, curtain.getTypeIcon());
		password.setText("1111");
		check.findViewById(R.id.btnOk).performClick();
		waitFor(() -> !check.isShowing());
		assertEquals(0, curtain.getTypeIcon());
	}

	@Test
	public void renameReachesEveryCopyAndRefusalSaysUpdateFail() {
		loginAsAdmin();
		RE4View one = place("Ceiling light");
		RE4View two = place("Ceiling light");
		edit(one, R.id.tv_edit_name);
		Dialog d = dialog();
		((EditText) d.findViewById(R.id.edtName)).setText("  ");
		d.findViewById(R.id.btnOk).performClick();
		idle(500);
		assertEquals(" Try it with other name.", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		rename(d, "Lamp");
		assertEquals("Ceiling light is changed to Lamp", ShadowToast.getTextOfLatestToast());
		assertEquals("Lamp", one.getName());
		// Both views come from the same product, so one rename reaches both and the shared device
		// list.
		assertEquals("Lamp", two.getName());
		assertEquals("Lamp", FormBase.getInstance().getAllDevices().get(0).getName());
		edit(two, R.id.tv_edit_name);
		rename(dialog(), "Lamp|2");
		// This name is refused and the dialog closes, since rename() waits for that, while the
		// earlier name stays.
		assertEquals("Update fail", ShadowToast.getTextOfLatestToast());
		assertEquals("Lamp", one.getName());
	}

	@Test
	public void backgroundFromAFolderOfImages() throws Exception {
		File pics = new File(Environment.getExternalStorageDirectory(), "pics");
		pics.mkdirs();
		writePng(new File(pics, "garden.png"), 40, 30);
		// A non-image file, so the folder's listing shows only ".." and garden.png, as
		// BrowserUtils.fill keeps only folders and image files.
		new File(pics, "notes.txt").createNewFile();
		loginAsAdmin();
		ListView list = browse();
		pick(list, "pics");
		assertEquals("..", ((Item) list.getItemAtPosition(0)).getName());
		assertEquals(2, list.getCount());
		// Going up and back down checks that ".." leads to the parent and that the folder refills.
		pick(list, "..");
		pick(list, "pics");
		pick(list, "garden.png");
		assertFalse(dialog().isShowing());
		// The picked picture is copied into the content folder, and that copy is what is shown.
		assertTrue(new File(Constant.GetContentFolder(), "garden.png").exists());
		assertShown(40, 30);
	}

	@Test
	public void newBackgroundRemovesTheOldCopyButNotOneOfTheSameName() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		writePng(new File(root, "a.png"), 40, 30);
		writePng(new File(root, "b.png"), 40, 30);
		new File(root, "other").mkdirs();
		writePng(new File(root, "other/b.png"), 60, 20);
		loginAsAdmin();
		pick(browse(), "a.png");
		pick(browse(), "b.png");
		// Picking b.png removes the earlier copy a.png from the content folder.
		assertFalse(new File(Constant.GetContentFolder(), "a.png").exists());
		ListView list = browse();
		pick(list, "other");
		pick(list, "b.png");
		// A new pick with the same name as the current copy keeps the file, and the 60 x 20
		// picture shows that it now holds the new image.
		assertTrue(new File(Constant.GetContentFolder(), "b.png").exists());
		assertShown(60, 20);
	}

	@Test
	public void backgroundFromTheCamera() throws Exception {
		loginAsAdmin();
		ComponentName camera = new ComponentName("cam.app", "cam.app.Capture");
		// Registers an activity that answers ACTION_IMAGE_CAPTURE in the DEFAULT category, so the
		// app finds a camera to start.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
		IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
		capture.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, capture);
		roomMenu(R.id.tv_change_background);
		clickInDialog(R.id.camera);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
		Uri out = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes the picture where the app asked through EXTRA_OUTPUT, then returns RESULT_OK as a
		// camera would.
		writePng(activity.getContentResolver().openOutputStream(out), 40, 30);
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
		idle(500);
		assertShown(40, 30);
	}

	private void assertShown(int width, int height) {
		ImageView bg = (ImageView) view(R.id.iv_background);
		Bitmap shown = ((BitmapDrawable) bg.getDrawable()).getBitmap();
		// Not the loader's default bitmap, so a real picture was loaded.
		assertNotSame(activity.imageLoader.defaultBg, shown);
		assertEquals(width, shown.getWidth());
		assertEquals(height, shown.getHeight());
	}

	private static void writePng(File file, int width, int height) throws Exception {
		writePng(new FileOutputStream(file), width, height);
	}

	private static void writePng(OutputStream out, int width, int height) throws Exception {
		// The try-with-resources closes the stream it is given, including one opened through the
		// content resolver.
		try (OutputStream os = out) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
		}
	}

	/** Room popup -> change background -> browser: the browser's list. */
	private ListView browse() {
		roomMenu(R.id.tv_change_background);
		clickInDialog(R.id.browser);
		return (ListView) dialog().findViewById(R.id.lv);
	}

	/** A finger down at x, moved to toX and lifted, at mid height. */
	private static void touch(View v, int x, int toX) {
		// Down, move and up are 50 ms apart so they form one gesture; when toX equals x there is
		// no move and it is a tap.
		long t = SystemClock.uptimeMillis();
		// Mid height keeps the touch inside the view whatever its height.
		int y = v.getHeight() / 2;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		if (toX != x)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
		idle(500);
	}

	/** Long press on the room at (300, 200), then the popup's item. */
	private void roomMenu(int item) {
		// Every room popup opens from the same spot (300, 200).
		longPressRoom(300, 200);
		clickInDialog(item);
	}

	/** Adds the device of that name to the room and gives its new view. */
	private RE4View place(String name) {
		roomMenu(R.id.tv_add_device);
		ListView list = (ListView) dialog().findViewById(R.id.lv);
		for (int i = 0; i < list.getCount(); i++)
			if (((ProductValue) list.getItemAtPosition(i)).getName().equals(name)) {
				list.performItemClick(null, i, i);
				idle(500);
				ViewGroup room = (ViewGroup) view(R.id.parentLayout);
				// Scans from the last child back, so the newest RE4View is returned and other
				// kinds of child are skipped.
				for (int c = room.getChildCount() - 1; c >= 0; c--)
					if (room.getChildAt(c) instanceof RE4View)
						return (RE4View) room.getChildAt(c);
			}
		// Reached when no row has this name.
		throw new AssertionError("no device " + name);
	}

	private void pick(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++)
			if (((Item) list.getItemAtPosition(i)).getName().equals(name)) {
				list.performItemClick(null, i, i);
				idle(500);
				return;
			}
		throw new AssertionError("not listed: " + name);
	}

	private void edit(RE4View device, int item) {
		assertTrue(device.performLongClick());
		idle(500);
		clickInDialog(item);
	}

	private void pickIcon(RE4View device, int icon) {
		edit(device, R.id.tv_change_icon);
		// Picks by the strip child's index, so the icon number equals the position.
		assertTrue(((ViewGroup) dialog().findViewById(R.id.lv)).getChildAt(icon).performClick());
		idle(500);
	}

	private void rename(Dialog d, String name) {
		((EditText) d.findViewById(R.id.edtName)).setText(name);
		// Reset so the toast read after the dialog closes is the one this rename produced.
		ShadowToast.reset();
		d.findViewById(R.id.btnOk).performClick();
		waitFor(() -> !d.isShowing());
	}
}
