/*
 * Shows the member card screen, laid out by the member status held in EyecityDataManager.
 * Non-members get login and temporary-registration buttons. Temporary and full members get a name
 * panel, a clock that ticks each second, a card number with its barcode, and action buttons.
 * onResume redraws from the stored status and, for a full member with no cached name, fetches the
 * name through MemberService. The update button asks ValidateRegisterService whether the status
 * changed and redraws to match. onStop unsubscribes, cancels the validation, dismisses both
 * progress dialogs and stops the clock, so no callback or timer tick outlives the visible screen.
 */
package jp.co.caltavio.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.dortalor.databinding.ActivityEyecityMemberCardBinding;

import java.util.Timer;
import java.util.TimerTask;

import jp.co.caltavio.R;
import jp.co.caltavio.activity.temp.EyecityTempRegisterSendMailActivity;
import jp.co.caltavio.common.BarcodeUtil;
import jp.co.caltavio.common.EyecityAnalyticsUtil;
import jp.co.caltavio.common.MemberStatus;
import jp.co.caltavio.manager.EyecityDataManager;
import jp.co.caltavio.service.MemberService;
import jp.co.caltavio.service.ValidateRegisterService;
import jp.co.caltavio.view.EyecityProgressDialog;

import rx.Subscription;

public class EyecityMemberCardActivity extends MAActivity implements View.OnClickListener {

    ActivityEyecityMemberCardBinding mBinding;

    private Subscription mTopInfoSubscription;

    private Timer mTimer;

    private ProgressDialog mTopInfoProgressDialog;

    private ProgressDialog mUpdateProgressDialog;

