package com.lv.imanara.module.reciptocr;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One receipt photo as the camera gave it (JPEG bytes).
 */
public class MAReceiptImage {

    private final byte[] mJpegData;

    public MAReceiptImage(byte[] jpegData) {
        mJpegData = jpegData;
    }

    /**
     * Writes the photo to a file in the cache directory, for the multipart upload.
     */
    File writeToCache(Context context, String name) throws IOException {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(mJpegData == null ? new byte[0] : mJpegData);
        }
        return file;
    }
}
