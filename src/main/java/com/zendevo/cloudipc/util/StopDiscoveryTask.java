package com.zendevo.cloudipc.util;

import android.content.Context;

import com.daltavia.sdk.FosSdkJNI;

import java.util.TimerTask;

/**
 * Stops the camera search when CommonUtils.scheduleTimer's time is up.
 */
class StopDiscoveryTask extends TimerTask {

    private final Context context;

    StopDiscoveryTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        FosSdkJNI.StopDiscovery();
        CommonUtils.cancelTimer(context);
    }
}
