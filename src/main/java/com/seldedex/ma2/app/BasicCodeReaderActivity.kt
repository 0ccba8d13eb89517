/*
 * Puts a full-screen camera preview under a drawing overlay, sends the frames to a barcode
 * detector limited to QR codes, and finishes the activity with the first non-empty value it reads.
 * onCreate builds the views, the detector and the camera source but never starts the camera. The
 * camera starts from onResume once the permission is held, or from the permission callback when it
 * is granted. onPause stops the preview and onDestroy releases it, so frames are read only while
 * the screen is in front.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import custom.view.codereader.BarcodeGraphic
import custom.view.codereader.BarcodeGraphicTracker
import custom.view.codereader.BarcodeTrackerFactory
import custom.view.codereader.CameraSourcePreview
import custom.view.codereader.GraphicOverlay
import java.io.IOException

/**
 * The QR code reader that the stamp card and stamp rally screens open. The first code read is
 * returned as RESULT_OK with the extra [EXTRA_CODE]; without the camera permission it closes with
 * RESULT_CANCELED.
 */
class BasicCodeReaderActivity : AppCompatActivity() {
    private lateinit var preview: CameraSourcePreview
    private lateinit var overlay: GraphicOverlay<BarcodeGraphic>
    /**
     * Null until onCreate builds it, and again after a failed start has released it.
     */
    private var cameraSource: CameraSource? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preview = CameraSourcePreview(this, null)
        overlay = GraphicOverlay(this, null)
        setContentView(FrameLayout(this).apply {
            addView(preview)
            // The qualified name is needed because inside apply a bare `overlay` resolves to the
            // FrameLayout's own View overlay. Adding it second puts it above the camera image.
            addView(this@BasicCodeReaderActivity.overlay)
        })
        val detector = BarcodeDetector.Builder(applicationContext).setBarcodeFormats(Barcode.QR_CODE).build()
        detector.setProcessor(MultiProcessor.Builder(BarcodeTrackerFactory(overlay, object : BarcodeGraphicTracker.OnBarcodeDetectListener {
            override fun onDetectBarcode(code: String) {
                // An empty value is ignored, so detection keeps running until a real code arrives.
                if (code.isEmpty()) return
                // The detector calls back off the main thread, so setResult and finish are posted
                // to the UI thread.
                runOnUiThread {
                    // Several frames can report a code before finish takes effect. This check
                    // keeps the first result and drops the later ones.
                    if (isFinishing) return@runOnUiThread
                    setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_CODE, code))
                    finish()
                }
            }
        })).build())
        cameraSource = CameraSource.Builder(applicationContext, detector)
            .setFacing(CameraSource.CAMERA_FACING_BACK)
            .setRequestedFps(15.0f)
            .setAutoFocusEnabled(true)
            .build()
        // When the permission is already granted nothing is done here, because onResume follows
        // onCreate and starts the camera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CAMERA) return
        // An empty grantResults, as from an interrupted request, counts as a denial and cancels.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stopping here frees the camera while the activity is in the background. onResume starts
        // it again.
        preview.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        preview.release()
    }

    private fun startCamera() {
        try {
            // Throws IOException when the camera cannot be opened. The catch below then releases
            // the source and closes with RESULT_CANCELED.
            preview.start(cameraSource, overlay)
        } catch (e: IOException) {
            cameraSource?.release()
            cameraSource = null
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    companion object {
        const val EXTRA_CODE = "code"
        /**
         * Matched in onRequestPermissionsResult so that results for other requests are ignored.
         */
        private const val REQUEST_CAMERA = 1
    }
}
