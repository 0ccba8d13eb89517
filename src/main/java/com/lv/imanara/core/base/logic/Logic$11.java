/*
 * Handles the result of a token validation request for Logic, and each outcome first dismisses the
 * progress dialog supplied at construction. Network and system errors are shown as dialogs via
 * runOnUiThread on Logic's activity. Validation failure and success are passed straight to the
 * optional CheckEnableTokenCallback as disabledToken, with the error type and message, or as
 * enableToken.
 */
package com.lv.imanara.core.base.logic;

import android.app.ProgressDialog;

import com.lv.imanara.core.base.util.DialogUtil;

import jp.co.caltavio.common.EyecityApiErrorType;
import jp.co.caltavio.service.ValidateService;

class Logic$11 implements ValidateService.ValidateTokenListener {
    final Logic this$0;
    final Logic.CheckEnableTokenCallback val$callback;
    final ProgressDialog val$progressDialog;

    Logic$11(Logic logic, ProgressDialog progressDialog, Logic.CheckEnableTokenCallback checkEnableTokenCallback) {
        this.this$0 = logic;
        this.val$progressDialog = progressDialog;
        this.val$callback = checkEnableTokenCallback;
    }

    @Override
    public void onNetworkError() {
        // The progress dialog is dismissed first so that it does not stay up behind the no-network
        // dialog.
        this.val$progressDialog.dismiss();
        this.this$0.mMAActivity.runOnUiThread(Logic$11$$Lambda$1.lambdaFactory$(this));
    }

    final void showNoNetworkDialog() {
        DialogUtil.showNoNetworkDialog(this.this$0.mMAActivity);
    }

    @Override
    public void onSystemError(String errorMessage) {
        this.val$progressDialog.dismiss();
        // The message is captured in the runnable, because the dialog may be shown later on the UI
        // thread rather than inside this call.
        this.this$0.mMAActivity.runOnUiThread(Logic$11$$Lambda$2.lambdaFactory$(this, errorMessage));
    }

    final void showSystemErrorDialog(String str) {
        // The null third argument is forwarded unchanged to DialogUtil.
        DialogUtil.showOKDialog(this.this$0.mMAActivity, str, null);
    }

    @Override
    public void onFailed(EyecityApiErrorType eyecityApiErrorType, String errorMessage) {
        this.val$progressDialog.dismiss();
        // The callback may be null. In that case the failure is dropped after the progress dialog
        // closes.
        if (this.val$callback != null) {
            this.val$callback.disabledToken(eyecityApiErrorType, errorMessage);
        }
    }

    @Override
    public void onSucceeded() {
        this.val$progressDialog.dismiss();
        // If no callback was supplied, success ends here with only the progress dialog closed.
        if (this.val$callback != null) {
            this.val$callback.enableToken();
        }
    }
}
