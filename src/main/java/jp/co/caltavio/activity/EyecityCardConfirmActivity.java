/*
 * Runs a member check form: card number, birth date, a phone number in three parts and two name
 * fields. It checks the fields locally, then passes formatted values to ValidateService and opens
 * EyecityTopActivity on success. The card number can be prefilled through the start overload that
 * takes one, or filled from the result of EyecityScanActivity. One validation subscription and one
 * progress dialog are held at a time and released in onStop.
 */
package jp.co.caltavio.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.dortalor.databinding.ActivityEyecityCardConfirmBinding;

import jp.co.caltavio.R;
import jp.co.caltavio.activity.net.EyecityNetRegisterSendMailActivity;
import jp.co.caltavio.common.EyecityAnalyticsUtil;
import jp.co.caltavio.common.StringExtension;
import jp.co.caltavio.manager.EyecityDataManager;
import jp.co.caltavio.manager.EyecityValidateCheckManager;
import jp.co.caltavio.service.ValidateService;
import jp.co.caltavio.view.EyecityProgressDialog;

import rx.Subscription;

public class EyecityCardConfirmActivity extends MAActivity {

    /**
     * Extra key shared by the card-number start overload and onCreateCalled, which reads it back
     * to prefill the field.
     */
    private static final String KEY_INTENT_EXTRA_CARD_NUMBER = "KEY_INTENT_EXTRA_CARD_NUMBER";

    ActivityEyecityCardConfirmBinding mBinding;

    /**
     * The validation request in flight; each submit replaces it, and both a new submit and onStop
     * unsubscribe the old one.
     */
    private Subscription mCardConfirmSubscription;

