package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.task.ActivateIpcCloudRecordRunnable;
import com.zendevo.cloudipc.task.ActivateRichMediaAndCloudRunnable;
import com.ipc.ipcamera.thom.R;

/**
 * Reacts to camera login and cloud-activation results for QueryOrderHistory.
 */
class ActivationResultHandler extends MessageCallback {

    final QueryOrderHistory activity;

    ActivationResultHandler(final QueryOrderHistory dest) {
        activity = dest;
    }

    @Override
    public void onLoginSuccess(Message msg) {
        if (AppState.currentCameraInfo != null) {
            // The loading dialog is shown even when neither flag is set, and then no task is
            // submitted.
            activity.showLoading(R.string.activing_cloud_record);
            // Both tasks are submitted when both flags are set, and they run side by side on the
            // pool.
            if (activity.hasLoginInfo) {
                AppState.threadPool.submit(new ActivateIpcCloudRecordRunnable(activity,
                        activity.requestHandler, AppState.currentCameraInfo));
            }
            if (activity.hasEmailInfo) {
                AppState.threadPool.submit(new ActivateRichMediaAndCloudRunnable(activity,
                        activity.requestHandler, AppState.currentCameraInfo));
            }
        }
    }

    @Override
    public void onLoginErrUserOrPwd(Message msg) {
        // Every login failure resets the camera connection so a later attempt starts fresh. Only
        // some cases also show a toast.
        AppState.currentCameraInfo.resetConnection();
        ToastUtil.show(activity, R.string.s_err_userorpwd);
    }

    @Override
    public void onLoginExceedMaxUser(Message msg) {
        AppState.currentCameraInfo.resetConnection();
        ToastUtil.show(activity, R.string.s_exceed_max_user);
    }

    @Override
    public void onLoginNoPermission(Message msg) {
        AppState.currentCameraInfo.resetConnection();
    }

    @Override
    public void onLoginCameraOffline(Message msg) {
        AppState.currentCameraInfo.resetConnection();
    }

    @Override
    public void onLoginRefused(Message msg) {
        AppState.currentCameraInfo.resetConnection();
    }

    @Override
    public void onLoginTimeout(Message msg) {
        AppState.currentCameraInfo.resetConnection();
        ToastUtil.show(activity, R.string.s_login_timeout);
    }

    @Override
    public void onLoginFail(Message msg) {
        AppState.currentCameraInfo.resetConnection();
        ToastUtil.show(activity, R.string.s_login_fail);
    }

    @Override
    public void onActivateCloudSuccess(final Message msg) {
        // Success and failure both end with updateLoading(0), a toast, and then closing the
        // activity.
        activity.updateLoading(0);
        ToastUtil.show(activity, R.string.activing_succ);
        activity.finish();
    }

    @Override
    public void onActivateCloudFail(final Message msg) {
        activity.updateLoading(0);
        ToastUtil.show(activity, R.string.activing_fail);
        activity.finish();
    }
}
