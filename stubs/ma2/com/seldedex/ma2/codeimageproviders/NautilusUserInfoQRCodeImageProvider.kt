// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.codeimageproviders

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

/** Draws a value (e.g. a member's card number) as a black-on-white QR code. */
class NautilusUserInfoQRCodeImageProvider {

    /** Null when the value is empty, the size is not positive or the value does not fit a QR code. */
    fun provideCodeImage(value: String, width: Int, height: Int): Bitmap? {
        if (value.isEmpty() || width <= 0 || height <= 0) return null
        val matrix = try {
            QRCodeWriter().encode(value, BarcodeFormat.QR_CODE, width, height, mapOf(EncodeHintType.MARGIN to 1))
        } catch (e: WriterException) {
            return null
        }
        val pixels = IntArray(matrix.width * matrix.height)
        for (y in 0 until matrix.height) {
            for (x in 0 until matrix.width) {
                pixels[y * matrix.width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
