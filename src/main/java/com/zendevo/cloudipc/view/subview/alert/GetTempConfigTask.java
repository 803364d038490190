/*
 * Reads the camera's temperature alarm config into a fresh TempAlarmConfig and hands the SDK
 * result code, the tag 10156 and that object to TemperatureDetectionFragment.sendToHandler, even
 * when the read fails.
 */
package com.zendevo.cloudipc.view.subview.alert;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.TempAlarmConfig;
import com.zendevo.cloudipc.AppState;

class GetTempConfigTask implements Runnable {
	
	final TemperatureDetectionFragment owner;
	
	GetTempConfigTask(TemperatureDetectionFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		TempAlarmConfig tempAlarmConfig = new TempAlarmConfig();
		int operResult = FosSdkJNI.GetTemperatureAlarmConfig(
				AppState.currentCameraInfo.getLoginHandle(), 1500, tempAlarmConfig);
		owner.sendToHandler(operResult, 10156, tempAlarmConfig);
	}
}
