package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.daltavia.sdk.ScheduleInfraledConfig;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.model.RecordMode;
import com.ipc.ipcamera.thom.R;

/**
 * Night-vision results: login (10005), IR mode read (10133), mode set (10134), time windows read
 * (10135) and saved (10136). Every failure ends the loading dialog with a message.
 */
class NightVisionMessageCallback extends MessageCallback {

	final NightVisionSettingFragment fragment;

	NightVisionMessageCallback(NightVisionSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMsg10005Succ(Message msg) {
		// state 0 (set before the login in onResume) means nothing is loaded yet. After a save or
		// switch click that had to log in first, the dialog closes and the user repeats the action.
		if (fragment.state == 0) {
			fragment.refreshNightVision();
		} else {
			fragment.updateLoading(0);
		}
	}

	@Override
	public void onMsg10005Code2(Message msg) {
		AppState.currentCameraInfo.logout();
		fragment.updateLoading(R.string.s_err_userorpwd);
	}

	@Override
	public void onMsg10005Code3(Message msg) {
		AppState.currentCameraInfo.logout();
		fragment.updateLoading(R.string.s_exceed_max_user);
	}

	@Override
	public void onMsg10005Code4(Message msg) {
		AppState.currentCameraInfo.logout();
		fragment.updateLoading(R.string.bdc_no_permission);
	}

	@Override
	public void onMsg10005Code10(Message msg) {
		AppState.currentCameraInfo.logout();
		fragment.updateLoading(R.string.s_camera_outline);
	}

	@Override
	public void onMsg10005Code11(Message msg) {
		AppState.currentCameraInfo.logout();
		fragment.updateLoading(R.string.s_err_login_refused);
	}

	@Override
	public void onMsg10005Code267386880(Message msg) {
		AppState.currentCameraInfo.logout();
		fragment.updateLoading(R.string.s_login_timeout);
	}

	@Override
	public void onMsg10005Fail(Message msg) {
		AppState.currentCameraInfo.logout();
		fragment.updateLoading(R.string.s_login_fail);
	}

	@Override
	public void onMsg10133Succ(Message msg) {
		// The windows are loaded whatever the mode, so they are ready when the switch is turned on.
		fragment.updateSwitchState((Integer) msg.obj);
		fragment.loadNightVision();
	}

	@Override
	public void onMsg10133Fail(Message msg) {
		fragment.updateLoading(R.string.detection_get_config_fail);
	}

	@Override
	public void onMsg10134Succ(Message msg) {
		fragment.updateSwitchState((Integer) msg.obj);
		fragment.updateLoading(0);
	}

	@Override
	public void onMsg10134Fail(Message msg) {
		// The switch still shows the requested state, so the failure text is taken before it is
		// turned back.
		int hint = fragment.getSwitchHint(true);
		if ((Integer) msg.obj == RecordMode.SCHEDULE.ordinal()) {
			fragment.updateSwitchState(RecordMode.AUTO.ordinal());
		} else {
			fragment.updateSwitchState(RecordMode.SCHEDULE.ordinal());
		}
		fragment.updateLoading(hint);
	}

	@Override
	public void onMsg10135Succ(Message msg) {
		fragment.currentConfig = (ScheduleInfraledConfig) msg.obj;
		fragment.showConfig(fragment.currentConfig);
		fragment.state = 1;
		fragment.updateLoading(0);
	}

	@Override
	public void onMsg10135Fail(Message msg) {
		// With no config, validateTimes refuses to save.
		fragment.currentConfig = null;
		fragment.updateLoading(R.string.detection_get_config_fail);
	}

	@Override
	public void onMsg10136Succ(Message msg) {
		fragment.currentConfig = (ScheduleInfraledConfig) msg.obj;
		fragment.showConfig(fragment.currentConfig);
		fragment.updateLoading(0);
	}

	@Override
	public void onMsg10136Fail(Message msg) {
		fragment.updateLoading(R.string.detection_set_config_fail);
	}
}
