/*
 * Turns orientation-sensor angles into portrait or landscape requests for the playback screen,
 * acting only while fullScreenRequested is set and the system auto-rotate setting reads 1. Angles
 * 0–15 or 345 and above count as upright, and 70–290 count as sideways. Angles in between, and the
 * -1 Android reports when the device lies flat, change nothing.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

class AutoRotateListener extends OrientationEventListener {
    public AutoRotateListener(SDPlayBackSetting setting, Context context) {
        super(context);
        this.setting = setting;
    }

    final SDPlayBackSetting setting;

    @Override
    public void onOrientationChanged(int orientation) {
        int accelerometerRotation = Settings.System.getInt(setting.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0);
        // 仅在开启方向监听且系统允许自动旋转时处理
        if (!setting.fullScreenRequested || accelerometerRotation != 1) {
            return;
        }
        // Portrait is requested only from full screen with neither landscape flag set;
        // landscapeFullScreen is then cleared so a later upright reading can switch again.
        if (orientation >= 0 && orientation <= 15 || orientation >= 345) {
            if (!setting.landscapeFullScreen && setting.isFullScreen && !setting.landscapeRequested) {
                setting.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);// 切换为竖屏
            }
            setting.landscapeFullScreen = false;
            return;
        }
        if (orientation >= 70 && orientation <= 290) {
            if (!setting.landscapeRequested && !setting.isFullScreen && !setting.landscapeFullScreen) {
                setting.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);// 切换为横屏
            }
            setting.landscapeRequested = false;
            return;
        }
    }
}
