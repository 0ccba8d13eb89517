/*
 * Builds and shows an app reset confirmation dialog. Its yes button runs the caller's listener,
 * while no, back or tapping outside just closes it. Members get an extra explanatory message that
 * other users don't see.
 */
package jp.co.caltavio.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import jp.co.caltavio.R;
import jp.co.caltavio.common.MemberStatus;

/**
 * アプリ初期化ダイアログ
 */
public class EyecityAppInitDialog {

    /**
     * アプリ初期化ダイアログを表示
     * @param targetActivity 親Activity
     * @param memberStatus 会員ステータス
     * @param okButtonListener OKボタンリスナー
     */
    public static void showAppInitDialog(Activity targetActivity, MemberStatus memberStatus, DialogInterface.OnClickListener okButtonListener) {
        //メッセージ設定
        AlertDialog.Builder widgetDialog = new AlertDialog.Builder(targetActivity);
        // Only MEMBER gets the message body; every other status, including null, takes the
        // title-only branch.
        if (memberStatus == MemberStatus.MEMBER) {
            widgetDialog
                    .setTitle(targetActivity.getString(R.string.eyecity_menu_app_init_dialog_title))
                    .setMessage(targetActivity.getString(R.string.eyecity_menu_app_init_dialog_message))
                    .setPositiveButton(targetActivity.getString(R.string.eyecity_menu_app_init_dialog_yes), okButtonListener)
                    .setNegativeButton(targetActivity.getString(R.string.eyecity_menu_app_init_dialog_no), null)
                    .setCancelable(true);
        } else {
            widgetDialog
                    .setTitle(targetActivity.getString(R.string.eyecity_menu_app_init_dialog_title))
                    .setPositiveButton(targetActivity.getString(R.string.eyecity_menu_app_init_dialog_yes), okButtonListener)
                    .setNegativeButton(targetActivity.getString(R.string.eyecity_menu_app_init_dialog_no), null)
                    .setCancelable(true);
        }
        // The dialog is built and shown in one step and isn't kept, so callers can react only
        // through okButtonListener.
        widgetDialog.create().show();
    }
}
