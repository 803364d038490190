/*
 * Pauses the activity's player and, if the video surface is playing, pauses the surface too;
 * without a player nothing happens, even if the surface is playing.
 */
package com.zendevo.cloudipc.view.subview;

class PausePlaybackTask implements Runnable {

    final CloudVideoPlayActivity activity;

    PausePlaybackTask(CloudVideoPlayActivity cloudVideoPlayActivity) {
        this.activity = cloudVideoPlayActivity;
    }

    @Override
    public void run() {
        if (this.activity.player != null) {
            this.activity.player.pause();
            if (this.activity.videoSurface != null && this.activity.videoSurface.isPlaying()) {
                this.activity.videoSurface.pause();
            }
        }
    }
}