    /**
     * Most recently shown progress dialog, kept only so onStop can dismiss it if a request is
     * still running.
     */
    private ProgressDialog mProgressDialog;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, EyecityCardConfirmActivity.class);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, String cardNumber) {
        Intent intent = new Intent(activity, EyecityCardConfirmActivity.class);
        intent.putExtra(KEY_INTENT_EXTRA_CARD_NUMBER, cardNumber);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        mBinding = DataBindingUtil.setContentView(this,
                R.layout.activity_eyecity_card_confirm);

        setToolbarTitleTextColor();
        addTabBar();

        // Analytics用処理
        EyecityAnalyticsUtil.sendScreen(this, EyecityAnalyticsUtil.Screen.ConfirmHolder.getValue());

        mBinding.toolBar.setTitle(getString(R.string.eyecity_card_confirm_title));
        setSupportActionBar(mBinding.toolBar);
        //戻るのデフォルトボタン追加
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        if (intent != null) {
            String cardNumber = intent.getStringExtra(KEY_INTENT_EXTRA_CARD_NUMBER);
            // A null or empty extra leaves the field as the layout sets it, so the plain start
            // overload behaves the same as passing "".
            if (cardNumber != null && !cardNumber.isEmpty()) {
                mBinding.eyecityCardConfirmCardNumber.setText(cardNumber);
            }
        }

        // Sets the keyboard "next" order birth → phone 1 → phone 2 → phone 3 → name 1 → name 2, so
        // the split phone parts are filled in sequence.
        mBinding.eyecityCardConfirmBirth.setNextFocusDownId(R.id.eyecity_card_confirm_phone_1);
        mBinding.eyecityCardConfirmPhone1.setNextFocusDownId(R.id.eyecity_card_confirm_phone_2);
        mBinding.eyecityCardConfirmPhone2.setNextFocusDownId(R.id.eyecity_card_confirm_phone_3);
        mBinding.eyecityCardConfirmPhone3.setNextFocusDownId(R.id.eyecity_card_confirm_name_1);
        mBinding.eyecityCardConfirmName1.setNextFocusDownId(R.id.eyecity_card_confirm_name_2);

        mBinding.barcodeScanIcon.setOnClickListener(v -> {
            Intent intent1 = new Intent(getApplication(), EyecityScanActivity.class);
            // Uses request code 0, but onActivityResult does not check the code, so any OK result
            // with data is read as a scanned card number.
            startActivityForResult(intent1, 0);
        });

        mBinding.eyecityCardConfirmShowCard.setOnClickListener(v -> {
            EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.ConfirmHolder, EyecityAnalyticsUtil.Action.BtnClickConfirmHolderExecute, null);

            cardConfirm();
        });

        mBinding.eyecityCardConfirmForgotCardNumber.setOnClickListener(v -> {
            EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.ConfirmHolder, EyecityAnalyticsUtil.Action.BtnClickInquiryLoginid, null);

            Logic logic = new Logic(this);
            logic.transEyecityConfirmLoginId();
        });

        mBinding.eyecityLoginMemberRegister.setOnClickListener(v -> {
            EyecityNetRegisterSendMailActivity.start(this);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled scan or a result without data leaves the current card number untouched.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        // 読み取ったバーコードの値を取得して設定する
        String cardNumber = data.getStringExtra("code");
        // Takes the scanned value from the "code" extra; it replaces whatever the user had typed.
        mBinding.eyecityCardConfirmCardNumber.setText(cardNumber);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops the pending validation and closes its dialog when the screen is no longer visible,
        // so a spinner is not left showing.
        if (mCardConfirmSubscription != null) {
            mCardConfirmSubscription.unsubscribe();
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Order matters here: local validation first, so an invalid form never reaches the network.
     * Then the birth date and phone parts are formatted through StringExtension, the earlier
     * request is cancelled, and the dialog is shown before the service call starts.
     */
    private void cardConfirm() {
        if (!checkValidate()) {
            return;
        }

        String birthText = mBinding.eyecityCardConfirmBirth.getText().toString();
        String formBirthText = StringExtension.formBirthDate(birthText);

        String phone1 = mBinding.eyecityCardConfirmPhone1.getText().toString();
        String phone2 = mBinding.eyecityCardConfirmPhone2.getText().toString();
        String phone3 = mBinding.eyecityCardConfirmPhone3.getText().toString();
        String formPhoneText = StringExtension.formPhone(this, phone1, phone2, phone3);

        // Cancels any earlier request so that two validations never race to open the next screen.
        if (mCardConfirmSubscription != null) {
            mCardConfirmSubscription.unsubscribe();
        }

        // The final local copy is what the callbacks dismiss; the field copy lets onStop reach the
        // same dialog.
        final ProgressDialog progressDialog = EyecityProgressDialog.createProgress(this);
        mProgressDialog = progressDialog;
        progressDialog.show();
        mCardConfirmSubscription =
                ValidateService.getInstance().execValidateMember(
                        this,
                        mCardConfirmSubscription,
                        mBinding.eyecityCardConfirmCardNumber.getText().toString(),
                        mBinding.eyecityCardConfirmName1.getText().toString(),
                        mBinding.eyecityCardConfirmName2.getText().toString(),
                        formBirthText,
                        formPhoneText,
                        new ValidateService.ValidateMemberListener() {
                            // Each callback dismisses the dialog first. The error dialogs are
                            // posted with runOnUiThread so they can be shown from whatever thread
                            // the service calls back on.
                            @Override
                            public void onNetworkError() {
                                progressDialog.dismiss();
                                runOnUiThread(() -> DialogUtil.showNoNetworkDialog(EyecityCardConfirmActivity.this));
                            }

                            @Override
                            public void onFailed(String errorMsg) {
                                progressDialog.dismiss();
                                EyecityCardConfirmActivity.this.runOnUiThread(() -> DialogUtil.showOKDialog(EyecityCardConfirmActivity.this, errorMsg, null));
                            }

                            @Override
                            public void onSucceeded() {
                                progressDialog.dismiss();
                                // Logs the card number held by EyecityDataManager at the moment of
                                // success, before moving to the top screen.
                                LogUtil.d("execValidateMember : CardNumber = ", EyecityDataManager.getInstance().getCardNumber());

                                EyecityTopActivity.start(EyecityCardConfirmActivity.this);
                            }
                        }
                );
    }

    /**
     * カード番号確認のバリデーションチェック
     *
     * @return チェック結果
     */
    private boolean checkValidate() {
        // Receives the raw field text, not the formatted birth date and phone used for the
        // request. It returns null when every field passes; otherwise it returns the message to
        // show.
        String message = EyecityValidateCheckManager.checkMemberInfo(
                this,
                mBinding.eyecityCardConfirmCardNumber.getText().toString(),
                mBinding.eyecityCardConfirmBirth.getText().toString(),
                mBinding.eyecityCardConfirmPhone1.getText().toString(),
                mBinding.eyecityCardConfirmPhone2.getText().toString(),
                mBinding.eyecityCardConfirmPhone3.getText().toString(),
                mBinding.eyecityCardConfirmName1.getText().toString(),
                mBinding.eyecityCardConfirmName2.getText().toString()
        );

        if (message == null) {
            return true;
        }

        // Shows the first problem found and returns false, which makes cardConfirm stop before
        // creating a dialog or a subscription.
        DialogUtil.showOKDialog(this, message, null);
        return false;
    }
}
