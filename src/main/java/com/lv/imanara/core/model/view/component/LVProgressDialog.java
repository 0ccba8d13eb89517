/*
 * Wraps a horizontal, non-cancelable ProgressDialog whose bar advances by a fixed step on each
 * proceed call. The constructor configures the dialog fully; callers then show it, call proceed
 * once per finished unit, and call hide to dismiss it.
 */
package com.lv.imanara.core.model.view.component;

import android.app.Activity;
import android.app.ProgressDialog;

public class LVProgressDialog {

    private final ProgressDialog mProgressDialog;
    private final int mProceedValue;

    /**
     * プログレス初期化
     * @param targetActivity  表示対象ActiVity
     * @param title           表示タイトル
     * @param message         表示メッセージ
     * @param maxValue        最大値
     * @param proceedValue    1ProceedValueあたりの具体的な進行数
     */
    public LVProgressDialog(Activity targetActivity, String title, String message, int maxValue, int proceedValue) {
        mProgressDialog = new ProgressDialog(targetActivity);
        mProgressDialog.setTitle(title);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(maxValue);
        mProgressDialog.incrementProgressBy(0);
        // Primary progress stays at its start, and secondary progress is advanced by 70 on the
        // maxValue scale.
        mProgressDialog.incrementSecondaryProgressBy(70);
        // Back presses cannot close the dialog, so only hide dismisses it.
        mProgressDialog.setCancelable(false);

        if (message != null) {
            mProgressDialog.setMessage(message);
        }

        mProceedValue = proceedValue;
    }

    /**
     * プログレス表示
     */
    public void show() {
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    /**
     * プログレス非表示
     */
    public void hide() {
        if (mProgressDialog != null) {
            // Dismisses rather than hides the dialog, so it leaves the window; show can display it
            // again with its current progress.
            mProgressDialog.dismiss();
        }
    }

    /**
     * プログレスの進行
     */
    public void proceed() {
        if (mProgressDialog != null) {
            // Example: with max 100 and step 25, four calls reach 100. ProgressBar clamps anything
            // beyond max, so a fifth call stays at 100.
            mProgressDialog.setProgress(mProceedValue + mProgressDialog.getProgress());
        }
    }
}
