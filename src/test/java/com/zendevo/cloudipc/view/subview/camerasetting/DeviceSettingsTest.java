/*
 * Drives the camera-settings screen of MyCameraDetailFragmentActivity under Robolectric for basic
 * info, device info, the clock, Wi-Fi, firmware and the camera's own user account. Each test first
 * builds the simulated camera with SettingsStart.camera() and changes its fields where a case
 * needs it. It then calls open(), which signs in and walks through live view to the settings list.
 * The test acts through SettingsStart's tap, text, title, toast and dialog helpers and checks the
 * result in three places: the screen, the SimCamera's fields and the records CloudServer keeps.
 * The screen field is used only by the user-and-password test, whose field() and submit() helpers
 * read it, so it must be assigned before they run.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.dialog;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.open;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.string;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.tap;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.text;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.title;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daltavia.sdk.DevSystemTime;
import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.SimCamera;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.view.CloudUser;
import com.zendevo.cloudipc.callback.EventIds;
import com.zendevo.cloudipc.userwidget.EditInputNewVisible;
import com.zendevo.cloudipc.util.CodeCipher;
import com.zendevo.cloudipc.view.subview.MyCameraDetailFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cloudserver.CloudServer;

/** Basic info, device info, clock, Wi-Fi, firmware, the camera's user and password. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

	/** The screen of the user-and-password test. */
	private MyCameraDetailFragmentActivity screen;

	/**
	 * Sets the text straight into the EditText without idling the looper; the tap() that follows
	 * is what lets the screen react.
	 */
	private static void type(MyCameraDetailFragmentActivity screen, int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	/** Rename the camera and edit its stored login (Basic info). */
	@Test
	public void renameTheCameraAndItsStoredLogin() throws Exception {
		// The camera has to exist before open(), because open() waits in live view until the
		// camera's abilities and alarm handle have been read.
		SettingsStart.camera();
		MyCameraDetailFragmentActivity screen = open("admin", "abc123");
		tap(screen, R.id.item_basic_info);
		assertEquals(string(R.string.basic_info), title(screen));
		// "Porch" is both the name camera() gives the camera and the deviceName open() stores in
		// the cloud record.
		assertEquals("Porch", text(screen, R.id.et_camera_name));
		assertEquals("admin", text(screen, R.id.et_ipc_username));
		assertEquals(SettingsStart.UID, text(screen, R.id.et_conn_info));

		// checked mistakes: blank name, blank user, a user name with a character not allowed
		type(screen, R.id.et_camera_name, " ");
		// The check also treats a name made of a single space as blank.
		tap(screen, R.id.btn_navigate_rightok);
		assertEquals(string(R.string.s_input_device_name), toast());
		type(screen, R.id.et_camera_name, "Garage");
		type(screen, R.id.et_ipc_username, "");
		tap(screen, R.id.btn_navigate_rightok);
		assertEquals(string(R.string.s_blank_username), toast());
		type(screen, R.id.et_ipc_username, "ad#min");
		tap(screen, R.id.btn_navigate_rightok);
		// The expected toast joins two strings, the account-name label followed by the user-name
		// error.
		assertEquals(string(R.string.account_name) + string(R.string.s_user_name_err), toast());

		// The name is still "Garage" from the earlier typing, so this save sends Garage / admin.
		type(screen, R.id.et_ipc_username, "admin");
		tap(screen, R.id.btn_navigate_rightok);
		// Saving goes through the cloud server off the main thread, so the test polls until the
		// screen has returned to the settings list.
		TestEnv.waitFor(() -> string(R.string.camera_setting).equals(title(screen)));
		// Index 0 is safe here because open() added exactly one camera to this account.
		Map<String, Object> stored = CloudServer.cameras(CloudUser.EMAIL).get(0);
		assertEquals("Garage", stored.get("deviceName"));
		assertEquals("admin", stored.get("username"));
		// A successful save updates the in-memory camera as well as the server record.
		assertEquals("Garage", AppState.currentCameraInfo.getCameraName());
		tap(screen, R.id.item_basic_info);
		assertEquals("Garage", text(screen, R.id.et_camera_name));

		// server errors: the camera is no longer in the account; the server cannot be reached
		CloudServer.removeCamera((String) stored.get("id"));
		type(screen, R.id.et_camera_name, "Shed");
		tap(screen, R.id.btn_navigate_rightok);
		TestEnv.waitFor(() -> string(R.string.s_device_not_exists).equals(toast()));
		// After the first failure the screen stays on basic info, so OK can be tapped again; with
		// the server stopped the error becomes a generic modify failure.
		CloudServer.stop();
		tap(screen, R.id.btn_navigate_rightok);
		TestEnv.waitFor(() -> string(R.string.s_err_modified_device).equals(toast()));
		// Neither failed save changed the in-memory name.
		assertEquals("Garage", AppState.currentCameraInfo.getCameraName());
	}

	/** The device information screen. */
	@Test
	public void deviceInfoShowsModelAndMac() throws Exception {
		SimCamera cam = SettingsStart.camera();
		// The model is set before open() so that the device info page reads it from the camera.
		cam.model = "SIM-DOME9";
		MyCameraDetailFragmentActivity screen = open("admin", "abc123");
		tap(screen, R.id.item_device_info);
		assertEquals(string(R.string.device_info), title(screen));
		assertEquals("SIM-DOME9", text(screen, R.id.tv_device_model));
		assertEquals(SettingsStart.MAC, text(screen, R.id.tv_mac_address));
		// The left navigation button goes back from a detail page to the settings list.
		tap(screen, R.id.btn_navigate_left);
		assertEquals(string(R.string.camera_setting), title(screen));
	}

	/** The camera time the screen shows, day/month/year as the camera's date format 1 asks. */
	private static LocalDateTime shownTime(MyCameraDetailFragmentActivity screen) {
		// Matches the time line: the quoted prefix, then day/month/year, then HH:mm:ss and an
		// optional AM/PM marker. Group 1 is the day, 2 the month and 3 the year.
		Matcher m = Pattern.compile(Pattern.quote(string(R.string.s_modify_time))
				+ " +(\\d+)/(\\d+)/(\\d+) +(\\d\\d):(\\d\\d):(\\d\\d) *(AM|PM)?").matcher(text(screen, R.id.tv_cam_time));
		// The failure message is the whole shown text, so a format that does not match can be seen
		// in the report.
		assertTrue(text(screen, R.id.tv_cam_time), m.matches());
		int hour = Integer.parseInt(m.group(4));
		if (m.group(7) != null) {
			// Converts 12-hour time to 24-hour: 12 AM gives 12 % 12 + 0 = 0, 12 PM gives 0 + 12 =
			// 12, and 3 PM gives 3 + 12 = 15.
			hour = hour % 12 + (m.group(7).equals("PM") ? 12 : 0);
		}
		// LocalDateTime.of takes year, month, day, so the groups are read in the order 3, 2, 1.
		return LocalDateTime.of(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(1)),
				hour, Integer.parseInt(m.group(5)), Integer.parseInt(m.group(6)));
	}

	/** Read the camera clock and set it to the phone's. */
	@Test
	public void readTheCameraClockAndSyncItToThePhone() throws Exception {
		SimCamera cam = SettingsStart.camera();
		DevSystemTime clock = cam.setting(DevSystemTime.class);
		// Date format 1 gives the day/month/year order that shownTime() parses; time format 0
		// gives the AM/PM display asserted below.
		clock.dateFormat = 1;
		clock.timeFormat = 0;
		// The camera zone is 36000 seconds, which is ten hours.
		clock.timeZone = 10 * 3600;
		MyCameraDetailFragmentActivity screen = open("admin", "abc123");
		tap(screen, R.id.item_time_setting);
		assertEquals(string(R.string.time_setting), title(screen));
		// The time is read from the camera asynchronously; until it arrives the field does not yet
		// start with the modify-time label.
		TestEnv.waitFor(() -> text(screen, R.id.tv_cam_time).startsWith(string(R.string.s_modify_time)));
		assertTrue(text(screen, R.id.tv_cam_time).matches(".*(AM|PM)"));
		LocalDateTime before = shownTime(screen);

		// checked mistake: the camera refuses the new time
		cam.readOnly.add("DevSystemTime");
		tap(screen, R.id.btn_sync_time);
		TestEnv.waitFor(() -> string(R.string.fs_sync_time_to_cam_fail).equals(toast()));
		// Clearing the list lets the second sync through.
		cam.readOnly.clear();

		tap(screen, R.id.btn_sync_time);
		TestEnv.waitFor(() -> string(R.string.fs_sync_time_to_cam_succ).equals(toast()));
		// After a sync the camera's zone is the phone's raw offset, negated and in seconds. A
		// phone at UTC+2 (7,200,000 ms) gives -7200.
		assertEquals(-java.util.TimeZone.getDefault().getRawOffset() / 1000, cam.setting(DevSystemTime.class).timeZone);
		tap(screen, R.id.btn_navigate_left);
		tap(screen, R.id.item_time_setting);
		TestEnv.waitFor(() -> text(screen, R.id.tv_cam_time).startsWith(string(R.string.s_modify_time)));
		// Reopening the page reads the time again. The shown time should have moved by the ten
		// hours of the zone set above, 600 minutes, with two minutes of slack for the time the
		// test takes.
		long moved = Duration.between(before, shownTime(screen)).toMinutes();
		assertTrue("moved " + moved, Math.abs(moved - 10 * 60) <= 2);

		// checked mistake: the camera cannot be reached, so its time cannot be read
		cam.online = false;
		tap(screen, R.id.btn_navigate_left);
		tap(screen, R.id.item_time_setting);
		TestEnv.waitFor(() -> text(screen, R.id.tv_cam_time).equals(string(R.string.fs_get_time_fail)));
	}

	/**
	 * Builds a scan entry with a fixed signal level of -50; only the SSID and the capability flags
	 * differ between entries.
	 */
	private static ScanResult network(String ssid, String capabilities) {
		ScanResult r = new ScanResult();
		r.SSID = ssid;
		r.capabilities = capabilities;
		r.level = -50;
		return r;
	}

	/** Change the camera's Wi-Fi network from the phone's scan list. */
	@Test
	public void changeTheCamerasWifiNetwork() throws Exception {
		SimCamera cam = SettingsStart.camera();
		Context app = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// SimWiFi is the network camera() put the camera on, and HomeWiFi is the one the test
		// switches to.
		shadowOf(wifi).setScanResults(Arrays.asList(network("SimWiFi", "[WPA2-PSK-CCMP][ESS]"),
				network("HomeWiFi", "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]")));
		// Reports the phone's Wi-Fi as connected, which the Wi-Fi page needs before it lists
		// networks.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Presets a flag keyed by the camera's MAC to true; the assertion after opening the page
		// expects the page to clear it.
		app.getSharedPreferences("cloudipc", Context.MODE_PRIVATE).edit().putBoolean(SettingsStart.MAC, true).commit();
		MyCameraDetailFragmentActivity screen = open("admin", "abc123");
		tap(screen, R.id.item_wifi_setting);
		assertEquals(string(R.string.wifi_setting), title(screen));
		assertFalse(app.getSharedPreferences("cloudipc", Context.MODE_PRIVATE).getBoolean(SettingsStart.MAC, true));
		// Waits for the camera's current network, read from the camera, to appear.
		TestEnv.waitFor(() -> "SimWiFi".equals(text(screen, R.id.wifi_ssid)));

		ListView list = (ListView) screen.findViewById(R.id.lv_wifisetting);
		// Two rows, one per scan result.
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 is HomeWiFi, so the list keeps the order of the scan results.
		shadowOf(list).performItemClick(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("HomeWiFi", ((android.widget.TextView) dialog.findViewById(R.id.tv_wifi_dialog)).getText().toString());
		((EditText) dialog.findViewById(R.id.et_wifi_dialog)).setText("secret123");

		// checked mistake: the phone's Wi-Fi is off
		wifi.setWifiEnabled(false);
		// With the phone's Wi-Fi off, joining is refused with a toast and the password dialog
		// stays open.
		dialog.findViewById(R.id.bn_wifi_add).performClick();
		assertEquals(string(R.string.s_open_wifi), toast());
		assertTrue(dialog.isShowing());

		wifi.setWifiEnabled(true);
		dialog.findViewById(R.id.bn_wifi_add).performClick();
		// secret123 is the password camera() registered for HomeWiFi, so the camera accepts it and
		// joins.
		TestEnv.waitFor(() -> string(R.string.set_wifi_succ).equals(toast()));
		assertEquals("HomeWiFi", cam.ssid);
		assertTrue(cam.wifiJoined);
		tap(screen, R.id.btn_navigate_left);
		tap(screen, R.id.item_wifi_setting);
		// Reopening the page reads the new network back from the camera.
		TestEnv.waitFor(() -> "HomeWiFi".equals(text(screen, R.id.wifi_ssid)));
	}

	/** Upgrade the camera's firmware to the version the cloud offers. */
	@Test
	public void upgradeTheFirmware() throws Exception {
		SimCamera cam = SettingsStart.camera();
		MyCameraDetailFragmentActivity screen = open("admin", "abc123");
		CloudServer.addFirmware("SIM-PT", "2.1.0.9", CloudServer.baseUrl() + "/firmware/SIM-PT_2.1.0.9.bin", "2.1.0.9",
				"-", "Faster start");
		tap(screen, R.id.item_firmware);
		assertEquals(string(R.string.s_firmware), title(screen));
		// The cloud check is asynchronous; the new-version line stays empty until it answers.
		TestEnv.waitFor(() -> text(screen, R.id.tv_new_version).length() > 0);
		assertEquals(string(R.string.s_firmware_current_version) + "1.0.0.1_2.1.0.1", text(screen, R.id.tv_current_version));
		assertEquals(string(R.string.s_firmware_updated_version) + "2.1.0.9", text(screen, R.id.tv_new_version));
		assertEquals("Faster start", text(screen, R.id.tv_desc));

		// checked mistake: the camera reports that the download broke off
		FosSdkJNI.queueEvent(cam, EventIds.ONLINE_UPGRADE_STATE, "<state>1</state><progress>10</progress><error>1</error>");
		// An upgrade-state event that carries an error must surface as the network-error status in
		// the progress dialog.
		TestEnv.waitFor(() -> string(R.string.s_firmware_net_err).equals(dialog()));
		// Dismissing it lets the upgrade start from a clear screen.
		ShadowDialog.getLatestDialog().dismiss();

		tap(screen, R.id.btn_upgrade);
		// The upgrade asks for confirmation; the positive button starts it.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		TestEnv.waitFor(() -> string(R.string.s_firmware_rebooting).equals(text(screen, R.id.tv_tip)));
		assertEquals("2.1.0.9", cam.firmware);

		// read again: the camera is now up to date
		tap(screen, R.id.btn_navigate_left);
		tap(screen, R.id.item_firmware);
		// On reopening, the page shows the up-to-date message only once the check has run and its
		// progress dialog has closed.
		TestEnv.waitFor(() -> screen.findViewById(R.id.tv_congratulations).getVisibility() == View.VISIBLE
				&& !SettingsStart.dialogShowing());
		assertEquals(string(R.string.s_firmware_current_version) + "1.0.0.1_2.1.0.9", text(screen, R.id.tv_current_version));
		// With nothing newer to install, the upgrade button is hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.btn_upgrade).getVisibility());
	}

	/**
	 * Reads the instance screen, so it targets whichever screen the test last assigned.
	 */
	private EditInputNewVisible field(int id) {
		return (EditInputNewVisible) screen.findViewById(id);
	}

	/** Fills the form, taps OK and returns the warning under the given field. */
	private String submit(String oldPwd, String user, String pwd, String retype, int warned) {
		// Fills all four fields on every call, so each case replaces what the previous case typed.
		field(R.id.et_old_camera_password).setText(oldPwd);
		field(R.id.et_new_camera_name).setText(user);
		field(R.id.et_new_camera_password).setText(pwd);
		field(R.id.et_retype_new_camera_password).setText(retype);
		tap(screen, R.id.btn_navigate_right_modifyok);
		// Pass 0 when no warning is expected; the helper then returns an empty string without
		// looking up a field.
		return warned == 0 ? "" : ((TextView) field(warned).findViewById(R.id.tv_alarm)).getText().toString();
	}

	/** Change the camera's user name and password. */
	@Test
	public void changeTheCamerasUserAndPassword() throws Exception {
		SimCamera cam = SettingsStart.camera();
		// Assigned to the field, not a local, so that field() and submit() can see it.
		screen = open("admin", "abc123");
		tap(screen, R.id.item_modify_name_pass);
		assertEquals(string(R.string.s_user_account), title(screen));
		assertEquals("admin", field(R.id.et_old_camera_name).getText());

		// checked mistakes, each shown under its field
		assertEquals(string(R.string.s_modify_dev_name_fail), submit("abc124", "admin2", "xyz789", "xyz789", R.id.et_old_camera_password));
		assertEquals(string(R.string.s_input_camera_username), submit("abc123", "", "xyz789", "xyz789", R.id.et_new_camera_name));
		assertEquals(string(R.string.s_user_name_err), submit("abc123", "admin#2", "xyz789", "xyz789", R.id.et_new_camera_name));
		assertEquals(string(R.string.s_input_camera_password), submit("abc123", "admin2", "", "", R.id.et_new_camera_password));
		// A four-character password gets the format warning, while six letters with no digit get
		// the weak-strength warning on the next line.
		assertEquals(string(R.string.pwd_format_err), submit("abc123", "admin2", "xyz7", "xyz7", R.id.et_new_camera_password));
		assertEquals(string(R.string.s_cloud_pw_strength_weak), submit("abc123", "admin2", "xyzxyz", "xyzxyz", R.id.et_new_camera_password));
		assertEquals(string(R.string.register_err_pwd_diffrent), submit("abc123", "admin2", "xyz789", "xyz788", R.id.et_retype_new_camera_password));

		// All checks pass, so no warning is read and the save goes to both the camera and the
		// cloud.
		submit("abc123", "admin2", "xyz789", "xyz789", 0);
		TestEnv.waitFor(() -> string(R.string.camera_setting).equals(title(screen)));
		assertEquals(string(R.string.mycamera_modify_dev_name_succ), toast());
		// Index 0 of the camera's user entry holds that user's password.
		assertEquals("xyz789", cam.users.get("admin2")[0]);
		Map<String, Object> stored = CloudServer.cameras(CloudUser.EMAIL).get(0);
		assertEquals("admin2", stored.get("username"));
		// The cloud stores the password encrypted with CodeCipher, so it is decrypted before the
		// comparison.
		assertEquals("xyz789", CodeCipher.decrypt(RuntimeEnvironment.getApplication(), (String) stored.get("password")));
		tap(screen, R.id.item_basic_info);
		assertEquals("admin2", text(screen, R.id.et_ipc_username));
		assertEquals("xyz789", text(screen, R.id.et_ipc_password));

		// checked mistake: only the camera's administrator may change it
		cam.addUser("guest", "guest1", 0);
		// Reopens the settings as the guest login, which replaces the screen that field() and
		// submit() use.
		screen = open("guest", "guest1");
		tap(screen, R.id.item_modify_name_pass);
		submit("guest1", "guest2", "xyz789", "xyz789", 0);
		// The guest passes every form check but the camera refuses the change, shown as a
		// permission error.
		assertEquals(string(R.string.fs_setup_permission_err), toast());
	}
}
