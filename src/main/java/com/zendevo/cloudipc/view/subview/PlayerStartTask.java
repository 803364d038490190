/*
 * Resumes the activity's player, which must be non-null when the task runs.
 */
package com.zendevo.cloudipc.view.subview;

class PlayerStartTask implements Runnable {

    final CloudVideoPlayActivity activity;

    PlayerStartTask(CloudVideoPlayActivity cloudVideoPlayActivity) {
        this.activity = cloudVideoPlayActivity;
    }

    @Override
    public void run() {
        this.activity.player.resume();
    }
}
