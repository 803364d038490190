/*
 * Checks the night-vision schedule page and the on-screen display page against a SimCamera. Each
 * test opens the settings through SettingsStart and changes values by tapping or through a
 * time-wheel popup. It then reads the camera's setting objects and reopens the page to see the
 * saved values loaded back. pick() and switchedOn() read the screen field, so the night-vision
 * test assigns it, while the display test uses its own local screen.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.dialog;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.open;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.string;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.tap;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.text;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.title;
import static com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ToggleButton;

import com.daltavia.sdk.OSDSetting;
import com.daltavia.sdk.ScheduleInfraledConfig;
import com.daltavia.sdk.SimCamera;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.userwidget.pickview.WheelView;
import com.zendevo.cloudipc.view.subview.MyCameraDetailFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RobolectricTestRunner;

/** The night-vision schedule and the on-screen display. */
@RunWith(RobolectricTestRunner.class)
public class ImageSettingsTest {

	private MyCameraDetailFragmentActivity screen;

	/** Picks a time for a start / end row on the wheel popup. */
	private void pick(int row, int hour, int minute) {
		// Tapping a start or end row opens the wheel popup, and popup() then reads that latest
		// popup window.
		tap(screen, row);
		View popup = SettingsStart.popup();
		((WheelView) popup.findViewById(R.id.wv_hour)).setCurrentItem(hour);
		((WheelView) popup.findViewById(R.id.wv_mins)).setCurrentItem(minute);
		// The values are committed only when OK is pressed in the popup.
		popup.findViewById(R.id.btn_plan_day_ok).performClick();
	}

	private boolean switchedOn() {
		return ((ToggleButton) screen.findViewById(R.id.night_vision_switch)).isChecked();
	}

	/** The night-vision schedule. */
	@Test
	public void setTheNightVisionSchedule() throws Exception {
		SimCamera cam = SettingsStart.camera();
		screen = open("admin", "abc123");
		tap(screen, R.id.tv_night_version);
		assertEquals(string(R.string.night_vision_setting), title(screen));
		// Before the switch is turned on, window 1 shows 18:00 to 24:00 and the schedule stays
		// hidden.
		TestEnv.waitFor(() -> "18:00".equals(text(screen, R.id.night_vision_start_time_1)));
		assertEquals("24:00", text(screen, R.id.night_vision_end_time_1));
		assertFalse(switchedOn());
		assertEquals(View.GONE, screen.findViewById(R.id.night_vision_schedule_layout).getVisibility());

		tap(screen, R.id.night_vision_switch);
		// Turning the switch on writes to the camera, so the test waits for the camera's irMode to
		// reach 2 and for the progress dialog to close.
		TestEnv.waitFor(() -> cam.irMode == 2 && !SettingsStart.dialogShowing());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.night_vision_schedule_layout).getVisibility());

		// checked mistakes: a window that ends before it starts, two windows that overlap
		pick(R.id.night_vision_start_1, 19, 0);
		// Window 1 now runs from 19:00 to 18:00, ending before it starts, so saving is refused.
		pick(R.id.night_vision_end_1, 18, 0);
		tap(screen, R.id.rl_night_vision_set_save);
		assertEquals(string(R.string.night_vision_setting_time_validate_1), toast());
		pick(R.id.night_vision_end_1, 23, 0);
		// Window 1 becomes 19:00 to 23:00, and window 2 from 22:00 to 23:59 overlaps it by an
		// hour.
		pick(R.id.night_vision_start_2, 22, 0);
		pick(R.id.night_vision_end_2, 23, 59);
		tap(screen, R.id.rl_night_vision_set_save);
		assertEquals(string(R.string.night_vision_setting_time_overlap), toast());

		// Moving window 2 to start at 23:30 clears the overlap, since 23:30 is after 23:00.
		pick(R.id.night_vision_start_2, 23, 30);
		tap(screen, R.id.rl_night_vision_set_save);
		TestEnv.waitFor(() -> cam.setting(ScheduleInfraledConfig.class).startHour[0] == 19 && !SettingsStart.dialogShowing());
		ScheduleInfraledConfig saved = cam.setting(ScheduleInfraledConfig.class);
		// Index i holds window i + 1; the third window was never set, so it stays at 0.
		assertArrayEquals(new int[] {19, 23, 0}, saved.startHour);
		assertArrayEquals(new int[] {0, 30, 0}, saved.startMin);
		assertArrayEquals(new int[] {23, 23, 0}, saved.endHour);
		assertArrayEquals(new int[] {0, 59, 0}, saved.endMin);

		tap(screen, R.id.btn_navigate_left);
		tap(screen, R.id.tv_night_version);
		// Reopening reads the schedule back from the camera, and the switch shows on again.
		TestEnv.waitFor(() -> "23:30".equals(text(screen, R.id.night_vision_start_time_2)) && switchedOn());
		assertEquals("23:59", text(screen, R.id.night_vision_end_time_2));
	}

	/** The on-screen display options. */
	@Test
	public void setTheOnScreenDisplay() throws Exception {
		SimCamera cam = SettingsStart.camera();
		// A local screen, separate from the field used by pick().
		MyCameraDetailFragmentActivity screen = open("admin", "abc123");
		tap(screen, R.id.item_osd);
		assertEquals(string(R.string.osd_setting), title(screen));
		TestEnv.waitFor(() -> !SettingsStart.dialogShowing());
		// Defaults of the simulated camera: timestamp on, device name off.
		assertTrue(((CheckBox) screen.findViewById(R.id.cb_osd_time_stamp)).isChecked());
		assertFalse(((CheckBox) screen.findViewById(R.id.cb_osd_dev_name)).isChecked());

		tap(screen, R.id.cb_osd_dev_name);
		// Ticking the device name writes only that flag; the timestamp stays 1.
		TestEnv.waitFor(() -> cam.setting(OSDSetting.class).isEnableDevName == 1);
		assertEquals(1, cam.setting(OSDSetting.class).isEnableTimeStamp);
		tap(screen, R.id.btn_navigate_left);
		tap(screen, R.id.item_osd);
		TestEnv.waitFor(() -> ((CheckBox) screen.findViewById(R.id.cb_osd_dev_name)).isChecked());

		// the camera refuses a change: the box shows the camera's value again, and the refusal stays shown
		cam.readOnly.add("OSDSetting");
		// With OSDSetting read-only, unticking the timestamp fails. The box goes back to the
		// camera's value and the failure dialog stays open.
		tap(screen, R.id.cb_osd_time_stamp);
		TestEnv.waitFor(() -> ((CheckBox) screen.findViewById(R.id.cb_osd_time_stamp)).isChecked());
		assertTrue(SettingsStart.dialogShowing());
		assertEquals(string(R.string.s_operation_fail), dialog());
		assertEquals(1, cam.setting(OSDSetting.class).isEnableTimeStamp);

		// checked mistake: the camera cannot be reached when saving
		cam.online = false;
		// The old failure dialog is dismissed before the next tap, whose failure is expected as a
		// new dialog.
		ShadowDialog.getLatestDialog().dismiss();
		tap(screen, R.id.cb_osd_temp_humid);
		TestEnv.waitFor(() -> string(R.string.s_operation_fail).equals(dialog()));
		// The offline save leaves the temperature and humidity flag at 0.
		assertEquals(0, cam.setting(OSDSetting.class).isEnableTempAndHumid);
	}
}
