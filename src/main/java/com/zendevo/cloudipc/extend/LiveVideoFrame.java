/*
 * Handles touches on the frame. Zoom and pan act only on child 0, the video, through its scale and
 * translation, and the scale field keeps the current factor. onTouchEvent sets a TouchMode per
 * gesture: DRAG after one finger goes down while scaling is allowed, ZOOM when a second finger
 * lands, and NONE when any finger lifts. In drag mode the events go to the TouchDetector, which
 * calls back onScroll. applyScale limits the translation so the zoomed video never leaves a gap at
 * the frame's edge.
 */
package com.zendevo.cloudipc.extend;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

/**
 * The frame around the live video. Every touch reports onStart (down) and onStop (up) to the
 * StateListener; while scaling is allowed, two fingers zoom the video (1x to 4x) and one finger
 * pans the zoomed video. showSnapshotEffect flashes the frame white.
 */
public class LiveVideoFrame extends FrameLayout implements GestureListener {

    /**
     * The largest zoom; the smallest is 1.
     */
    private static final float MAX_SCALE = 4f;

    private boolean allowScale = false;

    private StateListener stateListener;

    private TouchDetector touchDetector;

    private TouchMode mode = TouchMode.NONE;

    /**
     * 1 is normal size, and onScroll pans only above it.
     */
    private float scale = 1f;

    /**
     * Taken when the second finger lands; each move scales relative to this value and
     * startDistance.
     */
    private float startScale;

    private float startDistance;

    public LiveVideoFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchDetector = TouchDetector.create(context, this);
    }

    /**
     * Turning scaling off also returns the video to its normal size.
     */
    public void setAllowScaleOperate(boolean allow) {
        allowScale = allow;
        if (!allow) {
            applyScale(1f, 0f, 0f);
        }
    }

    public void setLiveVideoExtendsListener(StateListener listener) {
        stateListener = listener;
    }

    public void showSnapshotEffect() {
        View flash = new View(getContext());
        flash.setBackgroundColor(Color.WHITE);
        // Added last, so it draws above the video, which stays child 0.
        addView(flash, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        flash.startAnimation(animation);
        // The animation does not keep its end alpha, so without removal the white view would stay
        // on screen.
        postDelayed(new RemoveViewTask(this, flash), 300);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Without scaling, mode stays NONE, and only the final up reaches the detector.
            mode = allowScale ? TouchMode.DRAG : TouchMode.NONE;
            if (stateListener != null) {
                stateListener.onStart();
            }
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            // Only the moment the second finger lands starts a zoom; a third finger changes
            // nothing.
            if (allowScale && event.getPointerCount() == 2) {
                mode = TouchMode.ZOOM;
                startDistance = distance(event);
                startScale = scale;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (mode == TouchMode.ZOOM && event.getPointerCount() >= 2 && startDistance > 0) {
                // With startScale 1 and fingers 100 px apart at first, 250 px gives 2.5, 500 px
                // gives 5 (held to 4) and 50 px gives 0.5 (held to 1).
                float newScale = Math.max(1f, Math.min(MAX_SCALE, startScale * distance(event) / startDistance));
                View video = getChildAt(0);
                // The current translation is passed in so it is clamped again for the new scale.
                applyScale(newScale, video == null ? 0f : video.getTranslationX(), video == null ? 0f : video.getTranslationY());
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // The finger left on screen would jump, so the gesture ends here.
            mode = TouchMode.NONE;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mode = TouchMode.NONE;
            if (stateListener != null) {
                stateListener.onStop();
            }
            break;
        default:
            break;
        }
        // ACTION_UP is passed explicitly because mode is already NONE by then, and the detector
        // still needs to see the gesture end.
        if (mode == TouchMode.DRAG || event.getActionMasked() == MotionEvent.ACTION_UP) {
            touchDetector.onTouchEvent(event);
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Scales the video about its centre and keeps its edges outside the frame.
     */
    private void applyScale(float newScale, float translationX, float translationY) {
        View video = getChildAt(0);
        scale = newScale;
        if (video == null) {
            return;
        }
        // With the video 400 px wide at scale 2, maxX is 200, so translationX stays within
        // −200..200; at scale 1 both limits are 0 and the video is centred.
        float maxX = (scale - 1f) * video.getWidth() / 2f;
        float maxY = (scale - 1f) * video.getHeight() / 2f;
        video.setScaleX(scale);
        video.setScaleY(scale);
        video.setTranslationX(Math.max(-maxX, Math.min(maxX, translationX)));
        video.setTranslationY(Math.max(-maxY, Math.min(maxY, translationY)));
    }

    @Override
    public void onScroll(float x, float y) {
        View video = getChildAt(0);
        // At normal size there is nothing to pan.
        if (video != null && scale > 1f) {
            applyScale(scale, video.getTranslationX() + x, video.getTranslationY() + y);
        }
    }

    /**
     * Flings do not move the video.
     */
    @Override
    public void onFling(float x, float y, float velocityX, float velocityY) {
    }
}
