/*
 * Shows and toggles a camera's sound detection alarm. On resume it either fetches the settings
 * through AudioAlarmConfigTask or first logs in with LoginThread, and a switch tap edits the
 * shared AppState.deviceConfig.videoParams in place and submits SetAudioAlarmConfigRunnable.
 * Results come back on SoundDetectionHandler and are handled by SoundDetectionCallback, which
 * calls back into applyConfig, updateLoading, fetchDeviceInfo and saveConfig. detectState tells
 * the callback whether to fetch or save after a login, and one ConnectStatusDialog is reused for
 * all progress and error text.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.daltavia.sdk.ProductAllInfo;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.extend.LoginThread;
import com.zendevo.cloudipc.model.VideoParams;
import com.zendevo.cloudipc.task.AudioAlarmConfigTask;
import com.zendevo.cloudipc.task.SetAudioAlarmConfigRunnable;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

public class SoundDetectionFragment extends BaseFragment implements
		View.OnClickListener {

	private ToggleButton switchButton;// 控制侦测开关
	private LinearLayout optionsLayout;
	ConnectStatusDialog loadingDialog = null;
	/**
	 * 0 means fetch after a login and 1 means save after a login; it is set just before
	 * connectDevice or saveConfig runs.
	 */
	int detectState = 0;
	/**
	 * Static, so it outlives this fragment instance; it holds the last enable flag confirmed by
	 * the camera and is used to put the switch back after a failure.
	 */
	static int alarmEnabled = 0;
	private TextView scheduleTimeView;// 探测时间
	private TextView scheduleWeekView;// 探测时间，星期显示
	private TextView sensitivityView; // 灵敏度
	private SoundDetectionHandler handler;
	private MessageCallback callback;

	public SoundDetectionFragment() {
		this.callback = new SoundDetectionCallback(this);
		this.handler = new SoundDetectionHandler(callback, this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	private void initViews() {
		TextView textViewTitle = (TextView) getActivity().findViewById(
				R.id.navigate_title);
		textViewTitle.setText(R.string.sound_detection);
		getActivity().findViewById(R.id.navigate_title).setSelected(true);
		getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(
				this);
		optionsLayout = (LinearLayout) getActivity().findViewById(
				R.id.ll_alarm_set_option);
		switchButton = (ToggleButton) getActivity().findViewById(
				R.id.tb_detection_switch);
		switchButton.setOnClickListener(this);
    	if (AppState.currentCameraInfo != null) {
    		ProductAllInfo info = AppState.currentCameraInfo.getProductInfo();
    		if (info != null) {
    			// Shows the cached product flag before the fetch returns; params are null here, so
    			// the schedule and sensitivity views, which are looked up only below, are not
    			// touched yet.
    			applyConfig(info.isEnableAudioDetect, null);
    		}
    	}
		getActivity().findViewById(R.id.alarm_set_option_schedule)
				.setOnClickListener(this);
		getActivity().findViewById(R.id.alarm_set_option_sensitivity)
				.setOnClickListener(this);
		scheduleTimeView = (TextView) getActivity().findViewById(
				R.id.tv_schedule_time);
		scheduleWeekView = (TextView) getActivity().findViewById(
				R.id.tv_schedule_week);
		sensitivityView = (TextView) getActivity().findViewById(
				R.id.tv_alarm_sensitivity);
	}

	/**
	 * Only the value 1 counts as enabled; any other value unchecks the switch and hides the
	 * options. Schedule and sensitivity text are redrawn only when params are given, so a call
	 * with null keeps the old text.
	 */
	final void applyConfig(int isEnable, VideoParams videoParams) {
		if (isEnable == 1) {
			switchButton.setChecked(true);
			optionsLayout.setVisibility(View.VISIBLE);
			if(videoParams != null){
				scheduleTimeView.setText(CommonUtils
						.formatTimeRanges(videoParams.schedules));
				scheduleWeekView.setText(CommonUtils.joinLabels(videoParams.schedules,
						getActivity().getResources().getStringArray(
								R.array.short_week)));
				setSensitivityText(videoParams.sensitivity);
			}
		} else {
			switchButton.setChecked(false);
			optionsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps the sensitivity code to a label: 0 low, 1 medium, 2 high, 3 lower, 4 lowest; any other
	 * value leaves the previous text in place.
	 */
	private void setSensitivityText(int frameRate) {
		if (sensitivityView != null) {
			switch (frameRate) {
			case 0:
				sensitivityView.setText(R.string.low);
				break;
			case 1:
				sensitivityView.setText(R.string.medium);
				break;
			case 2:
				sensitivityView.setText(R.string.high);
				break;
			case 3:
				sensitivityView.setText(R.string.lower);
				break;
			case 4:
				sensitivityView.setText(R.string.lowest);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.noisedetect, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
		// Focus in touch mode lets the root view receive key events, which SoundBackKeyListener
		// needs in order to catch Back.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new SoundBackKeyListener(this));
	}

	private void refresh() {
		if (isLoggedIn()) {
			fetchDeviceInfo();
		} else {
			detectState = 0;
			connectDevice();
		}
	}

	private void connectDevice() {
		showLoading(R.string.s_conncting);
		LoginThread thread = new LoginThread(AppState.currentCameraInfo, 1,handler);
		thread.start();
	}

	private boolean isLoggedIn() {
		int state = AppState.currentCameraInfo.checkHandle();
		// Only checkHandle states 2 and 4 count as connected; any other state leads to a new login
		// first.
		return state == 2 || state == 4;
	}

	final void fetchDeviceInfo() {
		showLoading(R.string.s_get_dev_info);
		// The task gets the current login handle and this fragment's handler, so its result comes
		// back through SoundDetectionCallback.
		AppState.threadPool.submit(new AudioAlarmConfigTask(AppState.currentCameraInfo.getLoginHandle(), handler));
	}

	/** 点击事件 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.btn_navigate_left:
			replaceFromLeft(getActivity().getSupportFragmentManager().beginTransaction(), R.id.ll_mycameradetailfragmentactivity,
					new AlarmSettingFragment());
			break;
		case R.id.alarm_set_option_schedule:
			Intent scheduleIntent = new Intent(getActivity(),AlertCycleActivity.class);
			scheduleIntent.putExtra("alertType", AlertType.typeSecond);
			getActivity().startActivity(scheduleIntent);
			break;
		case R.id.alarm_set_option_sensitivity:
			Intent sensitivityIntent = new Intent(getActivity(),AlertSensitivityActivity.class);
			sensitivityIntent.putExtra("alertType", AlertType.typeSecond);
			getActivity().startActivity(sensitivityIntent);
			break;
		case R.id.tb_detection_switch:
			// The toggle has already flipped when onClick runs, and saveConfig reads its new
			// state; without a login, the save happens in the callback once connected.
			detectState = 1;
			if (isLoggedIn()) {
				saveConfig();
			} else {
				connectDevice();
			}
		}
	}

	private void showLoading(int title) {
		if (loadingDialog == null) {
			loadingDialog = new ConnectStatusDialog(getActivity(), false);
		}
		// Reinstalled on each show because updateLoading swaps in the no-op listener; while
		// loading, Back is swallowed and only shows a toast.
		loadingDialog.setOnKeyListener(new SoundDialogCancelListener(this));
		loadingDialog.showLoading(title);
		loadingDialog.show();
	}

	/**
	 * result is a string resource id to show as a failure, or 0 to just dismiss; nothing happens
	 * if no dialog was ever created.
	 */
	final void updateLoading(int result) {
		if (loadingDialog != null) {
			loadingDialog.setOnKeyListener(new SoundDialogNoOpKeyListener(this));
			if (result == 0) {
				loadingDialog.dismiss();
			} else {
				loadingDialog.showConnectResult(false, result);
			}
		}
	}

	final void saveConfig() {
		showLoading(getStatusText(false));
		int videoWidth = switchButton.isChecked() ? 1 : 0;
		// Without fetched params there is nothing to send, so the failure text is shown and the
		// switch goes back to alarmEnabled.
		if (AppState.deviceConfig.videoParams == null) {
			updateLoading(getStatusText(true));
			applyConfig(alarmEnabled, null);
			return;
		}
		AppState.deviceConfig.videoParams.isEnable = videoWidth;
		int videoHeight = AppState.deviceConfig.videoParams.linkage;
		int enableBit = 3;
		// Values below 136 get bits 3 and 7 set when clear: 0 becomes 8 and then 136, and 130
		// becomes 138; values of 136 or more are left as they are.
		if (videoHeight < 136) {
			// 确保第3位和第7位已置位
			if (CommonUtils.getBit(videoHeight, enableBit) == 0) {
				videoHeight += 8;
			}
			if (CommonUtils.getBit(videoHeight, 7) == 0) {
				videoHeight += 128;
			}
			AppState.deviceConfig.videoParams.linkage = videoHeight;
		}
		AppState.threadPool.submit(new SetAudioAlarmConfigRunnable(AppState.currentCameraInfo.getLoginHandle(), handler, 
				AppState.deviceConfig.videoParams));
	}

	/**
	 * Chooses the opening or closing text, or its failure form, from the switch's current state,
	 * so callers must use it before the switch is rolled back.
	 */
	final int getStatusText(boolean isFailure) {
		int statusId;
		if (isFailure) {
			statusId = switchButton.isChecked() ? R.string.detection_open_fail
					: R.string.detection_close_fail;
		} else {
			statusId = switchButton.isChecked() ? R.string.detection_openning
					: R.string.detection_closing;
		}
		return statusId;
	}
}
