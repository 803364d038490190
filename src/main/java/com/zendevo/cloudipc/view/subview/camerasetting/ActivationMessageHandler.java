/*
 * Main-thread handler for the activation screen. It turns the result code in msg.what into a toast
 * and, on failures, closes the screen. It then passes the message on to the base handler's
 * listener. The activity is held only weakly, so once it has been collected each message is
 * dropped, including the base dispatch.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.zendevo.cloudipc.callback.MessageListener;
import com.zendevo.cloudipc.callback.SafeHandler;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;

class ActivationMessageHandler extends SafeHandler {

    private WeakReference activityRef;

    @SuppressWarnings("unchecked")
    public ActivationMessageHandler(MessageListener listener, QueryOrderHistory activity) {
        super(listener);
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        QueryOrderHistory activity = (QueryOrderHistory) activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                // These three codes share one outcome: a login-failed toast, then finish.
                case 1244:
                case 1248:
                case 1256:
                    ToastUtil.show(activity, R.string.s_login_fail);
                    activity.finish();
                    break;
                case 1392:
                    ToastUtil.show(activity, R.string.permission_grantid_not_exists);
                    activity.finish();
                    break;
                case 1393:
                    ToastUtil.show(activity, R.string.permission_grantid_not_match);
                    activity.finish();
                    break;
                case 1394:
                    ToastUtil.show(activity, R.string.permission_grantid_cannot_active);
                    activity.finish();
                    break;
                case 1166:
                    // The screen closes here only when hasLoginInfo is false and hasEmailInfo is
                    // true. Otherwise the message has no effect here beyond the base dispatch.
                    if (!activity.hasLoginInfo && activity.hasEmailInfo) {
                        ToastUtil.show(activity, R.string.activing_succ);
                        activity.finish();
                    }
                    break;
                case 1167:
                    if (!activity.hasLoginInfo && activity.hasEmailInfo) {
                        ToastUtil.show(activity, R.string.activing_fail);
                        activity.finish();
                    }
                    break;
                default:
                    break;
            }
            // This runs after the switch, so the listener still sees the message even when
            // finish() was called above.
            super.handleMessage(msg);
        }
    }
}
