/*
 * Starts BarcodeCaptureActivity for three kinds of scan and handles what it returns. Each static
 * launcher sets the barcode format extra (EAN-13 or QR) and a request code of 10000, 20000 or
 * 30000. onActivityResult branches on that same code, so a launcher and its branch must keep
 * matching numbers. Every branch reads the scanned text from the CODE_READER_RESULT extra, ignores
 * resultCode and does nothing when data is null.
 */
package com.lv.imanara.module.codereader;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.google.android.gms.vision.barcode.Barcode;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.MAOnActivityResultCallback;
import com.lv.imanara.core.base.logic.MAToast;
import com.lv.imanara.module.stamp.ExplicitCheckInExecutor;

import java.util.HashMap;

public class CodeReader implements MAOnActivityResultCallback {

    /**
     * バーコードを読み取る
     */
    public static void readBarcode(@NonNull MAActivity activity) {
        Intent intent = new Intent(activity, BarcodeCaptureActivity.class);
        // Barcodeのタイプを指定する
        intent.putExtra("EXTRA_CODE_FORMAT", Barcode.EAN_13);
        // Request code 10000: the result is only shown in a long toast.
        activity.startActivityForResult(intent, 10000);
    }

    /**
     * QRコードを読み取る
     */
    public static void readQRCode(@NonNull MAActivity activity) {
        Intent intent = new Intent(activity, BarcodeCaptureActivity.class);
        // Barcodeのタイプを指定する
        intent.putExtra("EXTRA_CODE_FORMAT", Barcode.QR_CODE);
        // Request code 20000: the result is opened as a web page if it is a network URL.
        activity.startActivityForResult(intent, 20000);
    }

    /**
     * チェックイン用にQRコードを読み取る
     */
    public static void readQRCodeForCheckIn(@NonNull MAActivity activity) {
        Intent intent = new Intent(activity, BarcodeCaptureActivity.class);
        // Barcodeのタイプを指定する
        intent.putExtra("EXTRA_CODE_FORMAT", Barcode.QR_CODE);
        // Request code 30000 uses the same QR format as readQRCode, but the result starts a
        // check-in instead.
        activity.startActivityForResult(intent, 30000);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data, MAActivity maActivity) {
        if (10000 == reqCode) {
            if (data != null) {
                String result = data.getStringExtra("CODE_READER_RESULT");
                MAToast.makeText(maActivity, result, Toast.LENGTH_LONG).show();
            }
        } else if (20000 == reqCode) {
            if (data != null) {
                final String result = data.getStringExtra("CODE_READER_RESULT");
                if (!URLUtil.isNetworkUrl(result)) {
                    // QRCodeのデータが外部URLではない場合
                    AlertDialog.Builder builder = new AlertDialog.Builder(maActivity);
                    // Cancelling the dialog only dismisses it; the OK button instead hands an
                    // empty parameter map to transQRCodeReader on a new Logic before dismissing.
                    builder.setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }).setNeutralButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Logic logic = new Logic(maActivity);
                            HashMap<String, String> param = new HashMap<String, String>();
                            logic.transQRCodeReader(param);
                            dialog.dismiss();
                        }

                    }).setMessage("このQRコードはご利用になれません");
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    // QRCodeのデータが外部URLの場合
                    Logic logic = new Logic(maActivity);
                    // The scanned URL goes to transWebContents under the key
                    // PARAM_KEY_OUTSIDE_URL.
                    HashMap<String, String> param = new HashMap<String, String>();

                    // パラメータの格納
                    param.put("PARAM_KEY_OUTSIDE_URL", result);

                    // WebContents画面へ
                    logic.transWebContents(param);
                }
            }
        } else if (30000 == reqCode) {
            if (data != null) {
                String result = data.getStringExtra("CODE_READER_RESULT");
                // A new ExplicitCheckInExecutor is stored on the activity each time, replacing any
                // earlier one, before the check-in starts with the raw scanned text.
                maActivity.mExplicitCheckInExecutor= new ExplicitCheckInExecutor(maActivity);
                maActivity.mExplicitCheckInExecutor.startCheckInWithQRCode(result);
            }
        }
    }
}
