/*
 * Receives save results for AlarmComfortSetActivity on the handler's looper, holding the activity
 * weakly so a collected one is skipped. Every message first calls dismissProgress(0). Success then
 * shows a toast, while failure shows the failure toast and calls restoreConfig.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.os.Handler;
import android.os.Message;

import com.zendevo.cloudipc.helper.ToastUtil;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;

class ComfortSetHandler extends Handler {

    static final int LOADING_SUCCESS = 100;
    static final int LOADING_FAIL = 101;

    private WeakReference activityRef;

    ComfortSetHandler(AlarmComfortSetActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        AlarmComfortSetActivity activity = (AlarmComfortSetActivity) activityRef.get();
        if (null == activity) {
            return;
        }
        activity.dismissProgress(0);
        switch (msg.what) {
            case LOADING_SUCCESS:
                ToastUtil.show(activity, R.string.s_set_all_read_suss);
                break;
            case LOADING_FAIL:
                ToastUtil.show(activity, R.string.s_set_all_read_fail);
                activity.restoreConfig();
                break;
        }
        super.handleMessage(msg);
    }
}
