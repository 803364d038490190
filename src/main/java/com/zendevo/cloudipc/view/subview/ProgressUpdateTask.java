package com.zendevo.cloudipc.view.subview;

import android.view.View;

class ProgressUpdateTask implements Runnable {
    final CloudVideoPlayActivity activity;
    private final int currentTime;
    private final int totalTime;

    ProgressUpdateTask(CloudVideoPlayActivity cloudVideoPlayActivity, int currentTime, int totalTime) {
        this.activity = cloudVideoPlayActivity;
        this.currentTime = currentTime;
        this.totalTime = totalTime;
    }

    @Override
    public void run() {
        if (this.activity.seekBar != null) {
            // While current is within total, the labels and seek bar follow playback, with total
            // as the bar's maximum.
            if (this.currentTime <= this.totalTime) {
                this.activity.startTimeText.setText(this.activity.formatElapsed(this.currentTime));
                this.activity.endTimeText.setText(this.activity.formatElapsed(this.totalTime));
                this.activity.seekBar.setMax(this.totalTime);
                this.activity.seekBar.setProgress(this.currentTime);
            } else if (this.currentTime - this.totalTime > 2000) {
                if (this.activity.player != null) {
                    this.activity.player.stop();
                }
                if (this.activity.videoView != null && this.activity.videoView.isPlaying()) {
                    this.activity.videoView.setVisibility(View.INVISIBLE);
                    this.activity.videoView.stopPlayback();
                }
                this.activity.requestedTime = this.activity.playTime = -1;
                this.activity.setErrorVisible(true);
                this.activity.setControlsVisible(false);
                this.activity.setOrientationLayout(true);
            } else {
                // A small overshoot counts as reaching the end: the start label copies the end
                // label and the next segment plays.
                this.activity.startTimeText.setText(this.activity.endTimeText.getText());
                this.activity.setControlsVisible(false);
                this.activity.playNextSegment();
            }
        }
    }
}
