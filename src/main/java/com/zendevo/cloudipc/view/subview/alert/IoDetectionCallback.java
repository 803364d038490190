/*
 * Turns results posted to IoDetectionFragment's handler into UI changes. Login results either go
 * on to a load or save, or log out and report why. Load and save results update the shared
 * ioAlarmConfig, the fragment's confirmed switch values and the loading dialog. Failures pass the
 * confirmed values to updateUi because a tapped ToggleButton has already flipped.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.os.Message;

import com.daltavia.sdk.IOAlarmConfig;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

class IoDetectionCallback extends MessageCallback {

    final IoDetectionFragment fragment;

    IoDetectionCallback(IoDetectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMsg10005Succ(Message msg) {
        // saveRequested is 1 when a switch tap needed this login, so the pending save goes on. A
        // value of 0 means the screen was just opened, so the config is fetched.
        if (fragment.saveRequested == 0) {
            fragment.loadConfig();
        } else {
            fragment.saveConfig();
        }
    }

    @Override
    public void onMsg10005Code2(Message msg) {
        // Each login failure logs out first and then restores the switches; only the message
        // differs from code to code.
        AppState.currentCameraInfo.logout();
        fragment.updateUi(fragment.detectionEnabled, fragment.ioOutputEnabled, null);
        fragment.updateLoading(R.string.s_err_userorpwd);
    }

    @Override
    public void onMsg10005Code3(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.updateUi(fragment.detectionEnabled, fragment.ioOutputEnabled, null);
        fragment.updateLoading(R.string.s_exceed_max_user);
    }

    /**
     * These paths restore the switches and end the loading dialog with a generic login failure.
     */
    @Override
    public void onMsg10005Code4(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.updateUi(fragment.detectionEnabled, fragment.ioOutputEnabled, null);
        fragment.updateLoading(R.string.s_login_fail);
    }

    @Override
    public void onMsg10005Code10(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.updateUi(fragment.detectionEnabled, fragment.ioOutputEnabled, null);
        fragment.updateLoading(R.string.s_login_fail);
    }

    @Override
    public void onMsg10005Code11(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.updateUi(fragment.detectionEnabled, fragment.ioOutputEnabled, null);
        fragment.updateLoading(R.string.s_login_fail);
    }

    @Override
    public void onMsg10005Code267386880(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.updateUi(fragment.detectionEnabled, fragment.ioOutputEnabled, null);
        fragment.updateLoading(R.string.s_login_timeout);
    }

    @Override
    public void onMsg10005Fail(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.updateUi(fragment.detectionEnabled, fragment.ioOutputEnabled, null);
        fragment.updateLoading(R.string.s_login_fail);
    }

    @Override
    public void onMsg10073Succ(Message msg) {
        // The received object replaces the shared config even when it is null, but the fields and
        // switches change only for a non-null config.
        fragment.updateLoading(0);
        AppState.deviceConfig.ioAlarmConfig = (IOAlarmConfig) msg.obj;
        if (null != AppState.deviceConfig.ioAlarmConfig) {
            fragment.detectionEnabled = AppState.deviceConfig.ioAlarmConfig.isEnable;
            // The output switch follows getBit(linkage, 4), the same bit that saveConfig moves by
            // adding or subtracting 16.
            fragment.ioOutputEnabled = CommonUtils.getBit(AppState.deviceConfig.ioAlarmConfig.linkage, 4);
            // Only this path passes a config, so only it fills the schedule and interval texts.
            fragment.updateUi(fragment.detectionEnabled, fragment.ioOutputEnabled, AppState.deviceConfig.ioAlarmConfig);
        }
    }

    @Override
    public void onMsg10073Fail(Message msg) {
        fragment.updateUi(fragment.detectionEnabled, fragment.ioOutputEnabled, null);
        fragment.updateLoading(R.string.detection_get_config_fail);
    }

    @Override
    public void onMsg10074Succ(Message msg) {
        fragment.updateLoading(0);
        // saveConfig has already edited the shared object, so the confirmed values are read back
        // from it rather than from the message.
        if (null != AppState.deviceConfig.ioAlarmConfig) {
            fragment.detectionEnabled = AppState.deviceConfig.ioAlarmConfig.isEnable;
            fragment.ioOutputEnabled = CommonUtils.getBit(AppState.deviceConfig.ioAlarmConfig.linkage, 4);
            fragment.updateUi(AppState.deviceConfig.ioAlarmConfig.isEnable, fragment.ioOutputEnabled, null);
        }
    }

    @Override
    public void onMsg10074Fail(Message msg) {
        fragment.updateUi(fragment.detectionEnabled, fragment.ioOutputEnabled, null);
        fragment.updateLoading(R.string.detection_set_config_fail);
    }

    @Override
    public void onMsg10075Succ(Message msg) {
        // Clearing the output only logs its outcome; the save result is what settles the dialog
        // and switches.
        LogUtil.error("IODetection", "清除IO告警成功");
    }

    @Override
    public void onMsg10075Fail(Message msg) {
        LogUtil.error("IODetection", "清除IO告警失败");
    }
}
