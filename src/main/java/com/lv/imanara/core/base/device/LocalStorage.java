package com.lv.imanara.core.base.device;

import android.content.Context;
import android.content.res.AssetManager;

import com.lv.imanara.core.base.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The app's local storage: the files directory, where the assets (ModuleSetting.xml, Literal.xml,
 * html.zip) are copied at first boot and html.zip is unpacked (its entries start with "html/").
 * Paths are relative to the files directory.
 */
public class LocalStorage {

    private LocalStorage() {
    }

    /**
     * Copies every file at the top of the assets directory into the files directory, replacing
     * older copies.
     */
    public static void copyFromAssets(Context context) throws IOException {
        AssetManager assets = context.getAssets();
        String[] names = assets.list("");
        if (names == null) {
            return;
        }
        for (String name : names) {
            InputStream in;
            try {
                in = assets.open(name);
            } catch (IOException e) {
                // a directory (images, webkit...) is not a file to copy
                continue;
            }
            File target = file(context, name);
            target.getParentFile().mkdirs();
            try (InputStream is = in; OutputStream out = new FileOutputStream(target)) {
                copy(is, out);
            }
        }
    }

    /**
     * Unpacks the zip file of that name in the files directory into the files directory.
     */
    public static void deCompress(Context context, String zipFileName) throws IOException {
        File root = context.getFilesDir();
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(file(context, zipFileName)))) {
            for (ZipEntry entry = zin.getNextEntry(); entry != null; entry = zin.getNextEntry()) {
                File target = new File(root, entry.getName());
                // As in CoreUtil.unzipFile, an entry must resolve inside the folder.
                if (!target.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                    throw new IOException("entry outside the files directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    copy(zin, out);
                }
            }
        }
    }

    public static boolean exists(Context context, String fileName) {
        return file(context, fileName).isFile();
    }

    /**
     * The file as UTF-8 text, or null when it cannot be read.
     */
    public static String readFile(Context context, String fileName) {
        try {
            return read(context, fileName);
        } catch (IOException e) {
            LogUtil.e("LocalStorage#readFile " + fileName + ": " + e);
            return null;
        }
    }

    /**
     * The file as UTF-8 text.
     */
    public static String read(Context context, String fileName) throws IOException {
        try (InputStream in = new FileInputStream(file(context, fileName))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static void write(Context context, String fileName, String data) throws IOException {
        writeBinaryFile(context, data.getBytes(StandardCharsets.UTF_8), fileName);
    }

    public static void writeBinaryFile(Context context, byte[] data, String fileName) throws IOException {
        File target = file(context, fileName);
        target.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            out.write(data);
        }
    }

    /**
     * The base URL of the unpacked pages, so that their relative links resolve.
     */
    public static String getLocalStorageURIPathToHTML(Context context) {
        return "file://" + new File(context.getFilesDir(), "html").getAbsolutePath() + "/";
    }

    private static File file(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
    }
}
