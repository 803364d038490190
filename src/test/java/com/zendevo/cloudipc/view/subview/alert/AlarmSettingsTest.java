/*
 * Robolectric tests that drive the camera settings screen through its alarm menu against a
 * simulated camera, with one scenario per test. Each test gets a SimCamera from
 * SettingsStart.camera() and sets its product flags or stored configs before open logs in. It then
 * taps views and compares titles, texts, toasts and dialogs with string resources. Sub-pages such
 * as sensitivity, trigger interval, schedule and comfort range are separate activities:
 * SettingsStart.started fetches each one, and SettingsStart.back closes it, after which the test
 * checks the summary on the parent screen. Failures come from adding a config name to cam.readOnly
 * or setting cam.online to false, and the tests then check what the screen and the camera kept.
 */
package com.zendevo.cloudipc.view.subview.alert;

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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.daltavia.sdk.HumidityAlarmConfig;
import com.daltavia.sdk.IOAlarmConfig;
import com.daltavia.sdk.MotionDetectConfig;
import com.daltavia.sdk.SimCamera;
import com.daltavia.sdk.TempAlarmConfig;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.userwidget.pickview.WheelView;
import com.zendevo.cloudipc.view.subview.MyCameraDetailFragmentActivity;
import com.zendevo.cloudipc.view.subview.camerasetting.SettingsStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The alarm settings (menu, motion, sensitivity, trigger interval, schedule, sound, temperature, humidity, IO). */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingsTest {

	/** The alarm settings menu follows the camera's detectors. */
	@Test
	public void alarmMenuShowsTheCamerasDetectors() throws Exception {
		// The product flags decide which alarm rows appear: audio detection is 0, so the noise row
		// must be GONE, while the flags set to 1 must give VISIBLE rows. They are set before open
		// so they are in place when the screen reads the camera.
		SimCamera cam = SettingsStart.camera();
		cam.product.isEnablePIRDetect = 1;
		cam.product.isEnableAudioDetect = 0;
		cam.product.isEnableTemperatureDetect = 1;
		cam.product.isEnableHumidityDetect = 1;
		cam.product.ioAlarmFlag = 1;
		MyCameraDetailFragmentActivity screen = open("admin", "abc123");
		tap(screen, R.id.item_alert);
		assertEquals(string(R.string.alarm_setting), title(screen));
		assertEquals(string(R.string.activity_detection), text(screen, R.id.item_motion_detection));
		assertEquals(View.GONE, screen.findViewById(R.id.item_noise_detection).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.item_temperature_detection).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.item_humidity_detection).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.item_io_detection).getVisibility());
		// Even with the IO row visible, its separator item_io_line is expected to stay GONE.
		assertEquals(View.GONE, screen.findViewById(R.id.item_io_line).getVisibility());
		tap(screen, R.id.item_motion_detection);
		assertEquals(string(R.string.activity_detection), title(screen));
		// Two back taps are needed: the first leaves the motion page for the alarm menu, and the
		// second leaves the menu for the camera settings list.
		tap(screen, R.id.btn_navigate_left);
		tap(screen, R.id.btn_navigate_left);
		assertEquals(string(R.string.camera_setting), title(screen));
	}

	/** Switch motion detection on and off. */
	@Test
	public void switchMotionDetection() throws Exception {
		SimCamera cam = SettingsStart.camera();
		MyCameraDetailFragmentActivity screen = open("admin", "abc123");
		tap(screen, R.id.item_alert);
		tap(screen, R.id.item_motion_detection);
		assertEquals(string(R.string.motion_detection), title(screen));
		ToggleButton toggle = (ToggleButton) screen.findViewById(R.id.tb_detection);
		// The toggle is read only after the loading dialog closes. A fresh SimCamera has motion
		// detection off, so the toggle is unchecked and the alert options block is hidden.
		TestEnv.waitFor(() -> !SettingsStart.dialogShowing());
		assertFalse(toggle.isChecked());
		assertEquals(View.GONE, screen.findViewById(R.id.ll_alert_setting).getVisibility());

		tap(screen, R.id.tb_detection);
		// Switching detection on reveals the options block, whose defaults read medium sensitivity
		// and a 5 second interval.
		TestEnv.waitFor(() -> screen.findViewById(R.id.ll_alert_setting).getVisibility() == View.VISIBLE);
		assertEquals(1, cam.setting(MotionDetectConfig.class).isEnable);
		assertEquals(string(R.string.medium), text(screen, R.id.tv_sensitivity));
		assertEquals("5" + string(R.string.second), text(screen, R.id.tv_triggered_interval));
		// Leaving and re-entering the page reads the config again, so a checked toggle here shows
		// the camera stored the value.
		tap(screen, R.id.btn_navigate_left);
		tap(screen, R.id.item_motion_detection);
		TestEnv.waitFor(() -> ((ToggleButton) screen.findViewById(R.id.tb_detection)).isChecked());

		// checked mistakes: the camera refuses the change; the camera cannot be reached
		cam.readOnly.add("MotionDetectConfig");
		// With the config read-only, the switch-off is refused, and the toggle must still be
		// checked after the failure dialog.
		tap(screen, R.id.tb_detection);
		TestEnv.waitFor(() -> string(R.string.s_set_all_read_fail).equals(dialog()));
		assertTrue(((ToggleButton) screen.findViewById(R.id.tb_detection)).isChecked());
		// Offline, the tap gives the login timeout dialog instead, and isEnable on the camera
		// stays 1.
		cam.online = false;
		tap(screen, R.id.tb_detection);
		TestEnv.waitFor(() -> string(R.string.s_login_timeout).equals(dialog()));
		assertEquals(1, cam.setting(MotionDetectConfig.class).isEnable);
	}

	/** Set the motion detection sensitivity. */
	@Test
	public void setMotionSensitivity() throws Exception {
		SimCamera cam = SettingsStart.camera();
		// Detection starts enabled so that the sensitivity and interval rows can be reached; the
		// camera's default sensitivity reads as medium.
		cam.setting(MotionDetectConfig.class).isEnable = 1;
		MyCameraDetailFragmentActivity screen = open("admin", "abc123");
		tap(screen, R.id.item_alert);
		tap(screen, R.id.item_motion_detection);
		TestEnv.waitFor(() -> string(R.string.medium).equals(text(screen, R.id.tv_sensitivity)));
		tap(screen, R.id.item_sensitivity);
		// The tap starts a separate activity; SettingsStart.started hands back its controller so
		// the test can drive it and later close it with back.
		ActivityController<AlertSensitivityActivity> page = SettingsStart.started(AlertSensitivityActivity.class);
		AlertSensitivityActivity sensitivity = page.get();
		assertEquals(View.VISIBLE, sensitivity.findViewById(R.id.iv_sensitivity_middle_check).getVisibility());

		sensitivity.findViewById(R.id.rl_sensitivity_high).performClick();
		TestEnv.waitFor(() -> string(R.string.s_set_all_read_suss).equals(toast()));
		// Choosing the high row is stored on the camera as sensitivity 2.
		assertEquals(2, cam.setting(MotionDetectConfig.class).sensitivity);

		// checked mistake: the camera does not take the change; the mark goes back
		cam.online = false;
		sensitivity.findViewById(R.id.rl_sensitivity_low).performClick();
		TestEnv.waitFor(() -> string(R.string.s_set_all_read_fail).equals(toast()));
		// After the failed write the check mark returns to high, the last value the camera
		// accepted. The low mark is INVISIBLE, not GONE.
		assertEquals(View.VISIBLE, sensitivity.findViewById(R.id.iv_sensitivity_high_check).getVisibility());
		assertEquals(View.INVISIBLE, sensitivity.findViewById(R.id.iv_sensitivity_low_check).getVisibility());
		// The camera is put back online before leaving, so the parent screen can reload and show
		// high.
		cam.online = true;

		SettingsStart.back(page);
		TestEnv.waitFor(() -> string(R.string.high).equals(text(screen, R.id.tv_sensitivity)));
	}

	/** Set the motion alarm's trigger interval. */
	@Test
	public void setMotionTriggerInterval() throws Exception {
		SimCamera cam = SettingsStart.camera();
		cam.setting(MotionDetectConfig.class).isEnable = 1;
		MyCameraDetailFragmentActivity screen = open("admin", "abc123");
		tap(screen, R.id.item_alert);
		tap(screen, R.id.item_motion_detection);
		TestEnv.waitFor(() -> ("5" + string(R.string.second)).equals(text(screen, R.id.tv_triggered_interval)));
		tap(screen, R.id.item_triggered_interval);
		ActivityController<TriggerIntervalActivity> page = SettingsStart.started(TriggerIntervalActivity.class);
		TriggerIntervalActivity interval = page.get();
		// The 5 second button starts checked, matching the 5 second summary on the motion page.
		assertTrue(((RadioButton) interval.findViewById(R.id.rb_secs_5)).isChecked());

		interval.findViewById(R.id.rb_secs_8).performClick();
		TestEnv.waitFor(() -> string(R.string.s_set_all_read_suss).equals(toast()));
		// The 8 second choice is stored as triggerInterval 3, not as 8.
		assertEquals(3, cam.setting(MotionDetectConfig.class).triggerInterval);

		// checked mistake: the camera does not take the change; the choice goes back
		cam.online = false;
		interval.findViewById(R.id.rb_secs_12).performClick();
		TestEnv.waitFor(() -> string(R.string.s_set_all_read_fail).equals(toast()));
		// The offline 12 second choice is undone, and the selection falls back to 8 seconds.
		assertTrue(((RadioButton) interval.findViewById(R.id.rb_secs_8)).isChecked());
		cam.online = true;

		SettingsStart.back(page);
		// Back on the motion page, the summary shows the stored 8 seconds.
		TestEnv.waitFor(() -> ("8" + string(R.string.second)).equals(text(screen, R.id.tv_triggered_interval)));
	}

	/** Picks a time on the wheel popup that a time row opens. */
	static void pick(AlertCycleActivity page, int row, int hour, int minute) {
		// Clicking the row opens the wheel popup held in page.popupView. The hour and minute
		// arguments are passed straight to setCurrentItem on the two wheels, and the popup's OK
		// button writes the time into the row.
		page.findViewById(row).performClick();
		((WheelView) page.popupView.findViewById(R.id.wv_hour)).setCurrentItem(hour);
		((WheelView) page.popupView.findViewById(R.id.wv_mins)).setCurrentItem(minute);
		page.popupView.findViewById(R.id.btn_plan_day_ok).performClick();
	}

	/** Set the motion detection schedule. */
	@Test
	public void setMotionScheduleWeekdaysEightToSix() throws Exception {
		SimCamera cam = SettingsStart.camera();
		cam.setting(MotionDetectConfig.class).isEnable = 1;
		MyCameraDetailFragmentActivity screen = open("admin", "abc123");
		tap(screen, R.id.item_alert);
		tap(screen, R.id.item_motion_detection);
		// The test waits for the weekday summary to have text, so the camera's schedule is loaded
		// before the schedule page opens.
		TestEnv.waitFor(() -> text(screen, R.id.tv_schedule_week).length() > 0);
		tap(screen, R.id.rl_schedule);
		ActivityController<AlertCycleActivity> controller = SettingsStart.started(AlertCycleActivity.class);
		AlertCycleActivity page = controller.get();
		// An untouched schedule page shows the whole day, 00:00 to 24:00.
		assertEquals("00:00", ((TextView) page.findViewById(R.id.tv_alert_cycle_start)).getText().toString());
		assertEquals("24:00", ((TextView) page.findViewById(R.id.tv_alert_cycle_end)).getText().toString());
		// Each day is toggled by clicking the rl_ada_cycle view inside the row view that the
		// adapter builds for it.
		ListView days = (ListView) page.findViewById(R.id.lv_cycle_weekday);
		for (int row : new int[] {0, 6}) { // Sunday, Saturday off
			days.getAdapter().getView(row, null, days).findViewById(R.id.rl_ada_cycle).performClick();
		}

		// checked mistake: the range ends before it starts
		pick(page, R.id.rl_alert_start, 18, 0);
		// A range of 18:00 to 08:00 is rejected on OK with the time_is_illegal toast. The toast is
		// asserted without waiting because the check happens before anything is sent.
		pick(page, R.id.rl_cycle_end, 8, 0);
		page.findViewById(R.id.btn_navigate_rightok).performClick();
		assertEquals(string(R.string.time_is_illegal), toast());

		pick(page, R.id.rl_alert_start, 8, 0);
		pick(page, R.id.rl_cycle_end, 18, 0);
		page.findViewById(R.id.btn_navigate_rightok).performClick();
		TestEnv.waitFor(() -> string(R.string.s_set_all_read_suss).equals(toast()));
		long day = (1L << 36) - (1L << 16); // half hours 16..35: 08:00-18:00
		// The stored array holds the weekdays in its first five slots and the weekend in the last
		// two, although the list starts at Sunday. Each weekday slot is the half-hour mask built
		// above, and the weekend slots are 0.
		assertArrayEquals(new long[] {day, day, day, day, day, 0, 0}, cam.setting(MotionDetectConfig.class).schedules);

		SettingsStart.back(controller);
		// The motion page summary then shows the start time and the five weekday names.
		TestEnv.waitFor(() -> text(screen, R.id.tv_schedule_time).contains("08:00"));
		assertEquals("Mon Tue Wed Thu Fri", text(screen, R.id.tv_schedule_week).trim());
	}

	/** Sound detection (and its sensitivity). */
	@Test
	public void switchSoundDetection() throws Exception {
		SimCamera cam = SettingsStart.camera();
		MyCameraDetailFragmentActivity screen = open("admin", "abc123");
		tap(screen, R.id.item_alert);
		tap(screen, R.id.item_noise_detection);
		assertEquals(string(R.string.sound_detection), title(screen));
		ToggleButton toggle = (ToggleButton) screen.findViewById(R.id.tb_detection_switch);
		// Sound detection reads as off once the loading dialog is gone.
		TestEnv.waitFor(() -> !SettingsStart.dialogShowing() && !toggle.isChecked());

		// checked mistake: the camera refuses the change
		cam.readOnly.add("AudioAlarmConfig");
		// When AudioAlarmConfig refuses the change, the detection_open_fail dialog appears and the
		// toggle is unchecked again.
		tap(screen, R.id.tb_detection_switch);
		TestEnv.waitFor(() -> string(R.string.detection_open_fail).equals(dialog()));
		assertFalse(toggle.isChecked());
		// Clearing readOnly lets the next tap succeed.
		cam.readOnly.clear();

		tap(screen, R.id.tb_detection_switch);
		// The audio config is read through cgiValue, which yields the raw string field, so the
		// expected values are "1" and "2" rather than ints.
		TestEnv.waitFor(() -> "1".equals(cam.cgiValue("AudioAlarmConfig", "isEnable")) && !SettingsStart.dialogShowing());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_alarm_set_option).getVisibility());
		tap(screen, R.id.alarm_set_option_sensitivity);
		ActivityController<AlertSensitivityActivity> page = SettingsStart.started(AlertSensitivityActivity.class);
		// The same sensitivity activity used for motion opens here, and high is stored as "2" in
		// the audio config.
		page.get().findViewById(R.id.rl_sensitivity_high).performClick();
		TestEnv.waitFor(() -> string(R.string.s_set_all_read_suss).equals(toast()));
		assertEquals("2", cam.cgiValue("AudioAlarmConfig", "sensitivity"));
		SettingsStart.back(page);
		TestEnv.waitFor(() -> string(R.string.high).equals(text(screen, R.id.tv_alarm_sensitivity)));
		// Re-entering the sound page reloads it, and the checked toggle shows the camera kept
		// detection on.
		tap(screen, R.id.btn_navigate_left);
		tap(screen, R.id.item_noise_detection);
		TestEnv.waitFor(() -> ((ToggleButton) screen.findViewById(R.id.tb_detection_switch)).isChecked());
	}

	/**
	 * Fills both limit fields, taps OK and returns the toast at once, so it catches the local
	 * validation messages. A valid save reaches the camera later, so callers ignore the return
	 * value and wait for the success toast instead.
	 */
	private static String save(AlarmComfortSetActivity page, String lower, String upper) {
		((EditText) page.findViewById(R.id.alarm_comfort_lower_limit)).setText(lower);
		((EditText) page.findViewById(R.id.alarm_comfort_top_limit)).setText(upper);
		page.findViewById(R.id.btn_navigate_rightok).performClick();
		return toast();
	}

	/** Temperature detection and its comfort range in Celsius and Fahrenheit. */
	@Test
	public void temperatureDetectionAndComfortRange() throws Exception {
		SimCamera cam = SettingsStart.camera();
		cam.product.isEnableTemperatureDetect = 1;
		MyCameraDetailFragmentActivity screen = open("admin", "abc123");
		tap(screen, R.id.item_alert);
		tap(screen, R.id.item_temperature_detection);
		assertEquals(string(R.string.temperature_detection), title(screen));
		ToggleButton toggle = (ToggleButton) screen.findViewById(R.id.tb_detection_switch);
		// Temperature detection reads as off once loading ends.
		TestEnv.waitFor(() -> !SettingsStart.dialogShowing() && !toggle.isChecked());

		// checked mistake: the camera refuses the change
		cam.readOnly.add("TempAlarmConfig");
		// When TempAlarmConfig refuses the change, detection_set_config_fail is shown and the
		// toggle stays off.
		tap(screen, R.id.tb_detection_switch);
		TestEnv.waitFor(() -> string(R.string.detection_set_config_fail).equals(dialog()));
		assertFalse(toggle.isChecked());
		cam.readOnly.clear();
		tap(screen, R.id.tb_detection_switch);
		// The test waits both for the camera to store isEnable 1 and for the dialog to close
		// before opening the comfort range row.
		TestEnv.waitFor(() -> cam.setting(TempAlarmConfig.class).isEnable == 1 && !SettingsStart.dialogShowing());

		tap(screen, R.id.alarm_set_option_common);
		ActivityController<AlarmComfortSetActivity> controller = SettingsStart.started(AlarmComfortSetActivity.class);
		AlarmComfortSetActivity page = controller.get();
		// checked mistakes: not a number, a range too narrow or out of bounds (in each unit)
		assertEquals(string(R.string.temperature_detection_input_illegal), save(page, "", "26"));
		// 18 to 21 and 18 to 41 give the same Celsius message, so the toast does not tell a
		// too-narrow range from an upper end that is too high.
		assertEquals(string(R.string.temperature_detection_centigrade_verify), save(page, "18", "21"));
		assertEquals(string(R.string.temperature_detection_centigrade_verify), save(page, "18", "41"));
		// After the unit is switched, 30 to 70 is checked against the Fahrenheit message.
		// Switching back to Celsius before the valid save makes 18 and 26 Celsius values.
		page.findViewById(R.id.temp_unit_fahrenheit).performClick();
		assertEquals(string(R.string.temperature_detection_fahrenheit_verify), save(page, "30", "70"));
		page.findViewById(R.id.temp_unit_centigrade).performClick();

		save(page, "18", "26");
		TestEnv.waitFor(() -> string(R.string.s_set_all_read_suss).equals(toast()));
		assertEquals(18, cam.setting(TempAlarmConfig.class).lowerLimit);
		assertEquals(26, cam.setting(TempAlarmConfig.class).topLimit);
		page.findViewById(R.id.temp_unit_fahrenheit).performClick();
		// In Fahrenheit the typed limits are stored as entered: topLimit becomes 79, not a
		// converted value, and linkage gets its 1024 bit set.
		save(page, "64", "79");
		TestEnv.waitFor(() -> cam.setting(TempAlarmConfig.class).topLimit == 79);
		assertEquals(1024, cam.setting(TempAlarmConfig.class).linkage & 1024);
		SettingsStart.back(controller);
		// The parent summary joins the limits with ~ and appends the unit, so 64 and 79 give
		// "64~79 °F".
		TestEnv.waitFor(() -> "64~79 \u00B0F".equals(text(screen, R.id.tv_alarm_common)));
	}

	/** Humidity detection and its comfort range. */
	@Test
	public void humidityDetectionAndComfortRange() throws Exception {
		SimCamera cam = SettingsStart.camera();
		cam.product.isEnableHumidityDetect = 1;
		MyCameraDetailFragmentActivity screen = open("admin", "abc123");
		tap(screen, R.id.item_alert);
		tap(screen, R.id.item_humidity_detection);
		assertEquals(string(R.string.humidity_detection), title(screen));
		ToggleButton toggle = (ToggleButton) screen.findViewById(R.id.tb_detection_switch);
		// Humidity detection reads as off once loading ends.
		TestEnv.waitFor(() -> !SettingsStart.dialogShowing() && !toggle.isChecked());

		// checked mistake: the camera refuses the change
		cam.readOnly.add("HumidityAlarmConfig");
		// When HumidityAlarmConfig refuses the change, detection_set_config_fail is shown and the
		// toggle stays off.
		tap(screen, R.id.tb_detection_switch);
		TestEnv.waitFor(() -> string(R.string.detection_set_config_fail).equals(dialog()));
		assertFalse(toggle.isChecked());
		cam.readOnly.clear();
		tap(screen, R.id.tb_detection_switch);
		TestEnv.waitFor(() -> cam.setting(HumidityAlarmConfig.class).isEnable == 1 && !SettingsStart.dialogShowing());

		tap(screen, R.id.alarm_set_option_common);
		ActivityController<AlarmComfortSetActivity> controller = SettingsStart.started(AlarmComfortSetActivity.class);
		AlarmComfortSetActivity page = controller.get();
		// checked mistakes: not a number, a range too narrow or out of bounds
		assertEquals(string(R.string.temperature_detection_input_illegal), save(page, "4o", "60"));
		// "4o" on the line above contains a letter o, so it is not a number. Here, 40 to 43 is too
		// narrow and 40 to 101 goes past the upper bound, and both give the comfortable verify
		// message.
		assertEquals(string(R.string.humidity_detection_comfortable_verify), save(page, "40", "43"));
		assertEquals(string(R.string.humidity_detection_comfortable_verify), save(page, "40", "101"));

		save(page, "35", "65");
		TestEnv.waitFor(() -> string(R.string.s_set_all_read_suss).equals(toast()));
		assertEquals(35, cam.setting(HumidityAlarmConfig.class).lowerLimit);
		assertEquals(65, cam.setting(HumidityAlarmConfig.class).topLimit);
		SettingsStart.back(controller);
		// The humidity summary uses % as its unit, so 35 and 65 give "35~65 %".
		TestEnv.waitFor(() -> "35~65 %".equals(text(screen, R.id.tv_alarm_common)));
	}

	/**
	 * Checked state of the toggle with the given id on the settings screen.
	 */
	private static boolean on(MyCameraDetailFragmentActivity screen, int id) {
		return ((ToggleButton) screen.findViewById(id)).isChecked();
	}

	/** IO alarm input and IO output. */
	@Test
	public void switchIoAlarmAndOutput() throws Exception {
		SimCamera cam = SettingsStart.camera();
		cam.product.ioAlarmFlag = 1;
		MyCameraDetailFragmentActivity screen = open("admin", "abc123");
		tap(screen, R.id.item_alert);
		tap(screen, R.id.item_io_detection);
		assertEquals(string(R.string.io_detection), title(screen));
		// The IO alarm input starts off on a fresh camera with ioAlarmFlag set.
		TestEnv.waitFor(() -> !on(screen, R.id.tb_detection_switch));

		tap(screen, R.id.tb_detection_switch);
		TestEnv.waitFor(() -> cam.setting(IOAlarmConfig.class).isEnable == 1 && !SettingsStart.dialogShowing());
		tap(screen, R.id.tb_io_output_switch);
		// The output switch flips bit 16 of the IO config's linkage: the first tap sets it and the
		// second clears it. Each tap is waited for until the camera holds the bit and the dialog
		// is gone.
		TestEnv.waitFor(() -> (cam.setting(IOAlarmConfig.class).linkage & 16) == 16 && !SettingsStart.dialogShowing());
		tap(screen, R.id.tb_io_output_switch);
		TestEnv.waitFor(() -> (cam.setting(IOAlarmConfig.class).linkage & 16) == 0 && !SettingsStart.dialogShowing());
		tap(screen, R.id.btn_navigate_left);
		tap(screen, R.id.item_io_detection);
		// Re-entering reloads from the camera, showing detection on and output off.
		TestEnv.waitFor(() -> on(screen, R.id.tb_detection_switch));
		assertFalse(on(screen, R.id.tb_io_output_switch));

		// checked mistake: the camera refuses the change
		cam.readOnly.add("IOAlarmConfig");
		// With IOAlarmConfig read-only, switching detection off fails, the toggle stays on and the
		// camera keeps isEnable 1.
		tap(screen, R.id.tb_detection_switch);
		TestEnv.waitFor(() -> string(R.string.detection_set_config_fail).equals(dialog()));
		assertTrue(on(screen, R.id.tb_detection_switch));
		assertEquals(1, cam.setting(IOAlarmConfig.class).isEnable);
	}
}
