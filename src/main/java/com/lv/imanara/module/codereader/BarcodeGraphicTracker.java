/*
 * Follows one detected barcode for the Mobile Vision tracker and keeps its BarcodeGraphic on the
 * overlay while it is visible. onNewItem tags the graphic with the tracker ID, adds it to the
 * overlay and passes the barcode's displayValue to the listener. The listener therefore hears once
 * per new item, not on each update. onMissing removes the graphic and sets mMissing, the next
 * onUpdate adds it back before updating it, and onDone removes it for good.
 */
package com.lv.imanara.module.codereader;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.lv.imanara.core.base.util.LogUtil;

public class BarcodeGraphicTracker extends Tracker<Barcode> {

    /**
     * 検出したバーコードの値を通知するためのインターフェース
     */
    public interface OnBarcodeDetectListener {
        void onDetectBarcode(String barcodeValue);
    }

    private final GraphicOverlay<BarcodeGraphic> mOverlay;
    private final BarcodeGraphic mGraphic;
    private final OnBarcodeDetectListener mListener;
    private boolean mMissing = false;

    BarcodeGraphicTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic,
                          OnBarcodeDetectListener listener) {
        mOverlay = overlay;
        mGraphic = graphic;
        mListener = listener;
    }

    @Override
    public void onNewItem(int id, Barcode item) {
        LogUtil.d("BarcodeGraphicTracker#onNewItem");

        mGraphic.setId(id);
        mOverlay.add(mGraphic);
        mListener.onDetectBarcode(item.displayValue);
    }

    @Override
    public void onUpdate(Detector.Detections<Barcode> detectionResults, Barcode item) {
        LogUtil.d("BarcodeGraphicTracker#onUpdate");
        if (mMissing) {
            mOverlay.add(mGraphic);
            mMissing = false;
        }
        mGraphic.updateItem(item);
    }

    @Override
    public void onMissing(Detector.Detections<Barcode> detectionResults) {
        LogUtil.d("BarcodeGraphicTracker#onMissing");
        mOverlay.remove(mGraphic);
        mMissing = true;
    }

    @Override
    public void onDone() {
        LogUtil.d("BarcodeGraphicTracker#onDone");

        mOverlay.remove(mGraphic);
    }


}
