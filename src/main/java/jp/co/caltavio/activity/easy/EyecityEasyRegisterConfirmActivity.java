/*
 * Validates the mail token from the launching Intent as soon as the screen is created, showing a
 * progress dialog while MailOwnedConfirmationService runs; a network error, a failure message or
 * an already-registered result each shows a dialog whose button opens EyecityTopActivity. The
 * screen also collects two name fields and a password typed twice. Its button asks for
 * confirmation, then checkValidate runs, and only when it passes are the names, the password and
 * the same token sent to EasyMailRegistrationService. On success this screen finishes and
 * EyecityEasyRegisterInputActivity opens. A single Subscription field holds the latest request
 * from either service, is passed into each call and is unsubscribed in onDestroy.
 */
package jp.co.caltavio.activity.easy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.util.DialogUtil;
import com.dortalor.databinding.ActivityEyecityEasyRegisterConfirmBinding;

import jp.co.caltavio.R;
import jp.co.caltavio.activity.EyecityTopActivity;
import jp.co.caltavio.manager.EyecityValidateCheckManager;
import jp.co.caltavio.service.EasyMailRegistrationService;
import jp.co.caltavio.service.MailOwnedConfirmationService;
import jp.co.caltavio.view.EyecityProgressDialog;

import rx.Subscription;

public class EyecityEasyRegisterConfirmActivity extends MAActivity {

    // ====================
    // Life Cycle
    // ====================

