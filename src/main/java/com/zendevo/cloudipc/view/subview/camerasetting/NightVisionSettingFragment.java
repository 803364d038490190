/*
 * Lets the user edit three night-vision time windows and switch scheduled night vision on or off
 * for the current camera. onResume either refreshes the settings, when checkHandle gives 2 or 4,
 * or logs in through LoginThread. Device work runs as tasks on AppState.threadPool, which report
 * back through postToHandler to NightVisionHandler on the main thread. A time-picker popup writes
 * the chosen time into both the label and the working arrays through setTime. Save first checks
 * the label texts with validateTimes, so showConfig must have filled the labels and arrays before
 * any edit or save can succeed.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.daltavia.sdk.ScheduleInfraledConfig;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.extend.LoginThread;
import com.zendevo.cloudipc.model.RecordMode;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.userwidget.pickview.NumericWheelAdapter;
import com.zendevo.cloudipc.userwidget.pickview.WheelView;
import com.ipc.ipcamera.thom.R;

public class NightVisionSettingFragment extends BaseFragment implements OnClickListener {
	private TextView startTime1View;
	private TextView startTime2View;
	private TextView startTime3View;
	private TextView endTime1View;
	private TextView endTime2View;
	private TextView endTime3View;
	private ToggleButton enableSwitch;
	private LinearLayout scheduleLayout;
	/**
	 * Which label the popup edits: even values 0, 2, 4 are the start of windows 1 to 3 and odd
	 * values 1, 3, 5 their ends, so the window index is selectedSlot / 2.
	 */
	private int selectedSlot = 0;
	private LayoutInflater inflater;
	public PopupWindow timePopup;
	public View popupView;
	WheelView minuteWheel;
	WheelView hourWheel;
	int state = 0;
	ConnectStatusDialog loadingDialog = null;
	int dialogStage = 0;
	/**
	 * currentConfig is the object validateTimes requires to be non-null; savedConfig holds copies
	 * of the arrays last passed to showConfig, kept apart from the working arrays the user edits.
	 */
	ScheduleInfraledConfig currentConfig = new ScheduleInfraledConfig();
	ScheduleInfraledConfig savedConfig = new ScheduleInfraledConfig();
	private RelativeLayout saveLayout;
	/**
	 * Working copies changed by setTime. They are only allocated in showConfig, so setTime does
	 * nothing until a config has been shown.
	 */
	int[] startHours;
	public int[] startMinutes;
	public int[] endHours;
	public int[] endMinutes;
	static boolean initialized = false;
	
	/**
	 * The handler wraps the callback, so device results posted through postToHandler reach this
	 * fragment on the main thread.
	 */
	private MessageCallback callback = new NightVisionMessageCallback(this);
	private NightVisionHandler handler = new NightVisionHandler(callback, this);

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.night_vision_setting, container, false);
		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	/**
	 * Looks views up through getActivity(), so it must run after the activity's layout exists,
	 * which is why it is called from onActivityCreated and not onCreateView.
	 */
	private void initViews() {
		TextView title = (TextView) getActivity().findViewById(R.id.navigate_title);
		title.setText(R.string.night_vision_setting);
		title.setSelected(true);
		getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		saveLayout = (RelativeLayout)getActivity().findViewById(R.id.rl_night_vision_set_save);
		saveLayout.setOnClickListener(this);

		enableSwitch = (ToggleButton)getActivity().findViewById(R.id.night_vision_switch);
		scheduleLayout = (LinearLayout)getActivity().findViewById(R.id.night_vision_schedule_layout);
		enableSwitch.setOnClickListener(this);

		startTime1View = (TextView) getActivity().findViewById(R.id.night_vision_start_time_1);
		startTime2View = (TextView) getActivity().findViewById(R.id.night_vision_start_time_2);
		startTime3View = (TextView) getActivity().findViewById(R.id.night_vision_start_time_3);

		endTime1View = (TextView) getActivity().findViewById(R.id.night_vision_end_time_1);
		endTime2View = (TextView) getActivity().findViewById(R.id.night_vision_end_time_2);
		endTime3View = (TextView) getActivity().findViewById(R.id.night_vision_end_time_3);

		getActivity().findViewById(R.id.night_vision_start_1).setOnClickListener(this);
		getActivity().findViewById(R.id.night_vision_start_2).setOnClickListener(this);
		getActivity().findViewById(R.id.night_vision_start_3).setOnClickListener(this);
		getActivity().findViewById(R.id.night_vision_end_1).setOnClickListener(this);
		getActivity().findViewById(R.id.night_vision_end_2).setOnClickListener(this);
		getActivity().findViewById(R.id.night_vision_end_3).setOnClickListener(this);

		inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The popup is built once and reused for all six time labels; only selectedSlot changes
		// between openings.
		popupView = inflater.inflate(R.layout.alert_cycle_schedule, null, true);
		timePopup = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		timePopup.setAnimationStyle(R.style.animFade);
		timePopup.setOutsideTouchable(true);

		((Button) popupView.findViewById(R.id.btn_plan_day_cancel)).setOnClickListener(this);
		((Button) popupView.findViewById(R.id.btn_plan_day_ok)).setOnClickListener(this);

		hourWheel = (WheelView) popupView.findViewById(R.id.wv_hour);
		// Hours offer 0 to 24 and minutes 0 to 59 with two-digit labels; the wheel positions are
		// passed to setTime as the hour and minute themselves.
		hourWheel.setAdapter(new NumericWheelAdapter(0, 24, 1));
		hourWheel.setLabel("");
		hourWheel.setCyclic(false);
	

		minuteWheel = (WheelView) popupView.findViewById(R.id.wv_mins);
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, 1, "%02d"));
		minuteWheel.setLabel("");
		minuteWheel.setCyclic(false);
	
		
		hourWheel.addChangingListener(new HourChangeListener(this));
		minuteWheel.addChangingListener(new MinuteChangeListener(this));
	}

	/**
	 * Runs on every return to the screen, so settings are fetched again each time; when the camera
	 * is not online it connects instead, and loading waits for the login result.
	 */
	public void onResume() {
		super.onResume();

		if (isDeviceOnline()) {
			refreshNightVision();
		} else {
			state = 0;
			connectDevice();
		}
		// The root view must be focusable and focused, or it would not receive key events for
		// RootKeyListener.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new RootKeyListener(this));
	}

	/**
	 * Only the SCHEDULE mode's ordinal turns the switch on and shows the time windows; any other
	 * value, including an unknown one, turns it off and hides them.
	 */
	void updateSwitchState(int mode) {
		if (mode == RecordMode.SCHEDULE.ordinal()) {
			enableSwitch.setChecked(true);
			scheduleLayout.setVisibility(View.VISIBLE);
		} else {
			enableSwitch.setChecked(false);
			scheduleLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Any missing array leaves labels and working arrays untouched, so setTime and validateTimes
	 * keep refusing. Each array must hold at least three entries, because indexes 0 to 2 are read
	 * without a length check.
	 */
	void showConfig(ScheduleInfraledConfig config) {
		if ((config == null) || (config.startHour == null) || (config.startMin == null) || (config.endHour == null) || (config.endMin == null)) {
			return;
		}
		startTime1View.setText(new StringBuilder().append(padZero(config.startHour[0])).append(":").append(padZero(config.startMin[0])).toString());
		endTime1View.setText(new StringBuilder().append(padZero(config.endHour[0])).append(":").append(padZero(config.endMin[0])).toString());
		startTime2View.setText(new StringBuilder().append(padZero(config.startHour[1])).append(":").append(padZero(config.startMin[1])).toString());
		endTime2View.setText(new StringBuilder().append(padZero(config.endHour[1])).append(":").append(padZero(config.endMin[1])).toString());
		startTime3View.setText(new StringBuilder().append(padZero(config.startHour[2])).append(":").append(padZero(config.startMin[2])).toString());
		endTime3View.setText(new StringBuilder().append(padZero(config.endHour[2])).append(":").append(padZero(config.endMin[2])).toString());
		// The working arrays are copies, so edits made through setTime do not change the config
		// object passed in.
		startHours = config.startHour.clone();
		startMinutes = config.startMin.clone();
		endHours = config.endHour.clone();
		endMinutes = config.endMin.clone();
		savedConfig.startHour = config.startHour.clone();
		savedConfig.startMin = config.startMin.clone();
		savedConfig.endHour = config.endHour.clone();
		savedConfig.endMin = config.endMin.clone();
	}

	/**
	 * Login mode 1 is used here, with results going to this fragment's handler rather than
	 * straight to a save or refresh.
	 */
	private void connectDevice() {
		showLoading(R.string.s_conncting);
		new LoginThread(AppState.currentCameraInfo, 1, handler).start();
	}

	private boolean isDeviceOnline() {
		int state = AppState.currentCameraInfo.checkHandle();
		return (state == 2) || (state == 4);
	}

	/**
	 * Same as refreshNightVision apart from the task submitted; both show the fetching message
	 * before the work starts.
	 */
	final void loadNightVision() {
		showLoading(R.string.night_vision_setting_getting);
		AppState.threadPool.submit(new LoadNightVisionTask(this));
	}

	final void refreshNightVision() {
		showLoading(R.string.night_vision_setting_getting);
		AppState.threadPool.submit(new RefreshNightVisionTask(this));
	}

	final void saveNightVision() {
		showLoading(R.string.night_vision_setting_saving);
		AppState.threadPool.submit(new SaveNightVisionTask(this));
	}

	/**
	 * A ToggleButton flips its checked state before its click listener runs, so isChecked already
	 * gives the state the user wants: checked asks for SCHEDULE, unchecked for AUTO, and the hint
	 * reads opening or closing to match.
	 */
	private void toggleNightVision() {
		showLoading(getSwitchHint(false));
		RecordMode mode = enableSwitch.isChecked() ? RecordMode.SCHEDULE : RecordMode.AUTO;
		AppState.threadPool.submit(new ToggleNightVisionTask(this, mode));
	}

	@SuppressLint("CommitTransaction")
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_plan_day_cancel:
			if (timePopup != null) {
				timePopup.dismiss();
			}
			break;
		case R.id.btn_plan_day_ok:
			// OK commits the wheel values into the slot chosen when the popup was opened; Cancel
			// closes without changing anything.
			setTime(hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
			if (timePopup != null) {
				timePopup.dismiss();
			}
			break;
		case R.id.btn_navigate_left:
			replaceFromLeft(getActivity().getSupportFragmentManager().beginTransaction(), R.id.ll_mycameradetailfragmentactivity,
					new CameraSettingFragment());
			break;
		case R.id.rl_night_vision_set_save:
			// Save proceeds only after validation; when the camera is offline it logs in instead,
			// and the user must tap save again once connected.
			if (validateTimes()) {
				if (isDeviceOnline()) {
					saveNightVision();
				} else {
					connectDevice();
				}
			}
			break;
		case R.id.night_vision_switch:
			if (isDeviceOnline()) {
				toggleNightVision();
			} else {
				connectDevice();
			}
			break;
		case R.id.night_vision_start_1:
			// Each label sets its slot before showing the popup, so the OK handler knows which
			// start or end time to replace.
			selectedSlot = 0;
			timePopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
			break;
		case R.id.night_vision_start_2:
			selectedSlot = 2;
			timePopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
			break;
		case R.id.night_vision_start_3:
			selectedSlot = 4;
			timePopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
			break;
		case R.id.night_vision_end_1:
			selectedSlot = 1;
			timePopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
			break;
		case R.id.night_vision_end_2:
			selectedSlot = 3;
			timePopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
			break;
		case R.id.night_vision_end_3:
			selectedSlot = 5;
			timePopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Validates the label texts rather than the working arrays; they agree because setTime and
	 * showConfig always update both.
	 */
	private boolean validateTimes() {
		boolean isPass = false;
		// startHours is null until showConfig has run, which means the settings were never read,
		// so saving is refused.
		if ((currentConfig == null) || (startHours == null)) {
			ToastUtil.show(getActivity(), R.string.s_set_all_read_fail);
		} else {
			int start1 = parseTime(startTime1View.getText().toString());
			int end1 = parseTime(endTime1View.getText().toString());
			int start2 = parseTime(startTime2View.getText().toString());
			int end2 = parseTime(endTime2View.getText().toString());
			int start3 = parseTime(startTime3View.getText().toString());
			int end3 = parseTime(endTime3View.getText().toString());
			// A window whose start is 00:00 skips the order check, so an unused 00:00–00:00 window
			// passes; e.g. 08:00–07:00 gives 800 >= 700 with 800 > 0 and is rejected.
			if ((start1 >= end1) && (start1 > 0)) {
				ToastUtil.show(getActivity(), R.string.night_vision_setting_time_validate_1);
			} else if ((start2 >= end2) && (start2 > 0)) {
				ToastUtil.show(getActivity(), R.string.night_vision_setting_time_validate_2);
			} else if ((start3 >= end3) && (start3 > 0)) {
				ToastUtil.show(getActivity(), R.string.night_vision_setting_time_validate_3);
			} else if (start1 < end2 && (end1 > start2)) {
				ToastUtil.show(getActivity(), R.string.night_vision_setting_time_overlap);
			} else if (start2 < end3 && (end2 > start3)) {
				ToastUtil.show(getActivity(), R.string.night_vision_setting_time_overlap);
			} else if (start1 < end3 && end1 > start3) {
				ToastUtil.show(getActivity(), R.string.night_vision_setting_time_overlap);
			} else {
				isPass = true;
			}
		}
		return isPass;
	}

	// Turns "HH:mm" into the number HHmm for ordering comparisons.
	public Integer parseTime(String time) {
		// An empty label compares as 0, which matches 00:00.
		if (TextUtils.isEmpty(time)) {
			return 0;
		}
		int index = time.indexOf(":");
		// "07:30" becomes "0730", which parses to 730; a text without a colon makes indexOf return
		// -1 and substring throw.
		int ret = Integer.parseInt(time.substring(0, index) + time.substring(index + 1, time.length()));
		return ret;
	}

	/**
	 * Picks the message from the switch's current state: failure texts when ifFail is true,
	 * progress texts otherwise.
	 */
	int getSwitchHint(boolean ifFail) {
		int hint;
		if (ifFail)
			hint = enableSwitch.isChecked() ? R.string.night_vision_setting_open_fail : R.string.night_vision_setting_close_fail;
		else {
			hint = enableSwitch.isChecked() ? R.string.night_vision_setting_openning : R.string.night_vision_setting_closing;
		}
		return hint;
	}

	

	/**
	 * Returns silently until showConfig has allocated the working arrays, so picks made before the
	 * settings load are lost.
	 */
	private void setTime(int hourOfDay, int minute) {
		if (startHours == null) {
			return;
		}

		String time = new StringBuilder().append(padZero(hourOfDay)).append(":").append(padZero(minute)).toString();

			
			switch (selectedSlot) {
			case 0:
				startTime1View.setText(time);
				startHours[0] = hourOfDay;
				startMinutes[0] = minute;
				break;
			case 1:
				endTime1View.setText(time);
				endHours[0] = hourOfDay;
				endMinutes[0] = minute;
				break;
			case 2:
				startTime2View.setText(time);
				startHours[1] = hourOfDay;
				startMinutes[1] = minute;
				break;
			case 3:
				endTime2View.setText(time);
				endHours[1] = hourOfDay;
				endMinutes[1] = minute;
				break;
			case 4:
				startTime3View.setText(time);
				startHours[2] = hourOfDay;
				startMinutes[2] = minute;
				break;
			case 5:
				endTime3View.setText(time);
				endHours[2] = hourOfDay;
				endMinutes[2] = minute;
				break;
			default:
				break;
			}			
		
	}
	/**
	 * Pads single digits only: 7 becomes "07", while 12 stays "12".
	 */
	private String padZero(int time) {
		String t = String.valueOf(time);
		if (t.length() == 1)
			t = "0" + time;
		return t;
	}

	/**
	 * obj is set only when non-null. what carries the SDK result and arg1 (errorCode) the request id.
	 */
	void postToHandler(int what, int errorCode, Object obj) {
		// Message.obtain reuses a pooled message; obj stays unset when null so the handler sees
		// the pool's cleared value.
		Message msg = Message.obtain();
		msg.what = what;
		if (obj != null)
			msg.obj = obj;
		msg.arg1 = errorCode;
		handler.sendMessage(msg);
	}

	/**
	 * One dialog is created lazily and reused for all progress messages; its key listener is
	 * replaced on each call.
	 */
	private void showLoading(int stringId) {
		if (loadingDialog == null) {
			loadingDialog = new ConnectStatusDialog(getActivity(), false);
		}
		loadingDialog.setOnKeyListener(new LoadingKeyListener(this));
		loadingDialog.showLoading(stringId);
		loadingDialog.show();
	}

	/**
	 * Result code 0 closes the dialog; any other code is shown in the dialog, unless the activity
	 * is gone or finishing, in which case the dialog is left as it is.
	 */
	final void updateLoading(int errorCode) {
		if (loadingDialog != null) {
			loadingDialog.setOnKeyListener(new UpdateKeyListener(this));
			if (errorCode == 0) {
				loadingDialog.dismiss();
			} else {
				if ((getActivity() == null) || (getActivity().isFinishing())) {
					return;
				}
				loadingDialog.showConnectResult(false, errorCode);
			}
		}
	}
}
