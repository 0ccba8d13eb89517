/*
 * Handles the three outcomes of a logout request started through Logic. Each outcome first closes
 * the progress dialog, then shows either a no-network dialog, the returned error message, or a
 * completion message after running the optional callback.
 */
package com.lv.imanara.core.base.logic;

import android.app.ProgressDialog;

import com.lv.imanara.core.base.util.DialogUtil;
import com.dortalor.R;

import jp.co.caltavio.service.LoginService;

class Logic$8 implements LoginService.LogoutListener {
    final Logic logic;
    final ProgressDialog progressDialog;
    final Logic.LogoutCallback callback;

    Logic$8(Logic logic, ProgressDialog progressDialog, Logic.LogoutCallback logoutCallback) {
        this.logic = logic;
        this.progressDialog = progressDialog;
        this.callback = logoutCallback;
    }

    @Override
    public void onNetworkError() {
        this.progressDialog.dismiss();
        this.logic.mMAActivity.runOnUiThread(() -> DialogUtil.showNoNetworkDialog(this.logic.mMAActivity));
    }

    @Override
    public void onFailed(String errorMessage) {
        this.progressDialog.dismiss();
    this.logic.mMAActivity.runOnUiThread(() -> DialogUtil.showOKDialog(this.logic.mMAActivity, errorMessage, null));
    }

    @Override
    public void onSucceeded() {
        this.progressDialog.dismiss();

        // 引数のコールバックを呼び出す
        if(this.callback != null) {
            this.callback.onCompleted();
        }

        // ログアウト完了メッセージ表示
        DialogUtil.showOKDialog(this.logic.mMAActivity, this.logic.mMAActivity.getString(R.string.eyecity_menu_logout_dialog_message_completed), null);
    }
}
