/*
 * Scans a barcode with the back camera and returns the first non-empty value to the caller as the
 * "code" extra with RESULT_OK. onCreateCalled builds the detector, its multi-processor and the
 * camera source. onStart resets the one-shot flag and, once camera permission is granted, starts
 * the preview, which onStop stops and onDestroy releases. The detector can report the same code
 * many times, so a flag lets only the first report finish the activity.
 */
package jp.co.caltavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.MAToast;
import com.lv.imanara.core.base.logic.PermissionsCallback;
import com.lv.imanara.module.codereader.BarcodeGraphic;
import com.lv.imanara.module.codereader.BarcodeTrackerFactory;
import com.lv.imanara.module.codereader.CameraSourcePreview;
import com.lv.imanara.module.codereader.GraphicOverlay;
import com.dortalor.databinding.ActivityEyecityScanBinding;

import java.io.IOException;

import jp.co.caltavio.R;
import jp.co.caltavio.common.EyecityAnalyticsUtil;

public class EyecityScanActivity extends MAActivity {

    ActivityEyecityScanBinding mBinding;

    private CameraSource mCameraSource;
    private CameraSourcePreview mPreview;
    private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;

    /**
     * One-shot guard: cleared on the first non-empty result and set again in onStart, so reports
     * that arrive after finish is called are ignored.
     */
    private boolean mIsRunning = true;

    /**
     * カードコード読み取り画面に遷移します
     *
     * @param currentActivity 現在のアクティビティ
     */
    public static void start(Activity currentActivity) {
        Intent intent = new Intent(currentActivity, EyecityScanActivity.class);
        currentActivity.startActivity(intent);
    }

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eyecity_scan);
        setToolbarTitleTextColor();
        addTabBar();
        mBinding.toolBar.setTitle(getString(R.string.eyecity_scan_title));
        setSupportActionBar(mBinding.toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mGraphicOverlay = (GraphicOverlay) findViewById(R.id.graphicOverlay);

        // A barcode detector is created to track barcodes.  An associated multi-processor instance
        // is set to receive the barcode detection results, track the barcodes, and maintain
        // graphics for each barcode on screen.  The factory is used by the multi-processor to
        // create a separate tracker instance for each barcode.
        BarcodeDetector barcodeDetector =
                new BarcodeDetector.Builder(getApplicationContext())
                        .setBarcodeFormats(128)
                        .build();
        // Called for each detection, possibly many times for the same barcode while it stays in
        // view.
        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(mGraphicOverlay, barcode -> {
            Log.d("BarcodeCapture", "barcodeNumber = " + barcode);
            // 複数回検出されるため、二回目以降はスルーする
            if (!mIsRunning) {
                return;
            }
            // An empty value leaves the flag set, so scanning goes on.
            if (!TextUtils.isEmpty(barcode)) {
                mIsRunning = false;

                EyecityAnalyticsUtil.send(EyecityScanActivity.this, EyecityAnalyticsUtil.Category.CardScan, EyecityAnalyticsUtil.Action.ScanComplete, null);

                Intent returnIntent = new Intent();
                returnIntent.putExtra("code", barcode);
                // The caller reads the scanned value from the "code" extra of the result intent.
                setResult(Activity.RESULT_OK, returnIntent);
                finish();

            }
        });
        barcodeDetector.setProcessor(
                new MultiProcessor.Builder<>(barcodeFactory).build());

        // When the detector isn't operational, a low-storage toast may be shown, but the camera
        // source is still built as normal.
        if (!barcodeDetector.isOperational()) {
            // The detector is not yet operational; check for low storage.
            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // Registering a null receiver returns the current sticky storage-low broadcast, if one
            // exists, so a non-null result means storage is low now.
            boolean hasLowStorage = registerReceiver(null, lowstorageFilter) != null;

            if (hasLowStorage) {
                MAToast.makeText(this, "Low Storage", 2).show();
            }
        }

        // Creates the camera source.
        CameraSource.Builder builder = new CameraSource.Builder(getApplicationContext(), barcodeDetector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedFps(15.0f)
                .setAutoFocusEnabled(true);

        // Built once per activity. startCameraSource sets it to null if starting fails.
        mCameraSource = builder.build();
    }

    @Override
    protected void onStart() {
        super.onStart();

        EyecityAnalyticsUtil.sendScreen(this, EyecityAnalyticsUtil.Screen.CardScan.getValue());

        // 二回目以降の検出をスルーするためのフラグを戻す
        mIsRunning = true;

        requestCameraPermissionWithCheck(new PermissionsCallback() {
            @Override
            public void onPermitted() {
                // The preview is looked up only after permission is granted. If permission is
                // denied it stays null, so onStop skips it and onDestroy releases the camera
                // source directly.
                mPreview = (CameraSourcePreview) findViewById(R.id.preview);
                startCameraSource();
            }

            @Override
            public void onDenied() {
            }
        });
    }

    /**
     * Stops the camera.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mPreview != null) {
            mPreview.stop();
        }
    }

    /**
     * Releases the camera preview.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPreview != null) {
            mPreview.release();
        } else if (mCameraSource != null) {
            mCameraSource.release();
        }
    }


    /**
     * Starts the camera source, if it exists.
     */
    private void startCameraSource() throws SecurityException {
        // Null after an earlier failed start, so later onStart calls try nothing.
        if (mCameraSource != null) {
            try {
                mPreview.start(mCameraSource, mGraphicOverlay);
            } catch (IOException e) {
                Log.e("BarcodeCapture", "Unable to start camera source.", e);
                // After a failed start the source is released and dropped, so onDestroy won't
                // release it a second time.
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }
}
