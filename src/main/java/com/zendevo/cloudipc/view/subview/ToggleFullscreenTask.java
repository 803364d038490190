/*
 * With the flag true, forces portrait, shows the error icon and hides the video surface; with
 * false it only hides the error icon and leaves orientation and surface as they are.
 */
package com.zendevo.cloudipc.view.subview;

import android.content.pm.ActivityInfo;
import android.view.View;

class ToggleFullscreenTask implements Runnable {
    final CloudVideoPlayActivity activity;
    private final boolean fullscreen;

    ToggleFullscreenTask(CloudVideoPlayActivity cloudVideoPlayActivity, boolean z) {
        this.activity = cloudVideoPlayActivity;
        this.fullscreen = z;
    }

    @Override
    public void run() {
        if (this.fullscreen) {
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.activity.ivError.setVisibility(this.fullscreen ? View.VISIBLE : View.GONE);
        if (this.fullscreen) {
            this.activity.videoSurface.setVisibility(View.GONE);
        }
    }
}
