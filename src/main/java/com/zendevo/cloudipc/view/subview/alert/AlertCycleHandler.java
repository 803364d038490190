/*
 * Delivers save results to AlertCycleActivity on the handler's looper. It shows a success or
 * failure toast and, on failure, asks weekdayAdapter to redraw. The activity is held through a
 * WeakReference so queued messages don't keep a finished activity alive; if the activity has been
 * collected, the message is dropped.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.os.Handler;
import android.os.Message;

import com.zendevo.cloudipc.helper.ToastUtil;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;

class AlertCycleHandler extends Handler {

    static final int LOADING_SUCCESS = 100;

    static final int LOADING_FAIL = 101;

    private WeakReference activityRef;

    AlertCycleHandler(AlertCycleActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        AlertCycleActivity activity = (AlertCycleActivity) activityRef.get();
        if (null == activity) {
            return;
        }
        switch (msg.what) {
            case LOADING_SUCCESS:
                ToastUtil.show(activity, R.string.s_set_all_read_suss);
                break;
            case LOADING_FAIL:
                ToastUtil.show(activity, R.string.s_set_all_read_fail);
                activity.weekdayAdapter.notifyDataSetChanged();
                break;
        }
        // Messages sent with sendEmptyMessage carry arg1 0, so this second switch acts only on
        // messages whose arg1 is 10077. For those, what 0 means success and anything else means
        // failure.
        switch (msg.arg1) {
            case 10077:
                if (msg.what == 0) {
                    ToastUtil.show(activity, R.string.s_set_all_read_suss);
                } else {
                    ToastUtil.show(activity, R.string.s_set_all_read_fail);
                    activity.weekdayAdapter.notifyDataSetChanged();
                }
                break;
        }
        super.handleMessage(msg);
    }
}
