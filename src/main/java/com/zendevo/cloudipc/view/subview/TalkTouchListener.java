/*
 * Drives hold-to-talk from touch events. A press calls onTouchActivity and startTalkPress. A
 * release or cancel calls stopTalkPress, restores the hold button, and shuts down any talk thread
 * left by LongPressTalkListener. Every event, including the press, is then passed to
 * talkGestureDetector and its result is returned.
 */
package com.zendevo.cloudipc.view.subview;

import android.view.MotionEvent;
import android.view.View;

import com.ipc.ipcamera.thom.R;

class TalkTouchListener implements View.OnTouchListener {

    final MyCameraDetailActivity activity;

    TalkTouchListener(MyCameraDetailActivity activity) {this.activity = activity;}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.onTouchActivity();
                activity.startTalkPress(false);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // While the fullscreen view is visible, lifting the finger schedules the controls
                // to hide again.
                if (null != activity.fullscreen && View.VISIBLE == activity.fullscreen.getVisibility()) {
                    activity.scheduleHideControls();
                }
                activity.stopTalkPress(false);
                if (null != activity.button) {
                    activity.button.setSelected(false);
                    activity.button.setText(R.string.live_video_hold_talk_tip);
                }
                if (null != activity.talkThread) {
                    activity.talkThread.running = false;
                    activity.talkThread.stopTalking();
                    // join is retried after each interruption until the talk thread has ended,
                    // blocking this UI-thread callback meanwhile. Only then is talkThread cleared,
                    // so a later long press builds a new thread.
                    boolean retry = true;
                    while (retry) {
                        try {
                            activity.talkThread.join();
                            retry = false;
                        } catch (InterruptedException e) {
                            // ignore
                        }
                    }
                    activity.talkThread = null;
                }
                break;
            default:
                // do nothing
                break;
        }
        return activity.talkGestureDetector.onTouchEvent(event);
    }
}
