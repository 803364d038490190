/*
 * Acts on results delivered to TemperatureDetectionFragment's handler. A 10005 success resumes a
 * fetch or a save, and each 10005 failure handler here logs out, puts the switch back to the
 * static temperatureEnabled and shows an error. 10156 carries GetTempConfigTask's read and 10157
 * carries SetTempConfigTask's write; their successes update the shared tempAlarmConfig,
 * temperatureEnabled and the view, and their failures roll the switch back and show a fixed
 * failure text.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.os.Message;

import com.daltavia.sdk.TempAlarmConfig;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.ipc.ipcamera.thom.R;

class TemperatureDetectionCallback extends MessageCallback {
	
	final TemperatureDetectionFragment owner;
	
	TemperatureDetectionCallback(TemperatureDetectionFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onMsg10005Succ(Message msg) {
		// detectState is 0 when the connect came from onResume and 1 when it came from a switch
		// tap, so the action that was waiting for the connection is carried out now.
		if (owner.detectState == 0) {
			owner.fetchConfig();
		} else {
			owner.saveConfig();
		}
	}
	
	@Override
	public void onMsg10005Code2(Message msg) {
		AppState.currentCameraInfo.logout();
		owner.applyConfig(TemperatureDetectionFragment.temperatureEnabled, null);
		owner.updateLoading(R.string.s_err_userorpwd);
	}
	
	@Override
	public void onMsg10005Code3(Message msg) {
		AppState.currentCameraInfo.logout();
		owner.applyConfig(TemperatureDetectionFragment.temperatureEnabled, null);
		owner.updateLoading(R.string.s_exceed_max_user);
	}
	
	@Override
	public void onMsg10005Code4(Message msg) {
		AppState.currentCameraInfo.logout();
		owner.applyConfig(TemperatureDetectionFragment.temperatureEnabled, null);
		owner.updateLoading(R.string.s_login_fail);
	}
	
	@Override
	public void onMsg10005Code10(Message msg) {
		AppState.currentCameraInfo.logout();
		owner.applyConfig(TemperatureDetectionFragment.temperatureEnabled, null);
		owner.updateLoading(R.string.s_login_fail);
	}
	
	@Override
	public void onMsg10005Code11(Message msg) {
		AppState.currentCameraInfo.logout();
		owner.applyConfig(TemperatureDetectionFragment.temperatureEnabled, null);
		owner.updateLoading(R.string.s_login_fail);
	}
	
	@Override
	public void onMsg10005Code267386880(Message msg) {
		AppState.currentCameraInfo.logout();
		owner.applyConfig(TemperatureDetectionFragment.temperatureEnabled, null);
		owner.updateLoading(R.string.s_login_timeout);
	}
	
	@Override
	public void onMsg10005Fail(Message msg) {
		AppState.currentCameraInfo.logout();
		owner.applyConfig(TemperatureDetectionFragment.temperatureEnabled, null);
		owner.updateLoading(R.string.s_login_fail);
	}

	@Override
	public void onMsg10156Succ(Message msg) {
		owner.updateLoading(0);
		// Stored even when the object is null, replacing the earlier config; in that case the view
		// and temperatureEnabled stay unchanged.
		AppState.deviceConfig.tempAlarmConfig = (TempAlarmConfig) msg.obj;
		if (AppState.deviceConfig.tempAlarmConfig != null) {
			TemperatureDetectionFragment.temperatureEnabled = AppState.deviceConfig.tempAlarmConfig.isEnable;
			owner.applyConfig(TemperatureDetectionFragment.temperatureEnabled, AppState.deviceConfig.tempAlarmConfig);
		}
	}
	
	@Override
	public void onMsg10156Fail(Message msg) {
		owner.applyConfig(TemperatureDetectionFragment.temperatureEnabled, null);
		owner.updateLoading(R.string.detection_get_config_fail);
	}

	@Override
	public void onMsg10157Succ(Message msg) {
		owner.updateLoading(0);
		// saveConfig already changed this shared config in place, so on success its isEnable
		// becomes the confirmed flag; passing null keeps the schedule and comfort text as shown.
		if (AppState.deviceConfig.tempAlarmConfig != null) {
			TemperatureDetectionFragment.temperatureEnabled = AppState.deviceConfig.tempAlarmConfig.isEnable;
			owner.applyConfig(AppState.deviceConfig.tempAlarmConfig.isEnable, null);
		}
	}
	
	@Override
	public void onMsg10157Fail(Message msg) {
		// Rolls the switch back to the last confirmed flag; the failure text is fixed, so it does
		// not depend on the switch state.
		owner.applyConfig(TemperatureDetectionFragment.temperatureEnabled, null);
		owner.updateLoading(R.string.detection_set_config_fail);
	}
}
