/*
 * Screen where the user enters an email address twice, accepts the membership rules and asks for a
 * confirmation mail to be sent. The send button stays unclickable until the agreement switch is
 * turned on. Tapping it validates both address fields, shows a progress dialog and passes the
 * address, with fixed registration and OS codes, to the mail confirmation service. That service's
 * listener closes the dialog and reports a network error, a failure message or success. One
 * subscription field holds the pending request, so a new send or the activity's destruction
 * cancels it.
 */
package jp.co.caltavio.activity.easy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.util.DialogUtil;
import com.dortalor.databinding.ActivityEyecityEasyRegisterSendMailBinding;

import jp.co.caltavio.R;
import jp.co.caltavio.manager.EyecityValidateCheckManager;
import jp.co.caltavio.service.MailOwnedConfirmationService;
import jp.co.caltavio.view.EyecityProgressDialog;

import rx.Subscription;

public class EyecityEasyRegisterSendMailActivity extends MAActivity {

    /**
     * Set in onCreateCalled; every method that touches a view reads it, so it must be assigned
     * before any of them runs.
     */
    ActivityEyecityEasyRegisterSendMailBinding mBinding;
    /**
     * Fixed codes sent as the registration and OS category arguments on every confirmation-mail
     * request.
     */
    private static final String REG_KBN = "3";
    private static final String OS_KBN = "2";
    /**
     * Handle of the latest send request; it is replaced on each send and unsubscribed before a new
     * send and in onDestroy.
     */
    private Subscription mEasyRegisterSendMailSubscription;

    /**
     * Opens this screen from the given activity with no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, EyecityEasyRegisterSendMailActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with sending disabled; mBinding must already be set when super.onCreate returns,
        // or this call throws a NullPointerException.
        enableRegisterButton(false);
    }

    @Override
    protected void onDestroy() {
        // Still null if the user never sent a request.
        if (mEasyRegisterSendMailSubscription != null) {
            mEasyRegisterSendMailSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eyecity_easy_register_send_mail);
        setToolbarTitleTextColor();
        addTabBar();
        mBinding.toolBar.setTitle(getString(R.string.eyecity_easy_register_send_mail_title));
        setSupportActionBar(mBinding.toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mBinding.easyRegisterSendMailContractBtn.setOnClickListener(view -> new Logic(this).transEyecityWebsiteMembershipRule());
        // The switch state alone decides whether the send button is usable.
        mBinding.easyRegisterSendMailAgreeSwitch.setOnCheckedChangeListener((toggle, isCheck) -> enableRegisterButton(isCheck));
        mBinding.easyRegisterSendMailBtn.setOnClickListener(view -> easyRegisterSendMailConfirm());
    }

    public void easyRegisterSendMailConfirm() {
        if (checkValidate()) {
            // Cancels any earlier request so only one listener stays active; the old handle is
            // still passed to the service below.
            if (mEasyRegisterSendMailSubscription != null) {
                mEasyRegisterSendMailSubscription.unsubscribe();
            }
            // Captured by the listener; each of its three callbacks dismisses it before showing a
            // result.
            ProgressDialog progressDialog = EyecityProgressDialog.createProgress(this);
            progressDialog.show();

            mEasyRegisterSendMailSubscription = MailOwnedConfirmationService.getInstance().execSendConfirmMail(this,
                    mEasyRegisterSendMailSubscription,
                    mBinding.easyRegisterSendMailAddress.getText().toString(), REG_KBN, OS_KBN,
                    new MailOwnedConfirmationService.SendConfirmMailListener() {
                        @Override
                        public void onNetworkError() {
                            progressDialog.dismiss();
                            // The dialog is posted to the UI thread, since this callback may
                            // arrive on another thread.
                            runOnUiThread(() -> DialogUtil.showNoNetworkDialog(EyecityEasyRegisterSendMailActivity.this));
                        }

                        @Override
                        public void onFailed(String error) {
                            progressDialog.dismiss();
                            runOnUiThread(() -> DialogUtil.showOKDialog(EyecityEasyRegisterSendMailActivity.this, error, null));
                        }

                        @Override
                        public void onSucceeded() {
                            progressDialog.dismiss();
                            DialogUtil.showAlertDialog(EyecityEasyRegisterSendMailActivity.this,
                                    getString(R.string.confirmation_mail_send_dialog_title),
                                    getString(R.string.eyecity_easy_register_incomplete_dialog_mes), "OK", null);
                        }
                    });
        }
    }

    private boolean checkValidate() {
        // A null result means both fields passed; any other string is the error text shown in an
        // OK dialog.
        String validateResult = EyecityValidateCheckManager.checkMailRegister(this, mBinding.easyRegisterSendMailAddress.getText().toString(),
                mBinding.easyRegisterSendMailAddressConfirm.getText().toString());

        if (validateResult == null) {
            return true;
        } else {
            DialogUtil.showOKDialog(EyecityEasyRegisterSendMailActivity.this, validateResult, null);
            return false;
        }
    }

    /**
     * Swaps the drawable and clickability together, so the button's look always matches whether it
     * accepts taps.
     */
    private void enableRegisterButton(boolean isCheck) {
        if (isCheck) {
            mBinding.easyRegisterSendMailBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_send_mail));
            mBinding.easyRegisterSendMailBtn.setClickable(true);
        } else {
            mBinding.easyRegisterSendMailBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_send_mail_not_focus));
            mBinding.easyRegisterSendMailBtn.setClickable(false);
        }
    }
}
