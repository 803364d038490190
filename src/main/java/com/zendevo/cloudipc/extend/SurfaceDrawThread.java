package com.zendevo.cloudipc.extend;

import android.graphics.Canvas;
import android.view.Surface;

import com.daltavia.sdk.FrameData;

/**
 * The live video drawn straight onto the view's Surface (the path for phones with a hardware
 * decoder). The SDK hands over decoded frames, so it draws them as FrameDrawThread does, onto the
 * Surface it was given; it ends when interrupted or when the view stops drawing.
 */
class SurfaceDrawThread extends FrameDrawThread {

    private Surface surface;

    SurfaceDrawThread(VideoSurfaceView view, Surface surface) {
        super(view);
        this.surface = surface;
        if (view.frameData == null) {
            view.frameData = new FrameData();
        }
    }

    @Override
    Canvas lockCanvas() {
        return surface.lockCanvas(null);
    }

    @Override
    void unlockCanvas(Canvas canvas) {
        surface.unlockCanvasAndPost(canvas);
    }
}
