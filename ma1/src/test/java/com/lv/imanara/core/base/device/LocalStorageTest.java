package com.lv.imanara.core.base.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalStorageTest {

    @Test
    public void htmlZipUnpacksIntoTheFilesDirectoryAndNothingLeavesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("html/version.txt"));
            out.write(" Z05\n".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("html/TopActivity.html"));
            out.write("<p>{{CO.keywordMap.os}}</p>".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write(1);
        }
        LocalStorage.writeBinaryFile(context, zip.toByteArray(), "html.zip");

        LocalStorage.deCompress(context, "html.zip");

        assertEquals(" Z05\n", LocalStorage.readFile(context, "html/version.txt"));
        assertTrue(LocalStorage.exists(context, "html/TopActivity.html"));
        assertFalse(new File(context.getFilesDir().getParentFile(), "escaped.txt").exists());
        assertEquals("file://" + new File(context.getFilesDir(), "html").getAbsolutePath() + "/",
                LocalStorage.getLocalStorageURIPathToHTML(context));
    }
}