    /**
     * The name panel's padding as inflated, in left, top, right, bottom order, kept so the MEMBER
     * layout can restore it after the TMP_MEMBER layout has overwritten it.
     */
    private int[] mNameLayoutPadding;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, EyecityMemberCardActivity.class);
        // CLEAR_TOP removes any activities above an existing instance of this screen in the task
        // and brings that instance forward, so repeated starts don't stack copies.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eyecity_member_card);
        View nameLayout = mBinding.eyecityMemberCardNameLayout;
        // Captured once here, before initLayout first changes the padding, so the saved values are
        // always the layout's own.
        mNameLayoutPadding = new int[]{nameLayout.getPaddingLeft(), nameLayout.getPaddingTop(),
                nameLayout.getPaddingRight(), nameLayout.getPaddingBottom()};

        setToolbarTitleTextColor();
        addTabBar();
        mBinding.toolBar.setTitle(getString(R.string.eyecity_member_card_title));
        setSupportActionBar(mBinding.toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        EyecityAnalyticsUtil.sendScreen(this, EyecityAnalyticsUtil.Screen.MemberCard.getValue());

        // 画面の初期化
        initLayout(EyecityDataManager.getInstance().getMemberStatus());

        // TopInfo取得
        if (needTopInfo()) {
            // needTopInfo has already shown a cached name when one exists, so the network fetch
            // runs only for a full member missing either name part.
            execGetTopInfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Restores the user's brightness, which tapping the barcode raised to the maximum, so
        // leaving the screen never keeps it bright.
        CoreUtil.backToUserSetBrightness();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleanup runs in onStop rather than onDestroy, so no network callback, dialog or clock
        // tick acts on a hidden screen; onResume rebuilds all of them.
        if (mTopInfoSubscription != null) {
            mTopInfoSubscription.unsubscribe();
        }
        if (mTopInfoProgressDialog != null) {
            mTopInfoProgressDialog.dismiss();
        }
        // Cancels an update check started from the update button, whose listener would otherwise
        // redraw this screen later.
        ValidateRegisterService.getInstance().cancel();
        if (mUpdateProgressDialog != null) {
            mUpdateProgressDialog.dismiss();
        }
        if (mTimer != null) {
            // A cancelled Timer can't be reused; setTimeTextTimer creates a new one on the next
            // onResume.
            mTimer.cancel();
        }
    }

    /**
     * 画面の初期化
     *
     * @param memberStatus 会員状態
     */
    private void initLayout(MemberStatus memberStatus) {
        // Each case sets only the views it names, and views it leaves alone keep what an earlier
        // call set, because this runs on every onResume and again after an update. A status with
        // no case leaves the layout unchanged.
        switch (memberStatus) {
            case NOT_MEMBER:
                // カード
                mBinding.eyecityMemberCardCardImageView.setImageResource(R.drawable.eyecity_member_card_not_member);
                // 非会員情報
                mBinding.eyecityMemberCardNotMemberLayout.setVisibility(View.VISIBLE);
                // 会員情報
                mBinding.eyecityMemberCardMemberLayout.setVisibility(View.GONE);
                // 会員ログイン・仮登録ボタン
                mBinding.eyecityMemberCardMemberButton.setOnClickListener(this);
                // Both buttons share this activity's onClick, which tells them apart by view id.
                mBinding.eyecityMemberCardNotMemberButton.setOnClickListener(this);
                // 更新ボタン
                mBinding.eyecityMemberCardUpdate.setVisibility(View.GONE);
                break;
            case TMP_MEMBER:
                // カード
                mBinding.eyecityMemberCardCardImageView.setImageResource(R.drawable.eyecity_member_card_tmp_member);
                // 非会員情報
                mBinding.eyecityMemberCardNotMemberLayout.setVisibility(View.GONE);
                // 会員情報
                mBinding.eyecityMemberCardMemberLayout.setVisibility(View.VISIBLE);
                // username枠
                mBinding.eyecityMemberCardNameLayout.setBackgroundColor(getResources().getColor(R.color.eyecity_card_name_background_green));
                // Reuses the current bottom padding for top and bottom and drops the side padding.
                // For example, (16, 8, 16, 12) becomes (0, 12, 0, 12). Because it reads the bottom
                // value, which it never changes, repeated calls give the same result.
                int memberCardNamePaddingBottom = mBinding.eyecityMemberCardNameLayout.getPaddingBottom();
                mBinding.eyecityMemberCardNameLayout.setPadding(0, memberCardNamePaddingBottom, 0, memberCardNamePaddingBottom);
                // username
                mBinding.eyecityMemberCardNameTextView.setTextColor(getResources().getColor(android.R.color.white));
                mBinding.eyecityMemberCardNameTitleTextView.setTextColor(getResources().getColor(android.R.color.white));
                // 時間
                setTimeTextTimer(mBinding.eyecityMemberCardTimeTextView);
                // 説明文
                mBinding.eyecityMemberCardDescriptionTextView.setText(R.string.eyecity_member_card_tmp_member_description);
                // 本会員切替ボタン
                mBinding.eyecityMemberCardMyPageButton.setImageResource(R.drawable.eyecity_already_member_btn);
                // The same button serves TMP_MEMBER and MEMBER, and onClick checks the status
                // again when it is tapped.
                mBinding.eyecityMemberCardMyPageButton.setOnClickListener(this);
                // 更新ボタン
                mBinding.eyecityMemberCardUpdate.setVisibility(View.VISIBLE);
                // Only temporary members get the update button, since it is the path by which
                // their status can change.
                mBinding.eyecityMemberCardUpdate.setOnClickListener(this);
                // 個人情報
                setTempMemberInfo();
                // 会員番号
                setMemberNumber(EyecityDataManager.getInstance().getTempCardNumber(), memberStatus);
                break;
            case MEMBER:
                // カード
                mBinding.eyecityMemberCardCardImageView.setImageResource(R.drawable.eyecity_member_card_member);
                // 非会員情報
                mBinding.eyecityMemberCardNotMemberLayout.setVisibility(View.GONE);
                // 会員情報
                mBinding.eyecityMemberCardMemberLayout.setVisibility(View.VISIBLE);
                // username枠
                mBinding.eyecityMemberCardNameLayout.setBackgroundColor(getResources().getColor(R.color.eyecity_card_background));
                // Puts back the padding saved in onCreateCalled, which undoes the TMP_MEMBER
                // changes if the status went from temporary to full.
                mBinding.eyecityMemberCardNameLayout.setPadding(mNameLayoutPadding[0], mNameLayoutPadding[1],
                        mNameLayoutPadding[2], mNameLayoutPadding[3]);
                // username
                mBinding.eyecityMemberCardNameTextView.setTextColor(getResources().getColor(R.color.eyecity_card_member_name));
                mBinding.eyecityMemberCardNameTitleTextView.setTextColor(getResources().getColor(R.color.eyecity_card_member_name));
                // 時間
                setTimeTextTimer(mBinding.eyecityMemberCardTimeTextView);
                // 説明文
                mBinding.eyecityMemberCardDescriptionTextView.setText(R.string.eyecity_member_card_member_description);
                // 有効な処方せん一覧
                mBinding.eyecityMemberCardValidPrescription.setVisibility(View.VISIBLE);
                // The valid-prescription link is shown only in this case.
                mBinding.eyecityMemberCardValidPrescription.setOnClickListener(this);
                // MyPageボタン
                mBinding.eyecityMemberCardMyPageButton.setImageResource(R.drawable.eyecity_my_page_btn);
                mBinding.eyecityMemberCardMyPageButton.setOnClickListener(this);
                // 更新ボタン
                mBinding.eyecityMemberCardUpdate.setVisibility(View.GONE);
                // 会員番号
                setMemberNumber(EyecityDataManager.getInstance().getCardNumber(), memberStatus);
                break;
        }
    }

    /**
     * 会員番号とバーコードを表示します
     *
     * @param number 会員番号
     */
    private void setMemberNumber(String number, MemberStatus memberStatus) {
        // 会員番号表記
        String displayNumber = new StringBuilder(number)
                .insert(8, " ")
                .insert(4, " ")
                .toString();
        // 会員番号
        switch (memberStatus) {
            // The display form above inserts a space at index 8 first and then at index 4, so the
            // earlier index isn't shifted. For example, 1234567890123 becomes 1234 5678 90123. The
            // number must have at least 8 characters or insert throws. A temporary number is
            // wrapped in a format string, a full member's number is shown bare, and any other
            // status leaves the text as it was.
            case TMP_MEMBER:
                mBinding.eyecityMemberCardMemberNumberTextView.setText(
                        getResources().getString(R.string.eyecity_member_card_member_tmp_member_format, displayNumber));
                break;
            case MEMBER:
                mBinding.eyecityMemberCardMemberNumberTextView.setText(displayNumber);
                break;
        }
        // バーコード
        mBinding.eyecityMemberCardBarcordImageView.setImageBitmap(BarcodeUtil.createBarcodeImage(number));
        // 画面明るさ
        mBinding.eyecityMemberCardBarcordImageView.setOnClickListener(v -> {
            // 画面輝度をMaxに設定します
            CoreUtil.brightnessIncrease(EyecityMemberCardActivity.this);
        });
    }

    /**
     * 仮会員情報を表示します.
     */
    private void setTempMemberInfo() {
        // Reads the kana name stored for the temporary registration. No network call is made for
        // temporary members.
        EyecityDataManager dataManager = EyecityDataManager.getInstance();
        // セイ、メイがある場合
        if (!dataManager.getKanaSei().isEmpty() && !dataManager.getKanaMei().isEmpty()) {
            // Shown only when both parts are non-empty. Otherwise a hyphen placeholder is shown.
            mBinding.eyecityMemberCardNameTextView.setText(getString(
                    R.string.eyecity_member_card_name_format,
                    dataManager.getKanaSei(),
                    dataManager.getKanaMei()
            ));
        } else {
            // Fills the name text so that text left from an earlier status isn't displayed.
            mBinding.eyecityMemberCardNameTextView.setText(R.string.eyecity_member_card_hyphen);
        }
    }

    /**
     * 個人情報を表示します.
     *
     * @param sei セイ
     * @param mei メイ
     */
    private void setMemberInfo(String sei, String mei) {
        // セイ、メイがある場合
        if (sei != null && mei != null) {
            // Checks only for null, so empty strings from the server are formatted as they are.
            // Callers pass null, null on any failure to force the default text.
            mBinding.eyecityMemberCardNameTextView.setText(getString(
                    R.string.eyecity_member_card_name_format,
                    sei,
                    mei
            ));
        } else {
            // The default name is shown after network errors, failed fetches and a change to
            // non-member.
            mBinding.eyecityMemberCardNameTextView.setText(R.string.eyecity_member_card_name_default);
        }
    }

    /**
     * TopInfoを取得する必要があるかを取得します
     *
     * @return true: 必要, false: 不要
     */
    private boolean needTopInfo() {
        // Besides answering, this shows the name directly when a full member has both parts cached
        // in memory and returns false. Non-members and temporary members always get false and no
        // name change.
        boolean isNeed = false;
        EyecityDataManager dataManager = EyecityDataManager.getInstance();
        if (dataManager.getMemberStatus() == MemberStatus.MEMBER) {
            if (TextUtils.isEmpty(dataManager.getMemberNameSeiOnMemory()) ||
                    TextUtils.isEmpty(dataManager.getMemberNameMeiOnMemory())) {
                isNeed = true;
            } else {
                setMemberInfo(dataManager.getMemberNameSeiOnMemory(), dataManager.getMemberNameMeiOnMemory());
            }
        }
        return isNeed;
    }

    /**
     * TopInfoを実行します
     */
    private void execGetTopInfo() {
        // 二重通信対策
        if (mTopInfoSubscription != null) {
            // Drops any earlier request so that two fetches can't both write the name. The old
            // subscription is also handed to the service call below.
            mTopInfoSubscription.unsubscribe();
        }

        final ProgressDialog progressDialog = EyecityProgressDialog.createProgress(this);
        // Kept in a field so onStop can dismiss it. The callbacks dismiss the local reference
        // instead.
        mTopInfoProgressDialog = progressDialog;
        progressDialog.show();

        // Every callback dismisses the dialog first. Both error paths fall back to the default
        // name, so the screen never waits on a missing name.
        mTopInfoSubscription = MemberService.getInstance().execGetTopInfo(this, mTopInfoSubscription, new MemberService.GetTopInfoListener() {
            @Override
            public void onNetworkError() {
                progressDialog.dismiss();

                LogUtil.d("EyecityMemberCardActivity.execGetTopInfo onNetworkError: NoNetwork");
                setMemberInfo(null, null);
            }

            @Override
            public void onFailed(String message) {
                progressDialog.dismiss();

                LogUtil.d("EyecityMemberCardActivity.execGetTopInfo onFailed: " + message);
                setMemberInfo(null, null);
            }

            @Override
            public void onSucceeded(String memberNameSei, String memberNameMei, String contractLimit, String continuePayFlg) {
                progressDialog.dismiss();

                setMemberInfo(memberNameSei, memberNameMei);
            }
        });
    }

    /**
     * 現在時刻を毎秒表示するタイマーを設定します
     *
     * @param textView 時間を表示するtextView
     */
    private void setTimeTextTimer(TextView textView) {
        // Cancels any clock already running, because initLayout runs on every resume and after an
        // update, and each call would otherwise add another timer.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // The first run has no delay, so the time shows at once, then it repeats every 1000 ms.
        // The TimerTask runs on the timer's own thread, so the text change is posted to the UI
        // thread.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> textView.setText(MADateTimeUtil.nowJSTTimeFormat()));
            }
        }, 0, 1000);
    }

    @Override
    public void onClick(View view) {
        final EyecityDataManager dataManager = EyecityDataManager.getInstance();

        // Dispatches on view id because every clickable view in this screen registers this same
        // listener.
        switch (view.getId()) {
            case R.id.eyecity_member_card_not_member_button:
                // 仮登録
                EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.MemberCard, EyecityAnalyticsUtil.Action.BtnClickRegTempMember, null);
                EyecityTempRegisterSendMailActivity.start(this);
                break;
            case R.id.eyecity_member_card_member_button:
                // 会員ログイン
                EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.MemberCard, EyecityAnalyticsUtil.Action.BtnClickMember, null);
                EyecityLoginActivity.start(this, EyecityLoginActivity.LayoutType.DEFAULT, EyecityLoginActivity.Destination.TOP);
                break;
            case R.id.eyecity_member_card_valid_prescription:
                // 有効な処方せん一覧
                Logic logic = new Logic(this);
                logic.transEyecityValidPrescriptionList();
                break;
            case R.id.eyecity_member_card_update:
                // 更新
                final ProgressDialog progressDialog = EyecityProgressDialog.createProgress(this);
                mUpdateProgressDialog = progressDialog;
                progressDialog.show();

                ValidateRegisterService.getInstance().validateStatus(this, new ValidateRegisterService.ValidateRegisterListener() {
                    @Override
                    public void onComplete(final String message, final ValidateRegisterService.ChangeStatus status) {
                        progressDialog.dismiss();

                        // メッセージ表示
                        if (!TextUtils.isEmpty(message)) {
                            // The server message, if any, is shown before the redraw and whatever
                            // the resulting status.
                            DialogUtil.showOKDialog(EyecityMemberCardActivity.this, message, null);
                        }

                        // 画面更新
                        switch (status) {
                            case Member:
                                initLayout(MemberStatus.MEMBER);
                                execGetTopInfo();
                                break;
                            case NotMember:
                                initLayout(MemberStatus.NOT_MEMBER);
                                setMemberInfo(null, null);
                                break;
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        progressDialog.dismiss();

                        DialogUtil.showNoNetworkDialog(EyecityMemberCardActivity.this);
                    }
                });
                break;

            case R.id.eyecity_member_card_my_page_button:
                // Reads the status when the button is tapped, not the status the layout was drawn
                // with, so the action matches the stored state.
                MemberStatus memberStatus = dataManager.getMemberStatus();
                switch (memberStatus) {
                    case MEMBER:
                        // マイページ
                        EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.MemberCard, EyecityAnalyticsUtil.Action.BtnClickMypage, null);
                        new Logic(this).transEyecityMyPage();
                        break;
                    case TMP_MEMBER:
                        // 会員ログイン
                        EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.MemberCard, EyecityAnalyticsUtil.Action.BtnClickMember, null);
                        EyecityLoginActivity.start(this, EyecityLoginActivity.LayoutType.DEFAULT, EyecityLoginActivity.Destination.TOP);
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
