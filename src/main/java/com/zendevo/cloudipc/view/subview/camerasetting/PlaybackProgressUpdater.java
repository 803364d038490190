/*
 * Repeating task that moves the playback seek bar and time label to the current frame position. It
 * reposts itself every 1000 ms while getFramePTS is not -1, and stops rescheduling once it returns
 * -1.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

class PlaybackProgressUpdater implements Runnable {

    final SDPlayBackSetting owner;

    PlaybackProgressUpdater(SDPlayBackSetting activity) {
        owner = activity;
    }

    @Override
    public void run() {
        if (owner.surfaceView.getFramePTS() != -1) {
            int position = (int) (owner.surfaceView.getFramePTS() + owner.playPosition);
            int max = 0;
            if (owner.seekOffset != 0) {
                // The integer division comes first. With spareCounter 100 and seekOffset 30, the
                // progress is 3 * position.
                max = owner.spareCounter / owner.seekOffset * position;
            }
            owner.progressSeekBar.setProgress(max);
            owner.timeInfoText.setText(owner.formatTime(max));
            owner.uiHandler.postDelayed(this, 1000);
        }
    }

}
