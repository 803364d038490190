/*
 * Runs on a worker thread to ask the SDK whether the given camera supports duplex voice. It posts
 * the outcome to the activity's UI handler: the result code goes in what, the camera in obj, the
 * marker 10237 in arg1, and the unboxed supportDuplex value in arg2.
 */
package com.zendevo.cloudipc.view.subview;

import android.os.Message;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.model.Camera;

class CheckDuplexVoiceTask implements Runnable {
    final MyCameraDetailActivity activity;
    private final Camera device;

    CheckDuplexVoiceTask(MyCameraDetailActivity activity, Camera cam) {
        this.activity = activity;
        this.device = cam;
    }

    @Override
    public void run() {
        Integer supportDuplex = new Integer(-1);
        int result = FosSdkJNI.CheckDuplexVoice(this.device.getLoginHandle(), 1500, supportDuplex);
        Message msg = Message.obtain();
        msg.what = result;
        msg.obj = this.device;
        msg.arg1 = 10237;
        msg.arg2 = supportDuplex;
        // If the activity has no uiHandler, the result is dropped.
        if (this.activity.uiHandler != null) {
            this.activity.uiHandler.sendMessage(msg);
        }
    }
}
