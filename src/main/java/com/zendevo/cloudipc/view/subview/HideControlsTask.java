/*
 * Stops one of the loading indicators that ShowControlsTask starts: with the flag true the
 * connecting text and in-video spinner, otherwise the page loading layout; each branch also clears
 * its view's animation.
 */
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
        if (this.hide) {
            // Needs both views and acts only while the spinner is on screen, so repeated posts are
            // harmless.
            if (!(this.activity.ivLoadingVideo == null || this.activity.tv_connecting == null)) {
                if (this.activity.ivLoadingVideo.isShown()) {
                    this.activity.tv_connecting.setVisibility(View.INVISIBLE);
                    this.activity.ivLoadingVideo.setVisibility(View.INVISIBLE);
                    this.activity.ivLoadingVideo.clearAnimation();
                    return;
                }
                return;
            }
            return;
        }
        // Only ivLoading is null-checked; ly_loading is hidden only while it is on screen.
        if (this.activity.ivLoading != null && this.activity.ly_loading.isShown()) {
            this.activity.ly_loading.setVisibility(View.GONE);
            this.activity.ivLoading.clearAnimation();
        }
    }
}
