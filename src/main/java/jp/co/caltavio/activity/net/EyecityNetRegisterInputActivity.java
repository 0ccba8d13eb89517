/*
 * Registers a net member from a password form, a mail-magazine switch and an auto-login switch,
 * combined with the card number, kana names, birth date, phone and mail token that start() packs
 * into the launching intent. onCreateCalled binds the layout and toolbar, then wires the register
 * button to a yes/no confirmation dialog. Choosing yes runs netMemberRegistration, which validates
 * the passwords through checkValidate, shows a progress dialog and calls
 * NetMemberRegistrationService. The service listener closes the progress dialog and shows the
 * matching result dialog. The request's Subscription is kept in a field, replaced on each new
 * request and unsubscribed in onDestroy.
 */
package jp.co.caltavio.activity.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.util.DialogUtil;
import com.dortalor.databinding.ActivityEyecityNetRegisterInputBinding;

import jp.co.caltavio.R;
import jp.co.caltavio.activity.EyecityTopActivity;
import jp.co.caltavio.manager.EyecityValidateCheckManager;
import jp.co.caltavio.service.NetMemberRegistrationService;
import jp.co.caltavio.view.EyecityProgressDialog;

import rx.Subscription;

/**
 * アイシティポケット Net会員登録 情報入力Activity
 */
public class EyecityNetRegisterInputActivity extends MAActivity {
    // インテントエキストラ
    private static final String KEY_INTENT_EXTRA_CARD_NUMBER = "KEY_INTENT_EXTRA_CARD_NUMBER";
    private static final String KEY_INTENT_EXTRA_NAME_KANA_FIRST = "KEY_INTENT_EXTRA_NAME_KANA_FIRST";
    private static final String KEY_INTENT_EXTRA_NAME_KANA_SECOND = "KEY_INTENT_EXTRA_NAME_KANA_SECOND";
    private static final String KEY_INTENT_EXTRA_BIRTH = "KEY_INTENT_EXTRA_BIRTH";
    private static final String KEY_INTENT_EXTRA_PHONE = "KEY_INTENT_EXTRA_PHONE";
    private static final String KEY_MAIL_TOKEN ="KEY_MAIL_TOKEN";

    /**
     * Null until the first request; each new request replaces it, and onDestroy unsubscribes it so
     * Rx stops delivering results to a destroyed screen.
     */
    private Subscription mNetMemberRegistrationSubscription;
    /**
     * Assigned in onCreateCalled and read by netMemberRegistration and checkValidate, so both
     * depend on onCreateCalled having run first.
     */
    ActivityEyecityNetRegisterInputBinding mBinding;


