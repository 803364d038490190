/*
 * Pool-thread job for Amba-chip cameras: it writes the requested on/off value into the shared
 * MotionDetectConfig1 and adds missing linkage flags. It then sends the config through the SDK
 * with a 1500 timeout argument and reports under tag 10236.
 */
package com.zendevo.cloudipc.view.subview.alert;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.util.CommonUtils;

class SetMotionConfig1Task implements Runnable {

    private final int enabled;
    final MotionDetectionFragment fragment;

    SetMotionConfig1Task(MotionDetectionFragment fragment, int enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public void run() {
    	// Expects the config to be loaded already; saveMotionConfig submits this task only when it
    	// is non-null.
    	AppState.deviceConfig.motionDetectConfig1.isEnable = enabled;
        int newLinkage = AppState.deviceConfig.motionDetectConfig1.linkage;

        // For example, a linkage of 1 with both checks returning 0 becomes 1 + 8 + 128 = 137.
        if (CommonUtils.getBit(newLinkage, 3) == 0)
            newLinkage += 8;

        if (CommonUtils.getBit(newLinkage, 7) == 0)
            newLinkage += 128;

        AppState.deviceConfig.motionDetectConfig1.linkage = newLinkage;

        int result = FosSdkJNI.SetMotionDetectConfig1(AppState.currentCameraInfo.getLoginHandle(),
        		1500, AppState.deviceConfig.motionDetectConfig1);

        fragment.sendResultMessage(result, 10236, AppState.deviceConfig.motionDetectConfig1);
    }
}
