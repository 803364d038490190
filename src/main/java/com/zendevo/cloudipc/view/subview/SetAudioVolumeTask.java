/*
 * Sets the camera's audio volume through the SDK on a worker thread. It then posts the result code
 * and the requested volume under code 10224, so the UI thread can react.
 */
package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.FosSdkJNI;

class SetAudioVolumeTask implements Runnable {
    final MyCameraDetailActivity activity;

    private final int volume;

    SetAudioVolumeTask(MyCameraDetailActivity activity, int volume) {
        this.activity = activity;
        this.volume = volume;
    }

    @Override
    public void run() {
        int result = FosSdkJNI.SetAudioVolume(this.activity.camera.getLoginHandle(), 1500, this.volume);
        this.activity.sendUiMessage(result, 10224, this.volume);
    }
}
