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

    /**
     * Login succeeded. The change proceeds only if still loading and the camera count is above 0,
     * and only an admin user may change credentials.
     */
    @Override
    public void handleSuccess(Message msg) {
        if (activity.loading && AppState.currentCameraInfo.getCameraCount() > 0) {
            if (AppState.currentCameraInfo.getUserRight() == UserRight.ADMIN) {
                activity.showLoading(R.string.s_account_changing);
                // Unlike the cloud path, the values are trimmed before being sent.
                String newName = activity.usernameEdit.getText().toString().trim();
                String newPwd = activity.confirmEdit.getText().toString().trim();
                AppState.threadPool.execute(new ChangeUserNameAndPwdRunnable(AppState.currentCameraInfo, activity.updateTask, newName, newPwd));
            } else {
                activity.hideLoading(R.string.fs_setup_permission_err);
            }
        }
    }

    @Override
    public void handleWrongUserOrPwd(Message msg) {
        activity.hideLoading(R.string.s_err_userorpwd);
        AppState.currentCameraInfo.getUserId();
    }

    @Override
    public void handleExceedMaxUser(Message msg) {
        activity.hideLoading(R.string.s_exceed_max_user);
        AppState.currentCameraInfo.getUserId();
    }

    @Override
    public void handleNoPermission(Message msg) {
        activity.hideLoading(R.string.bdc_no_permission);
        AppState.currentCameraInfo.getUserId();
    }

    @Override
    public void handleCameraOutline(Message msg) {
        activity.hideLoading(R.string.s_camera_outline);
        AppState.currentCameraInfo.getUserId();
    }

    @Override
    public void handleLoginRefused(Message msg) {
        activity.hideLoading(R.string.s_err_login_refused);
        AppState.currentCameraInfo.getUserId();
    }

    @Override
    public void handleLoginTimeout(Message msg) {
        activity.hideLoading(R.string.s_login_timeout);
        AppState.currentCameraInfo.getUserId();
    }

    @Override
    public void handleLoginFail(Message msg) {
        activity.hideLoading(R.string.s_login_fail);
        AppState.currentCameraInfo.getUserId();
    }

    @Override
    public void handleAddDevice(Message msg) {
        // Ignored once loading has stopped. delayedTask runs on a fresh thread, not the pool.
        if (activity.loading) {
            activity.showLoading(R.string.s_add_device);
            new Thread(activity.delayedTask).start();
        }
    }

    @Override
    public void handleChangeUsernameAndPwdFail(Message msg) {
        LogUtil.error("ModifyAccountActivity", "onChangeUsernameandPwdTogetherFail");
        activity.hideLoading(R.string.s_modify_dev_name_fail);
    }
}
