/*
 * Hosts a play button that the user slides to the right. This layout intercepts every touch. A
 * press that starts on the button arms dragging, each move stores the finger x in dragX and
 * redraws, and onDraw lays the button out to trail the finger. On release, a button whose right
 * edge ends within 25 dp of AppState.screenWidth sends message 1 to the handler from bindViews. A
 * shorter drag either starts SliderCloudRestartTask on a new thread or snaps back through
 * resetPosition.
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zendevo.cloudipc.AppState;
import com.ipc.ipcamera.thom.R;

public class SliderRelativeLayoutCloud extends RelativeLayout {
	private static String logTag = "SliderRelativeLayout"; // TAG

    /**
     * Null until bindViews runs. checkPlayPressed, handleRelease and drawDragImage read it without
     * a check, so bindViews has to run before the first touch or draw.
     */
    Button playButton = null;
    /**
     * The button passed to bindViews as pauseButton; it is hidden on the first move of a drag.
     */
    private Button pressedButton = null;

	private Handler mainHandler = null;

	private boolean dragging = false;
    /**
     * Finger x in layout pixels, set on down, on each move and on a release that is not a click;
     * drawDragImage turns it into the button's position.
     */
    int dragX = 1000;

    static int dragMargin = 20;
    static float scaleFactor = 1.7f;
    static long delayMillis = 5;
    Runnable dragRunnable = new SliderCloudScrollTask(this);
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new SliderCloudHandler(this);

	public SliderRelativeLayoutCloud(Context context) {
		super(context);
        initDensity();
	}
	
	static int segmentCount = 6;
	public SliderRelativeLayoutCloud(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
        initDensity();
	}

	public SliderRelativeLayoutCloud(Context context, AttributeSet attrs, int defStyle) {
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
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every touch, including ones over child views, to this layout's
        // onTouchEvent.
        return true;
    }

    @Override
	protected void onFinishInflate (){
		super.onFinishInflate();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();

        boolean doNext = true;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
            dragX = (int) event.getX();

            // Only a down inside the button's hit rect returns true. A false result leaves doNext
            // false, so the framework delivers no further events of that gesture here.
            doNext = checkPlayPressed(event);
            dragging = doNext;

            break;

        case MotionEvent.ACTION_UP:
            handleRelease(event);
            break;
            
		case MotionEvent.ACTION_MOVE:
            pressedButton.setVisibility(View.INVISIBLE);
            dragging = true;
            dragX = x;
			invalidate();
			break;
		default:
			// Pointer and cancel events fall through to RelativeLayout's own handling.
			doNext = super.onTouchEvent(event);
			break;
		}

		return doNext;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawDragImage(canvas);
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
        final int x = (int) event.getX();
        // Counts as a click when AppState.screenWidth and the button's right edge are within 25
        // dp. At density 2 that is a 50 px window.
        boolean isClick = Math.abs(AppState.screenWidth - playButton.getRight()) <= 25
                * density;
        if (isClick) {
            // click the play button
            mainHandler.obtainMessage(1)
                    .sendToTarget();
        } else {
            dragX = x;
            int offset = AppState.screenWidth - playButton.getRight() ;
            // A gap from 15 up to AppState.screenWidth keeps dragging and starts
            // SliderCloudRestartTask on a new thread. Any other gap snaps back.
            if (offset >= 15 && offset < AppState.screenWidth) {
                dragging = true;
                new Thread((new SliderCloudRestartTask(this))).start();

            } else {
                resetPosition();
            }
        }
    }

	/**
	 * Puts the play button's left edge 5 dp from the layout's left, keeps its current width
	 * and restores the normal background. Does nothing to the button if bindViews has not run.
	 */
	public void resetPosition() {
		dragging = false;
        int newLeft = (int) (5 * density);
        if (playButton != null) {
            playButton.layout(newLeft, playButton.getTop(), newLeft + playButton.getWidth(),
                    playButton.getTop() + playButton.getHeight());
            playButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.cloud_video_play));
        }

		// dragging is already false, so the redraw this triggers leaves the button at the reset
		// spot instead of moving it back to dragX.
		invalidate();
	}
	
    @SuppressWarnings("deprecation")
    private void drawDragImage(Canvas canvas) {
        // calculate new position
        int drawXCor = dragX - playButton.getWidth();
        int drawYCor = playButton.getTop();

        Log.i(logTag, "invalidateDragImg drawXCor " + drawXCor + " and drawYCor"
                + drawYCor);

        if (dragging) {
            // The right edge lands 5 dp right of the finger, and the left edge never goes below 5
            // dp. Example at density 2 with a 100 px button: dragX 300 gives drawXCor 200, left
            // 210 and right 310; dragX 60 gives drawXCor -40 and left 10.
            int newLeft = (int) (drawXCor < 0 ? density * 5
                    : drawXCor + density * 5);
            int newRight = newLeft + playButton.getWidth();

            playButton.layout(newLeft, drawYCor, newRight, drawYCor + playButton.getHeight());
        }

    }

	/**
	 * Supplies the handler that receives message 1 on a click, the draggable play button and the
	 * button hidden while dragging.
	 */
	public void bindViews(Handler mainHandler, Button playButton, Button pauseButton) {
		this.mainHandler = mainHandler;
        this.playButton = playButton;
        this.pressedButton = pauseButton;
	}

}
