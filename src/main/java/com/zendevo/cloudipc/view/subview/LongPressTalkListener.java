/*
 * Starts push-to-talk on a long press. It vibrates for 200 ms and switches the hold button to the
 * release hint. If no talk thread exists, it creates and starts an AudioTalkThread for the
 * camera's login handle, then calls startTalking. TalkTouchListener stops, joins and nulls
 * talkThread on release, so the next long press builds a new thread.
 */
package com.zendevo.cloudipc.view.subview;

import android.content.Context;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zendevo.cloudipc.extend.AudioTalkThread;
import com.ipc.ipcamera.thom.R;

class LongPressTalkListener extends GestureDetector.SimpleOnGestureListener {

    final MyCameraDetailActivity activity;

    LongPressTalkListener(MyCameraDetailActivity activity) {this.activity = activity;}

    @Override
    public void onLongPress(MotionEvent event) {
        Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(200);
        if (null != activity.button) {
            activity.button.setSelected(true);
            activity.button.setText(R.string.live_video_release_stop_tip);
        }

        if (activity.talkThread == null) {
            activity.talkThread = new AudioTalkThread(activity.camera.getLoginHandle());
            activity.talkThread.running = true;
            activity.talkThread.prepare();
            activity.talkThread.start();
        }
        activity.talkThread.startTalking();
    }
}
