/*
 * Sends the fragment's deviceTime to the camera off the UI thread. In sync mode, deviceTime was
 * built from the phone clock in onClick. The SDK status is then posted to the fragment's
 * messageHandler.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.helper.LogUtil;

class SetTimeTask implements Runnable {
    final TimeSettingFragment fragment;

    SetTimeTask(TimeSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // 设置摄像机时间
        int hCamera = AppState.currentCameraInfo.getLoginHandle();
        LogUtil.info("TimeSetting", "TimeSetting  设置时间 hour-->" + fragment.deviceTime.hour + " timesource:" + fragment.deviceTime.timeSource + " handle:" + hCamera + "  devSystemTime isnull: " + (fragment.deviceTime == null));
        // The status becomes msg.what and arg1 10129 marks a write. The same deviceTime object
        // rides in msg.obj so the success handler can display it.
        int state = FosSdkJNI.SetSystemTime(hCamera, 1500, fragment.deviceTime);
        Message msg = Message.obtain();
        msg.what = state;
        msg.arg1 = 10129;
        msg.obj = fragment.deviceTime;
        LogUtil.info("TimeSetting", "TimeSetting  设置时间result state-->" + state);
        fragment.messageHandler.sendMessage(msg);

    }
}
