/*
 * Pushes the shared AppState.deviceConfig.tempAlarmConfig to the camera and reports the outcome to
 * the owning activity's alarmHelper as message 100 on a zero result and 101 otherwise.
 */
package com.zendevo.cloudipc.view.subview.alert;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;

class ComfortConfigSetTask implements Runnable {
	
	final AlarmComfortSetActivity owner;
	
	ComfortConfigSetTask(AlarmComfortSetActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int ret = FosSdkJNI.SetTemperatureAlarmConfig(AppState.currentCameraInfo.getLoginHandle(),
				5000, AppState.deviceConfig.tempAlarmConfig);
		if (ret == 0) {
			// Set before message 100 is sent, so whatever handles 100 already sees the chosen unit
			// as the saved one; a failed write leaves savedUnit as it was.
			owner.savedUnit = owner.tempUnit;
			owner.alarmHelper.sendEmptyMessage(100);
		} else {
			owner.alarmHelper.sendEmptyMessage(101);
		}
	}
	
}
