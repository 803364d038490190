/*
 * Edits the weekly schedule of one alert type: up to two daily time ranges and a set of weekdays,
 * stored as seven 48-bit half-hour masks in the shared AppState.deviceConfig. initViews picks the
 * config block from the alertType extra, and from the chip type for typeFirst. It copies that
 * block's seven masks and hands them to CycleDayAdapter, which supplies the weekday checks and the
 * starting time strings. Each time row opens one shared wheel popup whose OK writes the chosen
 * time into that row's text. Saving re-reads the four texts, checks the ranges, builds one mask
 * for all checked days, writes it into the config and submits a background task.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.daltavia.sdk.HumidityAlarmConfig;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.model.ChipType;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.task.SetAudioAlarmConfigRunnable;
import com.zendevo.cloudipc.userwidget.pickview.NumericWheelAdapter;
import com.zendevo.cloudipc.userwidget.pickview.WheelView;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AlertCycleActivity extends Activity implements View.OnClickListener, TimePicker.OnTimeChangedListener {
	/**
	 * Chooses which config block is read and written; onCreate replaces it from the intent extra,
	 * so the constructor value only covers the time before that.
	 */
	private short alertType;
	private TextView startText;
	private TextView secondStartText;
	private TextView endText;
	private TextView secondEndText;

	/**
	 * Passed only to SetAudioAlarmConfigRunnable for typeSecond; the other alert types hand this
	 * activity to their task instead.
	 */
	AlertCycleHandler callback;
	CycleDayAdapter weekdayAdapter;
	private RelativeLayout saveButton;
	private ListView weekdayList;
	private TableRow startRow;
	private TableRow endRow;
	private TableRow secondEndRow;
	private TableRow secondStartRow;
	private LayoutInflater inflater;
	/**
	 * One popup is shared by the four time rows; editingSlot tells the OK handler which row it is
	 * serving.
	 */
	public PopupWindow schedulePopup;
	public View popupView;
	WheelView hourWheel;
	WheelView minuteWheel;

	/**
	 * Minutes since midnight, 0 to 1440. saveSchedules overwrites all four from the row texts, so
	 * the texts, not these fields, decide what is saved.
	 */
	private int startMinutes;

	private int endMinutes;

	private int secondStartMinutes;

	private int secondEndMinutes;

	/**
	 * One mask per weekday. It stays seven zeros when the matching config block is absent or the
	 * camera info is null.
	 */
	private long[] schedules = new long[7];

	/**
	 * Built on save and then copied into the shared device config. Index i matches
	 * weekdayAdapter.checkedDays[i].
	 */
	private long[] newSchedules = new long[7];

	/**
	 * Set by a row click just before the popup is shown. It must be set before OK is pressed,
	 * since switching on a null enum throws.
	 */
	private TimePoint editingSlot;

	public AlertCycleActivity() {
		alertType = AlertType.typeFirst;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alertType = getIntent().getShortExtra("alertType", AlertType.typeFirst);
		setContentView(R.layout.alert_cycle_activity);
		callback = new AlertCycleHandler(this);
		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.navigate_title))
				.setText(R.string.sound_detection_schedule);
		findViewById(R.id.navigate_title).setSelected(true);
		RelativeLayout leftButton = (RelativeLayout) findViewById(R.id.btn_navigate_left);
		leftButton.setOnClickListener(this);
		findViewById(R.id.btn_navigate_right)
				.setVisibility(View.GONE);
		saveButton = (RelativeLayout) findViewById(R.id.btn_navigate_rightok);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(this);

		startText = (TextView) findViewById(R.id.tv_alert_cycle_start);
		endText = (TextView) findViewById(R.id.tv_alert_cycle_end);
		secondStartText = (TextView) findViewById(R.id.tv_alert_cycle_start1);
		secondEndText = (TextView) findViewById(R.id.tv_alert_cycle_end1);
		weekdayList = (ListView) findViewById(R.id.lv_cycle_weekday);
		// typeFirst has two config blocks and the chip type decides which one is used; any other
		// chip type leaves schedules at zero.
		if(alertType == AlertType.typeFirst){
			if (AppState.currentCameraInfo!= null) {
				ChipType chipType = CommonUtils.getChipType(AppState.currentCameraInfo.getProductInfo());

				switch (chipType) {
				case Hisi:
					if(AppState.deviceConfig.motionDetectConfig!= null){
						// Cloning keeps this screen's copy apart from the shared config, which
						// changes only in submitSchedules.
						schedules = AppState.deviceConfig.motionDetectConfig.schedules.clone();
					}
					break;
				case Amba:
					if(AppState.deviceConfig.motionDetectConfig1!= null){
						schedules = AppState.deviceConfig.motionDetectConfig1.schedules.clone();
					}
					break;
				default:
					break;
				}
			}
		}else if(alertType == AlertType.typeSecond){
			if(AppState.deviceConfig.videoParams != null){
				schedules = AppState.deviceConfig.videoParams.schedules.clone();
			}
		}else if(alertType == AlertType.typeThird){
			if(AppState.deviceConfig.tempAlarmConfig != null){
				schedules = AppState.deviceConfig.tempAlarmConfig.schedule.clone();
			}
		}else if(alertType == AlertType.typeFourth){
			if(AppState.deviceConfig.humidityAlarmConfig != null){
				schedules = AppState.deviceConfig.humidityAlarmConfig.schedule.clone();
			}
		}else if(alertType == AlertType.typeFifth){
			if(AppState.deviceConfig.ioAlarmConfig != null){
				schedules = AppState.deviceConfig.ioAlarmConfig.schedules.clone();
			}
		}
		// The adapter must be built after schedules is loaded, because checkedDays and
		// selectedDays come from it.
		weekdayAdapter = new CycleDayAdapter(this, schedules);
		weekdayList.setAdapter(weekdayAdapter);
		weekdayAdapter.notifyDataSetChanged();
		// selectedDays holds time strings in the order start, end, second start, second end. With
		// fewer than two entries the rows keep their layout text.
		if(weekdayAdapter.selectedDays!= null && weekdayAdapter.selectedDays.size()>=2){
			startText.setText(weekdayAdapter.selectedDays.get(0));
			endText.setText(weekdayAdapter.selectedDays.get(1));
			if (weekdayAdapter.selectedDays.size() > 2) {
				secondStartText.setText(weekdayAdapter.selectedDays.get(2));
				secondEndText.setText(weekdayAdapter.selectedDays.get(3));
			}
		}
		startRow = (TableRow) findViewById(R.id.rl_alert_start);
		startRow.setOnClickListener(this);
		endRow = (TableRow) findViewById(R.id.rl_cycle_end);
		endRow.setOnClickListener(this);
		secondStartRow = (TableRow) findViewById(R.id.rl_alert_start1);
		secondStartRow.setOnClickListener(this);
		secondEndRow = (TableRow) findViewById(R.id.rl_cycle_end1);
		secondEndRow.setOnClickListener(this);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.alert_cycle_schedule, null, true);
		// Full-screen focusable popup holding the hour and minute wheels and the OK and Cancel
		// buttons.
		schedulePopup = new PopupWindow(popupView,
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		schedulePopup.setAnimationStyle(R.style.animFade);
		schedulePopup.setOutsideTouchable(true);
		((Button) popupView.findViewById(R.id.btn_plan_day_cancel)).setOnClickListener(this);
		((Button) popupView.findViewById(R.id.btn_plan_day_ok)).setOnClickListener(this);
		hourWheel = (WheelView) popupView.findViewById(R.id.wv_hour);
		// Hours run from 0 to 24 so that a range can end at 24:00, which timeToMinutes maps to
		// 1440.
		hourWheel.setAdapter(new NumericWheelAdapter(0, 24, 1));
		hourWheel.setLabel("");
		hourWheel.setCyclic(false);
		minuteWheel = (WheelView) popupView.findViewById(R.id.wv_mins);
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 1, 30, "%02d"));
		minuteWheel.setLabel("");
		minuteWheel.setCyclic(false);
		hourWheel.addChangingListener(new AlertCycleFirstWheelListener(this));
		minuteWheel.addChangingListener(new AlertCycleSecondWheelListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_navigate_left:
			finish();
			break;
		case R.id.btn_navigate_rightok:
			saveSchedules();
			break;
		case R.id.rl_alert_start:
			editingSlot = TimePoint.start;
			schedulePopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
			break;
		case R.id.rl_cycle_end:
			editingSlot = TimePoint.end;
			schedulePopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
			break;
		case R.id.rl_alert_start1:
			editingSlot = TimePoint.start_1;
			schedulePopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
			break;
		case R.id.rl_cycle_end1:
			editingSlot = TimePoint.end_1;
			schedulePopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
			break;
		case R.id.btn_plan_day_ok:
			// Minutes are 60 times the hour item plus the minute item, and the text shows the same
			// two items zero-padded. For example, hour 8 with minute item 0 gives 480 and "08:00".
			switch (editingSlot) {
			case start:
				startMinutes = 60 * hourWheel.getCurrentItem()
						+ minuteWheel.getCurrentItem();
				startText.setText(new StringBuilder().append(
						padTwoDigits(hourWheel.getCurrentItem())).append(":")
						.append(padTwoDigits(minuteWheel.getCurrentItem()))
						.toString());
				break;
			case end:
				endMinutes = 60 * hourWheel.getCurrentItem()
						+ minuteWheel.getCurrentItem();
				endText.setText(new StringBuilder().append(
						padTwoDigits(hourWheel.getCurrentItem())).append(":")
						.append(padTwoDigits(minuteWheel.getCurrentItem()))
						.toString());
				break;
			case start_1:
				secondStartMinutes = 60 * hourWheel.getCurrentItem()
						+ minuteWheel.getCurrentItem();
				secondStartText.setText(new StringBuilder().append(
						padTwoDigits(hourWheel.getCurrentItem())).append(":")
						.append(padTwoDigits(minuteWheel.getCurrentItem()))
						.toString());
				break;
			case end_1:
				secondEndMinutes = 60 * hourWheel.getCurrentItem()
						+ minuteWheel.getCurrentItem();
				secondEndText.setText(new StringBuilder().append(
						padTwoDigits(hourWheel.getCurrentItem())).append(":")
						.append(padTwoDigits(minuteWheel.getCurrentItem()))
						.toString());
				break;
			}
			if(schedulePopup != null){
				schedulePopup.dismiss();
			}
			break;
		// Only the OK path stores a value; Cancel just closes the popup and leaves the row text as
		// it was.
		case R.id.btn_plan_day_cancel:
			if(schedulePopup != null){
				schedulePopup.dismiss();
			}
			break;
		}
	}

	private void saveSchedules() {
		// The row texts are the source of truth here: an empty text gives 0, which marks that
		// range as unset.
		startMinutes = timeToMinutes(startText.getText().toString());
		endMinutes = timeToMinutes(endText.getText().toString());
		secondStartMinutes = timeToMinutes(secondStartText.getText().toString());
		secondEndMinutes = timeToMinutes(secondEndText.getText().toString());
		// A range is checked only when both ends are above zero, so an unset range, or one
		// starting at 00:00, skips the check. For example, 10:00 to 08:00 gives 600 >= 480, which
		// shows a toast and saves nothing.
		if (startMinutes > 0 && endMinutes > 0 && startMinutes >= endMinutes) {
			ToastUtil.show(this, R.string.time_is_illegal);
			return;
		}
		if (secondStartMinutes > 0
				&& secondEndMinutes > 0
				&& secondStartMinutes >= secondEndMinutes) {
			ToastUtil.show(this, R.string.time_is_illegal);
			return;
		}
		// One mask serves every checked day; each unchecked day gets 0, meaning no active
		// half-hour.
		long aSchdule = buildScheduleBits(startMinutes, endMinutes,
				secondStartMinutes, secondEndMinutes);
		for (int i = 0; i < 7; ++i) {
			if (weekdayAdapter.checkedDays[i]) {
				newSchedules[i] = aSchdule;
			} else
				newSchedules[i] = 0;
		}
		submitSchedules();
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
	}

	// one bit per half hour of the day, bit 0 is 00:00-00:30
	private long buildScheduleBits(int start, int end, int secondStart,
			int secondEnd) {
		// Char i of the 48-char string becomes bit 47 - i, so these indexes place bits start/30
		// through end/30 - 1. For example, 08:00-10:00 is 480-600, giving bits 16..19 at string
		// indexes 28..31. An unset range (0, 0) gives indexes 48..47, an empty span that sets
		// nothing. Integer division truncates minutes down to the half hour.
		int startIndex = 47 - (end / 30 - 1);
		int endIndex = 47 - start / 30;
		int secondStartIndex = 47 - (secondEnd / 30 - 1);
		int secondEndIndex = 47 - secondStart / 30;
		String binary = "";
		for (int i = 0; i < 48; ++i) {
			if (i >= startIndex && i <= endIndex) {
				binary = binary + "1";
			} else if (i >= secondStartIndex && i <= secondEndIndex) {
				binary = binary + "1";
			} else {
				binary = binary + "0";
			}
		}
		long schedule = binaryToLong(binary);
		return schedule;
	}

	/**
	 * Reads the string as unsigned binary with the most significant char first: each '1' at
	 * position i adds 2^(length - 1 - i), so "101" gives 5. A 48-char string fits in a long.
	 */
	private long binaryToLong(String binary) {
		long sum = 0;
		for (int i = binary.length() - 1; i >= 0; --i) {
			if (binary.charAt(i) == '1') {
				long sum2 = 1;
				for (int j = 0; j < binary.length() - i - 1; ++j) {
					sum2 = sum2 * 2;
				}
				sum += sum2;
			}
		}
		return sum;
	}

	/**
	 * Zero-pads one-digit values: 5 gives "05", while 12 stays "12".
	 */
	private String padTwoDigits(int i) {
		String text = String.valueOf(i);
		return text.length() == 1 ? "0" + i : text;
	}

	/**
	 * Parses "HH:mm" into minutes since midnight, so "08:30" gives 510; empty text gives 0.
	 */
	private int timeToMinutes(String string) {
		if (TextUtils.isEmpty(string))
			return 0;
		// Handled before parsing because the lenient SimpleDateFormat rolls 24:00 over to 00:00 of
		// the next day, which would read back as 0.
		if (string.equals("24:00")) {
			return 24 * 60;
		}
		// Locale.US keeps digit parsing independent of the device locale.
		SimpleDateFormat s = new SimpleDateFormat("HH:mm", Locale.US);
		Date d = null;
		try {
			d = s.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The parser and the Calendar both use the default time zone, so hour and minute come back
		// as typed.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int hourMinute = hour * 60 + minute;
		return hourMinute;
	}

	/**
	 * Writes the new masks into the same config block initViews read and submits the matching
	 * task; a missing block shows a read-fail toast and nothing is sent. For typeFirst with null
	 * camera info or another chip type, nothing happens.
	 */
	private void submitSchedules() {
		if (alertType == AlertType.typeFirst) {
			if (AppState.currentCameraInfo != null) {
				ChipType chipType = CommonUtils.getChipType(AppState.currentCameraInfo.getProductInfo());
				switch (chipType) {
				case Hisi:
					if(AppState.deviceConfig.motionDetectConfig == null){
						ToastUtil.show(this, R.string.s_set_all_read_fail);
						return;
					}
					// The config is updated before the task is submitted; the clone keeps
					// newSchedules and the config array separate.
					AppState.deviceConfig.motionDetectConfig.schedules = newSchedules.clone();
					AppState.threadPool.submit(new AlertCycleMotionConfigTask(this));
					break;
				case Amba:
					if(AppState.deviceConfig.motionDetectConfig1 == null){
						ToastUtil.show(this, R.string.s_set_all_read_fail);
						return;
					}
					AppState.deviceConfig.motionDetectConfig1.schedules = newSchedules.clone();
					AppState.threadPool.submit(new AlertCycleMotionConfig1Task(this));
					break;
				default:
					break;
				}
			}
		} else if(alertType == AlertType.typeSecond){
			if(AppState.deviceConfig.videoParams != null){
				AppState.deviceConfig.videoParams.schedules = newSchedules.clone();
				// typeSecond sends the whole videoParams block, with callback passed along.
				AppState.threadPool
					.submit(new SetAudioAlarmConfigRunnable(AppState.currentCameraInfo
								.getLoginHandle(), callback, AppState.deviceConfig.videoParams));
			}else{
				ToastUtil.show(this, R.string.s_set_all_read_fail);
			}
		}else if(alertType == AlertType.typeThird){
			if(AppState.deviceConfig.tempAlarmConfig != null){
				AppState.deviceConfig.tempAlarmConfig.schedule = newSchedules.clone();
				AppState.threadPool.submit(new AlertCycleTemperatureConfigTask(this));
			}else{
				ToastUtil.show(this, R.string.s_set_all_read_fail);
			}
		}else if(alertType == AlertType.typeFourth){
			if(AppState.deviceConfig.humidityAlarmConfig != null){
				AppState.deviceConfig.humidityAlarmConfig.schedule = newSchedules.clone();
				// Unlike the other tasks, the humidity task also receives the config object
				// directly.
				HumidityAlarmConfig hConfig = AppState.deviceConfig.humidityAlarmConfig;
				AppState.threadPool.submit(new AlertCycleHumidityConfigTask(this,hConfig));
			}else{
				ToastUtil.show(this, R.string.s_set_all_read_fail);
			}
		}else if(alertType == AlertType.typeFifth){
			if(AppState.deviceConfig.ioAlarmConfig != null){
				AppState.deviceConfig.ioAlarmConfig.schedules = newSchedules.clone();
				AppState.threadPool.submit(new AlertCycleIoConfigTask(this));
			}else{
				ToastUtil.show(this, R.string.s_set_all_read_fail);
			}
		}
	}
}
