package com.zendevo.cloudipc.view.subview.camerasetting;

class PlaybackProgressUpdater implements Runnable {

    final SDPlayBackSetting owner;

    PlaybackProgressUpdater(SDPlayBackSetting activity) {
        owner = activity;
    }

    @Override
    public void run() {
        // A PTS of -1 stops the loop. Once that happens, the updater runs again only if posted
        // anew.
        if (owner.videoView.getFramePTS() != -1) {
            int position = (int) (owner.videoView.getFramePTS() + owner.selectedPosition);
            int max = 0;
            if (owner.seekOffset != 0) {
                // Integer division comes first: spareCounter 100 and seekOffset 30 give 3 *
                // position.
                max = owner.spareCounter / owner.seekOffset * position;
            }
            owner.seekBar.setProgress(max);
            owner.timeInfo.setText(owner.formatTime(max));
            // Reposts itself once a second while frames report a PTS.
            owner.uiHandler.postDelayed(this, 1000);
        }
    }

}
