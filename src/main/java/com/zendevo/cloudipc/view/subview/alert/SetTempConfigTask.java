/*
 * Writes AppState.deviceConfig.tempAlarmConfig, already edited in place by
 * TemperatureDetectionFragment.saveConfig, to the camera and reports the SDK result code under tag
 * 10157 through the fragment's sendToHandler.
 */
package com.zendevo.cloudipc.view.subview.alert;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;

class SetTempConfigTask implements Runnable {
	
	final TemperatureDetectionFragment owner;
	
	SetTempConfigTask(TemperatureDetectionFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int operResult = FosSdkJNI.SetTemperatureAlarmConfig(
				AppState.currentCameraInfo.getLoginHandle(), 1500,
				AppState.deviceConfig.tempAlarmConfig);
		owner.sendToHandler(operResult, 10157, AppState.deviceConfig.tempAlarmConfig);
	}
}
