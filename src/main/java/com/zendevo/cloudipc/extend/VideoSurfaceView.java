/*
 * Renders the camera video for playHandle on a SurfaceView. It picks one of two draw paths: a
 * SurfaceDrawThread that is handed the holder's Surface when hasHardwareCodec finds a non-Google
 * OMX decoder, or otherwise a FrameDrawThread with a FrameData. startDraw sets drawing and starts
 * the chosen thread. stopDraw clears drawing, drops the buffers, joins the threads and calls
 * reset. requestNextFrame, gated by drawAllowed, posts drawTask to the UI handler and sends
 * message 1120 to playHandler. The view also averages flow samples and takes snapshots.
 */
package com.zendevo.cloudipc.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.daltavia.sdk.FrameData;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.helper.LogUtil;
import com.ipc.ipcamera.thom.R;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public int type = 0;

    /**
     * The SDK handle whose video is drawn; 0 while no stream is open.
     */
    public int playHandle = 0;

    FrameData frameData = null;
    ByteBuffer buffer = null;

    static int initCount = 0;

    /**
     * Volatile so that a change made on one thread is seen by the draw threads.
     */
    volatile boolean drawing = false;
    /**
     * Gate for requestNextFrame: it is cleared there and set back to true by reset.
     */
    public boolean drawAllowed = true;
    SurfaceHolder holder = null;
    Canvas canvas = null;
    Rect srcRect, dstRect;
    /**
     * Static, so every instance of the view shares this one lock.
     */
    public static Lock frameLock = new ReentrantLock();

    Bitmap frameBitmap = null;
    /**
     * Receives message 1120 from requestNextFrame and message 1122 from captureSnapshot; while it
     * is null neither message is sent.
     */
    Handler playHandler;

    public float viewWidth = 0;
    public float viewHeight = 0;
    private float lastWidth = 0;
    private float lastHeight = 0;

    boolean waiting = true;
    private SurfaceDrawThread surfaceDrawThread = null;

    /**
     * Ring of ten flow samples; flowIndex wraps back to 0 after slot 9.
     */
    int[] flowHistory = new int[10];
    private int flowIndex = 0;// 时间片索引
    int flowSample;
    public long timestamp = 0;

    /**
     * Bound to the Looper of the thread that constructs the view.
     */
    Handler uiHandler = new Handler();
    private SoundPool soundPool;

    public VideoSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        if (null != AppState.currentCameraInfo)
            LogUtil.info("VideoSurfaceView", AppState.currentCameraInfo.getCameraName()
                    + "  surfaceCreated");
        setDrawingCacheEnabled(true);
    }

    public void setPlayHandler(Handler playHandler) {
        this.playHandler = playHandler;
    }

    public void startDraw() {
        if (null != AppState.currentCameraInfo)
            LogUtil.info("VideoSurfaceView", AppState.currentCameraInfo.getCameraName()
                    + "  startDraw");
        drawing = true;

        if (hasHardwareCodec()) {
            // Only one surface thread is started; repeated calls leave an existing thread in
            // place.
            if (surfaceDrawThread == null) {
                // If the surface is not valid yet, no thread is started, even though drawing was
                // already set to true.
                if (!holder.getSurface().isValid()) {
                    LogUtil.error("VideoSurfaceView", "surface不可用");
                } else {
                    surfaceDrawThread = new SurfaceDrawThread(this, holder
                            .getSurface());
                    surfaceDrawThread.start();
                }

            }

        } else {
            // The software path creates a new FrameData and a new FrameDrawThread on each call.
            frameData = new FrameData();
            frameDrawThread = new FrameDrawThread(this);
            frameDrawThread.start();
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        if (null != AppState.currentCameraInfo)
            LogUtil.info("VideoSurfaceView", AppState.currentCameraInfo.getCameraName()
                    + "  surfaceChanged");
        measureSize();
        // measureSize reads the view size, which is then replaced with the width and height passed
        // to this callback, and the rects are recomputed only when a frame bitmap exists.
        if (null != frameBitmap) {
            viewWidth = arg2;
            viewHeight = arg3;
            updateRects(frameBitmap.getWidth(), frameBitmap.getHeight());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        if (null != AppState.currentCameraInfo)
            LogUtil.info("VideoSurfaceView", AppState.currentCameraInfo.getCameraName()
                    + "  surfaceDestroyed");
        stopDraw();

        if (surfaceDrawThread != null) {
            surfaceDrawThread.interrupt();
            surfaceDrawThread = null;
        }
    }

    private boolean hasHardwareCodec() {
        // Below API 16 the MediaCodec API does not exist, so the software path is used.
        if (Build.VERSION.SDK_INT < 16) {
            return false;
        }
        // 这些机型不使用硬件解码
        for (int i = 0; i < unsupportedModels.length; i++) {
            if (Build.MODEL.endsWith(unsupportedModels[i])) {
                return false;
            }
        }

        boolean supported = false;
        File mediaCodecFile = new File("/system/etc/media_codecs.xml");
        FileInputStream fileInputStream = null;
        try {
            // If the file can't be opened, the stream stays null and the method returns false.
            fileInputStream = new FileInputStream(mediaCodecFile);
        } catch (Exception e) {

        }

        if (fileInputStream != null) {
            try {

                XmlPullParserFactory factory = XmlPullParserFactory
                        .newInstance();
                XmlPullParser xmlPullParser = factory.newPullParser();
                xmlPullParser.setInput(fileInputStream, "UTF-8");
                int eventType = xmlPullParser.getEventType();
                // Scans the whole document; a single MediaCodec tag with a qualifying name is
                // enough to return true.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String nodeName = xmlPullParser.getName();
                    switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("MediaCodec".equals(nodeName)) {

                            // The first attribute of the tag is taken as the codec name.
                            String codeName = xmlPullParser.getAttributeValue(0);
                            // 非google软件解码器即视为硬件解码器
                            if (codeName.startsWith("OMX.")
                                    && !codeName.startsWith("OMX.google.")) {
                                supported = true;
                            }

                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                    }
                    eventType = xmlPullParser.next();
                }

            } catch (Exception e) {
                // On a parse error, the result found so far is returned; the finally block still
                // closes the stream.
                return supported;
            } finally {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                }
            }
        }

        return supported;
    }

    private String[] unsupportedModels = { "HUAWEI P6-T00" };

    public void stopDraw() {
        if (null != AppState.currentCameraInfo)
            LogUtil.info("VideoSurfaceView", AppState.currentCameraInfo.getCameraName()
                    + "  stopDraw begin");
        drawing = false;
        if (null != frameData) {
            frameData.data = null;
            frameData = null;
        }

        if (null != buffer) {
            buffer.clear();
            buffer = null;
        }

        if (null != frameBitmap && !frameBitmap.isRecycled())
            frameBitmap.recycle();
        frameBitmap = null;

        if (null != frameDrawThread) {
            boolean retry = true;
            // Each join is retried after an interrupt, so stopDraw blocks until the thread has
            // ended.
            while (retry) {
                try {
                    frameDrawThread.join();
                    retry = false;
                } catch (InterruptedException e) {
                }
            }

        }
        frameDrawThread = null;
        canvas = null;

        if (surfaceDrawThread != null) {
            boolean retry = true;
            while (retry) {
                try {
                    surfaceDrawThread.join();
                    retry = false;
                } catch (InterruptedException e) {
                }
            }
        }
        surfaceDrawThread = null;

        // reset also reopens the drawAllowed gate and cancels any pending drawTask; zeroing the
        // last size forces the next updateRects to start from scratch.
        reset();
        lastWidth = 0;
        lastHeight = 0;
        if (null != AppState.currentCameraInfo)
            LogUtil.info("VideoSurfaceView", AppState.currentCameraInfo.getCameraName()
                    + "  stopDraw end");
    }

    private void init(Context context) {
        holder = getHolder();
        holder.addCallback(this);

        canvas = new Canvas();
        srcRect = new Rect();
        dstRect = new Rect();

        // The pool plays at most 5 streams on the ring stream; the loaded sample is played by
        // captureSnapshot.
        soundPool = new SoundPool(5, AudioManager.STREAM_RING, 5);
        soundPool.load(context, R.raw.paizhao, 1);

        measureSize();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The pool is rebuilt here because onDetachedFromWindow releases it.
        if (soundPool == null) {
            soundPool = new SoundPool(5, AudioManager.STREAM_RING, 5);
            soundPool.load(getContext(), R.raw.paizhao, 1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 获取VideoSurfaceView的宽和高
     */
    private void measureSize() {
        // Before layout both values are 0, so the sizes set in init stay 0 until surfaceChanged
        // runs.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    /**
     * srcRect covers the whole frame. Since lastWidth and lastHeight are set to the view size
     * first, both offsets come out as 0, so dstRect fills the view. Example: with a 1080x608 view
     * and a 1280x720 frame, src is (0,0,1280,720) and dst is (0,0,1080,608), so the frame is
     * stretched to fit.
     */
    final void updateRects(int frameWidth, int frameHeight) {

        lastWidth = viewWidth;
        lastHeight = viewHeight;

        srcRect.left = 0;
        srcRect.top = 0;
        srcRect.right = frameWidth;
        srcRect.bottom = frameHeight;
        dstRect.left = (int) (viewWidth - lastWidth) / 2;
        dstRect.top = (int) (viewHeight - lastHeight) / 2;
        dstRect.right = (int) (dstRect.left + lastWidth);
        dstRect.bottom = (int) (dstRect.top + lastHeight);
    }

    public void reset() {

        frameBitmap = null;
        waiting = true;
        drawAllowed = true;
        uiHandler.removeCallbacks(drawTask);
        if (frameData != null) {
            frameData.data = null;
        }
    }

    /**
     * Writes flowSample into the next ring slot and averages only the positive slots, using
     * integer division. Example: slots 100 and 200 with the rest 0 give 300/2 = 150; if no slot is
     * positive, the result is 0.
     */
    public int getCurrFlowValue() {
        int avgFlow = 0;
        if (flowIndex >= 10) {
            flowIndex = 0;
        }
        flowHistory[flowIndex] = flowSample;
        int effectiveCount = 0;
        int totalFlow = 0;
        for (int i = 0; i < flowHistory.length; i++) {
            if (flowHistory[i] > 0) {
                totalFlow += flowHistory[i];
                effectiveCount++;
            }
        }
        flowIndex++;

        if (effectiveCount != 0) {
            avgFlow = totalFlow / effectiveCount;
        }
        return avgFlow;
    }

    public void captureSnapshot() {
        if (playHandler != null) {

            // The copy keeps the snapshot alive after stopDraw recycles frameBitmap. When no frame
            // exists, the earlier snapshotBitmap is left as it is, and 1122 is still sent.
            if (frameBitmap != null) {
                AppState.snapshotBitmap = frameBitmap.copy(Bitmap.Config.ARGB_8888,
                        false);
                playHandler.sendEmptyMessage(1122);
            } else {
                playHandler.sendEmptyMessage(1122);
            }

            if (soundPool != null) {
                soundPool.play(1, 1, 1, 0, 0, 1);
            }
        }
    }

    /**
     * On OutOfMemoryError this asks for a GC and returns null, so callers must handle a null
     * bitmap.
     */
    final Bitmap createFrameBitmap(int width, int height) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            System.gc();
            System.runFinalization();
        }
        return bitmap;
    }

    /**
     * At most one request is made each time the gate is open. The gate stays closed until reset
     * sets drawAllowed again, and with no playHandler nothing changes.
     */
    final void requestNextFrame() {
        if (!drawAllowed)
            return;

        if (null != playHandler) {
            if (null != AppState.currentCameraInfo) {
                AppState.currentCameraInfo.setPlaying(true);
            }
            drawAllowed = false;
            waiting = false;
            uiHandler.post(drawTask);
            playHandler.sendEmptyMessage(1120);
        }
    }

    private FrameDrawThread frameDrawThread;

    /**
     * Built with this view. reset removes it from uiHandler so that a pending request does not run
     * after a stop.
     */
    Runnable drawTask = new FrameRequestTask(this);
    int counter = 0;
}
