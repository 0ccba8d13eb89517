package custom.view.codereader

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.google.android.gms.vision.CameraSource

/**
 * A view drawn over the camera preview that holds the graphics of the detected codes. Preview
 * coordinates are scaled to the view's size (and mirrored for the front camera).
 */
class GraphicOverlay<T : GraphicOverlay.Graphic>(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val lock = Any()
    private val graphics = mutableSetOf<T>()
    private var previewWidth = 0
    private var previewHeight = 0
    private var widthScaleFactor = 1.0f
    private var heightScaleFactor = 1.0f
    private var facing = CameraSource.CAMERA_FACING_BACK

    /**
     * One item drawn on the overlay; draw() is given preview coordinates through the helpers.
     */
    abstract class Graphic(private val overlay: GraphicOverlay<*>) {
        abstract fun draw(canvas: Canvas)

        fun translateX(x: Float): Float {
            val scaled = x * overlay.widthScaleFactor
            return if (overlay.facing == CameraSource.CAMERA_FACING_FRONT) overlay.width - scaled else scaled
        }

        fun translateY(y: Float): Float = y * overlay.heightScaleFactor

        fun postInvalidate() = overlay.postInvalidate()
    }

    fun clear() {
        synchronized(lock) { graphics.clear() }
        postInvalidate()
    }

    fun add(graphic: T) {
        synchronized(lock) { graphics.add(graphic) }
        postInvalidate()
    }

    fun remove(graphic: T) {
        synchronized(lock) { graphics.remove(graphic) }
        postInvalidate()
    }

    fun setCameraInfo(previewWidth: Int, previewHeight: Int, facing: Int) {
        synchronized(lock) {
            this.previewWidth = previewWidth
            this.previewHeight = previewHeight
            this.facing = facing
        }
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(lock) {
            if (previewWidth != 0 && previewHeight != 0) {
                widthScaleFactor = width.toFloat() / previewWidth
                heightScaleFactor = height.toFloat() / previewHeight
            }
            graphics.forEach { it.draw(canvas) }
        }
    }
}
