/*
 * Sends one focus command on the camera's current login handle through the native SDK, skipping a
 * null camera or negative command; nothing is reported back.
 */
package com.zendevo.cloudipc.task;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.model.Camera;

public class PtzFocusRunnable implements Runnable {

    Camera device = null;
    int cmd = -1;

    public PtzFocusRunnable(Camera device, int cmd) {
        this.device = device;
        this.cmd = cmd;
    }

    @Override
    public void run() {
        if (null != device && cmd >= 0) {
            FosSdkJNI.PTZFocus(device.getLoginHandle(), cmd, 1500);
        }
    }
}
