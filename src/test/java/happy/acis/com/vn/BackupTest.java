/*
 * Checks settings backup and restore over FTP through the app's own footer menu. Each test starts
 * an Apache FtpServer on loopback whose home is a fresh temporary folder, points the app's FTP
 * port at it, logs in, then drives Upload or Download and returns the resulting toast. An upload
 * is checked by opening the zip written into the server home. A restore is checked by changing the
 * room name and background, downloading, logging in again and comparing. The failure cases are a
 * stopped server, an empty server and a zip whose entry climbs out of the app's root.
 */
package happy.acis.com.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.smarthome.acisapp.configs.Constant;

import dev.acis.com.vn.R;

import happy.acis.com.vn.layout.LoginScreen;
import happy.acis.com.vn.layout.RoomScreen;
import happy.acis.com.vn.templet.explorer.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

public class BackupTest extends AppHarness {

	/**
	 * File name the app uploads to and downloads from the FTP home; zipLeavingRootIsRefused writes
	 * a file of this name itself.
	 */
	private static final String ZIP = "P1_1_android.zip";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Null until startFtp runs, which stopFtp checks for.
	 */
	private FtpServer ftp;
	private File home;

	/** Apache FtpServer on loopback, port 0, with the app's account and a home of its own. */
	private void startFtp() throws Exception {
		home = tmp.newFolder("ftp");
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// Port 0 lets the system pick a free port, so tests never collide on a fixed one.
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName(Constant.FTP_USER);
		user.setPassword(Constant.FTP_PASS);
		user.setHomeDirectory(home.getAbsolutePath());
		// Without WritePermission the FTP user could not store the uploaded zip.
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		factory.getUserManager().save(user);
		ftp = factory.createServer();
		ftp.start();
		// The bound port is only known after start(), so it is read back here and handed to the
		// app through Constant.FTP_PORT.
		Constant.FTP_PORT = ((DefaultFtpServer) ftp).getListener("default").getPort();
	}

	@After
	public void stopFtp() {
		if (ftp != null)
			ftp.stop();
	}

	/** Footer settings -> upload or download -> OK, then the FTP task's toast. */
	private String backup(int choice) {
		click(R.id.btnMenu);
		click(R.id.menusettings);
		clickInDialog(choice);
		// Reset just before OK, so the toast waited for below comes from the FTP task and not from
		// login or an earlier step.
		ShadowToast.reset();
		clickInDialog(R.id.tv_ok);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private String title() {
		return ((TextView) view(R.id.txtTitle)).getText().toString();
	}

	/** Long press on the room -> edit room -> edit name. */
	private void renameRoom(String name) {
		view(R.id.parentLayout).performLongClick();
		clickInDialog(R.id.tv_edit_room);
		clickInDialog(R.id.tv_edit_name);
		((EditText) dialog().findViewById(R.id.edtName)).setText(name);
		clickInDialog(R.id.btnOk);
	}

	/** Long press on the room -> change background -> browser -> a picture of that colour. */
	private void pickBackground(String name, int color) throws Exception {
		// The bitmap has one colour throughout, so background() can tell red from blue by reading
		// only pixel (0, 0).
		Bitmap bm = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bm.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(
				new File(Environment.getExternalStorageDirectory(), name))) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		view(R.id.parentLayout).performLongClick();
		clickInDialog(R.id.tv_change_background);
		clickInDialog(R.id.browser);
		ListView list = (ListView) dialog().findViewById(R.id.lv);
		// Clicks every row whose Item name matches; the browser lists each file once, so this is
		// one click.
		for (int i = 0; i < list.getCount(); i++)
			if (((Item) list.getItemAtPosition(i)).getName().equals(name))
				list.performItemClick(null, i, i);
		idle(500);
	}

	private int background() {
		ImageView iv = (ImageView) view(R.id.iv_background);
		return ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void backUpPutsTheSettingsZipOnTheServer() throws Exception {
		startFtp();
		loginAsAdmin();
		assertEquals("Uploaded success", backup(R.id.tv_upload));
		try (ZipFile zip = new ZipFile(new File(home, ZIP))) {
			assertNotNull(zip.getEntry("Content/Esmart.txt"));
		}
	}

	@Test
	public void withNoServerBothWaysSayNoNetwork() throws Exception {
		startFtp();
		// The port stays set in Constant.FTP_PORT but nothing listens there, so both directions
		// fail to connect.
		ftp.stop();
		loginAsAdmin();
		assertEquals("No network detected", backup(R.id.tv_upload));
		assertEquals("No network detected", backup(R.id.tv_download));
		assertEquals(RoomScreen.SCREEN_VALUE, activity.valueScreen);
	}

	@Test
	public void restoreBringsBackTheBackedUpRoomsAndBackground() throws Exception {
		startFtp();
		loginAsAdmin();
		pickBackground("red.png", Color.RED);
		String backedUp = title();
		assertEquals("Uploaded success", backup(R.id.tv_upload));

		// The room's name and background now differ from what was uploaded, so the restore below
		// has something to undo.
		renameRoom("Changed room");
		pickBackground("blue.png", Color.BLUE);
		click(R.id.btnMenu);
		// Exit leads back to the login screen, so the same account logs in again.
		click(R.id.menuexit); // saves the change
		login("demo", "admin", "1234");
		// Logging back in shows blue and the new name, which proves the changes were stored before
		// the restore.
		assertEquals(Color.BLUE, background());
		assertFalse(backedUp.equals(title()));

		assertEquals("Downloaded success", backup(R.id.tv_download));
		// A successful download returns to the login screen instead of staying on the rooms.
		assertEquals(LoginScreen.SCREEN_VALUE, activity.valueScreen);
		login("demo", "admin", "1234");
		// After logging in again, the name and red background from before the upload are back.
		assertEquals(backedUp, title());
		assertEquals(Color.RED, background());
	}

	@Test
	public void restoreWithNothingOnTheServerKeepsTheRooms() throws Exception {
		startFtp();
		loginAsAdmin();
		String rooms = title();
		assertEquals("Download error! Did you save setting's file on server?",
				backup(R.id.tv_download));
		assertEquals(RoomScreen.SCREEN_VALUE, activity.valueScreen);
		assertEquals(rooms, title());
	}

	@Test
	public void zipLeavingRootIsRefused() throws Exception {
		startFtp();
		// Puts a crafted zip on the server before login, in place of anything the app uploaded.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(home, ZIP)))) {
			out.putNextEntry(new ZipEntry("../evil.txt"));
			out.write("evil".getBytes());
			out.closeEntry();
		}
		loginAsAdmin();
		assertEquals("Unzip file error!", backup(R.id.tv_download));
		// No file may appear in the parent of Constant.ROOT, where "../evil.txt" would land if it
		// were unpacked as named.
		assertFalse(new File(new File(Constant.ROOT).getParentFile(), "evil.txt").exists());
		assertEquals(RoomScreen.SCREEN_VALUE, activity.valueScreen);
	}
}
