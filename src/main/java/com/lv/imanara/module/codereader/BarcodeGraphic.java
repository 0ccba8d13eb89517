/*
 * Draws a green four-pixel outline around one detected code. The detector's thread hands in the
 * latest position through updateItem. draw, on the UI thread, maps that box into overlay
 * coordinates through the parent Graphic.
 */
package com.lv.imanara.module.codereader;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * A frame around one code found in the camera picture.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {

    private int mId;
    private final Paint mRectPaint;
    /**
     * It is volatile because updateItem writes it on the detector's thread while draw reads it on
     * the UI thread.
     */
    private volatile Barcode mBarcode;

    BarcodeGraphic(GraphicOverlay overlay) {
        super(overlay);
        mRectPaint = new Paint();
        mRectPaint.setColor(Color.GREEN);
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(4.0f);
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    /**
     * The code's latest position; redraws the overlay.
     */
    void updateItem(Barcode barcode) {
        mBarcode = barcode;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // A local copy keeps the null check and the drawing on the same object even if updateItem
        // replaces it meanwhile.
        Barcode barcode = mBarcode;
        if (barcode == null || barcode.getBoundingBox() == null) {
            return;
        }
        RectF rect = new RectF(barcode.getBoundingBox());
        // Each edge is mapped separately, so scaling and front-camera mirroring apply to the box's
        // corners.
        rect.left = translateX(rect.left);
        rect.top = translateY(rect.top);
        rect.right = translateX(rect.right);
        rect.bottom = translateY(rect.bottom);
        canvas.drawRect(rect, mRectPaint);
    }
}
