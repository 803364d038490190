/*
 * Clears the fragment's hdrIdle flag. The HDR get and set callbacks set it back to true.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

class ClearWaitingFlagTask implements Runnable {
    final CameraSettingFragment owner;

    ClearWaitingFlagTask(CameraSettingFragment fragment) {
        owner = fragment;
    }

    public void run() {
        owner.hdrIdle = false;
    }
}
