/*
 * Hosts a play button that rests at the right edge and is dragged to the left. This layout
 * intercepts every touch and finds the button by id after inflation. Each move stores the finger x
 * in dragX and redraws, and onDraw moves the button with the finger while dragging. A release in
 * the leftmost three quarters of a button width sends message 11088 to the handler from
 * setMainHandler. A release elsewhere, left of the button's right edge, starts
 * SliderVideoRestartTask on a new thread, and a release past that edge calls resetPosition.
 */
package com.zendevo.cloudipc.view.selfdefineview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zendevo.cloudipc.AppState;
import com.ipc.ipcamera.thom.R;

public class SliderRelativeLayoutVideoView extends RelativeLayout {
	private static String logTag = "SliderRelativeLayout"; // TAG

	Button playButton = null;

	private Handler mainHandler = null;

	private boolean dragging = false;
    /**
     * Starts at 1000, and resetPosition restores it. While dragX lies right of the button's
     * resting left edge, drawDragImage keeps the button parked.
     */
    int dragX = 1000;

    static int dragMargin = 20;
    static float scaleFactor = 1.7f;
    static long delayMillis = 5;
    Runnable dragRunnable = new SliderVideoScrollTask(this);
    Handler uiHandler = new SliderVideoHandler(this);

	public SliderRelativeLayoutVideoView(Context context) {
		super(context);
        initDensity();
	}

	public SliderRelativeLayoutVideoView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
        initDensity();
	}

	public SliderRelativeLayoutVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        initDensity();
	}

    private float density;
    @SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.KITKAT)
    private void initDensity() {
        density = getContext().getResources().getDisplayMetrics().density;
    }

	@Override
	protected void onFinishInflate (){
		super.onFinishInflate();
		// Touch handling and drawing both depend on the inflated children holding a Button with
		// this id.
		playButton = (Button) findViewById(R.id.btn_playback);
	}
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {

        final int event_x = (int) event.getX();

        boolean doNext = true;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// dragging is set even when the down misses the button; a false return from
			// checkPlayPressed still ends delivery of that gesture.
			dragging = true;
            dragX = (int) event.getX();
            doNext = checkPlayPressed(event);

            break;

        case MotionEvent.ACTION_UP:
            handleRelease(event);
            break;
            
		case MotionEvent.ACTION_MOVE:
        doNext = true;
        dragging = true;
        dragX = event_x;
		invalidate();
		break;
		default:
			break;
		}

		return doNext;
	}

    // 检查刚开始触摸时的位置是否在播放按钮上
    private boolean checkPlayPressed(MotionEvent event) {
        Rect r = new Rect();
        playButton.getHitRect(r);
        if (r.contains((int) event.getX(), (int) event.getY())) {
            // 按下按钮的效果
            playButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.cloud_video_play_press));

            return true;
        } else {
          return false;
        }
    }

    private void handleRelease(MotionEvent event) {
        final int event_x = (int) event.getX();
        // Only the release x decides. A release within three quarters of a button width from the
        // layout's left counts as a click: with an 80 px button, x 59 clicks and x 60 does not.
        boolean isClick = Math.abs(event_x) < playButton.getWidth() * 3 / 4;
        if (isClick) {
            // click the play button
            mainHandler.obtainMessage(11088)
                    .sendToTarget();
        } else {
            dragX = event_x;
            // A release right of the button's right edge gives a negative offset and snaps back;
            // any other release starts the restart task.
            int offset = playButton.getRight() - event_x;
            if (offset < 0) {
                resetPosition();
            } else {
                dragging = true;
                new Thread((new SliderVideoRestartTask(this))).start();

            }
        }

    }

	/**
	 * Resting place puts the right edge 5 dp inside AppState.screenWidth. dragX goes back to
	 * its initial 1000 and the normal background returns.
	 */
	public void resetPosition() {
		dragging = false;
        dragX = 1000;
        // Example at density 2 with screenWidth 1080 and a 100 px button: left 970, right 1070.
        int newLeft = (int) (AppState.screenWidth- playButton.getWidth() - 5 * density);
        int newRight = newLeft + playButton.getWidth();
        playButton.layout(newLeft, playButton.getTop(), newRight,
                playButton.getTop() + playButton.getHeight());
		playButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.cloud_video_play));

    }

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawDragImage(canvas);
	}

    /* Moves the play button along with the drag position */
	@SuppressWarnings("deprecation")
	private void drawDragImage(Canvas canvas) {
		// calculate new position
        int drawXCor = dragX - (AppState.screenWidth - playButton.getWidth());
        int drawYCor = playButton.getTop();

        if (dragging) {
            // Past the resting left edge the button is pinned at its rest spot. Otherwise its left
            // edge sits width/10/3 pixels, in integer division, left of the finger: a 90 px button
            // and dragX 400 give 3, so left 397.
            int newLeft = (int) (drawXCor > 0 ? AppState.screenWidth
                    - playButton.getWidth() - 5 * density : dragX
                    - playButton.getWidth() / 10 / 3);
            int newRight = newLeft + playButton.getWidth();

            playButton
                    .layout(newLeft, drawYCor, newRight, drawYCor + playButton.getHeight());
        }
    }

	@SuppressLint("HandlerLeak")
	public void setMainHandler(Handler handler)
	{
		// Has to be set before a release that counts as a click, because handleRelease posts to it
		// without a null check.
		mainHandler = handler;
	}

}
