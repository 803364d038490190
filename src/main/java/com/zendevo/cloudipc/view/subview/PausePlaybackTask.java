package com.zendevo.cloudipc.view.subview;

class PausePlaybackTask implements Runnable {

    final CloudVideoPlayActivity activity;

    PausePlaybackTask(CloudVideoPlayActivity cloudVideoPlayActivity) {
        this.activity = cloudVideoPlayActivity;
    }

    @Override
    public void run() {
        // The view is paused only when a player exists; without a player nothing is touched.
        if (this.activity.player != null) {
            this.activity.player.stop();
            if (this.activity.videoView != null && this.activity.videoView.isPlaying()) {
                this.activity.videoView.pause();
            }
        }
    }
}
