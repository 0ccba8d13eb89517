package custom.view.codereader

import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Tracker
import com.google.android.gms.vision.barcode.Barcode

/**
 * Tracks one barcode: shows its graphic while it is seen and reports its value once, when it is
 * first detected.
 */
class BarcodeGraphicTracker(
    private val overlay: GraphicOverlay<BarcodeGraphic>,
    private val graphic: BarcodeGraphic,
    private val listener: OnBarcodeDetectListener
) : Tracker<Barcode>() {

    /**
     * 検出したバーコードの値を通知するためのインターフェース
     */
    interface OnBarcodeDetectListener {
        fun onDetectBarcode(code: String)
    }

    override fun onNewItem(id: Int, item: Barcode) {
        graphic.id = id
        overlay.add(graphic)
        listener.onDetectBarcode(item.displayValue ?: "")
    }

    override fun onUpdate(detectionResults: Detector.Detections<Barcode>, item: Barcode) {
        overlay.add(graphic)
        graphic.updateItem(item)
    }

    override fun onMissing(detectionResults: Detector.Detections<Barcode>) {
        overlay.remove(graphic)
    }

    override fun onDone() {
        overlay.remove(graphic)
    }
}
