/*
 * Turns handler messages for the wifi settings screen into UI updates on WifiSettingFragment.
 * 10168 carries the WifiConfig read by WifiConfigLoader and fills or resets the current-SSID row.
 * 10167 reports applying a wifi setting. 10005 reports the login started by checkConnection;
 * success clears connectThread, refetches the config and runs any deferred connect. Each login
 * failure branch shows a message in the fragment's status dialog and then calls logout on the
 * current camera info.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;
import android.view.View;

import com.daltavia.sdk.WifiConfig;
import com.daltavia.sdk.WifiSetting;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.ipc.ipcamera.thom.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * {@link MessageCallback} implementation for {@link WifiSettingFragment}
 *
 */
class WifiSettingCallback extends MessageCallback {

    final WifiSettingFragment fragment;

    /**
     * Constructor
     * @param fragment
     */
    WifiSettingCallback(WifiSettingFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public void onMsg10167Succ(Message msg) {
        // showWaitDialog(0) clears connectThread and dismisses the status dialog before the
        // success toast.
        fragment.showWaitDialog(0);
        ToastUtil.show(fragment.getActivity(), R.string.set_wifi_succ);

        WifiSetting setting = (WifiSetting) msg.obj;

        // Only a non-empty SSID updates the row; a null setting or a null or empty SSID leaves the
        // display as it was.
        if ((setting != null) && (setting.ssid != null)
                && (!"".equals(setting.ssid))) {
            String ssid;
            try {
                // The SSID is treated as URL-encoded, with %XX escapes read as GB2312 bytes and
                // '+' as a space; if the charset is unavailable, the raw SSID text is shown
                // instead.
                ssid = URLDecoder.decode(setting.ssid, "GB2312");
            } catch (UnsupportedEncodingException e) {
                ssid = setting.ssid;
                e.printStackTrace();
            }

            // The strength icon gets the fixed wifi_strong1 image, not a level taken from the
            // setting.
            fragment.ssidText.setVisibility(View.VISIBLE);
            fragment.ssidText.setText(ssid);
            fragment.pwdIcon.setVisibility(View.VISIBLE);
            fragment.strengthIcon.setVisibility(View.VISIBLE);
            fragment.strengthIcon
                    .setBackgroundResource(R.drawable.wifi_strong1);
        }
    }

    @Override
    public void onMsg10167Fail(Message msg) {
        // A non-zero resource id makes showWaitDialog show the dialog with that failure text.
        fragment.showWaitDialog(R.string.set_wifi_fail);
    }

    @Override
    public void onMsg10168Succ(Message msg) {
        WifiConfig config = (WifiConfig) msg.obj;

        if ((config != null) && (config.ssid != null)
                && (!"".equals(config.ssid))) {
            String ssid;
            try {
                ssid = URLDecoder.decode(config.ssid, "GB2312");
            } catch (UnsupportedEncodingException e) {
                ssid = config.ssid;
                e.printStackTrace();
            }

            // Checked after decoding and before any view access: the config is loaded on the
            // thread pool, so the fragment may have been detached by the time the reply arrives.
            if (!fragment.isAdded()) {
                return;
            }

            fragment.ssidText.setVisibility(View.VISIBLE);
            fragment.ssidText.setText(ssid);
            fragment.pwdIcon.setVisibility(View.VISIBLE);
            fragment.strengthIcon.setVisibility(View.VISIBLE);
            fragment.strengthIcon
                    .setBackgroundResource(R.drawable.wifi_strong1);
        } else {
            /*
             * 对于未设置wifi或者摄像机没有使用wifi连接的情况，不显示剩余信号和加密模式
             */
            if (fragment.isAdded()) {
                // A null config or an empty SSID only sets the not-connected text; the password
                // and strength icons keep their current visibility.
                fragment.ssidText.setText(R.string.s_camera_not_conn_wifi);
            }
        }
    }

    @Override
    public void onMsg10168Fail(Message msg) {
        // A failed read shows the same not-connected text as an empty SSID.
        fragment.ssidText.setText(R.string.s_camera_not_conn_wifi);
    }

    @Override
    public void onMsg10005Succ(Message msg) {
        // Clearing connectThread lets a later checkConnection start a new login if one is needed.
        fragment.connectThread = null;
        fragment.fetchWifiConfig();

        // The flag is cleared before connectWifi so a deferred connect runs once per successful
        // login.
        if (fragment.pendingConnect) {
            fragment.pendingConnect = false;
            fragment.connectWifi();
        }
    }

    /**
     * Codes 2, 3, 4, 10, 11 and 267386880 all follow one pattern: a code-specific message in the
     * status dialog, then logout of the current camera info.
     */
    @Override
    public void onMsg10005Code2(Message msg) {
        fragment.showWaitDialog(R.string.s_err_userorpwd);
        AppState.currentCameraInfo.logout();
    }

    @Override
    public void onMsg10005Code3(Message msg) {
        fragment.showWaitDialog(R.string.s_exceed_max_user);
        AppState.currentCameraInfo.logout();
    }

    @Override
    public void onMsg10005Code4(Message msg) {
        fragment.showWaitDialog(R.string.bdc_no_permission);
        AppState.currentCameraInfo.logout();
    }

    @Override
    public void onMsg10005Code10(Message msg) {
        fragment.showWaitDialog(R.string.s_camera_outline);
        AppState.currentCameraInfo.logout();
    }

    @Override
    public void onMsg10005Code11(Message msg) {
        fragment.showWaitDialog(R.string.s_err_login_refused);
        AppState.currentCameraInfo.logout();
    }

    @Override
    public void onMsg10005Code267386880(Message msg) {
        fragment.showWaitDialog(R.string.s_login_timeout);
        AppState.currentCameraInfo.logout();
    }

    @Override
    public void onMsg10005Fail(Message msg) {
        // Catch-all login failure: showWaitDialog(0) clears connectThread and dismisses the
        // dialog, which is then shown again carrying the login-failure result.
        fragment.showWaitDialog(0);

        // waitDialog can still be null here if showWaitDialog returned early because there was no
        // activity.
        if (fragment.waitDialog == null) {
            fragment.waitDialog = new ConnectStatusDialog(fragment.getActivity(), false);
        }

        if (fragment.waitDialog != null) {
            fragment.waitDialog.showConnectResult(false, R.string.s_login_fail);
            fragment.waitDialog.show();
        }

        AppState.currentCameraInfo.logout();
    }

}
