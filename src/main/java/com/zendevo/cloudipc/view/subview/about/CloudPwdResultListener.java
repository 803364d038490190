/*
 * Applies the result of a cloud password change to ChangeCloudPwdActivity. Success shows a message
 * and schedules LoginRedirectTask, a wrong old password hides loading and reveals its tip, and any
 * other result marks the loading dialog as failed.
 */
package com.zendevo.cloudipc.view.subview.about;

import android.os.Handler;
import android.view.View;

import com.zendevo.cloudipc.task.CloudPwdCallback;
import com.zendevo.cloudipc.task.CloudPwdResult;
import com.ipc.ipcamera.thom.R;

class CloudPwdResultListener implements CloudPwdCallback {
    final ChangeCloudPwdActivity activity;

    CloudPwdResultListener(ChangeCloudPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(CloudPwdResult result) {
        if (result == CloudPwdResult.SUCC) {
            this.activity.showLoading(R.string.mycamera_modify_dev_name_succ);
            // new Handler() binds to the looper of the thread calling onResult, so that thread
            // must have one; the redirect runs 800 ms later.
            new Handler().postDelayed(new LoginRedirectTask(this, result), 800);
        } else if (result == CloudPwdResult.PWD_ERR) {
            this.activity.hideLoading();
            this.activity.oldPwdErrorTip.setVisibility(View.VISIBLE);
        } else if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.showConnectResult(false, R.string.s_operation_fail);
        }
    }
}
