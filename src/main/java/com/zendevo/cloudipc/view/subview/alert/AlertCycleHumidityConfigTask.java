/*
 * Sends a humidity alarm setting to the camera as a raw CGI command. It then reports the outcome
 * to AlertCycleActivity's callback with AlertCycleHandler's success or failure code.
 */
package com.zendevo.cloudipc.view.subview.alert;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.HumidityAlarmConfig;
import com.daltavia.sdk.StrData;
import com.zendevo.cloudipc.AppState;

class AlertCycleHumidityConfigTask implements Runnable {

    private final AlertCycleActivity activity;

    private final HumidityAlarmConfig config;

    AlertCycleHumidityConfigTask(AlertCycleActivity activity, HumidityAlarmConfig config) {
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void run() {
        // The query is built from the config passed in, not from AppState. schedule must hold at
        // least 7 entries, one for each of schedule0 to schedule6, or an
        // ArrayIndexOutOfBoundsException is thrown.
        String cmd = "cmd=setHumidityAlarmConfig&isEnable=" + config.isEnable + "&linkage="
                + config.linkage + "&topLimit=" + config.topLimit + "&lowerLimit=" + config.lowerLimit
                + "&snapInterval=" + config.snapInterval + "&triggerInterval=" + config.triggerInterval + "&schedule0=" + config.schedule[0]
                + "&schedule1=" + config.schedule[1] + "&schedule2=" + config.schedule[2] + "&schedule3=" + config.schedule[3]
                + "&schedule4=" + config.schedule[4] + "&schedule5=" + config.schedule[5] + "&schedule6=" + config.schedule[6];
        // ppStrCmd and rootValue are passed to the call and not read afterward.
        StrData ppStrCmd = new StrData();
        Integer rootValue = -1;
        int ret = FosSdkJNI.CallCGIRaw(AppState.currentCameraInfo.getLoginHandle(), cmd, ppStrCmd, rootValue,
                1500);
        // Only a return of 0 counts as success; any nonzero SDK result is reported as
        // LOADING_FAIL.
        if (ret == 0) {
            activity.callback.sendEmptyMessage(AlertCycleHandler.LOADING_SUCCESS);
        } else {
            activity.callback.sendEmptyMessage(AlertCycleHandler.LOADING_FAIL);
        }
    }
}
