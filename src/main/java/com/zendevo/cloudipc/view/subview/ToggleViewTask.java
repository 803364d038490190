/*
 * Shows or hides the player container rl_player.
 */
package com.zendevo.cloudipc.view.subview;

class ToggleViewTask implements Runnable {
    final CloudVideoPlayActivity activity;
    private final boolean visible;

    ToggleViewTask(CloudVideoPlayActivity cloudVideoPlayActivity, boolean visible) {
        this.activity = cloudVideoPlayActivity;
        this.visible = visible;
    }

    @Override
    public void run() {
        int visibility;
        if (this.visible) {
            // 0 and 8 are View.VISIBLE and View.GONE; GONE also gives up the container's layout
            // space, which INVISIBLE would keep.
            visibility = 0;
        } else {
            visibility = 8;
        }
        this.activity.rl_player.setVisibility(visibility);
    }
}
