/*
 * Opens or closes two-way talk on a camera through the SDK and passes the SDK's return value to a
 * Handler as what. arg1 is 10013 for open and 10014 for close. run holds a class-wide lock, so
 * open and close calls from all instances run one at a time.
 */
package com.zendevo.cloudipc.task;

import android.os.Handler;
import android.os.Message;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;

public class TalkRunnable implements java.lang.Runnable {
    private Camera device = null;
    private Handler handler = null;
    private boolean openTalk = false;

    public TalkRunnable(Camera device, boolean openTalk, Handler handler) {
        this.device = device;
        this.openTalk = openTalk;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Locking on the class rather than on this serializes every instance, so an open and a
        // close for the same camera cannot overlap.
        synchronized (TalkRunnable.class) {
            Message msg = Message.obtain();
            int result;
            if (this.openTalk) {
                LogUtil.info("TalkRunnable", this.device.getCameraName() + " OpenTalk start");
                result = FosSdkJNI.OpenTalk(this.device.getLoginHandle(), 1500);
                LogUtil.info("TalkRunnable", this.device.getCameraName() + " OpenTalk end , open result = " + result);
                msg.arg1 = 10013;
            } else {
                LogUtil.info("TalkRunnable", this.device.getCameraName() + " CloseTalk start");
                result = FosSdkJNI.CloseTalk(this.device.getLoginHandle(), 1500);
                LogUtil.info("TalkRunnable", this.device.getCameraName() + " CloseTalk end , Close result = " + result);
                msg.arg1 = 10014;
            }
            // With no Handler the SDK call still happens, but its result is not reported.
            if (this.handler != null) {
                // what carries the raw SDK return value, so the receiver must read success or
                // failure from it rather than from a fixed code.
                msg.what = result;
                this.handler.sendMessage(msg);
            }
        }
    }
}
