/*
 * Background job that stops and restarts the SDK's LAN discovery, then polls for the node matching
 * the activity's UID. Polling ends when the node turns up, 90 seconds pass, or the activity stops
 * running. Whichever case ends the loop, the job hands off to DiscoveryResultTask on the UI
 * thread, which reads the outcome from the activity's discoveredDevice field.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.os.SystemClock;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.util.CommonUtils;

class DiscoveryTask implements Runnable {
    final ScanGenerateQRActivity activity;

    DiscoveryTask(ScanGenerateQRActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LogUtil.info("CloudIPC_SDK_TAG", "FosSdkJNI.StopDiscovery before");
        FosSdkJNI.StopDiscovery();
        LogUtil.info("CloudIPC_SDK_TAG", "FosSdkJNI.StopDiscovery after");
        LogUtil.info("CloudIPC_SDK_TAG", "FosSdkJNI.RestartDiscovery before");
        FosSdkJNI.RestartDiscovery();
        LogUtil.info("CloudIPC_SDK_TAG", "FosSdkJNI.RestartDiscovery before");
        // Both stamps start equal, so the first poll sees 0 ms elapsed; endTime only advances
        // after each 20 ms sleep.
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        while (true) {
            activity.discoveredDevice = CommonUtils.discoverNode(activity.uidResult);
            // The result is stored on the activity before the test, so DiscoveryResultTask later
            // sees exactly what the last poll returned.
            if (activity.discoveredDevice != null || (endTime - startTime >= 90000L)) {
                LogUtil.info("ScanGenerateQRActivity",
                        "SCAN CommonUtils.discoveryDeviceInWLAN device="
                                + activity.discoveredDevice + ",(endTime - startTime)="
                                + (endTime - startTime));
                break;
            } else {
                SystemClock.sleep(20);
                endTime = System.currentTimeMillis();
                // running is read under the same lock that onPause writes it under; a paused
                // activity ends the loop early with discoveredDevice still null.
                synchronized (activity.lock) {
                    if (!activity.running) {
                        break;
                    }
                }
            }
        }
        // Posted on every exit path; DiscoveryResultTask checks running again before it navigates.
        this.activity.runOnUiThread(new DiscoveryResultTask(this));
    }
}
