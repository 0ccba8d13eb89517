/*
 * Shows the camera's preview on a SurfaceView, and starts the CameraSource only once two flags are
 * both set: startRequested from start() and surfaceAvailable from the surface callback. Whichever
 * arrives second calls startIfReady, which starts the source, passes the preview size and facing
 * to the overlay, and resets the request. A surface that is recreated later therefore does not
 * restart the camera on its own. stop only halts the source, while release also drops it.
 */
package custom.view.codereader

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import com.google.android.gms.vision.CameraSource
import java.io.IOException

/**
 * Shows the camera's preview on a SurfaceView. The camera starts once both start() has been called
 * and the surface exists.
 */
class CameraSourcePreview(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {
    private val surfaceView = SurfaceView(context)
    private var startRequested = false
    private var surfaceAvailable = false
    private var cameraSource: CameraSource? = null
    private var overlay: GraphicOverlay<*>? = null

    init {
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                surfaceAvailable = true
                try {
                    // A camera that fails to open is only logged here; a SecurityException is not
                    // caught and propagates.
                    startIfReady()
                } catch (e: IOException) {
                    // The camera could not be opened; the preview stays empty.
                    Log.e("CameraSourcePreview", "Could not start camera source.", e)
                }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                surfaceAvailable = false
            }
        })
        addView(surfaceView)
    }

    @Throws(IOException::class, SecurityException::class)
    fun start(cameraSource: CameraSource?, overlay: GraphicOverlay<*>?) {
        // A null source stops the current one before the reference is overwritten; it is not
        // released here.
        if (cameraSource == null) {
            stop()
        }
        this.cameraSource = cameraSource
        this.overlay = overlay
        if (cameraSource != null) {
            startRequested = true
            startIfReady()
        }
    }

    fun stop() {
        cameraSource?.stop()
    }

    fun release() {
        cameraSource?.release()
        cameraSource = null
    }

    @Throws(IOException::class, SecurityException::class)
    private fun startIfReady() {
        val source = cameraSource ?: return
        if (startRequested && surfaceAvailable) {
            source.start(surfaceView.holder)
            // previewSize can be null, in which case the overlay keeps its previous scaling and
            // facing.
            source.previewSize?.let { size ->
                overlay?.setCameraInfo(size.width, size.height, source.cameraFacing)
                overlay?.clear()
            }
            // Reset only after a successful start, so a surface that is created again does not
            // start the same source twice.
            startRequested = false
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        for (i in 0 until childCount) {
            // Each child, here the surface view, is stretched to the full bounds of this view,
            // without regard to the preview's aspect ratio.
            getChildAt(i).layout(0, 0, right - left, bottom - top)
        }
    }
}
