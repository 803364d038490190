/*
 * Runs one background thread through run(), steered by the volatile playing and paused flags that
 * start, pause, resume and stop set from the caller's thread. start always stops an earlier thread
 * first, and stop blocks until that thread has ended. handler is only stored here.
 */
package com.zendevo.cloudipc.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.FrameData;

import java.nio.ByteBuffer;

/**
 * Draws the SD-card recording opened on the camera handle: start begins drawing the playback
 * frames (RGBA pixels) scaled into the view, one every frameInterval ms; pause and resume hold and
 * continue; stop ends it. getFramePTS is the number of frames drawn since start, or -1 when
 * stopped.
 */
public class SDVideoSurfaceView extends SurfaceView implements Runnable {

    /**
     * The camera's SDK handle.
     */
    public int handle = 0;

    /**
     * Milliseconds to wait between frames, set from the recording's length and frame count.
     */
    public int frameInterval = 0;

    private Handler handler;

    private Thread drawThread;

    /**
     * volatile, so the draw thread sees stop and pause without delay.
     */
    private volatile boolean playing = false;

    private volatile boolean paused = false;

    private volatile long framePTS = -1;

    private Bitmap frameBitmap;

    private Rect srcRect = new Rect();

    private Rect dstRect = new Rect();

    public SDVideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public long getFramePTS() {
        return framePTS;
    }

    public void start() {
        // Stopping first ensures that two threads never draw at once; framePTS is set after stop
        // has put it to -1.
        stop();
        framePTS = 0;
        paused = false;
        playing = true;
        drawThread = new Thread(this);
        drawThread.start();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void stop() {
        playing = false;
        if (drawThread != null) {
            boolean retry = true;
            // join is retried after an interrupt, so stop returns only once the thread has ended;
            // the interrupt itself is dropped.
            while (retry) {
                try {
                    drawThread.join();
                    retry = false;
                } catch (InterruptedException e) {
                }
            }
            drawThread = null;
        }
        // -1 means no playback.
        framePTS = -1;
    }

    @Override
    public void run() {
        // One FrameData is filled again for every frame.
        FrameData frame = new FrameData();
        while (playing) {
            if (paused) {
                // While paused, the flag is checked every 50 ms, so resume takes effect within
                // that time.
                SystemClock.sleep(50);
                continue;
            }
            if (FosSdkJNI.GetPBVideoData(handle, frame) != 0 || frame.data == null || frame.width <= 0
                    || frame.height <= 0) {
                SystemClock.sleep(50);
                continue;
            }
            if (frameBitmap == null || frameBitmap.getWidth() != frame.width || frameBitmap.getHeight() != frame.height) {
                frameBitmap = Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888);
                srcRect.set(0, 0, frame.width, frame.height);
            }
            // Four bytes per pixel: a 640×480 frame copies 1,228,800 bytes.
            frameBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(frame.data, 0, frame.width * frame.height * 4));
            // Set for every frame so a change in view size is followed; the frame is stretched to
            // fill the view.
            dstRect.set(0, 0, getWidth(), getHeight());
            Canvas canvas = getHolder().lockCanvas();
            if (canvas != null) {
                canvas.drawBitmap(frameBitmap, srcRect, dstRect, null);
                getHolder().unlockCanvasAndPost(canvas);
            }
            // Counts each frame taken from the SDK, also when no canvas was available.
            framePTS++;
            // A frameInterval of 0 means frames are drawn with no wait.
            if (frameInterval > 0) {
                SystemClock.sleep(frameInterval);
            }
        }
    }
}
