/*
 * Robolectric tests of the camera settings list, each run against a simulated camera created fresh
 * in @Before. They cover which rows show for given camera flags, the permission check for a
 * non-admin user, and deleting the camera with and without cloud access. They also cover the night
 * light, LED and HDR switches and the talk volume slider. Camera state is set before open.
 * Failures come from cam.online false, cam.hdrSupported false or a stopped CloudServer, and most
 * failing cases also check that the toggle or the camera value is unchanged.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.open;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.string;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.tap;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.title;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.daltavia.sdk.SimCamera;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.view.CloudUser;
import com.zendevo.cloudipc.view.MainActivity;
import com.zendevo.cloudipc.view.subview.MyCameraDetailActivity;
import com.zendevo.cloudipc.view.subview.MyCameraDetailFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import cloudserver.CloudServer;

/** The settings list itself. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingFragmentTest {

	private SimCamera cam;

	@Before
	public void camera() {
		cam = SettingsStart.camera();
	}

	/**
	 * Returns the visibility constant of the view with the given id, for comparison with
	 * View.VISIBLE or View.GONE.
	 */
	private static int shown(MyCameraDetailFragmentActivity screen, int id) {
		return screen.findViewById(id).getVisibility();
	}

	/** The rows follow the camera's abilities; HDR and talk volume are read from the camera. */
	@Test
	public void settingsListShowsTheCameraState() throws Exception {
		cam.ambarellaFlag = 1;
		cam.hdrMode = 1;
		cam.volume = 70;
		cam.product.reserve = new int[] {0, 0, 0, 0x40};
		// A true boolean is written under the SettingsStart.MAC key in the cloudipc preferences
		// before open, so it is present when the screen loads.
		RuntimeEnvironment.getApplication().getSharedPreferences("cloudipc", Context.MODE_PRIVATE).edit()
				.putBoolean(SettingsStart.MAC, true).commit();
		MyCameraDetailFragmentActivity screen = open("admin", "abc123");
		// HDR state and talk volume arrive from the camera asynchronously, so both are waited for
		// before the rows are checked.
		TestEnv.waitFor(() -> ((ToggleButton) screen.findViewById(R.id.tb_hdr)).isChecked());
		TestEnv.waitFor(() -> ((SeekBar) screen.findViewById(R.id.sb_talk)).getProgress() == 70);
		assertEquals(string(R.string.camera_setting), title(screen));
		assertEquals(View.VISIBLE, shown(screen, R.id.item_wifi_setting));
		assertEquals(View.VISIBLE, shown(screen, R.id.imgv_wlan));
		assertEquals(View.VISIBLE, shown(screen, R.id.ll_sdcard));
		assertEquals(View.GONE, shown(screen, R.id.tv_nosdcard));
		assertEquals(View.VISIBLE, shown(screen, R.id.item_sd_play));
		assertEquals(View.VISIBLE, shown(screen, R.id.tv_night_version));
		assertEquals(View.VISIBLE, shown(screen, R.id.rl_hdr));
		assertEquals(View.VISIBLE, shown(screen, R.id.rl_talk_volume));
		assertEquals(View.GONE, shown(screen, R.id.rl_nightlight));
		assertEquals(View.GONE, shown(screen, R.id.rl_led));

		// checked mistake: a camera user who is not its administrator may not change its Wi-Fi
		cam.addUser("guest", "guest1", 0);
		// The guest account is added to the same camera. Its Wi-Fi tap is refused with a toast,
		// and the screen stays on the settings list.
		MyCameraDetailFragmentActivity guest = open("guest", "guest1");
		tap(guest, R.id.item_wifi_setting);
		assertEquals(string(R.string.s_permission_limited), toast());
		assertEquals(string(R.string.camera_setting), title(guest));
	}

	/** Delete the camera with its local files. */
	@Test
	public void deleteTheCamera() throws Exception {
		MyCameraDetailFragmentActivity first = open("admin", "abc123");
		// checked mistake: the cloud cannot be reached
		CloudServer.stop();
		tap(first, R.id.rl_del_camera);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_delete_ok).performClick();
		TestEnv.waitFor(() -> string(R.string.s_err_remove_device).equals(SettingsStart.dialog()));

		// Storage is marked mounted before the second open, and a photo is created under the
		// camera's Image folder to see whether delete removes it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MyCameraDetailFragmentActivity screen = open("admin", "abc123");
		File photo = new File(AppState.appFolder + "Image/" + SettingsStart.MAC + "/2026-01-01-10-00-00.jpg");
		photo.getParentFile().mkdirs();
		assertTrue(photo.createNewFile());
		tap(screen, R.id.rl_del_camera);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Ticking the checkbox writes del_his_file true to the preferences at once, before OK is
		// pressed.
		confirm.findViewById(R.id.checkBox_delete_file).performClick();
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("cloudipc", Context.MODE_PRIVATE)
				.getBoolean("del_his_file", false));
		confirm.findViewById(R.id.bt_delete_ok).performClick();
		// Success shows as MainActivity being started. After that, the user's cloud camera list,
		// AppState.cameraList and the photo must all be gone.
		TestEnv.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(CloudServer.cameras(CloudUser.EMAIL).isEmpty());
		assertTrue(AppState.cameraList.isEmpty());
		assertFalse(photo.exists());
	}

	private static boolean on(MyCameraDetailFragmentActivity screen, int id) {
		return ((ToggleButton) screen.findViewById(id)).isChecked();
	}

	/** Night light, status LED and HDR switches. */
	@Test
	public void switchNightLightLedAndHdr() throws Exception {
		// This reserve value and isEnableNightLight 1 make the night light row visible, and the
		// LED starts on.
		cam.product.reserve = new int[] {0, 0, 0, 0x30};
		cam.product.isEnableNightLight = 1;
		cam.ambarellaFlag = 1;
		cam.hdrMode = 1;
		MyCameraDetailFragmentActivity screen = open("admin", "abc123");
		TestEnv.waitFor(() -> on(screen, R.id.tb_hdr));
		assertEquals(View.VISIBLE, shown(screen, R.id.rl_nightlight));
		assertTrue(on(screen, R.id.tb_led));

		// checked mistakes: the camera cannot be reached
		cam.online = false;
		// Offline, both taps show their failure dialogs, and each toggle returns to its previous
		// state.
		tap(screen, R.id.tb_nightlight);
		TestEnv.waitFor(() -> string(R.string.open_nightlight_fail).equals(SettingsStart.dialog()));
		assertFalse(on(screen, R.id.tb_nightlight));
		tap(screen, R.id.tb_led);
		TestEnv.waitFor(() -> string(R.string.close_led_fail).equals(SettingsStart.dialog()));
		assertTrue(on(screen, R.id.tb_led));
		cam.online = true;

		tap(screen, R.id.tb_nightlight);
		// Each wait requires both the camera field and the toggle to change, so a toggle that
		// flips before the write lands does not pass.
		TestEnv.waitFor(() -> cam.nightLight == 1 && on(screen, R.id.tb_nightlight));
		tap(screen, R.id.tb_led);
		TestEnv.waitFor(() -> cam.ledEnable == 0 && !on(screen, R.id.tb_led));
		tap(screen, R.id.tb_hdr);
		TestEnv.waitFor(() -> cam.hdrMode == 0 && !SettingsStart.dialogShowing());

		// checked mistake: the camera refuses HDR
		cam.hdrSupported = false;
		// With HDR unsupported, switching it back on fails and the toggle stays off.
		tap(screen, R.id.tb_hdr);
		TestEnv.waitFor(() -> string(R.string.open_hdr_fail).equals(SettingsStart.dialog()));
		assertFalse(on(screen, R.id.tb_hdr));

		// the states go back to live view
		tap(screen, R.id.btn_navigate_left);
		// Leaving the settings starts MyCameraDetailActivity with the night light and LED states
		// as int extras. The default of -1 would reveal a missing extra.
		Intent back = shadowOf(screen).getNextStartedActivity();
		assertEquals(MyCameraDetailActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(1, back.getIntExtra("it_isOpenNightLight", -1));
		assertEquals(0, back.getIntExtra("it_isOpenLed", -1));
	}

	/** The talk (speaker) volume. */
	@Test
	public void setTheTalkVolume() throws Exception {
		cam.product.reserve = new int[] {0, 0, 0, 0x40};
		cam.volume = 70;
		MyCameraDetailFragmentActivity screen = open("admin", "abc123");
		SeekBar bar = (SeekBar) screen.findViewById(R.id.sb_talk);
		TestEnv.waitFor(() -> bar.getProgress() == 70);
		// setProgress does not call onStopTrackingTouch, so the test calls the listener through
		// the shadow, as lifting a finger would, and that call sends the volume.
		bar.setProgress(35);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		TestEnv.waitFor(() -> cam.volume == 35);
		// Opening device info and coming back rebuilds the list, so the slider is looked up again
		// and must show 35 and be enabled.
		tap(screen, R.id.item_device_info);
		tap(screen, R.id.btn_navigate_left);
		SeekBar again = (SeekBar) screen.findViewById(R.id.sb_talk);
		TestEnv.waitFor(() -> again.getProgress() == 35 && again.isEnabled());

		// checked mistake: the camera cannot be reached
		cam.online = false;
		again.setProgress(80);
		shadowOf(again).getOnSeekBarChangeListener().onStopTrackingTouch(again);
		// Offline, the release is refused at once with the camera-offline toast, and the camera
		// keeps 35.
		assertEquals(string(R.string.s_camera_outline), toast());
		assertEquals(35, cam.volume);
	}
}
