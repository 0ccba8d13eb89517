/*
 * Runs two reader uses through their page functions on a host screen. "transBarcodeReader" starts
 * the reader with request code 10000, and the read code must then appear as text in the host's
 * views or as the latest toast. "checkIn" starts the reader with request code 30000. Code "CP1"
 * must produce a list dialog whose rows include the stamp card, and "CP9" must produce the refusal
 * text. read() stands in for the camera: it builds the reader from the host's request, gives it
 * one code, and hands the reader's result back to the host.
 */
package com.lv.imanara.module.codereader;

import static com.lv.imanara.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lv.imanara.Jobs;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.module.basic.SettingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The code reader's other two uses, from their Logic methods: a barcode read is shown (10000), a
 * QR code read for check-in checks in at the stand-in server (30000): a card's own code stamps it, another is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeReaderUsesTest {

    @Rule
    public final Jobs jobs = new Jobs();

    /** Barcode (10000): the code read is shown; check-in (30000): the QR code read checks in. */
    @Test
    public void codeReaderShowsABarcodeAndChecksInWithAQrCode() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SettingActivity host = host();

        CoreUtil.CallFunction("transBarcodeReader", new HashMap<>(), host);
        // Request code 10000 is the one this function uses; 30000 is checkIn's.
        ShadowActivity.IntentForResult barcode = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(10000, barcode.requestCode);
        read(host, barcode, "4901234567894");
        // The code may be shown in a view or as a toast, and either counts. The wait polls until
        // one appears, and the assertion repeats the check so a timeout fails here.
        waitFor(() -> texts(host.getWindow().getDecorView()).contains("4901234567894")
                || "4901234567894".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(host.getWindow().getDecorView()).contains("4901234567894")
                || "4901234567894".equals(ShadowToast.getTextOfLatestToast()));

        CoreUtil.CallFunction("checkIn", new HashMap<>(), host);
        ShadowActivity.IntentForResult qr = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(30000, qr.requestCode);
        read(host, qr, "CP1");
        // The lambda returns null until an AlertDialog with a list view is showing, so waitFor
        // keeps polling. It then returns that list's adapter.
        ListAdapter results = waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing() && ((AlertDialog) d).getListView() != null
                    ? ((AlertDialog) d).getListView().getAdapter() : null;
        });
        assertNotNull("no check-in result", results);
        List<String> rows = new ArrayList<>();
        // Each row is built anew (null convertView and parent) and read as a TextView.
        for (int i = 0; i < results.getCount(); i++) rows.add(((TextView) results.getView(i, null, null)).getText().toString());
        // Passing the rows as the message shows what the dialog listed if the card is missing.
        assertTrue(rows.toString(), rows.toString().contains("来店スタンプカード"));

        // a code that no stamp card or rally has is refused
        CoreUtil.CallFunction("checkIn", new HashMap<>(), host);
        // "CP9" goes through the same check-in path as "CP1" above.
        read(host, shadowOf(host).getNextStartedActivityForResult(), "CP9");
        String refused = "このコードではチェックインできません";
        assertTrue(waitFor(() -> texts(host.getWindow().getDecorView()).contains(refused) || refused.equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Asserts that the request targets the reader before building the reader from that exact
     * intent. This keeps requestCode and intent paired when the result goes back.
     */
    private static void read(SettingActivity host, ShadowActivity.IntentForResult request, String code) {
        assertEquals(BarcodeCaptureActivity.class.getName(), request.intent.getComponent().getClassName());
        BarcodeCaptureActivity reader = Robolectric.buildActivity(BarcodeCaptureActivity.class, request.intent).setup().get();
        reader.onCodeRead(code);
        // Uses the reader's own result code and result intent, so the host handles the read as it
        // would after a real scan.
        shadowOf(host).receiveResult(request.intent, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
    }

}
