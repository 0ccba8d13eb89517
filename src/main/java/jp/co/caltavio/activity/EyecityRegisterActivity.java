/*
 * Drives a provisional member sign-up screen that is opened with a mail token. start() stores the
 * token in the intent, and onCreateCalled checks membership status and has the server validate
 * that token before the form is used. The form fields are chained for keyboard focus, and the
 * spinners are filled from module settings and resources. The zip search button accepts taps only
 * while both zip fields pass validation. Registering asks for confirmation, validates every field,
 * formats the values through StringExtension and sends them through MemberService together with
 * the same token. Three Rx subscriptions are kept in fields, so each new request releases the
 * earlier one, and they are released again on stop or destroy.
 */
package jp.co.caltavio.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.module.data.ModuleSettingListItem;
import com.dortalor.databinding.ActivityEyecityRegisterBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.caltavio.R;
import jp.co.caltavio.common.EyecityAnalyticsUtil;
import jp.co.caltavio.common.MemberStatus;
import jp.co.caltavio.common.StringExtension;
import jp.co.caltavio.manager.EyecityDataManager;
import jp.co.caltavio.manager.EyecityValidateCheckManager;
import jp.co.caltavio.service.MailOwnedConfirmationService;
import jp.co.caltavio.service.MemberService;
import jp.co.caltavio.view.EyecityProgressDialog;

import rx.Subscription;

/**
 * 会員仮登録画面制御
 */
public class EyecityRegisterActivity extends MAActivity {

    /**
     * Intent extra key under which start() stores the mail token. Both oneTimeUrlConfirmation and
     * register read it, so the token that is validated on entry is the same one sent with the
     * registration.
     */
    private static final String KEY_MAIL_TOKEN = "KEY_MAIL_TOKEN";

    /**
     * Assigned in onCreateCalled by setContentView, and every view access in this class goes
     * through it, so no helper here may run before that assignment.
     */
    ActivityEyecityRegisterBinding mBinding;

    /**
     * Handle of the pending registration request. register() unsubscribes the previous one before
     * replacing it, and onStop releases it.
     */
    private Subscription mRegisterMemberSubscription;

    /**
     * Handle of the pending zip-to-address lookup. searchAddress() releases the previous one
     * before replacing it, and onStop releases it too.
     */
    private Subscription mSearchAddressSubscription;

    /**
     * Handle of the token validation started in onCreateCalled. It is released only in onDestroy,
     * not in onStop, so validation keeps running while the screen is in the background.
     */
    private Subscription mOneTimeUrlDecisionSubscription;

