/*
 * Ties the camera to this preview surface through the shared CameraUtil instance. The camera is
 * opened when the surface is created, the preview is restarted when the surface changes, and the
 * camera is released when the surface is destroyed.
 */
package com.lv.imanara.module.reciptocr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The receipt camera's preview: the camera is open while this surface exists.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this registration none of the three surface callbacks run, and the camera would
        // never open.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CameraUtil.getInstance().open(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The new format and size are not used; only the preview is restarted.
        CameraUtil.getInstance().startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here frees the camera whenever the surface goes away.
        CameraUtil.getInstance().release();
    }
}
