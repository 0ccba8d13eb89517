/*
 * Supplies the MultiProcessor with trackers. For each new code, create pairs a fresh
 * BarcodeGraphic on the shared overlay with the listener, so every code gets its own outline and
 * reports to the same callback.
 */
package com.lv.imanara.module.codereader;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Makes one tracker, with its own graphic, for each code the detector finds.
 */
public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {

    private final GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
    private final BarcodeGraphicTracker.OnBarcodeDetectListener mListener;

    public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> graphicOverlay,
                                 BarcodeGraphicTracker.OnBarcodeDetectListener listener) {
        mGraphicOverlay = graphicOverlay;
        mListener = listener;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        BarcodeGraphic graphic = new BarcodeGraphic(mGraphicOverlay);
        // The tracker receives the overlay, its own graphic and the listener, which in the capture
        // screen is onCodeRead.
        return new BarcodeGraphicTracker(mGraphicOverlay, graphic, mListener);
    }
}