    /**
     * 画面表示
     */
    public static void start(Activity activity, String token) {
        // The token is stored as given, with no check. Later reads use getStringExtra, so an
        // absent or null token reaches both the validation and the registration calls as null.
        Intent intent = new Intent(activity, EyecityRegisterActivity.class);
        intent.putExtra(KEY_MAIL_TOKEN, token);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        // The layout must be inflated and the binding assigned first, because the toolbar, tab bar
        // and every listener below go through mBinding.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eyecity_register);
        setToolbarTitleTextColor();
        addTabBar();
        mBinding.toolBar.setTitle(getString(R.string.eyecity_register_title));
        setSupportActionBar(mBinding.toolBar);
        // setSupportActionBar must come before getSupportActionBar, otherwise there is no action
        // bar to show the up arrow on.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // ワンタイムURLの判定
        oneTimeUrlConfirmation();
        // 会員仮登録画面の表示ログ送信
        EyecityAnalyticsUtil.sendScreen(this, EyecityAnalyticsUtil.Screen.RegTempMember.getValue());
        // フォーカス制御
        initFocus();
        // スピナーの初期化処理
        initSpinner();

        // 登録ボタン
        mBinding.eyecityRegisterRegister.setOnClickListener(v -> {
            // Registration runs only from the positive button of this confirmation. The negative
            // button has a null listener, so it just closes the dialog and leaves the form
            // unchanged.
            DialogUtil.showAlertDialog(this,
                    getString(R.string.eyecity_register_confirm_dialog_title),
                    getString(R.string.eyecity_temp_member_register_is_complete_dialog_mes),
                    getString(R.string.eyecity_register_confirm_dialog_yes),
                    (dialog, which) -> register(),
                    getString(R.string.eyecity_register_confirm_dialog_no),
                    null,
                    null,
                    null,
                    true);
        });
        // 住所検索ボタン
        mBinding.eyecityRegisterZipSearch.setOnClickListener(v -> {
            // The click listener stays attached at all times. enableSearchAddressButton toggles
            // clickability, so taps reach this listener only while the zip pair is valid.
            searchAddress();
        });
        // 初期表示時、住所検索ボタンを押せなくする
        enableSearchAddressButton(false);

        // The watcher is attached after the button is disabled, so the button stays disabled until
        // the user edits one of the zip fields.
        setZipTextWatcher();

        // Created once and captured by the forgotten-zip listener below, so every tap reuses the
        // same instance.
        Logic logic = new Logic(this);
        // 郵便番号を忘れた時
        mBinding.eyecityRegisterZipForgot.setOnClickListener(v -> {
            // Hands navigation to the zip code confirmation screen and leaves this form as it is.
            logic.transEyecityConfirmZipcode();
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 通信中のサブスクリプション登録を解除する
        if (mRegisterMemberSubscription != null) {
            // Releases a registration still in flight when the screen stops. A later register()
            // starts a fresh request.
            mRegisterMemberSubscription.unsubscribe();
        }
        if (mSearchAddressSubscription != null) {
            // Releases an address lookup still in flight, so its result is not applied to a screen
            // that is no longer visible.
            mSearchAddressSubscription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        // ワンタイムURL判定のサブスクリプション登録を解除する
        if (mOneTimeUrlDecisionSubscription != null) {
            // Token validation is released here, before super.onDestroy, because onStop
            // deliberately leaves it running.
            mOneTimeUrlDecisionSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * フォーカス制御
     */
    private void initFocus() {
        // Builds a single down-focus chain: two name fields, two kana fields, birth date, zip 1
        // and 2, city, address, building, phone 1 to 3, then password. The spinners and checkboxes
        // are not part of the chain.
        mBinding.eyecityRegisterNameFirst.setNextFocusDownId(R.id.eyecity_register_name_second);
        mBinding.eyecityRegisterNameSecond.setNextFocusDownId(R.id.eyecity_register_name_kana_first);
        mBinding.eyecityRegisterNameKanaFirst.setNextFocusDownId(R.id.eyecity_register_name_kana_second);
        mBinding.eyecityRegisterNameKanaSecond.setNextFocusDownId(R.id.eyecity_register_birth);
        mBinding.eyecityRegisterBirth.setNextFocusDownId(R.id.eyecity_register_zip_1);
        mBinding.eyecityRegisterZip1.setNextFocusDownId(R.id.eyecity_register_zip_2);
        mBinding.eyecityRegisterZip2.setNextFocusDownId(R.id.eyecity_register_city);
        mBinding.eyecityRegisterCity.setNextFocusDownId(R.id.eyecity_register_address);
        mBinding.eyecityRegisterAddress.setNextFocusDownId(R.id.eyecity_register_building);
        mBinding.eyecityRegisterBuilding.setNextFocusDownId(R.id.eyecity_register_phone_1);
        mBinding.eyecityRegisterPhone1.setNextFocusDownId(R.id.eyecity_register_phone_2);
        mBinding.eyecityRegisterPhone2.setNextFocusDownId(R.id.eyecity_register_phone_3);
        mBinding.eyecityRegisterPhone3.setNextFocusDownId(R.id.eyecity_register_password);
    }

    /**
     * スピナー項目の生成
     */
    private void initSpinner() {
        // 性別
        List<ModuleSettingListItem> sexList = ModuleSettingManager.getList("member_attribute_gender_master");
        // Collects the display values of the gender settings list in their stored order. The
        // adapter shows them in that same order.
        List<String> stringList1 = new ArrayList<>();
        for (ModuleSettingListItem item : sexList) {
            stringList1.add(item.getValue());
        }
        List<String> spinnerItems1 = new ArrayList<>();
        // A placeholder goes at position 0, so settings item i appears at position i + 1 and
        // position 0 means nothing is chosen.
        spinnerItems1.add(getString(R.string.eyecity_register_select_required));
        spinnerItems1.addAll(stringList1);
        mBinding.eyecityRegisterSpinnerSex.setAdapter(new ArrayAdapter<>(this, R.layout.eyecity_dropdown_item, spinnerItems1));

        // 都道府県
        List<ModuleSettingListItem> addressList = ModuleSettingManager.getList("member_attribute_prefecture");
        // Prefecture values go into the spinner in settings order after the placeholder.
        // searchAddress depends on this order when it picks a position with indexOf(item) + 1.
        List<String> stringList2 = new ArrayList<>();
        for (ModuleSettingListItem item : addressList) {
            stringList2.add(item.getValue());
        }
        List<String> spinnerItems2 = new ArrayList<>();
        spinnerItems2.add(getString(R.string.eyecity_register_select_required));
        spinnerItems2.addAll(stringList2);
        mBinding.eyecityRegisterSpinnerPrefecture.setAdapter(new ArrayAdapter<>(this, R.layout.eyecity_dropdown_item, spinnerItems2));

        // コンタクトレンズの使用頻度
        List<String> spinnerItems3 = new ArrayList<>();
        spinnerItems3.add(getString(R.string.eyecity_register_select_required));
        // Usage-frequency labels come from a string array resource after the placeholder.
        // register() converts the selected position, including 0 for the placeholder, through
        // formUseDays.
        spinnerItems3.addAll(Arrays.asList(getResources().getStringArray(R.array.eyecity_register_use_days_list)));
        mBinding.eyecityRegisterSpinnerUseDays.setAdapter(new ArrayAdapter<>(this, R.layout.eyecity_dropdown_item, spinnerItems3));

        // コンタクトレンズの使用時間
        List<String> spinnerItems4 = new ArrayList<>();
        // Builds 24 hour labels, zero-padded to two digits. For example, i = 7 gives "07時" and i =
        // 15 gives "15時", so the list runs from "00時" to "23時".
        for(int i = 0; i < 24; i++) {
            if (i < 10) {
                spinnerItems4.add("0" + String.valueOf(i) + "時");
            }
            else {
                spinnerItems4.add(String.valueOf(i) + "時");
            }
        }
        // The start-hour spinner gets its own header followed by a copy of the hour labels, so
        // hour h sits at position h + 1.
        List<String> spinnerItems5 = new ArrayList<>();
        spinnerItems5.add(getString(R.string.eyecity_register_use_start_hour));
        spinnerItems5.addAll(spinnerItems4);
        mBinding.eyecityRegisterSpinnerUseStartHour.setAdapter(new ArrayAdapter<>(this, R.layout.eyecity_dropdown_item, spinnerItems5));
        // The end-hour spinner is built the same way with a different header, so both spinners
        // share the same position-to-hour mapping.
        List<String> spinnerItems6 = new ArrayList<>();
        spinnerItems6.add(getString(R.string.eyecity_register_use_end_hour));
        spinnerItems6.addAll(spinnerItems4);
        mBinding.eyecityRegisterSpinnerUseEndHour.setAdapter(new ArrayAdapter<>(this, R.layout.eyecity_dropdown_item, spinnerItems6));
    }

    /**
     * 登録ボタンの有効/無効切り替え
     * @param enabled trueは有効、falseは無効
     */
    private void enableRegisterButton(boolean enabled){
        // The image and clickability are switched together, so the drawable always shows whether
        // taps are accepted.
        if(enabled){
            mBinding.eyecityRegisterRegister.setImageDrawable(getResources().getDrawable(R.drawable.eyecity_register_btn));
            mBinding.eyecityRegisterRegister.setClickable(true);
        } else {
            mBinding.eyecityRegisterRegister.setImageDrawable(getResources().getDrawable(R.drawable.eyecity_register_btn_not_focus));
            mBinding.eyecityRegisterRegister.setClickable(false);
        }
    }

    /**
     * 郵便番号の入力フィールドのテキスト監視設定
     */
    private void setZipTextWatcher(){
        // One watcher instance serves both zip fields, and it rereads both fields on every change,
        // so an edit to either field re-evaluates the pair.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String zipcode1 = mBinding.eyecityRegisterZip1.getText().toString();
                String zipcode2 = mBinding.eyecityRegisterZip2.getText().toString();
                // checkZip's boolean is passed straight through: a valid pair enables the search
                // button and any other result disables it.
                enableSearchAddressButton(EyecityValidateCheckManager.checkZip(EyecityRegisterActivity.this,zipcode1,zipcode2));
            }
        };
        // Both registrations share the watcher above, so the order in which the user fills the two
        // fields does not matter.
        mBinding.eyecityRegisterZip1.addTextChangedListener(textWatcher);
        mBinding.eyecityRegisterZip2.addTextChangedListener(textWatcher);
    }

    /**
     * 住所検索のボタンの有効/無効切り替え
     * @param enabled trueは有効、falseは無効
     */
    private void enableSearchAddressButton(boolean enabled){
        ImageButton addressSearchButton = mBinding.eyecityRegisterZipSearch;
        // The image and clickability change together, so a greyed-out button never accepts taps
        // and an active one always does.
        if(enabled){
            addressSearchButton.setImageDrawable(getResources().getDrawable(R.drawable.eyecity_search_address_btn));
            addressSearchButton.setClickable(true);
        } else {
            addressSearchButton.setImageDrawable(getResources().getDrawable(R.drawable.eyecity_search_address_btn_not_focus));
            addressSearchButton.setClickable(false);
        }
    }


    /**
     * 登録
     */
    private void register() {
        // バリデートチェック
        if (checkValidate()) {
            // Releases an earlier registration before starting another, for example when the user
            // confirms a second time, so only one request's callbacks remain subscribed.
            if (mRegisterMemberSubscription != null) {
                mRegisterMemberSubscription.unsubscribe();
            }

            // プログレスダイアログの表示
            ProgressDialog progress = EyecityProgressDialog.createProgress(this);
            // Each of the three listener callbacks below dismisses this dialog.
            progress.show();

            // 性別
            String sexText = StringExtension.formSexText(this, mBinding.eyecityRegisterSpinnerSex);
            // 誕生日
            String birth = mBinding.eyecityRegisterBirth.getText().toString();
            // The raw birth text is converted by formBirthDate into the format the registration
            // request takes.
            String birthText = StringExtension.formBirthDate(birth);

            // 郵便番号
            String zipCode1 = mBinding.eyecityRegisterZip1.getText().toString();
            String zipCode2 = mBinding.eyecityRegisterZip2.getText().toString();
            // The zip is formatted the same way as in searchAddress, so lookup and registration
            // send the same combined value.
            String formedZipText = StringExtension.formZipCode(this, zipCode1, zipCode2);
            // マンション名、番地
            String mansion = mBinding.eyecityRegisterBuilding.getText().toString();
            // An empty building name is sent as null rather than an empty string, while the other
            // text fields are sent as typed.
            if (mansion.isEmpty()) {
                mansion = null;
            }

            // 電話番号
            String phone1 = mBinding.eyecityRegisterPhone1.getText().toString();
            String phone2 = mBinding.eyecityRegisterPhone2.getText().toString();
            String phone3 = mBinding.eyecityRegisterPhone3.getText().toString();
            String formedPhoneText = StringExtension.formPhone(this, phone1, phone2, phone3);

            // コンタクトレンズ利用経験の有無
            mBinding.eyecityRegisterLensExpNo.isChecked();
            // Only these four flags are kept. The color flag is not part of lensExp and is sent
            // only as its own argument.
            boolean isLensExpHard = mBinding.eyecityRegisterLensExpHard.isChecked();
            boolean isLensExpSoft = mBinding.eyecityRegisterLensExpSoft.isChecked();
            boolean isLensExpDispo = mBinding.eyecityRegisterLensExpDispo.isChecked();
            boolean isLensExpColor = mBinding.eyecityRegisterLensExpColor.isChecked();
            // lensExp is built from the hard, soft and disposable flags only. The result is
            // written to the debug log.
            String lensExp = StringExtension.formLensExp(isLensExpHard, isLensExpSoft, isLensExpDispo);
            LogUtil.d("lensExp", "lensExp = " + lensExp);
            // コンタクトレンズの使用頻度
            int useDaysNo = mBinding.eyecityRegisterSpinnerUseDays.getSelectedItemPosition();
            // Converts the spinner position, where 0 is the placeholder, into the value the
            // request takes.
            String useDays = StringExtension.formUseDays(useDaysNo);

            // The token is taken from the launching intent, so it is the same value that
            // oneTimeUrlConfirmation checked.
            Intent intent = getIntent();

            // Arguments are positional and must match the parameter order of execRegisterMember.
            // The mail magazine and color flags are "1"/"2", while hard, soft and disposable are
            // "1"/"0". The previous subscription is passed in as well, and the returned one
            // replaces it.
            mRegisterMemberSubscription = MemberService.getInstance().execRegisterMember(
                    this,
                    mRegisterMemberSubscription,
                    "",
                    mBinding.eyecityRegisterNameFirst.getText().toString(),
                    mBinding.eyecityRegisterNameSecond.getText().toString(),
                    mBinding.eyecityRegisterNameKanaFirst.getText().toString(),
                    mBinding.eyecityRegisterNameKanaSecond.getText().toString(),
                    sexText,
                    birthText,
                    formedZipText,
                    StringExtension.getSpinnerItem(this, mBinding.eyecityRegisterSpinnerPrefecture),
                    mBinding.eyecityRegisterCity.getText().toString(),
                    mBinding.eyecityRegisterAddress.getText().toString(),
                    mansion,
                    formedPhoneText,
                    mBinding.eyecityRegisterPassword.getText().toString(),
                    mBinding.eyecityRegisterMailMagazineSwitch.isChecked() ? "1" : "2", // メールマガジンの受信希望（1：希望する、2：希望しない）
                    lensExp,
                    isLensExpHard ? "1" : "0",
                    isLensExpSoft ? "1" : "0",
                    isLensExpDispo ? "1" : "0",
                    isLensExpColor ? "1" : "2",
                    useDays,
                    StringExtension.getUseHourItem(this, mBinding.eyecityRegisterSpinnerUseStartHour),
                    StringExtension.getUseHourItem(this, mBinding.eyecityRegisterSpinnerUseEndHour),
                    intent.getStringExtra(KEY_MAIL_TOKEN),
                    new MemberService.RegisterMemberListener() {
                        @Override
                        public void onNetworkError() {
                            // The progress dialog is closed directly, while the no-network dialog
                            // is posted through runOnUiThread so it shows on the UI thread
                            // whichever thread calls back.
                            progress.dismiss();
                            runOnUiThread(() -> {
                                DialogUtil.showNoNetworkDialog(EyecityRegisterActivity.this);
                            });
                        }

                        @Override
                        public void onFailed(String message) {
                            // The failure message from the service is shown as-is in an OK dialog,
                            // and the form stays filled for another attempt.
                            progress.dismiss();
                            runOnUiThread(() -> {
                                DialogUtil.showOKDialog(EyecityRegisterActivity.this, message, null);
                            });
                        }

                        @Override
                        public void onSucceeded() {
                            // On success the top screen is started. This activity is not finished
                            // here.
                            progress.dismiss();

                            // トップ画面へ遷移
                            EyecityTopActivity.start(EyecityRegisterActivity.this);
                        }
                    }
            );
        }
    }

    /**
     * バリデートチェック
     *
     * @return チェック結果
     */
    private boolean checkValidate() {
        // 入力チェック
        String checkResult = EyecityValidateCheckManager.checkMemberRegister(
                this,
                mBinding.eyecityRegisterPassword.getText().toString(),
                mBinding.eyecityRegisterPasswordConfirm.getText().toString(),
                mBinding.eyecityRegisterNameFirst.getText().toString(),
                mBinding.eyecityRegisterNameSecond.getText().toString(),
                mBinding.eyecityRegisterNameKanaFirst.getText().toString(),
                mBinding.eyecityRegisterNameKanaSecond.getText().toString(),
                mBinding.eyecityRegisterBirth.getText().toString(),
                mBinding.eyecityRegisterZip1.getText().toString(),
                mBinding.eyecityRegisterZip2.getText().toString(),
                mBinding.eyecityRegisterSpinnerPrefecture.getSelectedItem().toString(),
                mBinding.eyecityRegisterCity.getText().toString(),
                mBinding.eyecityRegisterAddress.getText().toString(),
                mBinding.eyecityRegisterPhone1.getText().toString(),
                mBinding.eyecityRegisterPhone2.getText().toString(),
                mBinding.eyecityRegisterPhone3.getText().toString(),
                mBinding.eyecityRegisterLensExpNo.isChecked() || mBinding.eyecityRegisterLensExpHard.isChecked() || mBinding.eyecityRegisterLensExpSoft.isChecked() || mBinding.eyecityRegisterLensExpDispo.isChecked() || mBinding.eyecityRegisterLensExpColor.isChecked()
        );

        // A null result means every check passed. Otherwise the returned text is shown as the
        // error. The prefecture argument is the selected item's text, so the placeholder text is
        // passed when nothing is chosen. The lens argument is true when any of the five boxes is
        // checked, including the "no experience" one.
        if (checkResult != null) {
            DialogUtil.showOKDialog(this, checkResult, null);
            return false;
        }
        return true;
    }

    /**
     * 郵便番号から住所を検索
     */
    private void searchAddress() {
        // 郵便番号
        String zipCode1 = mBinding.eyecityRegisterZip1.getText().toString();
        String zipCode2 = mBinding.eyecityRegisterZip2.getText().toString();
        // The zip is formatted the same way as in register, from the two fields that the watcher
        // already validated to enable this button.
        String formedZipText = StringExtension.formZipCode(this, zipCode1, zipCode2);

        // Releases an earlier lookup, so repeated taps leave only the newest request subscribed.
        if (mSearchAddressSubscription != null) {
            mSearchAddressSubscription.unsubscribe();
        }

        // プログレスダイアログの表示
        ProgressDialog progress = EyecityProgressDialog.createProgress(this);
        // Each of the three callbacks dismisses this dialog.
        progress.show();

        // The returned subscription replaces the field. Results arrive through the listener as
        // prefecture, city and address strings.
        mSearchAddressSubscription = MemberService.getInstance().execSearchAddress(
                this,
                mSearchAddressSubscription,
                formedZipText,
                new MemberService.SearchAddressListener() {
                    @Override
                    public void onNetworkError() {
                        // A network error closes the progress dialog and shows the no-network
                        // dialog, leaving the form fields untouched.
                        progress.dismiss();
                        runOnUiThread(() -> {
                            DialogUtil.showNoNetworkDialog(EyecityRegisterActivity.this);
                        });
                    }

                    @Override
                    public void onFailed(String message) {
                        // The failure message is shown as-is, and the form fields keep their
                        // previous values.
                        progress.dismiss();
                        runOnUiThread(() -> {
                            DialogUtil.showOKDialog(EyecityRegisterActivity.this, message, null);
                        });
                    }

                    @Override
                    public void onSucceeded(String prefecture, String city, String address) {
                        // プログレスダイアログの非表示
                        progress.dismiss();

                        // The prefecture list is fetched again here. Matching by index relies on
                        // it being in the same order as the list initSpinner put into the adapter.
                        List<ModuleSettingListItem> prefList = ModuleSettingManager.getList("member_attribute_prefecture");
                        // 都道府県
                        if (!TextUtils.isEmpty(prefecture)) {
                            for (ModuleSettingListItem item : prefList) {
                                // Matching is by exact string equality. If no item matches, the
                                // loop ends and the current selection stays as it was.
                                if (prefecture.equals(item.getValue())) {
                                    // スピナーに選択値を設定する
                                    mBinding.eyecityRegisterSpinnerPrefecture.setSelection(prefList.indexOf(item) + 1);
                                    break;
                                }
                            }
                        } else {
                            // An empty or null prefecture resets the spinner to the placeholder
                            // rather than keeping an older choice.
                            mBinding.eyecityRegisterSpinnerPrefecture.setSelection(0);
                        }

                        // 市区町村
                        if (!TextUtils.isEmpty(city)) {
                            mBinding.eyecityRegisterCity.setText(city);
                        } else {
                            // An empty city clears the field, so a value from an earlier lookup is
                            // not kept with the new zip.
                            mBinding.eyecityRegisterCity.setText("");
                        }

                        // 番地
                        if (!TextUtils.isEmpty(address)) {
                            mBinding.eyecityRegisterAddress.setText(address);
                        } else {
                            // The street address is cleared in the same way, so all three fields
                            // always reflect the latest lookup.
                            mBinding.eyecityRegisterAddress.setText("");
                        }
                    }
                }
        );
    }

    /**
     * ワンタイムURLの確認
     */
    private void oneTimeUrlConfirmation() {
        // 既に本登録されている場合
        if(EyecityDataManager.getInstance().getMemberStatus() != MemberStatus.NOT_MEMBER){
            // The dialog appears for any status other than NOT_MEMBER, and OK leads to the top
            // screen. The method does not return here, so the token validation below still starts.
            DialogUtil.showAlertDialog(this, null, getString(R.string.eyecity_temp_member_register_unuseable_dialog_title), "OK", (dialog, which) -> {
                // トップ画面へ遷移
                EyecityTopActivity.start(EyecityRegisterActivity.this);
            });
        }

        // Releases any earlier validation before this one replaces it.
        if (mOneTimeUrlDecisionSubscription != null) {
            mOneTimeUrlDecisionSubscription.unsubscribe();
        }

        Intent intent = getIntent();
        // プログレスダイアログの表示
        ProgressDialog progress = EyecityProgressDialog.createProgress(this);
        // Each of the four callbacks below dismisses this dialog.
        progress.show();

        // The token is read from the intent, so it is null when the screen was started without
        // one.
        mOneTimeUrlDecisionSubscription = MailOwnedConfirmationService.getInstance().execValidateMailToken(
                this,
                mOneTimeUrlDecisionSubscription,
                intent.getStringExtra(KEY_MAIL_TOKEN),
                new MailOwnedConfirmationService.ValidateMailTokenListener() {
                    @Override
                    public void onNetworkError() {
                        progress.dismiss();
                        runOnUiThread(() -> {
                            // Unlike the form requests, a network error here sends the user to the
                            // top screen once the dialog is closed.
                            DialogUtil.showNoNetworkDialog(EyecityRegisterActivity.this, (dialog, which) -> {
                                // トップ画面へ遷移
                                EyecityTopActivity.start(EyecityRegisterActivity.this);
                            });
                        });
                    }

                    @Override
                    public void onFailed(String message) {
                        progress.dismiss();
                        // A rejected token shows the server message, and OK leads to the top
                        // screen.
                        DialogUtil.showAlertDialog(EyecityRegisterActivity.this, null, message, "OK", (dialog, which) -> {
                            // トップ画面へ遷移
                            EyecityTopActivity.start(EyecityRegisterActivity.this);
                        });
                    }

                    @Override
                    public void onSucceeded() {
                        // Success only closes the progress dialog and leaves the form ready for
                        // input.
                        progress.dismiss();
                    }

                    @Override
                    public void onLogin() {
                        // onLogin is handled the same way as success: the dialog closes and the
                        // user stays on the form.
                        progress.dismiss();
                    }
                }
        );
    }
}
