/*
 * Blocks its own thread for 2000 ms with SystemClock.sleep, then sends empty message 1140 to the
 * UI handler. Running it on the UI thread would freeze the UI for that time.
 */
package com.zendevo.cloudipc.view.subview;

import android.os.SystemClock;

class DelayedSendTask implements Runnable {

    final MyCameraDetailActivity activity;

    DelayedSendTask(MyCameraDetailActivity activity) {this.activity = activity;}

    @Override
    public void run() {
        SystemClock.sleep(2000L);
        activity.uiHandler.sendEmptyMessage(1140);
    }
}
