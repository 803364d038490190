package com.zendevo.cloudipc.view.subview.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.view.CloudUser;
import com.zendevo.cloudipc.view.MainActivity;
import com.zendevo.cloudipc.view.subview.AboutDetailFragmentActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import cloudserver.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class AppSettingFragmentTest {

	/**
	 * The same MAC names the camera on the server, forms the preference key "tb_" + MAC, and is
	 * the key for the server's push lookups.
	 */
	private static final String MAC = "00A0B0C0D0C1";

	private AboutDetailFragmentActivity settings;

	@Before
	public void open() throws Exception {
		CloudUser.registered();
		Map<String, Object> camera = new LinkedHashMap<String, Object>();
		camera.put("macAddr", MAC);
		camera.put("username", "admin");
		camera.put("deviceName", "Porch");
		camera.put("hasusertag", 2);
		CloudServer.addCamera(CloudUser.EMAIL, camera);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, CloudUser.signIn()).setup().get();
		// Waits for the camera list before navigating, so the push list on the settings screen has
		// the camera to show.
		TestEnv.waitFor(() -> AppState.cameraList.size() == 1);
		main.findViewById(R.id.rb_main_menu_about).performClick();
		// Lets the tab switch settle before its setting row is tapped.
		TestEnv.idle(100);
		main.findViewById(R.id.rl_app_setting).performClick();
		settings = Robolectric.buildActivity(AboutDetailFragmentActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
	}

	/** Wi-Fi-only playback and help screens are kept in the settings; data usage and back. */
	@Test
	public void togglesAreKeptAndDataUsageOpens() throws Exception {
		settings.findViewById(R.id.tb_wifi_connect).performClick();
		settings.findViewById(R.id.tb_open_help_ui).performClick();
		// The default false means a true result proves the key was written.
		assertTrue(prefs().getBoolean("wifi_only", false) && AppState.wifiOnly);
		assertTrue(prefs().getBoolean("open_help_ui", false) && AppState.helpUiOpen);
		settings.findViewById(R.id.tb_wifi_connect).performClick();
		// Here the default is true, so false proves the second tap stored false and did not just
		// remove the key.
		assertFalse(prefs().getBoolean("wifi_only", true) || AppState.wifiOnly);

		settings.findViewById(R.id.rl_flow_statistics).performClick();
		TestEnv.idle(500);
		assertNotNull(settings.findViewById(R.id.rl_today_flow));
		settings.findViewById(R.id.btn_clear_data).performClick();
		TestEnv.idle(500);
		// After the clear button the data-usage view is gone, and the Wi-Fi toggle still shows the
		// off state set above.
		assertNull(settings.findViewById(R.id.rl_today_flow));
		assertFalse(((ToggleButton) settings.findViewById(R.id.tb_wifi_connect)).isChecked());
	}

	/** Alarm push on and off for a push-capable camera; a camera another account took is refused. */
	@Test
	public void pushOnAndOffPerCamera() throws Exception {
		View row = row();
		assertEquals("Porch", ((TextView) row.findViewById(R.id.tv_cameraname)).getText().toString());
		row.findViewById(R.id.tb_ada_push).performClick();
		// Subscribing is a server round trip, so the test waits for the success toast before
		// checking the server.
		TestEnv.waitFor(() -> text(R.string.s_open_msgpush_succ).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(CloudUser.EMAIL, CloudServer.pushSubscriber(MAC));
		assertTrue(prefs().getBoolean("tb_" + MAC, false));

		// row() is called again rather than reused, so the toggle tapped is the one currently laid
		// out.
		row().findViewById(R.id.tb_ada_push).performClick();
		TestEnv.waitFor(() -> text(R.string.s_close_msgpush_succ).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(CloudServer.pushSubscriber(MAC));

		otherAccountSubscribes();
		row().findViewById(R.id.tb_ada_push).performClick();
		TestEnv.waitFor(() -> text(R.string.fs_push_hasbeen_subscribed).equals(ShadowToast.getTextOfLatestToast()));
		// The default true means false proves that the refused subscription stored false rather
		// than leaving the key unset.
		assertFalse(prefs().getBoolean("tb_" + MAC, true));
		assertFalse(((ToggleButton) row().findViewById(R.id.tb_ada_push)).isChecked());
	}

	/** The first row of the push list once the list has been laid out. */
	private View row() throws InterruptedException {
		// Waits for layout because getChildAt returns only rows that have been laid out.
		ListView list = (ListView) settings.findViewById(R.id.lv_msg_camera);
		TestEnv.waitFor(() -> list.getChildCount() > 0);
		return list.getChildAt(0);
	}

	/**
	 * Registers and logs in a second account with raw posts, then subscribes it to the same MAC
	 * using the openId and accessToken from the login's data object.
	 */
	private static void otherAccountSubscribes() throws Exception {
		CloudUser.post("/api/user/register", "email=other@example.com&password=abc123");
		CloudUser.activate();
		JSONObject login = new JSONObject(CloudUser.post("/api/user/login", "username=other@example.com&password=abc123"))
				.getJSONObject("data");
		CloudUser.post("/api/push/subscribe", "openId=" + login.getString("openId") + "&accessToken="
				+ login.getString("accessToken") + "&mac=" + MAC);
	}

	private static SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE, the file the app's settings are read back from.
		return RuntimeEnvironment.getApplication().getSharedPreferences("cloudipc", 0);
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
