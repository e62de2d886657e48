package happy.acis.com.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.smarthome.acisapp.configs.FormBase;

import dev.acis.com.vn.R;

import happy.acis.com.vn.layout.LoginScreen;
import happy.acis.com.vn.layout.RoomScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppHarness {

	@Test
	public void splashThenLoginScreen() {
		start();
		assertEquals(LoginScreen.SCREEN_VALUE, activity.valueScreen);
		assertTrue(view(R.id.btnLogin).isShown());
	}

	@Test
	public void goodAccountReachesRoomWithItsDevices() {
		start();
		login("demo", "admin", "1234");
		assertEquals(RoomScreen.SCREEN_VALUE, activity.valueScreen);
		assertEquals("P1", FormBase.getInstance().getProductCode());
		assertEquals(17, FormBase.getInstance().getAllDevices().size());
	}
}
