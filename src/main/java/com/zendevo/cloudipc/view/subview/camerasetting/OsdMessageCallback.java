/*
 * Each camera reply lands in one override here. A login success starts the read, and each login
 * failure logs the camera out and leaves its reason in the dialog. A read result sets the three
 * boxes from the camera, where 1 means on. A refused save does not close the dialog at once: it
 * keeps the failure text and reloads, so the boxes return to the camera's actual values before the
 * text is shown.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.daltavia.sdk.OSDSetting;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.ipc.ipcamera.thom.R;

/**
 * Routes login, OSD read (10231) and OSD save (10232) results to OsdFragment.
 */
class OsdMessageCallback extends MessageCallback {

    final OsdFragment fragment;

    /** The text a refused save shows once the camera's values are loaded again; 0 for none. */
    private int refusedText = 0;

    OsdMessageCallback(OsdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMsg10005Succ(Message msg) {
        fragment.loadOsd();
    }

    @Override
    public void onMsg10005Code2(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.dismissProgress(R.string.s_err_userorpwd);
    }

    @Override
    public void onMsg10005Code3(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.dismissProgress(R.string.s_exceed_max_user);
    }

    @Override
    public void onMsg10005Code4(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.dismissProgress(R.string.bdc_no_permission);
    }

    @Override
    public void onMsg10005Code10(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.dismissProgress(R.string.s_camera_outline);
    }

    @Override
    public void onMsg10005Code11(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.dismissProgress(R.string.s_err_login_refused);
    }

    @Override
    public void onMsg10005Code267386880(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.dismissProgress(R.string.s_login_timeout);
    }

    @Override
    public void onMsg10005Fail(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.dismissProgress(R.string.s_login_fail);
    }

    @Override
    public void onMsg10231Succ(Message msg) {
        OSDSetting osd = (OSDSetting) msg.obj;
        // Any value other than 1 leaves the box unchecked.
        fragment.timeStampCheckBox.setChecked(osd.isEnableTimeStamp == 1);
        fragment.devNameCheckBox.setChecked(osd.isEnableDevName == 1);
        fragment.tempHumidCheckBox.setChecked(osd.isEnableTempAndHumid == 1);
        // After a plain load refusedText is 0, so the dialog just closes; after a refused save it
        // shows that failure instead.
        fragment.dismissProgress(refusedText);
        // Cleared so the next ordinary load does not show an old failure again.
        refusedText = 0;
    }

    @Override
    public void onMsg10231Fail(Message msg) {
        // A failed reload shows its own text and drops any pending save failure.
        refusedText = 0;
        fragment.dismissProgress(R.string.s_operation_fail);
    }

    @Override
    public void onMsg10232Succ(Message msg) {
        fragment.dismissProgress(0);
    }

    @Override
    public void onMsg10232Fail(Message msg) {
        refusedText = R.string.s_operation_fail;
        fragment.loadOsd();
    }
}
