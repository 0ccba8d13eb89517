/*
 * Renders a number as an ITF barcode bitmap. ZXing's ITFWriter produces a BitMatrix of at least
 * the requested size, each module is copied to a black or white pixel, and the pixel array is
 * loaded into a bitmap.
 */
package jp.co.caltavio.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.ITFWriter;

/**
 * 会員番号のバーコード生成. Card numbers are printed as ITF (interleaved 2 of 5), the format
 * EyecityScanActivity reads.
 */
public class BarcodeUtil {

    private static final String TAG = "BarcodeUtil";
    /**
     * The writer can return a wider matrix than requested when the code needs more modules, so the
     * loops below take the width and height from the matrix.
     */
    private static final int WIDTH = 304 * 2;
    private static final int HEIGHT = 40 * 2;

    private BarcodeUtil() {
    }

    /**
     * バーコード画像を生成する. A number ITF cannot hold (empty, odd length, not digits) gives null.
     */
    public static Bitmap createBarcodeImage(String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        try {
            // ITFWriter accepts only digits of even length up to 80 characters, so "1234" encodes
            // while "123" throws IllegalArgumentException.
            BitMatrix bm = new ITFWriter().encode(number, BarcodeFormat.ITF, WIDTH, HEIGHT);
            int w = bm.getWidth();
            int h = bm.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    // Pixels are stored row by row at y * w + x, which matches the stride w passed
                    // to setPixels.
                    pixels[offset + x] = bm.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // A format without alpha is enough for pure black and white, and it uses two bytes per
            // pixel.
            Bitmap image = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            image.setPixels(pixels, 0, w, 0, 0, w, h);
            return image;
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "createBarcodeImage: " + e.getMessage());
            return null;
        }
    }
}