    public static void start(Activity act, String mailToken) {
        // Both service calls read the token back from getIntent() under KEY_MAIL_TOKEN, so this
        // activity gets its token only from an Intent that carries that extra, as built here.
        Intent intent = new Intent(act, EyecityEasyRegisterConfirmActivity.class);
        intent.putExtra(KEY_MAIL_TOKEN, mailToken);
        act.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Ends whichever request the field holds last, either the token check or the registration,
        // since each call overwrites the same field.
        if (mEasyRegisterInputSubscription != null) {
            mEasyRegisterInputSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eyecity_easy_register_confirm);
        setToolbarTitleTextColor();
        // タブバー設定
        addTabBar();
        // メールアドレス認証確認
        oneTimeUrlConfirmation();

        // The title is set on the toolbar before it becomes the support action bar, and the up
        // arrow is enabled on that bar afterwards.
        mBinding.toolBar.setTitle(getString(R.string.eyecity_easy_register_input_title));
        setSupportActionBar(mBinding.toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Moving focus down from the first name field goes to the second name field.
        mBinding.easyRegisterConfirmNameFirst.setNextFocusDownId(R.id.easy_register_confirm_name_second);

        mBinding.entranceMailAddressBtn.setOnClickListener(v -> {
            // Registration starts only from the "はい" button; "いいえ" has a null listener, so it just
            // closes the dialog.
            DialogUtil.showAlertDialog(
                    this,
                    getString(R.string.eyecity_easy_register_is_complete_dialog_title),
                    getString(R.string.eyecity_easy_register_is_complete_dialog_mes),
                    "はい",
                    (dialog, which) -> easyMailRegistration(),
                    "いいえ",
                    null,
                    null,
                    null,
                    false);
        });
    }

    // ====================
    // Original Methods
    // ====================

    /**
     * メールトークンの有効性を確認する.
     */
    private void oneTimeUrlConfirmation() {
        // 実行中の通信があれば解除する
        if (mEasyRegisterInputSubscription != null) {
            mEasyRegisterInputSubscription.unsubscribe();
        }
        final ProgressDialog progDialog = EyecityProgressDialog.createProgress(this);
        progDialog.show();

        Intent intent = getIntent();
        // The previous subscription is handed to the service and the returned one replaces the
        // field. If the extra is absent, getStringExtra passes null as the token.
        mEasyRegisterInputSubscription = MailOwnedConfirmationService.getInstance().execValidateMailToken(this, mEasyRegisterInputSubscription, intent.getStringExtra(KEY_MAIL_TOKEN),
                new MailOwnedConfirmationService.ValidateMailTokenListener() {
                    @Override
                    public void onNetworkError() {
                        progDialog.dismiss();
                        // This callback shows its dialog through runOnUiThread, while onFailed and
                        // onLogin show theirs directly. Closing any of these dialogs opens the top
                        // screen, but this activity is not finished here.
                        runOnUiThread(() -> {
                            DialogUtil.showNoNetworkDialog(EyecityEasyRegisterConfirmActivity.this,
                                    (dialogInterface, i) -> EyecityTopActivity.start(EyecityEasyRegisterConfirmActivity.this));
                        });
                    }

                    @Override
                    public void onFailed(String msg) {
                        progDialog.dismiss();
                        DialogUtil.showAlertDialog(EyecityEasyRegisterConfirmActivity.this, null, msg, "OK",
                                (dialog, which) -> {
                                    EyecityTopActivity.start(EyecityEasyRegisterConfirmActivity.this);
                                });
                    }

                    // 本登録済
                    @Override
                    public void onLogin() {
                        progDialog.dismiss();
                        DialogUtil.showAlertDialog(EyecityEasyRegisterConfirmActivity.this, null,
                                getString(R.string.eyecity_easy_register_unuseable_dialog_title),
                                "OK",
                                (dialog, which) -> {
                                    // トップ画面へ遷移
                                    EyecityTopActivity.start(EyecityEasyRegisterConfirmActivity.this);
                                });
                    }

                    @Override
                    public void onSucceeded() {
                        // On success only the progress dialog closes and the form stays open for
                        // input.
                        progDialog.dismiss();
                    }
                });
    }

    /**
     * メール登録を行う.
     */
    private void easyMailRegistration() {
        // 必須項目チェック
        if (checkValidate()) {
            // A new progress dialog is created only after validation passes; on failure
            // checkValidate has already shown the message.
            final ProgressDialog progDialog = EyecityProgressDialog.createProgress(this);
            progDialog.show();

            Intent intent = getIntent();
            // The password confirmation field is not sent; it is used only in checkValidate. The
            // token is read again from the Intent, the same value the token check used.
            mEasyRegisterInputSubscription = EasyMailRegistrationService.getInstance().execEasyMailRegistration(this, mEasyRegisterInputSubscription,
                    mBinding.easyRegisterConfirmNameFirst.getText().toString(),
                    mBinding.easyRegisterConfirmNameSecond.getText().toString(),
                    mBinding.easyRegisterConfirmPassword.getText().toString(),
                    intent.getStringExtra(KEY_MAIL_TOKEN),
                    new EasyMailRegistrationService.RegEasyMailListener() {
                        @Override
                        public void onNetworkError() {
                            progDialog.dismiss();
                            runOnUiThread(() -> {
                                DialogUtil.showNoNetworkDialog(EyecityEasyRegisterConfirmActivity.this);
                            });
                        }

                        @Override
                        public void onFailed(String message) {
                            progDialog.dismiss();
                            runOnUiThread(() -> {
                                DialogUtil.showOKDialog(EyecityEasyRegisterConfirmActivity.this, message, null);
                            });
                        }

                        @Override
                        public void onSucceeded() {
                            progDialog.dismiss();
                            DialogUtil.showAlertDialog(EyecityEasyRegisterConfirmActivity.this,
                                    getString(R.string.eyecity_easy_register_complete_dialog_title),
                                    getString(R.string.eyecity_easy_register_complete_dialog_mes),
                                    "OK",
                                    (DialogInterface.OnClickListener) (dialog, which) -> {
                                        // 画面を終了
                                        finish();
                                        // 会員情報表示画面への遷移
                                        EyecityEasyRegisterInputActivity.start(EyecityEasyRegisterConfirmActivity.this);
                                    });
                        }
                    });
        }
    }

    /**
     * 簡単登録 情報チェック.
     */
    private boolean checkValidate() {
        // A null result means all four values passed; any other string is shown as the error, and
        // false stops the registration request.
        String message = EyecityValidateCheckManager.checkEasyRegisterRegister(
                this,
                mBinding.easyRegisterConfirmNameFirst.getText().toString(),
                mBinding.easyRegisterConfirmNameSecond.getText().toString(),
                mBinding.easyRegisterConfirmPassword.getText().toString(),
                mBinding.easyRegisterConfirmPasswordConfirm.getText().toString()
        );
        if (message == null) {
            return true;
        }
        DialogUtil.showOKDialog(this, message, null);
        return false;
    }

    // ====================
    // Private Variables
    // ====================
    ActivityEyecityEasyRegisterConfirmBinding mBinding;
    private static final String KEY_MAIL_TOKEN = "KEY_MAIL_TOKEN";
    /**
     * Shared by the token check and the registration, so a new request replaces the reference to
     * the earlier one.
     */
    private Subscription mEasyRegisterInputSubscription;

}
