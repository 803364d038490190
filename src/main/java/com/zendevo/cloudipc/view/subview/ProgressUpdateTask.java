/*
 * Applies one playback progress report to the seek bar and time labels, and at the end of a
 * segment decides whether to play the next one or give up with an error.
 */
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
            // Normal case: the maximum is set before the progress, since a SeekBar clamps progress
            // to its current maximum.
            if (this.currentTime <= this.totalTime) {
                this.activity.tv_startime.setText(this.activity.formatElapsed(this.currentTime));
                this.activity.tv_endtime.setText(this.activity.formatElapsed(this.totalTime));
                this.activity.seekBar.setMax(this.totalTime);
                this.activity.seekBar.setProgress(this.currentTime);
            } else if (this.currentTime - this.totalTime > 2000) {
                if (this.activity.player != null) {
                    this.activity.player.pause();
                }
                if (this.activity.videoSurface != null && this.activity.videoSurface.isPlaying()) {
                    this.activity.videoSurface.setVisibility(View.INVISIBLE);
                    this.activity.videoSurface.stopPlayback();
                }
                this.activity.queryTime = this.activity.pendTime = -1;
                this.activity.setErrorVisible(true);
                this.activity.setControlsVisible(false);
                this.activity.setOrientationLayout(true);
            } else {
                this.activity.tv_startime.setText(this.activity.tv_endtime.getText());
                this.activity.setControlsVisible(false);
                this.activity.playNextSegment();
            }
        }
    }
}
