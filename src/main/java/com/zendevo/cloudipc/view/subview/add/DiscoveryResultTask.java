/*
 * Runs on the UI thread once discovery ends and, if the QR screen is still running, moves the add
 * flow on to IPCCamera_Add_Control. It holds the activity's lock for the whole step, so onPause
 * cannot clear running partway through. It restores any brightness that onResume saved, forwards
 * the camera UID and Wi-Fi credentials, and adds a flag telling the next screen whether a device
 * was found.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.content.Intent;

import com.zendevo.cloudipc.ConnectionType;
import com.zendevo.cloudipc.util.ActivityUtils;

class DiscoveryResultTask implements Runnable {
    final DiscoveryTask discoveryTask;

    DiscoveryResultTask(DiscoveryTask discoveryTask) {
        this.discoveryTask = discoveryTask;
    }

    @Override
    public void run() {
        synchronized (discoveryTask.activity.lock) {
            if (discoveryTask.activity.running) {
                // -1 means onResume left the brightness alone, so there is nothing to restore.
                if (discoveryTask.activity.savedState != -1) {
                    ActivityUtils.setBrightness(discoveryTask.activity, discoveryTask.activity.savedState);
                }
                Intent intent = new Intent(discoveryTask.activity, IPCCamera_Add_Control.class);
                intent.putExtra("add_type", ConnectionType.SCAN_EZLINK.ordinal());
                intent.putExtra("uid_result", discoveryTask.activity.uidResult);
                intent.putExtra("wifi_ssid", discoveryTask.activity.wifiSsid);
                intent.putExtra("wifi_pwd", discoveryTask.activity.wifiPwd);
                intent.putExtra("pwdType", discoveryTask.activity.pwdType);
                // A null device means polling gave up, so the next screen is told the scan timed
                // out.
                if (discoveryTask.activity.discoveredDevice == null) {
                    intent.putExtra("scanTimeOut", true);
                } else {
                    // A device was found, so ACTION_STOP is broadcast, the action EzLinkService
                    // registers a receiver for.
                    discoveryTask.activity.sendBroadcast(new Intent(EzLinkService.ACTION_STOP));
                    intent.putExtra("scanTimeOut", false);
                }
                discoveryTask.activity.startActivity(intent);
            }
        }
    }
}
