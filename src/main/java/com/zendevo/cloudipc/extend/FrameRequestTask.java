package com.zendevo.cloudipc.extend;

/**
 * Runs on the UI thread once the first frame of a stream is drawn: the black placeholder
 * background set while connecting would hide the surface, so it is cleared.
 */
class FrameRequestTask implements Runnable {

    final VideoSurfaceView view;

    FrameRequestTask(VideoSurfaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setBackgroundDrawable(null);
    }
}
