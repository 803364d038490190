/*
 * Starts or stops recording on a camera's session through the native SDK and reports the SDK
 * result in what, with arg1 10017 for start and 10018 for stop. run holds a class-wide lock, so
 * start and stop requests run one at a time across all cameras.
 */
package com.zendevo.cloudipc.task;

import android.os.Handler;
import android.os.Message;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.model.Camera;

/**
 * 录制视频任务
 */
public class RecordVideoRunnable implements Runnable {

    private Camera device = null;

    private boolean record = false;

    private String fileName = "";

    private Handler handler = null;

    public RecordVideoRunnable(Camera device, boolean isRecord, String fileName, Handler handler) {
        this.device = device;
        this.record = isRecord;
        this.fileName = fileName;
        this.handler = handler;
    }

    @Override
    public void run() {
        synchronized (RecordVideoRunnable.class) {
            // 开始或者结束录像
            startOrStopRecord();
        }
    }

    /**
     * 开始或者结束录像
     */
    private void startOrStopRecord() {
        int result;
        final Message msg = Message.obtain();
        if (this.record) {
            // ".mp4" is appended to the given name, so "clip" records to "clip.mp4".
            result = FosSdkJNI.StartRecord(device.getLoginHandle(), 1, this.fileName + ".mp4");
            msg.arg1 = 10017;
        } else {
            result = FosSdkJNI.StopRecord(device.getLoginHandle());
            msg.arg1 = 10018;
        }
        msg.what = result;
        dispatchMessage(msg);
    }

    private void dispatchMessage(final Message msg) {
        if (null != handler && null != msg) {
            handler.sendMessage(msg);
        }
    }
}
