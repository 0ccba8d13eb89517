/*
 * Runs a screen where the user types an email address twice, accepts the membership terms with a
 * switch and asks for a confirmation mail sent with registration type "1". The send button starts
 * unclickable and follows the switch through enableRegisterButton. Pressing it runs checkValidate
 * first, and only when that passes does it show a progress dialog and call
 * MailOwnedConfirmationService. The service's listener closes the dialog and shows a network
 * error, failure or success dialog. The single Subscription field holds the pending request so
 * that a later press or onDestroy can cancel it.
 */
package jp.co.caltavio.activity.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.util.DialogUtil;
import com.dortalor.databinding.ActivityEyecityNetRegisterSendMailBinding;

import jp.co.caltavio.R;
import jp.co.caltavio.manager.EyecityValidateCheckManager;
import jp.co.caltavio.service.MailOwnedConfirmationService;
import jp.co.caltavio.view.EyecityProgressDialog;

import rx.Subscription;

/**
 * 本会員登録：メールアドレス発番画面
 *
 */
public class EyecityNetRegisterSendMailActivity extends MAActivity {

    /**
     * Holds the request from the latest valid press; it is replaced on each new send and
     * unsubscribed in onDestroy so the pending request is released with the screen.
     */
    private Subscription mNetRegisterSendMailSubscription;

    private static final String REG_KBN = "1"; // 登録区分 1:本会員登録 2:仮会員登録
    private static final String OS_KBN = "2"; // OS区分

    /**
     * Assigned in onCreateCalled, and every view access in this class goes through it, so no
     * method here may run before the layout is bound.
     */
    ActivityEyecityNetRegisterSendMailBinding mBinding;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, EyecityNetRegisterSendMailActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the send button disabled so the terms switch must be turned on before any mail
        // can go out; this reads mBinding, so the binding has to exist by the time super.onCreate
        // returns.
        enableRegisterButton(false);
    }

    @Override
    protected void onDestroy() {
        // Stays null if the user never sent a valid request, so the check keeps closing the screen
        // from throwing.
        if (mNetRegisterSendMailSubscription != null) {
            mNetRegisterSendMailSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eyecity_net_register_send_mail);
        setToolbarTitleTextColor();
        addTabBar();
        mBinding.toolBar.setTitle(getString(R.string.eyecity_net_register_send_mail_title));
        setSupportActionBar(mBinding.toolBar);
        // getSupportActionBar is non-null here only because setSupportActionBar was called on the
        // line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //▼約款リンクタップ
        mBinding.netRegisterSendMailContractBtn.setOnClickListener(view -> {
            new Logic(this).transEyecityWebsiteMembershipRule();
        });

        //▼申し込みに同意のスイッチ設定
        mBinding.netRegisterSendMailAgreeSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            // b is the switch's new state, so turning the switch back off disables the button
            // again.
            enableRegisterButton(b);
        });

        //▼メール発信ボタンリスナ
        mBinding.netRegisterSendMailBtn.setOnClickListener(view -> {
            netRegisterSendMailConfirm();
        });
    }

    /**
     * 本会員登録　メール発信の処理を呼ぶ
     *
     */
    public void netRegisterSendMailConfirm() {
        // On invalid input checkValidate has already shown its message, and no progress dialog or
        // request is created.
        if (checkValidate()) {
            // Cancels a request still running from an earlier press so that only the newest
            // request's listener is left subscribed.
            if (mNetRegisterSendMailSubscription != null) mNetRegisterSendMailSubscription.unsubscribe();
            final ProgressDialog progressDialog = EyecityProgressDialog.createProgress(this);
            progressDialog.show();

            // サービスを叩く
            mNetRegisterSendMailSubscription = MailOwnedConfirmationService.getInstance()
                    .execSendConfirmMail(this, mNetRegisterSendMailSubscription, mBinding.netRegisterSendMailAddress.getText().toString(),
                            REG_KBN, OS_KBN, new MailOwnedConfirmationService.SendConfirmMailListener() {
                                @Override
                                public void onNetworkError() {
                                    progressDialog.dismiss();
                                    // The dialog is posted with runOnUiThread so it is built on
                                    // the main thread whichever thread the service calls back on.
                                    runOnUiThread(() -> {
                                        DialogUtil.showNoNetworkDialog(EyecityNetRegisterSendMailActivity.this);
                                    });
                                }

                                @Override
                                public void onFailed(String msg) {
                                    progressDialog.dismiss();
                                    runOnUiThread(() -> {
                                        DialogUtil.showOKDialog(EyecityNetRegisterSendMailActivity.this, msg, null);
                                    });
                                }

                                @Override
                                public void onSucceeded() {
                                    progressDialog.dismiss();
                                    // On success the screen stays open and only shows an alert
                                    // with an OK button, so the user can press send again.
                                    DialogUtil.showAlertDialog(EyecityNetRegisterSendMailActivity.this
                                            , EyecityNetRegisterSendMailActivity.this.getString(R.string.confirmation_mail_send_dialog_title)
                                            , EyecityNetRegisterSendMailActivity.this.getString(R.string.eyecity_net_register_incomplete_dialog_mes)
                                            , "OK"
                                            , null);
                                }
                            });
        }

    }

    /**
     * バリデートチェック
     *
     */
    private boolean checkValidate() {
        // The address and its re-entry are both passed in; a null result means valid, and any
        // other string is the message shown to the user, after which false stops the send.
        String errorMessage = EyecityValidateCheckManager.checkMailRegister(this, mBinding.netRegisterSendMailAddress.getText().toString()
                , mBinding.netRegisterSendMailAddressConfirm.getText().toString());
        if (errorMessage == null) return true;
        DialogUtil.showOKDialog(this, errorMessage, null);
        return false;

    }

    /**
     * 登録ボタンの有効・無効設定
     *
     * @param flg true=有効 / false=無効
     */
    private void enableRegisterButton(boolean flg) {
        // The image and clickability always change together, so with flg false the button shows
        // btn_send_mail_not_focus and taps never reach netRegisterSendMailConfirm.
        if (flg) {
            mBinding.netRegisterSendMailBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_send_mail));
            mBinding.netRegisterSendMailBtn.setClickable(true);
        } else {
            mBinding.netRegisterSendMailBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_send_mail_not_focus));
            mBinding.netRegisterSendMailBtn.setClickable(false);
        }
    }
}
