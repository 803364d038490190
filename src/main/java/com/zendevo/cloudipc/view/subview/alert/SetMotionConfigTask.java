/*
 * Pool-thread job for Hisi-chip cameras: it sets the shared MotionDetectConfig's detection and
 * movement-alarm flags to the requested value, adds missing linkage flags and fills every
 * detection area. It then sends the config through the SDK with a 1500 timeout argument and
 * reports under tag 10086.
 */
package com.zendevo.cloudipc.view.subview.alert;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.util.CommonUtils;

class SetMotionConfigTask implements Runnable {

    private final int enabled;
    final MotionDetectionFragment fragment;

    SetMotionConfigTask(MotionDetectionFragment fragment, int enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public void run() {
    	// isPirAlarmEnable keeps its loaded value. Turning on with PIR off gives movement 1 and
    	// PIR 0, so the redraw then calls enableAllAlarmsIfNeeded.
    	AppState.deviceConfig.motionDetectConfig.isEnable = enabled;
    	AppState.deviceConfig.motionDetectConfig.isMovAlarmEnable = enabled;
    	int newLinkage = AppState.deviceConfig.motionDetectConfig.linkage;
    	
    	if (CommonUtils.getBit(newLinkage, 3)==0 )
			newLinkage += 8;		
		if (CommonUtils.getBit(newLinkage, 7) ==0 )
			newLinkage += 128;
		
		AppState.deviceConfig.motionDetectConfig.linkage = newLinkage;
		
		//侦测区域全部设为最大值。
		AppState.deviceConfig.motionDetectConfig.areas = new int[]{0x3FF, 0x3FF, 0x3FF, 0x3FF, 0x3FF, 0x3FF, 0x3FF, 0x3FF, 0x3FF, 0x3FF};

        int result = FosSdkJNI.SetMotionDetectConfig(AppState.currentCameraInfo.getLoginHandle(),
        		1500, AppState.deviceConfig.motionDetectConfig);

        fragment.sendResultMessage(result, 10086, AppState.deviceConfig.motionDetectConfig);
    }
}
