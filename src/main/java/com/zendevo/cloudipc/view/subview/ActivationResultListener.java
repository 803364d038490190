/*
 * Reacts to the results of operations 10005 and 10238 for the cloud-recording purchase page held
 * in recording. A 10005 success starts whichever activations the page still has pending on the
 * shared thread pool, and each task reports back through the page's taskHandler. Every 10005
 * failure variant logs the current camera out, and four of them also show a message. A 10238
 * result of either kind resets the loading indicator to 0, shows a success or failure message and
 * closes the page.
 */
package com.zendevo.cloudipc.view.subview;

import android.os.Message;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.task.ActivateIpcCloudRecordRunnable;
import com.zendevo.cloudipc.task.ActivateRichMediaAndCloudRunnable;
import com.ipc.ipcamera.thom.R;

class ActivationResultListener extends MessageCallback {
    ActivationResultListener(PurchaseCloudRecording opt) {
        recording = opt;
    }

    final PurchaseCloudRecording recording;

    @Override
    public void onMsg10005Succ(Message m) {
        // A null current camera skips everything, including the loading dialog, so nothing is
        // activated.
        if (null != AppState.currentCameraInfo) {
            recording.showLoading(R.string.activing_cloud_record);
            // The two flags are checked independently: with both set, two tasks are submitted and
            // may run at the same time.
            if (recording.recordingPending) {
                AppState.threadPool.submit(new ActivateIpcCloudRecordRunnable(recording,
                        recording.taskHandler, AppState.currentCameraInfo));
            }
            if (recording.messagePending) {
                AppState.threadPool.submit(
                        new ActivateRichMediaAndCloudRunnable(recording, recording.taskHandler,
                                AppState.currentCameraInfo));
            }
        }
    }

    @Override
    public void onMsg10005Code2(Message error) {
        AppState.currentCameraInfo.logout();
        ToastUtil.show(recording, R.string.s_err_userorpwd);
    }

    @Override
    public void onMsg10005Code3(Message error) {
        AppState.currentCameraInfo.logout();
        ToastUtil.show(recording, R.string.s_exceed_max_user);
    }

    @Override
    public void onMsg10005Code4(Message error) {
        // Codes 4, 10 and 11 log out without showing the user any message.
        AppState.currentCameraInfo.logout();
    }

    @Override
    public void onMsg10005Code10(Message error) {
        AppState.currentCameraInfo.logout();
    }

    @Override
    public void onMsg10005Code11(Message error) {
        AppState.currentCameraInfo.logout();
    }

    @Override
    public void onMsg10005Code267386880(Message error) {
        AppState.currentCameraInfo.logout();
        ToastUtil.show(recording, R.string.s_login_timeout);
    }

    @Override
    public void onMsg10005Fail(Message error) {
        AppState.currentCameraInfo.logout();
        ToastUtil.show(recording, R.string.s_login_fail);
    }

    @Override
    public void onMsg10238Succ(Message error) {
        recording.updateLoading(0);
        ToastUtil.show(recording, R.string.activing_succ);
        recording.finish();
    }

    @Override
    public void onMsg10238Fail(Message error) {
        recording.updateLoading(0);
        ToastUtil.show(recording, R.string.activing_fail);
        recording.finish();
    }
}
