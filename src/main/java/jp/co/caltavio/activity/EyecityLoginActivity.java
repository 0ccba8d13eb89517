/*
 * Runs the login screen: other screens open it through the static start helpers, passing a layout
 * variant, a destination and optionally a back URL as intent extras. onCreateCalled binds the
 * layout, wires the buttons, picks the layout variant from the extras and prefills the card number
 * from EyecityDataManager. The login button runs login(), which validates the input, shows a
 * progress dialog and hands the card number, password and auto-login switch to LoginService. On
 * success, the destination extra read back from the launching intent decides where to go next.
 * onStop drops any pending login subscription and its dialog, and login() drops any earlier one
 * before starting again.
 */
package jp.co.caltavio.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.util.DialogUtil;
import com.dortalor.databinding.ActivityEyecityLoginBinding;

import java.util.HashMap;

import jp.co.caltavio.R;
import jp.co.caltavio.activity.net.EyecityNetRegisterSendMailActivity;
import jp.co.caltavio.common.EyecityAnalyticsUtil;
import jp.co.caltavio.manager.EyecityDataManager;
import jp.co.caltavio.manager.EyecityValidateCheckManager;
import jp.co.caltavio.service.LoginService;
import jp.co.caltavio.view.EyecityProgressDialog;

import rx.Subscription;

public class EyecityLoginActivity extends MAActivity {
    public enum Destination {
        TOP, SOURCE, WEB_FROM_NATIVE, WEB_HOOK, WEB_PRESCRIPTION
    }

    public enum LayoutType {
        DEFAULT, REQUIRED_WITH_EXPLANATION, REQUIRED_NO_EXPLANATION
    }

    /**
     * Navigation is chosen later by the DESTINATION extra, so the destination passed here decides
     * what happens after a successful login.
     */
    public static void start(Activity activity, String cardNumber, String backUrl, LayoutType layoutType, Destination destination) {
        Intent intent = new Intent(activity, EyecityLoginActivity.class);
        intent.putExtra(KEY_INTENT_EXTRA_CARD_NUMBER, cardNumber);
        intent.putExtra(KEY_INTENT_EXTRA_LAYOUT_TYPE, layoutType);
        intent.putExtra(KEY_INTENT_EXTRA_DESTINATION, destination);
        intent.putExtra(KEY_INTENT_EXTRA_BACK_URL, backUrl);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, LayoutType layoutType, Destination destination) {
        start(activity, null, null, layoutType, destination);
    }

    /**
     * 処理：
     * ・「ログイン」成功時に元の画面に戻る
     */
    public static void startForResultWithBackURL(Activity activity, int requestCode, LayoutType layoutType, String backUrl) {
        Intent intent = new Intent(activity, EyecityLoginActivity.class);
        intent.putExtra(KEY_INTENT_EXTRA_LAYOUT_TYPE, layoutType);
        intent.putExtra(KEY_INTENT_EXTRA_BACK_URL, backUrl);
        intent.putExtra(KEY_INTENT_EXTRA_DESTINATION, Destination.WEB_HOOK);
        activity.startActivityForResult(intent, requestCode);
    }

    private static final String KEY_INTENT_EXTRA_CARD_NUMBER = "KEY_INTENT_EXTRA_CARD_NUMBER";
    public static final String KEY_INTENT_EXTRA_LAYOUT_TYPE = "KEY_INTENT_EXTRA_LAYOUT_TYPE";
    public static final String KEY_INTENT_EXTRA_DESTINATION = "KEY_INTENT_EXTRA_DESTINATION";
    public static final String KEY_INTENT_EXTRA_BACK_URL = "KEY_INTENT_EXTRA_BACK_URL";

    ActivityEyecityLoginBinding mBinding;

    private Subscription mLoginSubscription;

    private ProgressDialog mProgressDialog;

