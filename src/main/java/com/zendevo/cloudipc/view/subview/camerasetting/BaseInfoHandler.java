/*
 * Turns the result codes posted to it into actions on BaseInfoFragment, which passes this handler
 * to ModifyDeviceInfoRunnable. The fragment is held through a weak reference, so a message that
 * arrives after the fragment was collected is dropped. Failure codes close the loading dialog and
 * show a toast. Login-expired codes also clear the session and return to LoginActivity. Success
 * writes the edits into AppState.currentCameraInfo and goes back to CameraSettingFragment.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.view.LoginActivity;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;

 class BaseInfoHandler extends Handler {

    private WeakReference fragmentRef;

    BaseInfoHandler(BaseInfoFragment fragment) {
        fragmentRef = new WeakReference(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        BaseInfoFragment f = (BaseInfoFragment) fragmentRef.get();
        if (f == null) {
            super.handleMessage(msg);
            return;
        }
        switch (msg.what) {
        // modifying the device failed
        case 1240:
        case 1244:
        case 1248:
        case 1256:
        case 1270:
            f.dismissLoading();
            ToastUtil.showCentered(f.getActivity(), R.string.s_err_modified_device);
            break;
        // login no longer valid
        case 1320:
        case 1321:
        case 1322:
        case 1323:
        case 1324:
        case 1325:
            f.dismissLoading();
            ToastUtil.showCentered(f.getActivity(),
                    R.string.s_login_expired);
            UserSession.getInstance().clear(f.getActivity());
            CommonUtils.stopPushService();
            f.startActivity(new Intent().setClass(
                    f.getActivity(), LoginActivity.class));
            f.getActivity().finish();
            break;
        // device modified
        case 1243:
            // Applied only while the fragment is still loading, so a reply after a cancel or
            // onStop changes nothing. The values are read from the edit fields at the moment the
            // message arrives.
            if (f.isLoading) {
                String cameraName = f.cameraNameEdit.getText().toString()
                        .trim();
                String userName = f.usernameEdit.getText().toString().trim();
                String password = f.passwordEdit.getText().toString().trim();
                AppState.currentCameraInfo.setUsername(userName);
                AppState.currentCameraInfo.setPassword(password);
                AppState.currentCameraInfo.setCameraName(cameraName);
                f.dismissLoading();
                f.replaceFromLeft(f.getActivity()
                        .getSupportFragmentManager().beginTransaction(),
                        R.id.ll_mycameradetailfragmentactivity,
                        new CameraSettingFragment());
            }
            break;
        // device does not exist
        case 1305:
            f.dismissLoading();
            ToastUtil.showCentered(f.getActivity(),
                    R.string.s_device_not_exists);
            break;
        default:
            break;
        }
        // Runs for every code, whether handled above or not.
        super.handleMessage(msg);
    }
}
