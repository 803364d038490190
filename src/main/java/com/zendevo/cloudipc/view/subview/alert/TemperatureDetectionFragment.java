/*
 * Shows and toggles a camera's temperature detection alarm, reusing the sound detection layout
 * with the comfort row shown and the sensitivity row hidden. On resume it reads the config through
 * GetTempConfigTask or first logs in with LoginThread, and a switch tap edits the shared
 * AppState.deviceConfig.tempAlarmConfig in place and submits SetTempConfigTask. Both tasks report
 * back through sendToHandler to TemperatureDetectionHandler, whose TemperatureDetectionCallback
 * calls applyConfig, updateLoading, fetchConfig and saveConfig. detectState tells the callback
 * whether to fetch or save after a login.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.daltavia.sdk.ProductAllInfo;
import com.daltavia.sdk.TempAlarmConfig;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.extend.LoginThread;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

/**
 * 侦测类
 * 
 */
public class TemperatureDetectionFragment extends BaseFragment implements
		View.OnClickListener {

	private ToggleButton switchButton;// 控制开关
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
	static int temperatureEnabled = 0;
	private TextView timeView; // 时间段
	private TextView commonValueView; // 舒适温度值
	private RelativeLayout commonLayout; // 舒适温度layout
	private TextView weekView; // 按星期显示
	private TextView commonText; // 温控点击显示文字内容
	private TemperatureDetectionHandler handler;
	private MessageCallback callback;

	public TemperatureDetectionFragment() {
		this.callback = new TemperatureDetectionCallback(this);
		this.handler = new TemperatureDetectionHandler(callback, this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	private void initViews() {
		TextView textViewTitle = (TextView) getActivity().findViewById(
				R.id.navigate_title);
		textViewTitle.setText(R.string.temperature_detection);
		getActivity().findViewById(R.id.navigate_title).setSelected(true);
		getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(
				this);
		optionsLayout = (LinearLayout) getActivity().findViewById(
				R.id.ll_alarm_set_option);
		commonLayout = (RelativeLayout) getActivity().findViewById(
				R.id.alarm_set_option_common);
		commonLayout.setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.alarm_set_option_sensitivity)
				.setVisibility(View.GONE);
		commonText = (TextView) getActivity().findViewById(
				R.id.alarm_set_option_common_text);
		commonText.setText(R.string.temperature_detection_comfortable);
		TextView textView = (TextView) getActivity().findViewById(
				R.id.tv_detection_title);
		textView.setText(R.string.temperature_detection);
		switchButton = (ToggleButton) getActivity().findViewById(
				R.id.tb_detection_switch);
		switchButton.setOnClickListener(this);
		getActivity().findViewById(R.id.alarm_set_option_schedule)
				.setOnClickListener(this);
		timeView = (TextView) getActivity().findViewById(
				R.id.tv_schedule_time);
		weekView = (TextView) getActivity().findViewById(
				R.id.tv_schedule_week);
		commonValueView = (TextView) getActivity().findViewById(
				R.id.tv_alarm_common);
		commonLayout.setOnClickListener(this);
    	ProductAllInfo pai = AppState.currentCameraInfo.getProductInfo();
    	if (pai != null) {
    		// Shows the cached product flag before the read returns; params are null here, so only
    		// the switch and options visibility change.
    		applyConfig(pai.isEnableTemperatureDetect, null);
    	}
	}

	/** 根据开关状态刷新界面 */
	final void applyConfig(int enableDetection, TempAlarmConfig tempAlarmConfig) {
		// Only the value 1 counts as enabled; any other value unchecks the switch and hides the
		// options, and schedule and comfort text are redrawn only when a config is given.
		if (enableDetection == 1) {
			switchButton.setChecked(true);
			optionsLayout.setVisibility(View.VISIBLE);
			if (tempAlarmConfig != null) {
				timeView.setText(CommonUtils
						.formatTimeRanges(tempAlarmConfig.schedule));
				weekView.setText(CommonUtils.joinLabels(tempAlarmConfig.schedule,
						getActivity().getResources().getStringArray(
								R.array.short_week)));
				// Bit 10 of linkage picks the unit: linkage 1152 (1024 + 128) has it set and gives
				// "18~26 °F" for limits 18 and 26, while 128 gives "18~26 °C".
				boolean isFahrenheit = CommonUtils.getBit(tempAlarmConfig.linkage, 10) != 0;
				String unit = isFahrenheit ? "\u00B0F" : "\u00B0C";
				commonValueView.setText(tempAlarmConfig.lowerLimit+"~"+tempAlarmConfig.topLimit+" "+unit);
			}
		} else {
			switchButton.setChecked(false);
			optionsLayout.setVisibility(View.GONE);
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
		if (isLoggedIn()) {
			fetchConfig();
		} else {
			detectState = 0;
			connectDevice();
		}
		// Focus in touch mode lets the root view receive key events, which
		// TemperatureBackKeyListener needs in order to catch Back.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new TemperatureBackKeyListener(this));
	}

	/** 点击事件 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_navigate_left: // 标题返回
			replaceFromLeft(getActivity().getSupportFragmentManager().beginTransaction(), R.id.ll_mycameradetailfragmentactivity,
					new AlarmSettingFragment());
			break;
		case R.id.alarm_set_option_common: // 舒适度点击
			Intent comIntent = new Intent(getActivity(),AlarmComfortSetActivity.class);
			comIntent.putExtra("alertType", AlertType.typeThird);
			getActivity().startActivity(comIntent);
			break;
		case R.id.alarm_set_option_schedule: // 侦测时间
			Intent scheduleIntent = new Intent(getActivity(),AlertCycleActivity.class);
			scheduleIntent.putExtra("alertType", AlertType.typeThird);
			getActivity().startActivity(scheduleIntent);
			break;
		case R.id.tb_detection_switch: // 开关切换
			// The toggle has already flipped when onClick runs, and saveConfig reads its new
			// state; without a login, the save happens in the callback once connected.
			detectState = 1;
			if (isLoggedIn()) {
				saveConfig();
			} else {
				connectDevice();
			}
			break;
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
	
	final void fetchConfig() {
		showLoading(R.string.s_get_dev_info);
		AppState.threadPool.submit(new GetTempConfigTask(this));
	}

	final void saveConfig() {
		showLoading(getStatusText(false));
		int isEnable = switchButton.isChecked() ? 1 : 0;
		// Without a fetched config there is nothing to send, so the failure text is shown and the
		// switch goes back to temperatureEnabled.
		if (AppState.deviceConfig.tempAlarmConfig == null) {
			updateLoading(getStatusText(true));
			applyConfig(temperatureEnabled, null);
			return;
		}
		AppState.deviceConfig.tempAlarmConfig.isEnable = isEnable;
		int linkage = AppState.deviceConfig.tempAlarmConfig.linkage;
		// Values below 128 get bit 7 set when clear, so 5 becomes 133; values of 128 or more are
		// left as they are.
		if (linkage < 128) {
			// 确保第7位已置位
			if (CommonUtils.getBit(linkage, 7) == 0) {
				linkage += 128;
			}
			AppState.deviceConfig.tempAlarmConfig.linkage = linkage;
		}
		AppState.threadPool.submit(new SetTempConfigTask(this));
	}

	private void showLoading(int title) {
		if (loadingDialog == null) {
			loadingDialog = new ConnectStatusDialog(getActivity(), false);
		}
		// Reinstalled on each show because updateLoading swaps in the no-op listener; while
		// loading, Back is swallowed and only shows a toast.
		loadingDialog.setOnKeyListener(new TemperatureDialogCancelListener(this));
		loadingDialog.showLoading(title);
		loadingDialog.show();
	}

	/**
	 * result is a string resource id to show as a failure, or 0 to just dismiss; nothing happens
	 * if no dialog was ever created.
	 */
	final void updateLoading(int result) {
		if (loadingDialog != null) {
			loadingDialog.setOnKeyListener(new TemperatureDialogNoOpKeyListener(this));
			if (result == 0) {
				loadingDialog.dismiss();
			} else {
				loadingDialog.showConnectResult(false, result);
			}
		}
	}

	/**
	 * Chooses the opening or closing text, or its failure form, from the switch's current state,
	 * which must still hold the requested state.
	 */
	private int getStatusText(boolean isFailure) {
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
	
	/**
	 * Packs the SDK result as what, the tag 10156 or 10157 as arg1 and the config as obj;
	 * Handler.sendMessage lets the pool-thread tasks hand their results to the handler's thread.
	 */
	final void sendToHandler(int what, int arg1, Object obj) {
		Message m = Message.obtain();
		m.what = what;
		if (obj != null) {
			m.obj = obj;
		}
		m.arg1 = arg1;
		handler.sendMessage(m);
	}
}
