/*
 * Blocks its thread for five seconds between sending 1801, which shows the connecting label, and
 * 1802, which hides it; an interrupt only cuts the wait short and 1802 is still sent.
 */
package com.zendevo.cloudipc.view.subview;

class DelayedMessageTask implements Runnable {
    final CloudVideoPlayActivity activity;

    DelayedMessageTask(CloudVideoPlayActivity cloudVideoPlayActivity) {
        this.activity = cloudVideoPlayActivity;
    }

    @Override
    public void run() {
        this.activity.handler.sendEmptyMessage(1801);
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.activity.handler.sendEmptyMessage(1802);
    }
}
