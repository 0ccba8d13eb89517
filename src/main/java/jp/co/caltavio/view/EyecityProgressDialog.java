package jp.co.caltavio.view;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 通信中のプログレスダイアログ.
 */
public class EyecityProgressDialog {

    private EyecityProgressDialog() {
    }

    /**
     * Creates a spinner dialog that the back key cannot close; the caller shows and dismisses it.
     */
    public static ProgressDialog createProgress(Activity activity) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }
}