    /**
     * Every branch hides eyecityLoginExplanation. REQUIRED_WITH_EXPLANATION shows the need-login
     * text and keeps the label's existing margins. REQUIRED_NO_EXPLANATION and DEFAULT both raise
     * the card-number label's top margin to eyecity_margin_large, and only DEFAULT shows the
     * show-card button. The caller must not pass null, since the switch needs a value.
     */
    private void initLayout(LayoutType layoutType) {
        Resources resources = getResources();
        switch (layoutType) {
            case REQUIRED_WITH_EXPLANATION:
                mBinding.eyecityLoginExplanation.setVisibility(View.GONE);
                mBinding.eyecityLoginExplanationNeedLogin.setVisibility(View.VISIBLE);
                mBinding.eyecityLoginShowCard.setVisibility(View.GONE);

                break;
            case REQUIRED_NO_EXPLANATION: {
                mBinding.eyecityLoginExplanation.setVisibility(View.GONE);
                mBinding.eyecityLoginExplanationNeedLogin.setVisibility(View.GONE);
                mBinding.eyecityLoginShowCard.setVisibility(View.GONE);
                // The cast assumes the label's parent gives it margin layout params. Only the top
                // margin changes; left, right and bottom are copied back unchanged.
                ViewGroup.MarginLayoutParams loginLabelCardNumberMLP = (ViewGroup.MarginLayoutParams) mBinding.eyecityLoginLabelCardNumber.getLayoutParams();
                loginLabelCardNumberMLP.setMargins(loginLabelCardNumberMLP.leftMargin, (int) resources.getDimension(R.dimen.eyecity_margin_large),
                        loginLabelCardNumberMLP.rightMargin, loginLabelCardNumberMLP.bottomMargin);
                break;
            }
            // Reached for DEFAULT, the value onCreateCalled substitutes when no layout extra was
            // given.
            default:
                mBinding.eyecityLoginExplanation.setVisibility(View.GONE);
                mBinding.eyecityLoginExplanationNeedLogin.setVisibility(View.GONE);
                mBinding.eyecityLoginShowCard.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams loginLabelCardNumberMLP2 = (ViewGroup.MarginLayoutParams) mBinding.eyecityLoginLabelCardNumber.getLayoutParams();
                loginLabelCardNumberMLP2.setMargins(loginLabelCardNumberMLP2.leftMargin, (int) resources.getDimension(R.dimen.eyecity_margin_large),
                        loginLabelCardNumberMLP2.rightMargin, loginLabelCardNumberMLP2.bottomMargin);
                break;
        }
    }

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        // Binding
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eyecity_login);
        setToolbarTitleTextColor();

        // タブバー
        addTabBar();

        // アナリティクス
        EyecityAnalyticsUtil.sendScreen(this, EyecityAnalyticsUtil.Screen.Login.getValue());

        // ツールバー
        mBinding.toolBar.setTitle(getString(R.string.eyecity_login_title));
        setSupportActionBar(mBinding.toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // カード番号入力
        // バーコードアイコン
        mBinding.barcodeScanIcon.setOnClickListener((view) -> {
            Intent intent = new Intent(getApplication(), EyecityScanActivity.class);
            // Request code 0 is not checked in onActivityResult, which treats any OK result
            // carrying "code" as a scanned card number.
            startActivityForResult(intent, 0);
        });

        // ログインボタン
        mBinding.eyecityLoginLogin.setOnClickListener((view) -> {
            EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.LOGIN, EyecityAnalyticsUtil.Action.BtnClickLoginExecute, null);
            login();
        });

        // カードホルダー名を確認する
        mBinding.eyecityLoginShowCard.setOnClickListener((view) -> {
            EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.LOGIN, EyecityAnalyticsUtil.Action.BtnClickConfirmHolder, null);
            String eyecityCode = mBinding.eyecityLoginCardNumber.getText().toString();
            // An empty field opens the confirm screen through the overload without a code, instead
            // of passing an empty string.
            if (!eyecityCode.isEmpty()) {
                EyecityCardConfirmActivity.start(this, eyecityCode);
            } else {
                EyecityCardConfirmActivity.start(this);
            }
        });

        // レイアウト
        // インテント
        final Intent intent = EyecityLoginActivity.this.getIntent();
        // The layout is only adjusted when an intent is present; without one the views keep
        // whatever visibility the layout XML gives them.
        if (intent != null) {
            LayoutType layoutType = (LayoutType) intent.getSerializableExtra(KEY_INTENT_EXTRA_LAYOUT_TYPE);
            if (layoutType == null) {
                layoutType = LayoutType.DEFAULT;
            }
            EyecityLoginActivity.this.initLayout(layoutType);
        }

        // ログインID / パスワード忘れ
        final Logic logic = new Logic(this);

        mBinding.eyecityLoginForgotCardNumber.setOnClickListener((view) -> {
            EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.LOGIN, EyecityAnalyticsUtil.Action.BtnClickInquiryLoginid, null);
            logic.transEyecityConfirmLoginId();
        });
        mBinding.eyecityLoginForgotPassword.setOnClickListener((view) -> {
            EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.LOGIN, EyecityAnalyticsUtil.Action.BtnClickInquiryLoginpw, null);
            logic.transEyecityResetLoginPw();
        });

        // 会員登録
        mBinding.eyecityLoginMemberRegister.setOnClickListener(v->{
            EyecityNetRegisterSendMailActivity.start(this);
        });
        // アプリ共通データマネージャークラスのインスタンスを取得
        EyecityDataManager dataManager = EyecityDataManager.getInstance();
        // カード情報
        String nowCardNumber = dataManager.getCardNumber();
        // The stored number is only applied when non-empty, so a null or empty value leaves the
        // field as it is. A later scan result still overwrites it in onActivityResult.
        if (nowCardNumber != null && ! nowCardNumber.isEmpty()) {
            mBinding.eyecityLoginCardNumber.setText(nowCardNumber);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result with data replaces the card-number field with the "code" extra. Without
        // data, or with a cancelled result, the field is kept.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String result = data.getStringExtra("code");
                mBinding.eyecityLoginCardNumber.setText(result);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Leaving the screen drops the pending login so its listener no longer drives navigation
        // or dialogs on a stopped activity. The dialog is dismissed here because the listener will
        // not get to it.
        if (mLoginSubscription != null) {
            mLoginSubscription.unsubscribe();
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void login() {
        // Validation runs before any subscription work, so an invalid form shows its error dialog
        // and leaves a running login untouched.
        if (!checkValidate()) {
            return;
        }
        // A second tap replaces the earlier request instead of running two logins side by side.
        if (mLoginSubscription != null) {
            mLoginSubscription.unsubscribe();
        }

        // The dialog is kept in a final local so each listener closes the dialog of its own
        // request. The field copy lets onStop close it too.
        final ProgressDialog progressDialog = EyecityProgressDialog.createProgress(this);
        mProgressDialog = progressDialog;
        progressDialog.show();

        // The field values are read at tap time. The old subscription is also handed to execLogin
        // before the field is overwritten with the returned one.
        mLoginSubscription = LoginService.getInstance().execLogin(this, mLoginSubscription,
                mBinding.eyecityLoginCardNumber.getText().toString(), mBinding.eyecityLoginPassword.getText().toString(), mBinding.eyecityLoginAutoLoginSwitch.isChecked(),
                new LoginService.LoginListener() {
                    @Override
                    public void onNetworkError() {
                        // The dialog is dismissed at once, but the error dialog is posted through
                        // runOnUiThread because the callback thread is not fixed by this class.
                        progressDialog.dismiss();
                        EyecityLoginActivity.this.runOnUiThread(() -> {
                            DialogUtil.showNoNetworkDialog(EyecityLoginActivity.this);
                        });
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        progressDialog.dismiss();
                        EyecityLoginActivity.this.runOnUiThread(() -> {
                            DialogUtil.showOKDialog(EyecityLoginActivity.this, errorMsg, null);
                        });
                    }

                    @Override
                    public void onSucceeded() {
                        progressDialog.dismiss();
                        // The destination is read from the launching intent at success time, so it
                        // matches whatever the start helper stored.
                        Destination dest = (Destination)getIntent().getSerializableExtra(KEY_INTENT_EXTRA_DESTINATION);
                        switch (dest) {
                            case TOP:
                                // トップ画面に遷移
                                EyecityTopActivity.start(EyecityLoginActivity.this);
                                break;
                            case SOURCE:
                                // 遷移前の画面に戻す
                                finish();
                                break;
                            case WEB_HOOK:
                                // Sends the launching intent back as the result, so the caller can
                                // read the back URL it passed in.
                                setResult(Activity.RESULT_OK, getIntent());
                                finish();
                                break;
                            case WEB_FROM_NATIVE:
                                String url = getIntent().getStringExtra(KEY_INTENT_EXTRA_BACK_URL);
                                // With an empty or missing back URL no browser is opened, and the
                                // screen simply finishes.
                                if (!TextUtils.isEmpty(url)) {
                                    // ログインフォーム経由の Web 画面に遷移
                                    HashMap<String, String> param = new HashMap<>();
                                    // These keys are handed to Logic.startWebBrowser, which opens
                                    // the back URL with the listed append flags set to "true".
                                    param.put("PARAM_KEY_BROWSE_TYPE", "int");
                                    param.put("PARAM_KEY_OUTSIDE_URL", url);
                                    param.put("appendAppToken", "true");
                                    param.put("appendMembersNo", "true");
                                    param.put("appendCID", "true");
                                    new Logic(EyecityLoginActivity.this).startWebBrowser(param);
                                }
                                finish();
                                break;
                            case WEB_PRESCRIPTION:
                                // 遷移前の画面に戻す
                                finish();
                                // finish() only schedules the close, so the Logic call after it
                                // still runs from this activity and opens the prescription list.
                                new Logic(EyecityLoginActivity.this).transEyecityValidPrescriptionList();
                                break;
                            default:
                        }
                    }
                });
    }

    /**
     * バリデーションチェックを実施し、エラーがあればダイアログを表示する。
     *
     * @return バリデーションが問題なければtrue, エラーがあればfalse
     */
    private boolean checkValidate() {
        // loginCheck returns null when the card number and password pass and an error message
        // otherwise. For example, a rejected password gives a message, which is shown in an OK
        // dialog, and login() then stops.
        String errMsg = EyecityValidateCheckManager.loginCheck(this,
                mBinding.eyecityLoginCardNumber.getText().toString(),
                mBinding.eyecityLoginPassword.getText().toString());
        if (errMsg != null) {
            DialogUtil.showOKDialog(this, errMsg, null);
            return false;
        }
        return true;
    }
}
