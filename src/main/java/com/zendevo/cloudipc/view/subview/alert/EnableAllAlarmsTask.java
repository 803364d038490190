/*
 * Pool-thread job that turns on detection plus both the movement and PIR alarms in the shared
 * AppState motion config. It fills in missing linkage flags and all detection areas, then writes
 * the config to the camera through the SDK with a 1500 timeout argument. The result is posted
 * under tag 10086, the tag SetMotionConfigTask also uses.
 */
package com.zendevo.cloudipc.view.subview.alert;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.util.CommonUtils;

class EnableAllAlarmsTask implements Runnable {

    final MotionDetectionFragment fragment;

    EnableAllAlarmsTask(MotionDetectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
    	AppState.deviceConfig.motionDetectConfig.isEnable = 1;
    	AppState.deviceConfig.motionDetectConfig.isMovAlarmEnable = 1;
    	AppState.deviceConfig.motionDetectConfig.isPirAlarmEnable = 1;
    	int newLinkage = AppState.deviceConfig.motionDetectConfig.linkage;
    	// For example, a linkage of 0 whose two bit checks both return 0 becomes 0 + 8 + 128 =
    	// 136; at 136 or more nothing is added.
    	if(newLinkage<128+8){//linkage小于136时，补开8和128对应的联动位
    		if(CommonUtils.getBit(newLinkage, 4)==0){
    			newLinkage +=8;
    		}
    		if(CommonUtils.getBit(newLinkage, 8)==0){
    			newLinkage +=128;
    		}
    	}
		AppState.deviceConfig.motionDetectConfig.linkage = newLinkage;

		//侦测区域全部设为最大值。
		AppState.deviceConfig.motionDetectConfig.areas = new int[]{0x3FF, 0x3FF, 0x3FF, 0x3FF, 0x3FF, 0x3FF, 0x3FF, 0x3FF, 0x3FF, 0x3FF};

        int result = FosSdkJNI.SetMotionDetectConfig(AppState.currentCameraInfo.getLoginHandle(),
        		1500, AppState.deviceConfig.motionDetectConfig);

        fragment.sendResultMessage(result, 10086, AppState.deviceConfig.motionDetectConfig);
    }
}
