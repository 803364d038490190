/*
 * Turns login results posted as Messages into feedback on the login screen, keyed by msg.what.
 * Most codes clear the user session, stop the push service, hide the progress indicator and show a
 * toast whose text depends on the code group. One code is passed back to the activity instead. The
 * activity is held weakly, so a finished screen is not kept alive by queued messages.
 */
package com.zendevo.cloudipc.view;

import android.os.Handler;
import android.os.Message;

import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;

/**
 * LoginActivity processes the thread results
 * via this class.
 */
class LoginMessageHandler extends Handler {
    // reference to the caller to update the ui
    private WeakReference  activityRef;
    LoginMessageHandler(LoginActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        LoginActivity activity = (LoginActivity) activityRef.get();
        // The activity may already be collected if the message was queued before it went away;
        // such messages are dropped.
        if (activity == null) {
            return;
        }
        switch (msg.what) {
            case 1240:
                UserSession.getInstance().clear(activity);
                CommonUtils.stopPushService();
                activity.hideProgress();
                ToastUtil.show(activity, R.string.s_login_fail);
                break;
            // Only this code leaves the session and push service untouched and lets the activity
            // handle the message itself.
            case 1243:
                activity.handleMessage(msg);
                break;
            case 1244:
            case 1248:
            case 1256:
            case 1270:
                UserSession.getInstance().clear(activity);
                CommonUtils.stopPushService();
                activity.hideProgress();
                ToastUtil.show(activity, R.string.s_login_fail);
                break;
            case 1300:
            case 1328:
            case 1329:
                UserSession.getInstance().clear(activity);
                CommonUtils.stopPushService();
                activity.hideProgress();
                // 密码或用户名错误
                ToastUtil.show(activity, R.string.foscloud_err_userorpwd);
                break;
            case 1309:
            case 1331:// 未激活
                UserSession.getInstance().clear(activity);
                CommonUtils.stopPushService();
                activity.hideProgress();
                ToastUtil.show(activity, R.string.s_account_not_activation);
                break;
            case 1320:
            case 1321:
                UserSession.getInstance().clear(activity);
                CommonUtils.stopPushService();
                activity.hideProgress();
                ToastUtil.show(activity, R.string.s_login_fail);
                break;
            // Unlike the other failure branches, this one does not hide the progress indicator.
            case 1390:
                UserSession.getInstance().clear(activity);
                CommonUtils.stopPushService();
                ToastUtil.show(activity, R.string.fs_system_upgrade);
                break;
            // Any code not listed above gets the same generic failure handling as the first
            // branch.
            default:
                UserSession.getInstance().clear(activity);
                CommonUtils.stopPushService();
                activity.hideProgress();
                ToastUtil.show(activity, R.string.s_login_fail);
                break;
        }
    }

}
