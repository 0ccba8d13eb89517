package com.lv.imanara.module.reciptocr;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.MAOnActivityResultCallback;

/**
 * レシートを読み取る。Opens the receipt camera; the camera screen sends the photo itself, so the
 * result only refreshes the opener's badges (points may have changed).
 */
public class ReceiptOCRReader implements MAOnActivityResultCallback {

    static final int REQUEST_CODE_RECEIPT_OCR = 40000;

    public static void readReceipt(@NonNull MAActivity activity) {
        Intent intent = new Intent(activity, OCRCameraActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE_RECEIPT_OCR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, MAActivity activity) {
        if (requestCode == REQUEST_CODE_RECEIPT_OCR && activity.tabBarController != null) {
            activity.tabBarController.refreshAllTabBarBadge();
        }
    }
}
