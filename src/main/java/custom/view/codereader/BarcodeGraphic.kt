/*
 * Draws a green outline around the latest barcode handed in by its tracker. The barcode's bounding
 * box is in preview coordinates and is mapped to view coordinates through the overlay's translate
 * helpers.
 */
package custom.view.codereader

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.google.android.gms.vision.barcode.Barcode

/**
 * The frame drawn around one tracked barcode.
 */
class BarcodeGraphic(overlay: GraphicOverlay<*>) : GraphicOverlay.Graphic(overlay) {
    var id: Int = 0

    /**
     * Written by updateItem on the detector's thread and read by draw on the UI thread, hence
     * volatile.
     */
    @Volatile
    private var barcode: Barcode? = null

    private val rectPaint = Paint().apply {
        color = Color.GREEN
        style = Paint.Style.STROKE
        strokeWidth = 4.0f
    }

    fun updateItem(barcode: Barcode) {
        this.barcode = barcode
        postInvalidate()
    }

    override fun draw(canvas: Canvas) {
        // Nothing is drawn until the first updateItem.
        val box = barcode?.boundingBox ?: return
        val rect = RectF(
            translateX(box.left.toFloat()), translateY(box.top.toFloat()),
            translateX(box.right.toFloat()), translateY(box.bottom.toFloat())
        )
        canvas.drawRect(rect, rectPaint)
    }
}
