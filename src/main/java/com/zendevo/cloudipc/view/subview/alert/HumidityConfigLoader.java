/*
 * Worker job that reads the humidity alarm config from the camera through the SDK, using the
 * current login handle. It then posts the SDK return code, response 10159 and the filled object to
 * the fragment.
 */
package com.zendevo.cloudipc.view.subview.alert;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.HumidityAlarmConfig;
import com.zendevo.cloudipc.AppState;

class HumidityConfigLoader implements Runnable {
    final HumidityDetectFragment fragment;

    HumidityConfigLoader(final HumidityDetectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        HumidityAlarmConfig config = new HumidityAlarmConfig();
        int ret = FosSdkJNI.GetHumidityAlarmConfig(AppState.currentCameraInfo.getLoginHandle(), 1500, config);
        fragment.sendMessage(ret, 10159, config);
    }
}
