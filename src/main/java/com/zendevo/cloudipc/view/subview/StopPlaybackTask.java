/*
 * Stops the activity's video surface only if it exists and is playing; unlike PausePlaybackTask it
 * leaves the player alone.
 */
package com.zendevo.cloudipc.view.subview;

class StopPlaybackTask implements Runnable {

    final CloudVideoPlayActivity activity;

    StopPlaybackTask(CloudVideoPlayActivity cloudVideoPlayActivity) {
        this.activity = cloudVideoPlayActivity;
    }

    @Override
    public void run() {
        if (this.activity.videoSurface != null && this.activity.videoSurface.isPlaying()) {
            this.activity.videoSurface.stopPlayback();
        }
    }
}
