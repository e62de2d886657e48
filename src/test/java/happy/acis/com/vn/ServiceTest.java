/*
 * Tests of DataConnectionHelper's static service calls made without any screen, and of the
 * permission lists a login parses. The password tests work on ids 501 and 502, one id per test.
 * The device-list test appends a row to a copy of stubs/service-data.txt and restarts the service
 * on that copy. The calls that depend on the product have P1 set on FormBase first. The last test
 * logs in through the UI as guest and then as admin to compare their permissions.
 */
package happy.acis.com.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.smarthome.acisapp.configs.DataConnectionHelper;
import com.smarthome.acisapp.configs.FormBase;

import dev.acis.com.vn.R;

import happy.acis.com.vn.layout.LoginScreen;
import happy.acis.com.vn.layout.RoomScreen;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** The service calls no screen makes, and the list answers login parses. */
public class ServiceTest extends AppHarness {

	@Test
	public void setDCPasswordIsWhatCheckDCPasswordThenAccepts() {
		assertTrue(DataConnectionHelper.setDCPassword(501, "9999"));
		assertTrue(DataConnectionHelper.CheckDCPassword(501, "9999"));
		assertFalse(DataConnectionHelper.CheckDCPassword(501, "1111"));
		stopService();
		// With the service stopped, the set call reports failure by returning false.
		assertFalse(DataConnectionHelper.setDCPassword(501, "1234"));
	}

	@Test
	public void deviceWithoutItsIndexIsSkippedAndTheOthersKept() throws Exception {
		File data = File.createTempFile("service-data", ".txt");
		data.deleteOnExit();
		// The count stays 17, the same as a normal login, so only the appended row is dropped and
		// every other device is kept.
		Files.write(data.toPath(), (new String(Files.readAllBytes(Paths.get("stubs/service-data.txt")))
				+ "device | P1 | 605 | IR | 61 | Remotes | | Hall TV | False | 0\n").getBytes());
		restartService(data);
		// Product id and code are set by hand because no login runs in this test.
		FormBase.getInstance().setProductId(1);
		FormBase.getInstance().setProductCode("P1");
		assertEquals(17, DataConnectionHelper.GetAllButtonOnProductBySOAP().size());
	}

	@Test
	public void changeDCPasswordNeedsTheOldOne() {
		// A wrong old password changes nothing, so the new one is still refused.
		assertFalse(DataConnectionHelper.ChangeDCPassword(502, "1111", "3333"));
		assertFalse(DataConnectionHelper.CheckDCPassword(502, "3333"));
		assertTrue(DataConnectionHelper.ChangeDCPassword(502, "2222", "3333"));
		assertTrue(DataConnectionHelper.CheckDCPassword(502, "3333"));
	}

	@Test
	public void excuteScriptRunsAKnownScriptOnly() {
		FormBase.getInstance().setProductCode("P1");
		assertTrue(DataConnectionHelper.excuteScriptBySOAP(1));
		assertFalse(DataConnectionHelper.excuteScriptBySOAP(99));
	}

	@Test
	public void refusedButtonListOfGuestAndEmptyListOfAdmin() {
		start();
		login("demo", "guest", "1234");
		assertEquals(RoomScreen.SCREEN_VALUE, activity.valueScreen);
		// Guest is allowed RE4124 but refused RE4121.
		assertTrue(FormBase.getInstance().checkPermission("RE4124"));
		assertFalse(FormBase.getInstance().checkPermission("RE4121"));

		click(R.id.btnMenu);
		click(R.id.menuexit);
		assertEquals(LoginScreen.SCREEN_VALUE, activity.valueScreen);
		login("demo", "admin", "1234");
		assertEquals(RoomScreen.SCREEN_VALUE, activity.valueScreen);
		// An admin login leaves the permission list empty, replacing guest's list.
		assertTrue(FormBase.getInstance().getLsPermissionId().isEmpty());
	}
}
