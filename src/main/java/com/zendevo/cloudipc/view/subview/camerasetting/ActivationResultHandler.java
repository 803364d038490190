/*
 * Callback set for the activation screen's login and activation results. A successful 10005 shows
 * a loading dialog and submits up to two activation tasks to the shared pool, one for each kind of
 * info the activity holds. Both tasks report to the activity's requestHandler. Every other 10005
 * outcome logs the current camera out, some of them with an error toast. Both 10238 outcomes reset
 * the loading state, show a toast and close the screen.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.task.ActivateIpcCloudRecordRunnable;
import com.zendevo.cloudipc.task.ActivateRichMediaAndCloudRunnable;
import com.ipc.ipcamera.thom.R;

class ActivationResultHandler extends MessageCallback {

    final QueryOrderHistory activity;

    ActivationResultHandler(final QueryOrderHistory dest) {
        activity = dest;
    }

    @Override
    public void onMsg10005Succ(Message msg) {
        if (AppState.currentCameraInfo != null) {
            activity.showLoading(R.string.activing_cloud_record);
            // The two checks are independent. With both flags set, both tasks run side by side.
            // With neither set, the loading dialog stays up and nothing is submitted.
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
    public void onMsg10005Code2(Message msg) {
        AppState.currentCameraInfo.logout();
        ToastUtil.show(activity, R.string.s_err_userorpwd);
    }

    @Override
    public void onMsg10005Code3(Message msg) {
        AppState.currentCameraInfo.logout();
        ToastUtil.show(activity, R.string.s_exceed_max_user);
    }

    @Override
    public void onMsg10005Code4(Message msg) {
        // Codes 4, 10 and 11 only log out and give the user no message.
        AppState.currentCameraInfo.logout();
    }

    @Override
    public void onMsg10005Code10(Message msg) {
        AppState.currentCameraInfo.logout();
    }

    @Override
    public void onMsg10005Code11(Message msg) {
        AppState.currentCameraInfo.logout();
    }

    @Override
    public void onMsg10005Code267386880(Message msg) {
        AppState.currentCameraInfo.logout();
        ToastUtil.show(activity, R.string.s_login_timeout);
    }

    @Override
    public void onMsg10005Fail(Message msg) {
        AppState.currentCameraInfo.logout();
        ToastUtil.show(activity, R.string.s_login_fail);
    }

    @Override
    public void onMsg10238Succ(final Message msg) {
        activity.updateLoading(0);
        ToastUtil.show(activity, R.string.activing_succ);
        activity.finish();
    }

    @Override
    public void onMsg10238Fail(final Message msg) {
        activity.updateLoading(0);
        ToastUtil.show(activity, R.string.activing_fail);
        activity.finish();
    }
}
