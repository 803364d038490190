/*
 * Acts on results delivered to SoundDetectionFragment's handler. A 10005 success resumes a fetch
 * or a save, and each 10005 failure handler here logs out, puts the switch back to the static
 * alarmEnabled and shows an error in the loading dialog. 10076 and 10077 results update the shared
 * VideoParams, alarmEnabled and the view, so alarmEnabled keeps the last confirmed flag for later
 * rollbacks.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.os.Message;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.model.VideoParams;
import com.ipc.ipcamera.thom.R;

class SoundDetectionCallback extends MessageCallback {
	
	final SoundDetectionFragment owner;
	
	SoundDetectionCallback(SoundDetectionFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onMsg10005Succ(Message msg) {
		// detectState is 0 when the connect came from refresh and 1 when it came from a switch
		// tap, so the action that was waiting for the connection is carried out now.
		if(owner.detectState == 0){
			owner.fetchDeviceInfo();
		}else{
			owner.saveConfig();
		}
	}
	
	@Override
	public void onMsg10005Code2(Message msg) {
		AppState.currentCameraInfo.logout();
		owner.applyConfig(SoundDetectionFragment.alarmEnabled, null);
		owner.updateLoading(R.string.s_err_userorpwd);
	}
	
	@Override
	public void onMsg10005Code3(Message msg) {
		AppState.currentCameraInfo.logout();
		owner.applyConfig(SoundDetectionFragment.alarmEnabled, null);
		owner.updateLoading(R.string.s_exceed_max_user);
	}
	
	@Override
	public void onMsg10005Code4(Message msg) {
		AppState.currentCameraInfo.logout();
		owner.applyConfig(SoundDetectionFragment.alarmEnabled, null);
		owner.updateLoading(R.string.s_login_fail);
	}
	
	@Override
	public void onMsg10005Code10(Message msg) {
		AppState.currentCameraInfo.logout();
		owner.applyConfig(SoundDetectionFragment.alarmEnabled, null);
		owner.updateLoading(R.string.s_login_fail);
	}
	
	@Override
	public void onMsg10005Code11(Message msg) {
		AppState.currentCameraInfo.logout();
		owner.applyConfig(SoundDetectionFragment.alarmEnabled, null);
		owner.updateLoading(R.string.s_login_fail);
	}
	
	@Override
	public void onMsg10005Code267386880(Message msg) {
		AppState.currentCameraInfo.logout();
		owner.applyConfig(SoundDetectionFragment.alarmEnabled, null);
		owner.updateLoading(R.string.s_login_timeout);
	}
	
	@Override
	public void onMsg10005Fail(Message msg) {
		AppState.currentCameraInfo.logout();
		owner.applyConfig(SoundDetectionFragment.alarmEnabled, null);
		owner.updateLoading(R.string.s_login_fail);
	}

	@Override
	public void onMsg10076Succ(Message msg) {
		owner.updateLoading(0);
		// Stored even when the object is null, replacing any earlier params; in that case the view
		// and alarmEnabled are left unchanged.
		AppState.deviceConfig.videoParams = (VideoParams) msg.obj;
		if (AppState.deviceConfig.videoParams != null) {
			SoundDetectionFragment.alarmEnabled = AppState.deviceConfig.videoParams.isEnable;
			owner.applyConfig(AppState.deviceConfig.videoParams.isEnable, AppState.deviceConfig.videoParams);
		}
	}
	
	@Override
	public void onMsg10076Fail(Message msg) {
		owner.applyConfig(SoundDetectionFragment.alarmEnabled, null);
		owner.updateLoading(R.string.detection_get_config_fail);
	}

	@Override
	public void onMsg10077Succ(Message msg) {
		owner.updateLoading(0);
		// These params were already changed in place by saveConfig, so on success their isEnable
		// becomes the confirmed flag; no params are passed, so schedule and sensitivity text stay
		// as they were.
		if (AppState.deviceConfig.videoParams != null) {
			SoundDetectionFragment.alarmEnabled = AppState.deviceConfig.videoParams.isEnable;
			owner.applyConfig(AppState.deviceConfig.videoParams.isEnable, null);
		}
	}
	
	@Override
	public void onMsg10077Fail(Message msg) {
		// Must run before applyConfig: getStatusText reads the switch, which still shows the state
		// the user asked for, so after the rollback it would name the opposite action.
		owner.updateLoading(owner.getStatusText(true));
		owner.applyConfig(SoundDetectionFragment.alarmEnabled, null);
	}
}
