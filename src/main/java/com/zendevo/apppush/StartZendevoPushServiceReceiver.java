/*
 * Handles broadcasts that refresh the push state. For the "updatepushservice" action, it sets
 * AppState.pushSupported to true if any camera in AppState.cameraList reports two channels. It
 * stores that flag in the "cloudipc" preferences. For every action it then asks CommonUtils to
 * check the push service.
 */
package com.zendevo.apppush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.PrefKeys;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.util.CommonUtils;

/**
 * 
 * 更新推送支持状态并检测推送服务的广播
 * 
 */
public class StartZendevoPushServiceReceiver extends BroadcastReceiver {

    final String TAG = "StartZendevoPushServiceReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.info(TAG, "onReceive ,  action =  " + intent.getAction());
        String action = intent.getAction();

        if ("com.zendevo.cloudipc.updatepushservice".equals(action)) {
            LogUtil.info(TAG, "onReceive");
            updatePush(context);
        }
        CommonUtils.checkPushService(context); // 检测推送服务
    }

    /**
     * 更新推送
     */
    private void updatePush(Context context) {
        LogUtil.info(TAG, "updatePush");
        // Reset first so an empty camera list, or one with no two-channel camera, leaves the flag
        // false.
        AppState.pushSupported = false;
        for (Camera cam : AppState.cameraList) {
            int channelCount = cam.getChannelCount();
            // The loop stops at the first match, since one supporting camera is enough.
            if (channelCount == 2) { // 等于2表示此设备支持推送
                AppState.pushSupported = true;
                LogUtil.info(TAG, cam.getCameraName() + " support push");
                break;
            }
        }
        LogUtil.info(TAG, " Global.hasCameraSupportPush = " + AppState.pushSupported);
        SharedPreferences prefs = context.getSharedPreferences("cloudipc",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(PrefKeys.hasCameraPushKey, AppState.pushSupported);
        // commit writes synchronously, so the stored flag is current before checkPushService runs.
        edit.commit();
    }

}