    /**
     * このActivityをスタートさせるメソッド
     * @param activity 呼び出し元のアクティビティ
     * @param cardNumber カード番号
     * @param nameKanaFirst 姓
     * @param nameKanaSecond 名
     * @param birth 生年月日
     * @param phone 電話番号
     * @param MailToken メールトークン
     */
    public static void start(Activity activity, String cardNumber, String nameKanaFirst, String nameKanaSecond, String birth, String phone, String MailToken) {
        // Each argument goes under its own key, and netMemberRegistration reads them back from
        // getIntent() with the same keys, so a renamed key must change on both sides or the
        // service receives null.
        Intent intent = new Intent(activity, EyecityNetRegisterInputActivity.class);
        intent.putExtra(KEY_INTENT_EXTRA_CARD_NUMBER, cardNumber);
        intent.putExtra(KEY_INTENT_EXTRA_NAME_KANA_FIRST, nameKanaFirst);
        intent.putExtra(KEY_INTENT_EXTRA_NAME_KANA_SECOND, nameKanaSecond);
        intent.putExtra(KEY_INTENT_EXTRA_BIRTH , birth);
        intent.putExtra(KEY_INTENT_EXTRA_PHONE , phone);
        intent.putExtra(KEY_MAIL_TOKEN,MailToken);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Stays null when the user never confirmed a registration.
        if (mNetMemberRegistrationSubscription != null) {
            mNetMemberRegistrationSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eyecity_net_register_input);

        setToolbarTitleTextColor();	//タイトル文字色の変更
        addTabBar();
        mBinding.toolBar.setTitle(getString(R.string.eyecity_net_register_confirm_title));

        setSupportActionBar(mBinding.toolBar);

        // Shows the toolbar's up arrow; setSupportActionBar just above must come first or
        // getSupportActionBar has no toolbar to return.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mBinding.registrationNetMembersBtn.setOnClickListener(view -> {
            // Registration only starts when "はい" is chosen; "いいえ" has a null listener, so it just
            // closes the dialog.
            DialogUtil.showAlertDialog(
                    EyecityNetRegisterInputActivity.this,
                    null,
                    getString(R.string.eyecity_net_register_is_complete_dialog_title),
                    "はい",
                    (dialog, which) -> netMemberRegistration(),
                    "いいえ",
                    null,
                    null,
                    null,
                    false);
        });
    }

    /**
     * Net会員登録処理を呼び出す
     */
    private void netMemberRegistration() {
        // On a failed check, checkValidate has already shown its message and no request is sent.
        if (checkValidate()) {
            // Drops the earlier request before starting another, so a second confirmation cannot
            // bring in results from the first.
            if (mNetMemberRegistrationSubscription != null) {
                mNetMemberRegistrationSubscription.unsubscribe();
            }

            final ProgressDialog progressDialog = EyecityProgressDialog.createProgress(this);
            progressDialog.show();

            Intent intent = getIntent();

            // The mail-magazine switch is sent as "1" when on and "2" when off, and auto login as
            // a boolean. Only the password field is sent; its confirmation field is used only in
            // checkValidate.
            mNetMemberRegistrationSubscription = NetMemberRegistrationService.getInstance().execRegNetMember(this, mNetMemberRegistrationSubscription, intent.getStringExtra(KEY_INTENT_EXTRA_CARD_NUMBER), intent.getStringExtra(KEY_INTENT_EXTRA_NAME_KANA_FIRST),
                    intent.getStringExtra(KEY_INTENT_EXTRA_NAME_KANA_SECOND), intent.getStringExtra(KEY_INTENT_EXTRA_BIRTH), intent.getStringExtra(KEY_INTENT_EXTRA_PHONE), mBinding.netRegisterInputPassword.getText().toString(),
                    mBinding.netRegisterInputMailMagazineSwitch.isChecked() ? "1" : "2", intent.getStringExtra(KEY_MAIL_TOKEN), mBinding.netRegisterInputAutoLoginSwitch.isChecked(), new NetMemberRegistrationService.RegNetMemberListener() {
                        @Override
                        public void onNetworkError() {
                            // Every callback dismisses the progress dialog before showing anything
                            // else, so the spinner never stays over a result dialog.
                            progressDialog.dismiss();
                            runOnUiThread(() -> DialogUtil.showNoNetworkDialog(EyecityNetRegisterInputActivity.this));
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                            progressDialog.dismiss();
                            // The service's error text is shown as is, with no fallback when it is
                            // empty.
                            runOnUiThread(() -> DialogUtil.showOKDialog(EyecityNetRegisterInputActivity.this, errorMsg, null));
                        }

                        @Override
                        public void onSucceeded() {
                            progressDialog.dismiss();
                            // OK opens the top activity; this activity is not finished here.
                            DialogUtil.showAlertDialog(
                                    EyecityNetRegisterInputActivity.this,
                                    null,
                                    getString(R.string.eyecity_net_register_complete_dialog_title),
                                    "OK",
                                    (dialogInterface, i) -> EyecityTopActivity.start(EyecityNetRegisterInputActivity.this));
                        }
                    });
        }
    }

    /*
     * 入力チェック
     */
    private boolean checkValidate() {
        // A null return means the password and its confirmation passed the check; any other value
        // is the message shown to the user.
        String password_validate = EyecityValidateCheckManager.checkPasswordRegister(
                this,
                mBinding.netRegisterInputPassword.getText().toString(),
                mBinding.netRegisterInputPasswordConfirm.getText().toString());
        if (password_validate == null) {
            return true;
        } else {
            DialogUtil.showOKDialog(this, password_validate, null);
            return false;
        }
    }

}
