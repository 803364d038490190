/*
 * Switches the camera's SD-card playback to filePath from a background thread. It closes any
 * current playback, pauses, and opens the file. It then reports the result to setting.uiHandler
 * and finally hides the loading progress on the main thread.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.helper.LogUtil;

class OpenPlaybackRunnable implements Runnable {
    private final String filePath;

    OpenPlaybackRunnable(SDPlayBackSetting setting, String filePath) {
        this.setting = setting;
        this.filePath = filePath;
    }

    final SDPlayBackSetting setting;

    @Override
    public void run() {
        // 关闭设备上正在回放的视频录像
        int closeResult = FosSdkJNI.ClosePBVideo(AppState.currentCameraInfo.getLoginHandle(),
                1500);
        LogUtil.debug("SDPlayBackSetting", "ClosePBVideo result=" + closeResult);
        // A fixed 500 ms pause separates closing from opening; SystemClock.sleep ignores
        // interrupts.
        SystemClock.sleep(500);

        // 打开设备上某一段视频录像，进行回放
        int openResult = FosSdkJNI.OpenPBVideo(AppState.currentCameraInfo.getLoginHandle(), 0, filePath,
                1500);
        LogUtil.debug("SDPlayBackSetting", "OpenPBVideo result=" + openResult);
        // Only 0 counts as success and sends 1920, which starts the player; any other code sends
        // 1921, which stops it.
        if (openResult == 0) {
            setting.uiHandler
                    .sendEmptyMessage(1920);
        } else {
            setting.uiHandler
                    .sendEmptyMessage(1921);
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new HideProgressRunnable(this));
    }
}
