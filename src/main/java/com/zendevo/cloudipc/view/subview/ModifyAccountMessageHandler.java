/*
 * Handles results while ModifyAccountActivity changes a camera's account. On a 10005 success by an
 * admin user, it starts ChangeUserNameAndPwdRunnable on AppState.threadPool with the activity's
 * updateTask handler. A non-admin result closes the loading dialog with a permission error. Each
 * other 10005 outcome closes the dialog with its own error string and logs the current camera out.
 * A 10030 success that arrives while the activity is still loading starts the activity's
 * delayedTask on a new thread, and a 10030 failure closes the dialog with an error.
 */
package com.zendevo.cloudipc.view.subview;

import android.os.Message;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.UserRight;
import com.zendevo.cloudipc.task.ChangeUserNameAndPwdRunnable;
import com.ipc.ipcamera.thom.R;

/**
 * 修改账号时的登录及修改结果回调
 *
 * @ClassName: ModifyAccountMessageHandler
 */
class ModifyAccountMessageHandler extends MessageCallback {

    final ModifyAccountActivity activity;

    ModifyAccountMessageHandler(ModifyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMsg10005Succ(Message msg) {
        // Acts only while the activity is still loading and the current camera holds a positive
        // login handle. Otherwise the success is dropped and the dialog stays as it is.
        if (activity.loading && AppState.currentCameraInfo.getLoginHandle() > 0) {
            if (AppState.currentCameraInfo.getUserRight() == UserRight.ADMIN) {
                activity.showLoading(R.string.s_account_changing);
                // Both values are trimmed of surrounding whitespace before they are sent to the
                // camera.
                String newName = activity.usernameEdit.getText().toString().trim();
                String newPwd = activity.confirmEdit.getText().toString().trim();
                AppState.threadPool.execute(new ChangeUserNameAndPwdRunnable(AppState.currentCameraInfo, activity.updateTask, newName, newPwd));
            } else {
                // Non-admin users get the permission error, and no change task is started.
                activity.hideLoading(R.string.fs_setup_permission_err);
            }
        }
    }

    @Override
    public void onMsg10005Code2(Message msg) {
        activity.hideLoading(R.string.s_err_userorpwd);
        AppState.currentCameraInfo.logout();
    }

    @Override
    public void onMsg10005Code3(Message msg) {
        activity.hideLoading(R.string.s_exceed_max_user);
        AppState.currentCameraInfo.logout();
    }

    @Override
    public void onMsg10005Code4(Message msg) {
        activity.hideLoading(R.string.bdc_no_permission);
        AppState.currentCameraInfo.logout();
    }

    @Override
    public void onMsg10005Code10(Message msg) {
        activity.hideLoading(R.string.s_camera_outline);
        AppState.currentCameraInfo.logout();
    }

    @Override
    public void onMsg10005Code11(Message msg) {
        activity.hideLoading(R.string.s_err_login_refused);
        AppState.currentCameraInfo.logout();
    }

    @Override
    public void onMsg10005Code267386880(Message msg) {
        activity.hideLoading(R.string.s_login_timeout);
        AppState.currentCameraInfo.logout();
    }

    @Override
    public void onMsg10005Fail(Message msg) {
        activity.hideLoading(R.string.s_login_fail);
        AppState.currentCameraInfo.logout();
    }

    @Override
    public void onMsg10030Succ(Message msg) {
        // Ignored once the activity is no longer in its loading state.
        if (activity.loading) {
            activity.showLoading(R.string.s_add_device);
            new Thread(activity.delayedTask).start();
        }
    }

    @Override
    public void onMsg10030Fail(Message msg) {
        LogUtil.error("ModifyAccountActivity", "onChangeUsernameandPwdTogetherFail");
        activity.hideLoading(R.string.s_modify_dev_name_fail);
    }
}
