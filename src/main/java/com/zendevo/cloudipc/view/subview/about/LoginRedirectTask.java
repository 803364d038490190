/*
 * Deferred step after a cloud password change, which signs the user out and opens the login
 * screen. CloudPwdResultListener schedules it and reaches the activity through that listener's
 * activity field.
 */
package com.zendevo.cloudipc.view.subview.about;

import android.content.Intent;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.GlobalApp;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.task.CloudPwdResult;
import com.zendevo.cloudipc.util.CodeCipher;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.view.LoginActivity;

class LoginRedirectTask implements Runnable {
    final CloudPwdResultListener parent;
    private final CloudPwdResult result;

    LoginRedirectTask(CloudPwdResultListener parent, CloudPwdResult result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        // The loading dialog is hidden for any result; the sign-out below runs only for SUCC.
        this.parent.activity.hideLoading();
        if (this.result == CloudPwdResult.SUCC) {
            // The user name is read and stored, encrypted, before UserSession.clear runs below;
            // after clearing it could no longer be read from the session.
            GlobalApp.getInstance().put("cacheusername", CodeCipher.encrypt(this.parent.activity, UserSession.getInstance().getUsername()));
            GlobalApp.getInstance().put("cacheremberpwd", Boolean.valueOf(true));
            GlobalApp.getInstance().put("is_from_forget_pwd_to_login", Boolean.valueOf(true));
            UserSession.getInstance().clear(this.parent.activity);
            CommonUtils.stopPushService();
            CommonUtils.logoutCameras();
            AppState.cameraList.clear();
            if (CommonUtils.notificationManager != null) {
                CommonUtils.notificationManager.cancelAll();
            }
            // Order matters here: earlier activities are finished first, then LoginActivity is
            // started, and this activity finishes last.
            CommonUtils.finishRecentActivities();
            Intent intent = new Intent();
            intent.setClass(this.parent.activity, LoginActivity.class);
            this.parent.activity.startActivity(intent);
            this.parent.activity.finish();
        }
    }
}
