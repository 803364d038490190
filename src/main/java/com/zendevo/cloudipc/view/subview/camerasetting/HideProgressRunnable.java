/*
 * Hides the playback screen's loading progress; OpenPlaybackRunnable posts it to the main looper
 * so the view is changed on the UI thread.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.view.View;

class HideProgressRunnable implements Runnable {
    HideProgressRunnable(OpenPlaybackRunnable task) {
        this.task = task;
    }

    final OpenPlaybackRunnable task;

    @Override
    public void run() {
        task.setting.loadingProgress.setVisibility(View.GONE);
    }
}
