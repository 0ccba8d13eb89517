/*
 * Lays out one SurfaceView that fills the view, and starts the camera source on it only once two
 * things have happened: start has been requested and the surface exists. startIfReady is the
 * single place that starts the source. start, surfaceCreated and onLayout all call it, so
 * whichever comes last does the work. After starting, it tells the overlay the picture size,
 * turned to match the screen's orientation.
 */
package com.lv.imanara.module.codereader;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;
import com.lv.imanara.core.base.util.LogUtil;

import java.io.IOException;

/**
 * The camera picture: a surface that the camera source draws into once both the surface exists
 * and start has been called; the overlay is told the picture's size.
 */
public class CameraSourcePreview extends ViewGroup {

    private final SurfaceView mSurfaceView;
    private boolean mStartRequested;
    private boolean mSurfaceAvailable;
    private CameraSource mCameraSource;
    private GraphicOverlay mOverlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(mSurfaceView);
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException, SecurityException {
        mOverlay = overlay;
        // With a null source, the previous one is stopped before the field is overwritten with
        // null.
        if (cameraSource == null) {
            stop();
        }
        mCameraSource = cameraSource;
        if (mCameraSource != null) {
            mStartRequested = true;
            startIfReady();
        }
    }

    public void stop() {
        if (mCameraSource != null) {
            mCameraSource.stop();
        }
    }

    public void release() {
        if (mCameraSource != null) {
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    /**
     * mStartRequested is cleared only after a successful start. A later layout therefore does not
     * restart the camera, while a failed start leaves the request pending for the next attempt.
     */
    private void startIfReady() throws IOException, SecurityException {
        if (mStartRequested && mSurfaceAvailable) {
            mCameraSource.start(mSurfaceView.getHolder());
            if (mOverlay != null) {
                Size size = mCameraSource.getPreviewSize();
                if (size != null) {
                    int min = Math.min(size.getWidth(), size.getHeight());
                    int max = Math.max(size.getWidth(), size.getHeight());
                    // The camera reports its size in landscape. In portrait, for example, 1280x720
                    // is passed as width 720 and height 1280, so the overlay scales along the axes
                    // that match the screen.
                    if (isPortraitMode()) {
                        mOverlay.setCameraInfo(min, max, mCameraSource.getCameraFacing());
                    } else {
                        mOverlay.setCameraInfo(max, min, mCameraSource.getCameraFacing());
                    }
                }
                // Outlines left over from a previous run are removed, since their coordinates
                // belong to the old picture.
                mOverlay.clear();
            }
            mStartRequested = false;
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            mSurfaceAvailable = true;
            try {
                startIfReady();
            } catch (SecurityException | IOException e) {
                LogUtil.e("CameraSourcePreview: could not start camera source: " + e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            mSurfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); ++i) {
            // Every child is stretched to the full size of this view, so the camera picture may be
            // scaled without keeping its aspect ratio.
            getChildAt(i).layout(0, 0, width, height);
        }
        try {
            startIfReady();
        } catch (SecurityException | IOException e) {
            LogUtil.e("CameraSourcePreview: could not start camera source: " + e);
        }
    }

    private boolean isPortraitMode() {
        // Any orientation other than landscape, including an undefined one, counts as portrait.
        return getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
