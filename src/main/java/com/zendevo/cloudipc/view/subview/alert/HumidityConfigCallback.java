/*
 * Reacts to the results the fragment posts through its handler: connection results (10005), config
 * reads (10159) and 10160 results. After a successful connection, the fragment's toggleRequested
 * decides whether to load the config or submit the switch change. Every failure restores the
 * switch from the static humidityEnabled and turns the loading dialog into an error message. The
 * connection failures also log the camera out.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.os.Message;

import com.daltavia.sdk.HumidityAlarmConfig;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.ipc.ipcamera.thom.R;

/**
 * 湿度配置回调.
 *
 */
class HumidityConfigCallback extends MessageCallback {
    /**对象 humidityDetectFragment.*/
    final HumidityDetectFragment fragment;

    /**
     * 构造函数.
     *
     * @param fragment humidityDetectFragment
     */
    HumidityConfigCallback(final HumidityDetectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMsg10005Succ(final Message msg) {
        // onResume sets 0 before connecting and a switch tap sets 1, so the connection finishes
        // whichever action needed it.
        if (fragment.toggleRequested == 0) {
            fragment.requestConfig();
        } else {
            fragment.submitToggle();
        }
    }

    @Override
    public void onMsg10005Code2(final Message msg) {
        AppState.currentCameraInfo.logout();
        // A null config only resets the switch and the options visibility; the schedule and range
        // texts keep their earlier values.
        fragment.applyConfig(HumidityDetectFragment.humidityEnabled, null);
        fragment.hideLoading(R.string.s_err_userorpwd);
    }

    @Override
    public void onMsg10005Code3(final Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.applyConfig(HumidityDetectFragment.humidityEnabled, null);
        fragment.hideLoading(R.string.s_exceed_max_user);
    }

    @Override
    public void onMsg10005Code4(final Message msg) {
        // This path and the two session paths below dismiss the loading dialog with a generic login failure.
        AppState.currentCameraInfo.logout();
        fragment.applyConfig(HumidityDetectFragment.humidityEnabled, null);
        fragment.hideLoading(R.string.s_login_fail);
    }

    @Override
    public void onMsg10005Code10(final Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.applyConfig(HumidityDetectFragment.humidityEnabled, null);
        fragment.hideLoading(R.string.s_login_fail);
    }

    @Override
    public void onMsg10005Code11(final Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.applyConfig(HumidityDetectFragment.humidityEnabled, null);
        fragment.hideLoading(R.string.s_login_fail);
    }

    @Override
    public void onMsg10005Code267386880(final Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.applyConfig(HumidityDetectFragment.humidityEnabled, null);
        fragment.hideLoading(R.string.s_login_timeout);
    }

    @Override
    public void onMsg10005Fail(final Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.applyConfig(HumidityDetectFragment.humidityEnabled, null);
        fragment.hideLoading(R.string.s_login_fail);
    }

    @Override
    public void onMsg10159Succ(final Message msg) {
        fragment.hideLoading(0);
        // The loaded object replaces the shared config, which submitToggle later edits in place.
        // The static flag and the full view, including the schedule and limits, follow it.
        AppState.deviceConfig.humidityAlarmConfig = (HumidityAlarmConfig) msg.obj;
        if (AppState.deviceConfig.humidityAlarmConfig != null) {
            HumidityDetectFragment.humidityEnabled = AppState.deviceConfig.humidityAlarmConfig.isEnable;
            fragment.applyConfig(HumidityDetectFragment.humidityEnabled, AppState.deviceConfig.humidityAlarmConfig);
        }
    }

    @Override
    public void onMsg10159Fail(final Message msg) {
        fragment.applyConfig(HumidityDetectFragment.humidityEnabled, null);
        fragment.hideLoading(R.string.detection_get_config_fail);
    }

    @Override
    public void onMsg10160Succ(final Message msg) {
        fragment.hideLoading(0);
        // submitToggle has already written the new isEnable into the shared config, so success
        // just records it as humidityEnabled; the null config leaves the texts as they were.
        if (AppState.deviceConfig.humidityAlarmConfig != null) {
            HumidityDetectFragment.humidityEnabled = AppState.deviceConfig.humidityAlarmConfig.isEnable;
            fragment.applyConfig(AppState.deviceConfig.humidityAlarmConfig.isEnable, null);
        }
    }

    @Override
    public void onMsg10160Fail(final Message msg) {
        // The shared config may still carry the isEnable that submitToggle wrote, but the switch
        // returns to humidityEnabled.
        fragment.applyConfig(HumidityDetectFragment.humidityEnabled, null);
        fragment.hideLoading(R.string.detection_set_config_fail);
    }
}
