/*
 * Checks an emailed one-time registration token whenever the screen resumes, then validates a card
 * number, birth date, phone number and kana name before opening the registration input screen. The
 * token goes in as an intent extra through start and is read back from getIntent both by the token
 * check and by the success path. Both network requests share one subscription field, so starting
 * either one cancels whichever is still pending. The progress dialog field lets onResume skip a
 * new token check while a request is in flight. Any failure of the token check sends the user to
 * the top screen; a failed member check leaves the user here.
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
import com.dortalor.databinding.ActivityEyecityNetRegisterConfirmBinding;

import jp.co.caltavio.R;
import jp.co.caltavio.activity.EyecityScanActivity;
import jp.co.caltavio.activity.EyecityTopActivity;
import jp.co.caltavio.common.StringExtension;
import jp.co.caltavio.manager.EyecityDataManager;
import jp.co.caltavio.manager.EyecityValidateCheckManager;
import jp.co.caltavio.service.MailOwnedConfirmationService;
import jp.co.caltavio.service.NetMemberRegistrationService;
import jp.co.caltavio.view.EyecityProgressDialog;

import rx.Subscription;

public class EyecityNetRegisterConfirmActivity extends MAActivity {

    /**
     * Intent extra key for the mail token; start writes it, while oneTimeUrlConfirmation and the
     * member-check success handler read it.
     */
    private static final String KEY_MAIL_TOKEN = "KEY_MAIL_TOKEN";
    /**
     * Holds the one request currently running, either the token check or the member check; each
     * new request unsubscribes the previous one, and onDestroy releases the last.
     */
    private Subscription mNetRegisterInputSubscription;
    /**
     * Most recent progress dialog; null until the first token check, and read by onResume to tell
     * whether a request is still pending.
     */
    private ProgressDialog mProgressDialog;

    ActivityEyecityNetRegisterConfirmBinding mBinding;

    /**
     * The token reaches this screen only as an intent extra, so a launch that does not set
     * KEY_MAIL_TOKEN gives the token check a null token.
     */
    public static void start(Activity activity, String mailToken) {
        Intent intent = new Intent(activity, EyecityNetRegisterConfirmActivity.class);
        intent.putExtra(KEY_MAIL_TOKEN, mailToken);
        activity.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only on creation, so the mail token is checked again each
        // time the screen returns to the foreground, for example after the scanner closes, unless
        // a request is still pending.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            oneTimeUrlConfirmation();
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribing here stops the pending request's callbacks from dismissing dialogs or
        // starting screens on a destroyed activity.
        if (mNetRegisterInputSubscription != null) {
            mNetRegisterInputSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 読み取ったバーコードの値を取得して設定する
        if (resultCode == Activity.RESULT_OK && data != null) {
            mBinding.netRegisterConfirmCardNumber.setText(data.getStringExtra("code"));
        }
    }

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        // Must run first: every later step here and every click handler reach the views through
        // mBinding.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eyecity_net_register_confirm);

        // タブバーの追加
        setToolbarTitleTextColor();
        addTabBar();

        //ツールバーのタイトル設定
        mBinding.toolBar.setTitle(getString(R.string.eyecity_net_register_input_title));
        setSupportActionBar(mBinding.toolBar);
        // setSupportActionBar has just been called, so getSupportActionBar returns the toolbar's
        // bar here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //フォーカス移動順の設定
        mBinding.netRegisterConfirmBirth.setNextFocusDownId(R.id.net_register_confirm_phone_1);
        mBinding.netRegisterConfirmPhone1.setNextFocusDownId(R.id.net_register_confirm_phone_2);
        mBinding.netRegisterConfirmPhone2.setNextFocusDownId(R.id.net_register_confirm_phone_3);
        mBinding.netRegisterConfirmPhone3.setNextFocusDownId(R.id.net_register_confirm_name_kana_first);
        mBinding.netRegisterConfirmNameKanaFirst.setNextFocusDownId(R.id.net_register_confirm_name_kana_second);

        //カード番号
        EyecityDataManager eyecityDataManager = EyecityDataManager.getInstance();
        String cardNumber = eyecityDataManager.getCardNumber();
        // Prefills the field only with a non-empty stored card number; a null or empty value
        // leaves the field as the layout defines it.
        if (cardNumber != null && ! cardNumber.isEmpty()) {
            mBinding.netRegisterConfirmCardNumber.setText(cardNumber);
        }

        //バーコードスキャン
        mBinding.barcodeScanIcon.setOnClickListener(v -> {
            Intent setIntent = new Intent(getApplication(), EyecityScanActivity.class);
            // Request code 0 is the only request this screen starts, and the scanner's result
            // returns through onActivityResult.
            startActivityForResult(setIntent, 0);
        });

        //お客様番号がわからない場合
        mBinding.netRegisterConfirmForgotCardNumber.setOnClickListener(v -> {
            // ログインID確認
            new Logic(EyecityNetRegisterConfirmActivity.this).transEyecityConfirmLoginId();
        });

        //会員情報の確認
        mBinding.netRegisterConfirmShowCardBtn.setOnClickListener(v -> {
            // The member check and its input validation run only from this button.
            validateNetMember();
        });
    }

    /**
     * 一回きりURLの有効性を確認する。
     */
    private void oneTimeUrlConfirmation() {
        // Cancels any earlier request before replacing the field, for example a member check still
        // running when the screen resumes.
        if (mNetRegisterInputSubscription != null) {
            mNetRegisterInputSubscription.unsubscribe();
        }

        // The dialog is stored before the request starts so that onResume sees it showing; every
        // listener callback dismisses it.
        final ProgressDialog progressDialog = EyecityProgressDialog.createProgress(this);
        progressDialog.show();
        mProgressDialog = progressDialog;

        Intent intent = getIntent();
        // The subscription passed in has just been unsubscribed; the returned one replaces it in
        // the field.
        mNetRegisterInputSubscription = MailOwnedConfirmationService.getInstance().
                execValidateMailToken(this,
                        mNetRegisterInputSubscription,
                        intent.getStringExtra(KEY_MAIL_TOKEN),
                        new MailOwnedConfirmationService.ValidateMailTokenListener() {
                            @Override
                            public void onNetworkError() {
                                //ネットワークエラー
                                progressDialog.dismiss();
                                // The no-network dialog's button leads to the top screen, so the
                                // token is not retried on this screen.
                                runOnUiThread(() -> {
                                    DialogUtil.showNoNetworkDialog(EyecityNetRegisterConfirmActivity.this,
                                            (dialogInterface, i) -> EyecityTopActivity.start(EyecityNetRegisterConfirmActivity.this));
                                });
                            }

                            @Override
                            public void onFailed(String result) {
                                //API失敗
                                progressDialog.dismiss();
                                // Any API failure message ends on the top screen as well, because
                                // registration cannot continue without a valid token.
                                DialogUtil.showAlertDialog(EyecityNetRegisterConfirmActivity.this, null, result, "OK",
                                        (dialogInterface, i) -> EyecityTopActivity.start(EyecityNetRegisterConfirmActivity.this));
                            }

                            @Override
                            public void onLogin() {
                                //ログイン済み
                                progressDialog.dismiss();
                                // A logged-in user cannot use this registration flow, so the shown
                                // message closes onto the top screen.
                                DialogUtil.showAlertDialog(EyecityNetRegisterConfirmActivity.this, null, getString(R.string.eyecity_net_register_unuseable_dialog_title), "OK",
                                        (dialogInterface, i) -> EyecityTopActivity.start(EyecityNetRegisterConfirmActivity.this));
                            }

                            @Override
                            public void onSucceeded() {
                                // On success only the dialog closes, and the form stays open for
                                // input.
                                progressDialog.dismiss();
                            }
                        });
    }

    /**
     * Net会員認証
     */
    private void validateNetMember() {
        // Invalid input sends no request; checkValidate has already shown the reason.
        if (checkValidate()) {
            // 入力値の取得
            final String cardNumber = mBinding.netRegisterConfirmCardNumber.getText().toString();
            final String nameKanaFirst = mBinding.netRegisterConfirmNameKanaFirst.getText().toString();
            final String nameKanaSecond = mBinding.netRegisterConfirmNameKanaSecond.getText().toString();
            final String birth = mBinding.netRegisterConfirmBirth.getText().toString();
            // The reformatted birth date, not the raw text, is what is sent and passed to the next
            // screen.
            final String birthDate = StringExtension.formBirthDate(birth);
            final String phone1 = mBinding.netRegisterConfirmPhone1.getText().toString();
            final String phone2 = mBinding.netRegisterConfirmPhone2.getText().toString();
            final String phone3 = mBinding.netRegisterConfirmPhone3.getText().toString();
            // The three phone fields are combined into one value for the request and for the next
            // screen.
            final String phone = StringExtension.formPhone(EyecityNetRegisterConfirmActivity.this, phone1, phone2, phone3);

            if (mNetRegisterInputSubscription != null) {
                mNetRegisterInputSubscription.unsubscribe();
            }

            // Stored in the shared field so that a resume during this request does not start a
            // token check.
            final ProgressDialog progressDialog = EyecityProgressDialog.createProgress(this);
            progressDialog.show();
            mProgressDialog = progressDialog;

            mNetRegisterInputSubscription = NetMemberRegistrationService.getInstance().
                    execValidateNetMember(EyecityNetRegisterConfirmActivity.this,
                            mNetRegisterInputSubscription,
                            cardNumber,
                            nameKanaFirst,
                            nameKanaSecond,
                            birthDate,
                            phone,
                            new NetMemberRegistrationService.ValidateNetMemberListener() {
                                @Override
                                public void onNetworkError() {
                                    //ネットワークエラー
                                    progressDialog.dismiss();
                                    runOnUiThread(() -> {
                                        // Unlike a failed token check, a network error here keeps
                                        // the user on this screen so the check can be retried.
                                        DialogUtil.showNoNetworkDialog(EyecityNetRegisterConfirmActivity.this);
                                    });
                                }

                                @Override
                                public void onFailed(String result) {
                                    //API失敗
                                    progressDialog.dismiss();
                                    runOnUiThread(() -> {
                                        // The server's failure message is shown and the entered
                                        // values stay in place for correction.
                                        DialogUtil.showOKDialog(EyecityNetRegisterConfirmActivity.this, result, null);
                                    });
                                }

                                @Override
                                public void onRegistered(String result) {
                                    //登録済み
                                    progressDialog.dismiss();
                                    // An already registered member is offered a password reset;
                                    // "いいえ" has a null listener, so the dialog simply closes and
                                    // the user stays here.
                                    DialogUtil.showAlertDialog(
                                            EyecityNetRegisterConfirmActivity.this,
                                            null,
                                            getString(R.string.eyecity_net_register_registered_title),
                                            "はい",
                                            (dialog, which) -> {
                                                //「はい」パスワード再設定へ
                                                new Logic(EyecityNetRegisterConfirmActivity.this).transEyecityResetLoginPw();
                                                // Closing this screen removes it from the back stack
                                                // once the password reset screen has opened.
                                                finish();
                                            },
                                            "いいえ",
                                            null,
                                            null,
                                            null,
                                            false);
                                }

                                @Override
                                public void onSucceeded() {
                                    //API成功
                                    progressDialog.dismiss();
                                    //入力画面へ
                                    Intent intent = getIntent();
                                    // Passes the formatted values and the original mail token, so
                                    // the input screen receives the same token that onResume
                                    // checked.
                                    EyecityNetRegisterInputActivity.start(EyecityNetRegisterConfirmActivity.this, cardNumber, nameKanaFirst, nameKanaSecond, birthDate, phone,
                                            intent.getStringExtra(KEY_MAIL_TOKEN));
                                }
                            });
        }
    }

    private boolean checkValidate() {
        // Returns null when every field passes, otherwise the message to show; the arguments go
        // card, birth, phone 1 to 3, then the kana names, which differs from the on-screen focus
        // order.
        String errorMessage = EyecityValidateCheckManager.checkMemberInfo(this,
                mBinding.netRegisterConfirmCardNumber.getText().toString(),
                mBinding.netRegisterConfirmBirth.getText().toString(),
                mBinding.netRegisterConfirmPhone1.getText().toString(),
                mBinding.netRegisterConfirmPhone2.getText().toString(),
                mBinding.netRegisterConfirmPhone3.getText().toString(),
                mBinding.netRegisterConfirmNameKanaFirst.getText().toString(),
                mBinding.netRegisterConfirmNameKanaSecond.getText().toString());
        if (errorMessage == null) {
            return true;
        }

        // The error is shown in a plain OK dialog, and the false result stops validateNetMember
        // before any request.
        DialogUtil.showOKDialog(EyecityNetRegisterConfirmActivity.this, errorMessage, null);
        return false;
    }
}
