/*
 * Reads a single code with the back camera and returns it to the caller. onCreateCalled wires a
 * BarcodeDetector to a MultiProcessor whose factory makes one tracker per code, each reporting to
 * onCodeRead. onStart asks for camera permission and, if granted, starts the source inside
 * CameraSourcePreview; onStop stops it and onDestroy releases it. mIsRunning lets only the first
 * non-empty value through. That value is set as the result, and the activity finishes.
 */
package com.lv.imanara.module.codereader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.dortalor.R;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.PermissionsCallback;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;

import java.io.IOException;

/**
 * コード読み取り画面です。<br />
 * Reads one code of the format in extra EXTRA_CODE_FORMAT (default QR code) with the back camera
 * and returns its value in extra CODE_READER_RESULT with RESULT_OK (CodeReader handles it).
 */
public class BarcodeCaptureActivity extends MAActivity {

    public static final String EXTRA_CODE_FORMAT = "EXTRA_CODE_FORMAT";
    public static final String EXTRA_CODE_READER_RESULT = "CODE_READER_RESULT";

    private static final String SCREEN_NAME = "コードリーダー";

    private CameraSource mCameraSource;
    private CameraSourcePreview mPreview;
    private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;

    /**
     * The detector reports a code on every frame it stays in view; only the first is returned.
     */
    private boolean mIsRunning = true;

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_barcode_capture);
        setToolbarTitleTextColor();
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // The same extra, with QR code as its default, picks both the title and the detector's
        // formats. Any format other than QR code is titled as a barcode.
        toolbar.setTitle(getIntent().getIntExtra(EXTRA_CODE_FORMAT, Barcode.QR_CODE) == Barcode.QR_CODE
                ? "QRコード読み取り" : "バーコード読み取り");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mPreview = (CameraSourcePreview) findViewById(R.id.preview);
        mGraphicOverlay = (GraphicOverlay<BarcodeGraphic>) findViewById(R.id.graphicOverlay);

        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(getApplicationContext())
                .setBarcodeFormats(getIntent().getIntExtra(EXTRA_CODE_FORMAT, Barcode.QR_CODE))
                .build();
        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(mGraphicOverlay, this::onCodeRead);
        // The MultiProcessor asks the factory for a new tracker, with its own graphic, for each
        // code that enters the picture.
        barcodeDetector.setProcessor(new MultiProcessor.Builder<>(barcodeFactory).build());

        // The back camera runs at a requested 15 frames per second with autofocus. The source is
        // only built here; it starts in onStart.
        mCameraSource = new CameraSource.Builder(getApplicationContext(), barcodeDetector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedFps(15.0f)
                .setAutoFocusEnabled(true)
                .build();
    }

    /**
     * Called from the detector's thread.
     */
    void onCodeRead(String value) {
        // The check and the clear happen under one lock, so two detector callbacks arriving
        // together cannot both return a result. An empty value is ignored and scanning goes on.
        synchronized (this) {
            if (!mIsRunning || TextUtils.isEmpty(value)) {
                return;
            }
            mIsRunning = false;
        }
        LogUtil.d("BarcodeCaptureActivity read: " + value);
        Intent result = new Intent();
        result.putExtra(EXTRA_CODE_READER_RESULT, value);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
        // The flag is re-armed on each start, so returning to the screen allows one more read.
        mIsRunning = true;
        // Permission is checked on every start. If it is refused, the screen closes without a
        // result.
        requestCameraPermissionWithCheck(new PermissionsCallback() {
            @Override
            public void onPermitted() {
                startCameraSource();
            }

            @Override
            public void onDenied() {
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the preview stops the camera source, which the next onStart starts again.
        mPreview.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity's own reference: the preview holds the source only once it was started.
        if (mCameraSource != null) {
            mCameraSource.release();
        }
    }

    /**
     * Does nothing once the source has been released and cleared after a failed start.
     */
    private void startCameraSource() throws SecurityException {
        if (mCameraSource != null) {
            try {
                mPreview.start(mCameraSource, mGraphicOverlay);
            } catch (IOException e) {
                LogUtil.e("BarcodeCaptureActivity: " + e);
                // When the source fails to start, it is released and cleared so onDestroy does not
                // release it again, and the screen closes.
                mCameraSource.release();
                mCameraSource = null;
                finish();
            }
        }
    }
}
