/*
 * Factory for a touch gesture detector: create returns a TouchDetectorImpl wired to the listener,
 * and callers feed each MotionEvent to onTouchEvent.
 */
package com.zendevo.cloudipc.extend;

import android.content.Context;
import android.view.MotionEvent;

public abstract class TouchDetector {

    GestureListener listener;

    public static TouchDetector create(Context context, GestureListener listener) {
        TouchDetector detector = new TouchDetectorImpl(context);
        detector.listener = listener;
        return detector;
    }

    public abstract boolean onTouchEvent(MotionEvent event);
}
