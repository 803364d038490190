/*
 * Reads the camera clock off the UI thread and posts the result to the fragment's messageHandler,
 * where TimeMessageCallback shows it or reports failure.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.daltavia.sdk.DevSystemTime;
import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.helper.LogUtil;

class GetTimeTask implements Runnable {
    final TimeSettingFragment fragment;

    GetTimeTask(TimeSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        DevSystemTime time = new DevSystemTime();
        // The SDK status becomes msg.what, and the filled-in DevSystemTime travels in msg.obj.
        int state = FosSdkJNI.GetSystemTime(AppState.currentCameraInfo.getLoginHandle(), 1500, time);
        Message msg = Message.obtain();
        msg.what = state;
        LogUtil.debug("TimeSetting", "TimeSetting  获取时间result state-->"+state+"  currentCamera.getHandlerNO()-->"+AppState.currentCameraInfo.getLoginHandle());
        // arg1 10130 tags this message as a read result; SetTimeTask uses 10129 for writes.
        msg.arg1 = 10130;
        msg.obj = time;
        fragment.messageHandler.sendMessage(msg);
    }
}
