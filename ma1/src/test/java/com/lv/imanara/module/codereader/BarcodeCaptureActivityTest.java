/*
 * Opens the QR code reader through the "transQRCodeReader" page function on a host screen and
 * checks the intent's format extra. It feeds two codes to the reader, then routes the reader's
 * result back to the host and checks that a read URL is opened with ACTION_VIEW.
 */
package com.lv.imanara.module.codereader;

import static com.lv.imanara.Jobs.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.vision.barcode.Barcode;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.module.basic.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The QR code reader opens from Logic.transQRCodeReader, returns the first code it reads, and a
 * URL read opens in the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeCaptureActivityTest {

    @Test
    public void qrCodeReaderReturnsTheCodeAndAUrlOpensInTheBrowser() {
        // Granting the camera lets the function open the reader instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SettingActivity host = host();
        CoreUtil.CallFunction("transQRCodeReader", new HashMap<>(), host);
        // Draining the main looper lets the start of the reader, posted by the function, happen
        // before it is read back.
        shadowOf(Looper.getMainLooper()).idle();
        Intent capture = shadowOf(host).getNextStartedActivity();
        assertEquals(BarcodeCaptureActivity.class.getName(), capture.getComponent().getClassName());
        // 0 is returned only if the extra is missing, so a match proves the host asked for
        // QR_CODE.
        assertEquals(Barcode.QR_CODE, capture.getIntExtra("EXTRA_CODE_FORMAT", 0));
        BarcodeCaptureActivity reader = Robolectric.buildActivity(BarcodeCaptureActivity.class, capture).setup().get();

        reader.onCodeRead("http://localhost:18080/qr");
        // The second read comes after the reader has already answered; the result below still
        // holds the first code.
        reader.onCodeRead("http://localhost:18080/second");

        assertTrue(reader.isFinishing());
        Intent result = shadowOf(reader).getResultIntent();
        assertEquals("http://localhost:18080/qr", result.getStringExtra("CODE_READER_RESULT"));
        // Passes the reader's result code and intent back to the host, as the framework would on
        // finish.
        shadowOf(host).receiveResult(capture, shadowOf(reader).getResultCode(), result);
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://localhost:18080/qr", web.getDataString());
    }
}
