/*
 * Waits two seconds on the calling thread, then re-registers the picture activity's sensor. The
 * sleep blocks, so this must run off the UI thread.
 */
package com.zendevo.cloudipc.view.subview;

import android.os.SystemClock;

/**
 * 延迟2秒后重新注册传感器
 *
 * @ClassName: DelayedHideRunnable
 */
class DelayedHideRunnable implements Runnable {

    final MessagePicDetailActivity2 activity;

    DelayedHideRunnable(MessagePicDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SystemClock.sleep(2000);
        activity.registerSensor();
    }
}
