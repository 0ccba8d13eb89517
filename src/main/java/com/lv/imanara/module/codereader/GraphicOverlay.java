/*
 * Draws the code graphics on top of the camera preview. CameraSourcePreview supplies the picture
 * size and facing through setCameraInfo. The detector's thread adds, removes and clears graphics,
 * while onDraw runs on the UI thread. One lock guards the set and the picture size. onDraw
 * recomputes the scale factors that each Graphic's translate methods then use.
 */
package com.lv.imanara.module.codereader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.vision.CameraSource;

import java.util.HashSet;
import java.util.Set;

/**
 * Draws the graphics of the codes found in the camera picture over the preview, scaled from the
 * camera's picture size to this view's size.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {

    private final Object mLock = new Object();
    private int mPreviewWidth;
    private int mPreviewHeight;
    private float mWidthScaleFactor = 1.0f;
    private float mHeightScaleFactor = 1.0f;
    private int mFacing = CameraSource.CAMERA_FACING_BACK;
    /**
     * The set is a HashSet, and Graphic does not override equals, so each graphic object is kept
     * once by identity.
     */
    private final Set<T> mGraphics = new HashSet<>();

    /**
     * One drawing on the overlay; its coordinates are those of the camera picture.
     */
    public abstract static class Graphic {
        private final GraphicOverlay mOverlay;

        public Graphic(GraphicOverlay overlay) {
            mOverlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        /**
         * For example, with a canvas 1080 wide and a picture 720 wide, the factor is 1.5 and x=100
         * becomes 150. With the front camera, it is mirrored to 1080-150=930.
         */
        public float translateX(float x) {
            float scaled = x * mOverlay.mWidthScaleFactor;
            return mOverlay.mFacing == CameraSource.CAMERA_FACING_FRONT ? mOverlay.getWidth() - scaled : scaled;
        }

        public float translateY(float y) {
            return y * mOverlay.mHeightScaleFactor;
        }

        /**
         * Can be called from the detector's thread, because postInvalidate schedules the redraw on
         * the UI thread.
         */
        public void postInvalidate() {
            mOverlay.postInvalidate();
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (mLock) {
            mGraphics.clear();
        }
        postInvalidate();
    }

    public void add(T graphic) {
        synchronized (mLock) {
            mGraphics.add(graphic);
        }
        postInvalidate();
    }

    public void remove(T graphic) {
        synchronized (mLock) {
            mGraphics.remove(graphic);
        }
        postInvalidate();
    }

    /**
     * The camera's picture size and facing, from which the graphics are scaled.
     */
    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (mLock) {
            mPreviewWidth = previewWidth;
            mPreviewHeight = previewHeight;
            mFacing = facing;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (mLock) {
            // While the picture size is still zero, the factors keep their last values, initially
            // 1.0, so division by zero cannot happen.
            if (mPreviewWidth != 0 && mPreviewHeight != 0) {
                mWidthScaleFactor = (float) canvas.getWidth() / (float) mPreviewWidth;
                mHeightScaleFactor = (float) canvas.getHeight() / (float) mPreviewHeight;
            }
            // Drawing happens under the lock so that add and remove from the detector's thread
            // cannot change the set during iteration.
            for (Graphic graphic : mGraphics) {
                graphic.draw(canvas);
            }
        }
    }
}
