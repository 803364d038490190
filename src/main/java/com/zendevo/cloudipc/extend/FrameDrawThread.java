package com.zendevo.cloudipc.extend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.FrameData;

import java.nio.ByteBuffer;

/**
 * Software drawing of the live video: while the view is drawing, takes each decoded frame (RGBA
 * pixels) of the view's play handle from the SDK, copies it into the view's frame bitmap, draws it
 * scaled into the view and asks for the next frame. The bytes received per second go to
 * flowSample for the network-speed readout.
 */
class FrameDrawThread extends Thread {

    final VideoSurfaceView view;

    private long flowBytes = 0;

    FrameDrawThread(VideoSurfaceView view) {
        this.view = view;
    }

    Canvas lockCanvas() {
        return view.holder.lockCanvas();
    }

    void unlockCanvas(Canvas canvas) {
        view.holder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void run() {
        try {
            drawFrames();
        } catch (RuntimeException e) {
            // stopDraw turns drawing off, then clears the frame and recycles the bitmap while this
            // thread may still use them: the thread then ends quietly.
            if (view.drawing) {
                throw e;
            }
        }
    }

    private void drawFrames() {
        while (view.drawing && !isInterrupted()) {
            FrameData frame = view.frameData;
            if (frame == null) {
                break;
            }
            if (FosSdkJNI.GetVideoData(view.playHandle, frame) != 0 || frame.data == null || frame.width <= 0
                    || frame.height <= 0) {
                // No frame yet: the stream is not open or the next frame is not due.
                SystemClock.sleep(20);
                continue;
            }
            Bitmap bitmap = view.frameBitmap;
            if (bitmap == null || bitmap.getWidth() != frame.width || bitmap.getHeight() != frame.height) {
                bitmap = view.createFrameBitmap(frame.width, frame.height);
                if (bitmap == null) {
                    continue;
                }
                view.frameBitmap = bitmap;
                view.updateRects(frame.width, frame.height);
            }
            view.buffer = ByteBuffer.wrap(frame.data, 0, frame.width * frame.height * 4);
            if (!view.drawing) {
                break;
            }
            bitmap.copyPixelsFromBuffer(view.buffer);

            long now = System.currentTimeMillis();
            flowBytes += frame.len;
            if (now - view.timestamp >= 1000) {
                view.flowSample = (int) flowBytes;
                flowBytes = 0;
                view.timestamp = now;
            }

            Canvas canvas = lockCanvas();
            if (canvas != null) {
                canvas.drawBitmap(bitmap, view.srcRect, view.dstRect, null);
                unlockCanvas(canvas);
            }
            view.requestNextFrame();
        }
    }
}
