package custom.view.codereader

import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.Tracker
import com.google.android.gms.vision.barcode.Barcode

/**
 * Gives each barcode the detector sees its own tracker and graphic, all reporting to one listener.
 */
class BarcodeTrackerFactory(
    private val overlay: GraphicOverlay<BarcodeGraphic>,
    private val listener: BarcodeGraphicTracker.OnBarcodeDetectListener
) : MultiProcessor.Factory<Barcode> {

    override fun create(barcode: Barcode): Tracker<Barcode> {
        return BarcodeGraphicTracker(overlay, BarcodeGraphic(overlay), listener)
    }
}
