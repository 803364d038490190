package com.zendevo.cloudipc.view.subview;

import android.view.View;

class HideControlsTask implements Runnable {
    final CloudVideoPlayActivity activity;
    private final boolean hide;

    HideControlsTask(CloudVideoPlayActivity cloudVideoPlayActivity, boolean z) {
        this.activity = cloudVideoPlayActivity;
        this.hide = z;
    }

    @Override
    public void run() {
        // Mirrors ShowControlsTask: true clears the connecting spinner, false removes the loading
        // layout.
        if (this.hide) {
            if (!(this.activity.loadingVideoImage == null || this.activity.connectingText == null)) {
                if (this.activity.loadingVideoImage.isShown()) {
                    this.activity.connectingText.setVisibility(View.INVISIBLE);
                    this.activity.loadingVideoImage.setVisibility(View.INVISIBLE);
                    // Stops the rotation that ShowControlsTask started on this image.
                    this.activity.loadingVideoImage.clearAnimation();
                    return;
                }
                return;
            }
            return;
        }
        if (this.activity.loadingImage != null && this.activity.loadingLayout.isShown()) {
            this.activity.loadingLayout.setVisibility(View.GONE);
            this.activity.loadingImage.clearAnimation();
        }
    }
}
