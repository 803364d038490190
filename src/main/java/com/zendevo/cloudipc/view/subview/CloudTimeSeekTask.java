/*
 * Moves the activity's timeline to the position fixed when the task was built, through
 * setPositionSilently, then clears isFilterTouch.
 */
package com.zendevo.cloudipc.view.subview;

class CloudTimeSeekTask implements Runnable {
    final CloudVideoPlayActivity activity;
    private final int position;

    CloudTimeSeekTask(CloudVideoPlayActivity cloudVideoPlayActivity, int progress) {
        this.activity = cloudVideoPlayActivity;
        this.position = progress;
    }

    @Override
    public void run() {
        this.activity.timeLineView.setPositionSilently(this.position);
        this.activity.isFilterTouch = false;
    }
}
