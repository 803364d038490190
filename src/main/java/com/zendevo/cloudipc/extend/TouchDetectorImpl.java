/*
 * Turns single-pointer touch events into scroll and fling callbacks on the GestureListener. A drag
 * begins once the finger has moved touchSlop from the down point, each later move reports its
 * delta, and release reports a fling when the velocity is high enough.
 */
package com.zendevo.cloudipc.extend;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class TouchDetectorImpl extends TouchDetector {

    float lastX;

    float lastY;

    final float minFlingVelocity;

    final float touchSlop;

    private VelocityTracker velocityTracker;

    private boolean dragging;

    public TouchDetectorImpl(Context context) {
        ViewConfiguration config = ViewConfiguration.get(context);
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        touchSlop = config.getScaledTouchSlop();
    }

    float eventX(MotionEvent event) {
        return event.getX();
    }

    float eventY(MotionEvent event) {
        return event.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction() is compared without masking, so secondary-pointer events fall through
        // unhandled.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(event);
            lastX = eventX(event);
            lastY = eventY(event);
            dragging = false;
            break;

        case MotionEvent.ACTION_MOVE:
            float x = eventX(event);
            float y = eventY(event);
            float dx = x - lastX;
            float dy = y - lastY;
            // Until dragging starts, lastX and lastY stay at the down point, so distance is
            // measured from there; e.g. with a slop of 8, dx 6 and dy 6 give 8.49, which starts
            // the drag.
            if (!dragging)
                dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;

            if (dragging) {
                // The delta since the last reported point; the first one includes the whole
                // distance moved since the down point.
                listener.onScroll(dx, dy);
                lastX = x;
                lastY = y;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
            }
            break;

        case MotionEvent.ACTION_UP:
            if (dragging && velocityTracker != null) {
                lastX = eventX(event);
                lastY = eventY(event);
                velocityTracker.addMovement(event);
                // Units of 1000 give pixels per second, matching the scaled minimum fling
                // velocity.
                velocityTracker.computeCurrentVelocity(1000);
                float vX = velocityTracker.getXVelocity();
                float vY = velocityTracker.getYVelocity();
                if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                    // Velocities are reported with reversed sign, so a leftward swipe gives a
                    // positive velocityX.
                    listener.onFling(lastX, lastY, -vX, -vY);
                }
            }

            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            break;

        case MotionEvent.ACTION_CANCEL:
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            break;
        }

        // Returning true keeps the gesture's later events coming.
        return true;
    }
}
