/*
 * Reads one asset fully into memory and decodes it as UTF-8. The stream is closed on every path,
 * including when open or a read fails.
 */
package com.lv.imanara.core.base.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads text files bundled in the app's assets.
 */
public class AssetUtil {

    private AssetUtil() {
    }

    public static String getAssetsFile(Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Stops only at -1. A read that returns 0 writes nothing and the loop goes on.
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            // Decodes after all bytes are collected, so a character split across two 8192-byte
            // reads survives.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
