/*
 * Applies the results of sensitivity updates to an AlertSensitivityActivity that is held only
 * weakly, so a finished activity can be collected and any late messages for it are dropped. Two
 * message shapes are checked in turn. The first is what 100 or 101 for the motion-detection
 * configs. The second is arg1 10077, where what 0 means success, for the video parameters. On
 * success the activity's sensitivity takes the value now in the shared AppState device config. On
 * failure that config is written back from the activity's sensitivity and the checkmarks are
 * redrawn, so the screen and the config agree again.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.os.Handler;
import android.os.Message;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;

/**
 * 警报系统设置Handler.
 */
class AlertSensitivityHandler extends Handler {

    /**
     * Value of msg.what for a successful motion config update; the switch below matches it by the
     * literal 100.
     */
    static final int LOADING_SUCCESS = 100;

    /**
     * Failure counterpart, matched below by the literal 101.
     */
    static final int LOADING_FAIL = 101;

    /** 当前的Activity对象. */
    private WeakReference activityRef;

    /**
     * 警报系统设置Handler 构造函数.
     * @param activity 当前的Activity对象
     */
    AlertSensitivityHandler(final AlertSensitivityActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(final Message msg) {
        AlertSensitivityActivity activity = (AlertSensitivityActivity) activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                // 修改配置
                case 100:
                    // 成功
                    if (AppState.deviceConfig.motionDetectConfig != null) {
                        activity.sensitivity = AppState.deviceConfig.motionDetectConfig.sensitivity;
                    } else if (AppState.deviceConfig.motionDetectConfig1 != null) {
                        // With only the multi-entry config, the entry used is the first one whose
                        // valid flag is 1, or entry 0 if none is. For example, valid {0,1,1} picks
                        // index 1 and valid {0,0} picks index 0. The failure branch runs the same
                        // search, so both branches touch the same entry.
                        int[] se = AppState.deviceConfig.motionDetectConfig1.sensitivity;
                        int[] va = AppState.deviceConfig.motionDetectConfig1.valid;
                        // 第一个有效项, 没有时取第0项
                        int index = 0;
                        for (int i = 0; i < va.length; i++) {
                            if (va[i] == 1) {
                                index = i;
                                break;
                            }
                        }
                        activity.sensitivity = se[index];
                    }
                    ToastUtil.show(activity, R.string.s_set_all_read_suss);
                    break;

                // 失败
                case 101:
                    //  修改配置失败，改回原来的勾选项
                    ToastUtil.show(activity, R.string.s_set_all_read_fail);
                    // activity.sensitivity still holds the last confirmed value here, so writing
                    // it back undoes the change in whichever config is present.
                    if (AppState.deviceConfig.motionDetectConfig != null) {
                        AppState.deviceConfig.motionDetectConfig.sensitivity = activity.sensitivity;
                    } else if (AppState.deviceConfig.motionDetectConfig1 != null) {
                        int[] se = AppState.deviceConfig.motionDetectConfig1.sensitivity;
                        int[] va = AppState.deviceConfig.motionDetectConfig1.valid;
                        // 第一个有效项, 没有时取第0项
                        int index = 0;
                        for (int i = 0; i < va.length; i++) {
                            if (va[i] == 1) {
                                index = i;
                                break;
                            }
                        }
                        se[index] = activity.sensitivity;
                        AppState.deviceConfig.motionDetectConfig1.sensitivity = se;
                    }
                    activity.updateCheckmarks(activity.sensitivity);
                    break;

                default:
                    break;
            }
            // Checked independently of the first switch; here any what other than 0 counts as
            // failure and restores the previous selection.
            switch (msg.arg1) {
                // 修改配置
                case 10077:
                    if (msg.what == 0) {
                        // 成功
                        ToastUtil.show(activity, R.string.s_set_all_read_suss);
                        if (AppState.deviceConfig.videoParams != null) {
                            activity.sensitivity = AppState.deviceConfig.videoParams.sensitivity;
                        }
                    } else {
                        // 失败，还原勾选项
                        ToastUtil.show(activity, R.string.s_set_all_read_fail);
                        if (AppState.deviceConfig.videoParams != null) {
                            AppState.deviceConfig.videoParams.sensitivity = activity.sensitivity;
                        }
                        activity.updateCheckmarks(activity.sensitivity);
                    }
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    }
}
