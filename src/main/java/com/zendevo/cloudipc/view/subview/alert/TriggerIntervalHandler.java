/*
 * Applies the outcome of a trigger interval save on TriggerIntervalActivity's handler.
 * activity.triggerInterval is the value to fall back on, while the matching AppState.deviceConfig
 * entry holds the value the task sent. Success copies the sent value into the activity; failure
 * copies the fallback into the config and reselects it. Only typeFirst, which prefers
 * motionDetectConfig over motionDetectConfig1, and typeFifth, which uses ioAlarmConfig, touch the
 * interval; any other alertType leaves both values alone.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.os.Handler;
import android.os.Message;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;

class TriggerIntervalHandler extends Handler {

    static final int LOADING_SUCCESS = 100;
    static final int LOADING_FAIL = 101;

    private WeakReference activityRef;

    TriggerIntervalHandler(TriggerIntervalActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        // The activity is held weakly, so a collected activity makes the message a no-op.
        TriggerIntervalActivity activity = (TriggerIntervalActivity) activityRef.get();
        if (null == activity) {
            return;
        }
        switch (msg.what) {
            case LOADING_SUCCESS:
                // On success, the value just saved becomes the new fallback. If both motion
                // configs are null, or ioAlarmConfig is null for typeFifth, the activity keeps its
                // old value and the toast still shows.
                if (activity.alertType == AlertType.typeFirst) {
                    if (AppState.deviceConfig.motionDetectConfig != null) {
                        activity.triggerInterval = AppState.deviceConfig.motionDetectConfig.triggerInterval;
                    } else if (AppState.deviceConfig.motionDetectConfig1 != null) {
                        activity.triggerInterval = AppState.deviceConfig.motionDetectConfig1.triggerInterval;
                    }
                } else if (activity.alertType == AlertType.typeFifth) {
                    if (AppState.deviceConfig.ioAlarmConfig != null) {
                        activity.triggerInterval = AppState.deviceConfig.ioAlarmConfig.triggerInterval;
                    }
                }
                ToastUtil.show(activity, R.string.s_set_all_read_suss);
                break;
            case LOADING_FAIL:
                // Example: with activity.triggerInterval 2 and motionDetectConfig.triggerInterval
                // 5, a failure clears loaded, sets the config back to 2 and calls
                // selectInterval(2). A success would instead have set activity.triggerInterval to
                // 5.
                activity.loaded = false;
                if (activity.alertType == AlertType.typeFirst) {
                    if (AppState.deviceConfig.motionDetectConfig != null) {
                        AppState.deviceConfig.motionDetectConfig.triggerInterval = activity.triggerInterval;
                    } else if (AppState.deviceConfig.motionDetectConfig1 != null) {
                        AppState.deviceConfig.motionDetectConfig1.triggerInterval = activity.triggerInterval;
                    }
                } else if (activity.alertType == AlertType.typeFifth) {
                    if (AppState.deviceConfig.ioAlarmConfig != null) {
                        AppState.deviceConfig.ioAlarmConfig.triggerInterval = activity.triggerInterval;
                    }
                }
                activity.selectInterval(activity.triggerInterval);
                ToastUtil.show(activity, R.string.s_set_all_read_fail);
                break;
        }
        super.handleMessage(msg);
    }
}
