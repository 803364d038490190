/*
 * Periodic status tick for the detail activity, run on the UI handler. It signals recording
 * progress only while recording and reschedules the activity's stateRunnable after defaultMode
 * seconds. It then always sends message 10086.
 */
package com.zendevo.cloudipc.view.subview;

import android.os.Message;

class StatusPollingTask implements Runnable {
    final MyCameraDetailActivity activity;

    StatusPollingTask(MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.recording) {
            this.activity.uiHandler.sendEmptyMessage(10087);
        }
        // postDelayed takes milliseconds, so a defaultMode of 3 schedules the next run 3000 ms
        // later. The reschedule happens before message 10086 is sent.
        this.activity.uiHandler.postDelayed(this.activity.stateRunnable, this.activity.defaultMode * 1000);
        Message msg = this.activity.uiHandler.obtainMessage();
        msg.what = 10086;
        this.activity.uiHandler.sendMessage(msg);
    }
}
