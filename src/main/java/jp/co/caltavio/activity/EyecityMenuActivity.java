/*
 * Shows a menu screen whose buttons mostly log an analytics button event and then hand off to a
 * Logic transition, plus a set of buttons whose visibility depends on membership. onCreateCalled
 * inflates the layout through data binding, wires the fixed buttons, then calls initLayout with
 * the status read from the EyecityDataManager singleton. onResume calls initLayout again, so the
 * layout follows status changes made elsewhere. The app-initialise button routes through this
 * activity's onClick, while every other button uses a lambda. mBinding is shared by all methods
 * and is set in onCreateCalled, which must run before initLayout.
 */
package jp.co.caltavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.util.DialogUtil;
import com.dortalor.databinding.ActivityEyecityMenuBinding;

import jp.co.caltavio.R;
import jp.co.caltavio.activity.easy.EyecityEasyRegisterInputActivity;
import jp.co.caltavio.activity.easy.EyecityEasyRegisterSendMailActivity;
import jp.co.caltavio.common.EyecityAnalyticsUtil;
import jp.co.caltavio.common.MemberStatus;
import jp.co.caltavio.manager.EyecityDataManager;

public class EyecityMenuActivity extends MAActivity implements View.OnClickListener {

    /**
     * Holds every view of the screen; it is null until onCreateCalled assigns it, so no view
     * access may happen earlier.
     */
    ActivityEyecityMenuBinding mBinding;

    /**
     * Opens this screen from the given activity with an explicit intent that carries no extras.
     */
    public static void start(Activity activity) {
        Intent i = new Intent(activity, EyecityMenuActivity.class);
        activity.startActivity(i);
    }

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {

        // This one call both sets the content view and returns the generated binding, so it has to
        // come before any use of mBinding below.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eyecity_menu);
        setToolbarTitleTextColor();
        addTabBar();

        mBinding.toolBar.setTitle(getString(R.string.eyecity_menu_title));
        // getSupportActionBar is called only after the toolbar has been installed as the action
        // bar, so the up arrow is enabled on this toolbar.
        setSupportActionBar(mBinding.toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // One Logic instance, built with this activity, is captured by all the fixed-button
        // listeners below.
        final Logic logic = new Logic(this);

        mBinding.eyecityMenuNoticeBuyTimerButton.setOnClickListener(view -> {
            EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.OtherList, EyecityAnalyticsUtil.Action.BtnClickTimer, null);
            logic.transEyeCityLenzExchange(null);
        });

        mBinding.eyecityMenuSearchShopButton.setOnClickListener(view -> {
            EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.OtherList, EyecityAnalyticsUtil.Action.BtnClickSearchShop, null);
            logic.transEyecitySearchShop();
        });

        mBinding.eyecityMenuIntroductionButton.setOnClickListener(view -> {
            EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.OtherList, EyecityAnalyticsUtil.Action.BtnClickIntro, null);
            logic.transIntroduction(null);
        });

        mBinding.eyecityMenuUseButton.setOnClickListener(view -> {
            EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.OtherList, EyecityAnalyticsUtil.Action.BtnClickHowto, null);
            logic.transEyecityHowto();
        });

        mBinding.eyecityMenuFaqButton.setOnClickListener(view -> {
            EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.OtherList, EyecityAnalyticsUtil.Action.BtnClickFaq, null);
            logic.transEyecityFaq();
        });

        mBinding.eyecityMenuAppContractButton.setOnClickListener(view -> {
            EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.OtherList, EyecityAnalyticsUtil.Action.BtnClickAppTerms, null);
            logic.transEyecityRule();
        });

        mBinding.eyecityMenuPrivacyPolicyButton.setOnClickListener(view -> {
            EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.OtherList, EyecityAnalyticsUtil.Action.BtnClickPrivacy, null);
            logic.transEyecityPrivacyPolicy();
        });

        mBinding.eyecityMenuMemberContractButton.setOnClickListener(view -> {
            EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.OtherList, EyecityAnalyticsUtil.Action.BtnClickMemberTerms, null);
            logic.transEyecityWebsiteMembershipRule();
        });

        mBinding.eyecityMenuInquiryButton.setOnClickListener(view -> {
            EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.OtherList, EyecityAnalyticsUtil.Action.BtnClickInquiry, null);
            logic.transEyecityInquiry();
        });

        mBinding.eyecityMenuMailRegisterButton.setOnClickListener(view -> {
            EyecityDataManager manager = EyecityDataManager.getInstance();
            // Any of the three stored values being the empty string sends the user to the
            // send-mail screen; only when mail id, kana surname and kana given name are all filled
            // does the input screen open. For example, a stored mail id with an empty kana given
            // name goes to the send-mail screen. This button sends no analytics event, unlike its
            // neighbours.
            if(manager.getEasyMailId().equals("") || manager.getEasyMailKanaSei().equals("") || manager.getEasyMailKanaMei().equals("")){
                // 未入力の情報あり
                EyecityEasyRegisterSendMailActivity.start(this);
            } else {
                // 各種情報入力済み
                EyecityEasyRegisterInputActivity.start(this);
            }
        });

        //スタッフ求人
        mBinding.eyecityMenuStaffRecruitButton.setOnClickListener(view -> {
            EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.OtherList, EyecityAnalyticsUtil.Action.BtnClickRecruitStaff, null);
            logic.transEyecityStaffRecruitment();
        });



        // Applies the status-dependent buttons once at creation; onResume repeats the same step
        // each time the screen returns.
        EyecityDataManager manager = EyecityDataManager.getInstance();
        this.initLayout(manager.getMemberStatus());
    }

    /**
     * Sets visibility and listeners for the status-dependent buttons; calling it again replaces
     * earlier listeners on the same views, so repeated calls from onResume or logout do not stack
     * handlers. It builds its own Logic for the lambdas it attaches.
     */
    private void initLayout(final MemberStatus status) {

        final EyecityDataManager manager = EyecityDataManager.getInstance();
        final Logic logic = new Logic(this);
        switch (status) {
            // A non-member sees only mail registration among the status-dependent buttons.
            case NOT_MEMBER:
                mBinding.eyecityMenuMailRegisterButton.setVisibility(View.VISIBLE);  // メール登録
                mBinding.eyecityMenuSendMailButton.setVisibility(View.GONE);         // ナンバーIDメール送信
                mBinding.eyecityMenuMyPageButton.setVisibility(View.GONE);           // マイページ
                mBinding.eyecityMenuLoginButton.setVisibility(View.GONE);            // ログイン
                mBinding.eyecityMenuLogoutButton.setVisibility(View.GONE);           // ログアウト
                mBinding.eyecityMenuAppInitButton.setVisibility(View.GONE);          // アプリ初期化
                break;
            // Differs from NOT_MEMBER only in showing the app-initialise button, whose click goes
            // to onClick because this activity is the listener.
            case TMP_MEMBER:
                mBinding.eyecityMenuMailRegisterButton.setVisibility(View.VISIBLE);  // メール登録
                mBinding.eyecityMenuSendMailButton.setVisibility(View.GONE);         // ナンバーIDメール送信
                mBinding.eyecityMenuMyPageButton.setVisibility(View.GONE);           // マイページ
                mBinding.eyecityMenuLoginButton.setVisibility(View.GONE);            // ログイン
                mBinding.eyecityMenuLogoutButton.setVisibility(View.GONE);           // ログアウト
                mBinding.eyecityMenuAppInitButton.setVisibility(View.VISIBLE);       // アプリ初期化
                mBinding.eyecityMenuAppInitButton.setOnClickListener(this);
                break;
            // A full member always gets send-mail, my-page and app-initialise; mail registration,
            // login and logout depend on the stored credentials below.
            case MEMBER:
                mBinding.eyecityMenuSendMailButton.setVisibility(View.VISIBLE);      // ナンバーIDメール送信
                mBinding.eyecityMenuSendMailButton.setOnClickListener(view -> {
                    EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.OtherList, EyecityAnalyticsUtil.Action.BtnClickSendNumberId, null);
                    logic.sendEyecityInfoMail(null);
                });

                mBinding.eyecityMenuMyPageButton.setVisibility(View.VISIBLE);        // マイページ
                mBinding.eyecityMenuMyPageButton.setOnClickListener(view -> {
                    EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.OtherList, EyecityAnalyticsUtil.Action.BtnClickMypage, null);
                    logic.transEyecityMyPage();

                });

                mBinding.eyecityMenuAppInitButton.setVisibility(View.VISIBLE);           // アプリ初期化
                mBinding.eyecityMenuAppInitButton.setOnClickListener(this);

                // Counts as logged out only when both token and login password are null or empty;
                // either one being present selects the logged-in branch. Example: an empty token
                // with a stored password shows logout and hides login and mail registration.
                if (TextUtils.isEmpty(manager.getToken()) && TextUtils.isEmpty(manager.getLoginPw())) {
                    // ログイン暗証番号未登録
                    mBinding.eyecityMenuMailRegisterButton.setVisibility(View.VISIBLE);  // メール登録
                    mBinding.eyecityMenuLoginButton.setVisibility(View.VISIBLE);             // ログイン
                    mBinding.eyecityMenuLogoutButton.setVisibility(View.GONE);           // ログアウト
                    mBinding.eyecityMenuLoginButton.setOnClickListener(v1 -> {
                        EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.OtherList, EyecityAnalyticsUtil.Action.BtnClickLogin, null);
                        EyecityLoginActivity.start(this, EyecityLoginActivity.LayoutType.REQUIRED_NO_EXPLANATION, EyecityLoginActivity.Destination.SOURCE);
                    });
                } else {
                    // ログイン暗証番号登録済み
                    mBinding.eyecityMenuMailRegisterButton.setVisibility(View.GONE);     // メール登録
                    mBinding.eyecityMenuLoginButton.setVisibility(View.GONE);            // ログイン
                    mBinding.eyecityMenuLogoutButton.setVisibility(View.VISIBLE);        // ログアウト
                    mBinding.eyecityMenuLogoutButton.setOnClickListener(v -> {
                        EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.OtherList, EyecityAnalyticsUtil.Action.BtnClickLogout, null);
                        // After logout finishes, the callback re-reads the status and redraws the
                        // buttons, so the screen switches state without being reopened.
                        logic.logoutEyecityMember(() -> {
                            // アプリ内画面リロード
                            this.initLayout(manager.getMemberStatus());
                        });
                    });
                }
                break;
            // Any other status leaves the buttons exactly as the layout or the previous call left
            // them.
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen view is reported every time the activity comes to the foreground, not only on
        // first creation.
        EyecityAnalyticsUtil.sendScreen(this, EyecityAnalyticsUtil.Screen.OtherList.getValue());
        EyecityDataManager manager = EyecityDataManager.getInstance();
        MemberStatus status = manager.getMemberStatus();
        // Re-reading the status here makes changes made on other screens, such as login or
        // registration, show up on return.
        this.initLayout(status);
    }

    @Override
    public void onClick(final View view) {
        // Only the app-initialise button is registered with this listener; any other id falls to
        // the default and does nothing.
        switch (view.getId()) {
            case R.id.eyecity_menu_app_init_button:
                // アプリ初期化
                EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.OtherList, EyecityAnalyticsUtil.Action.BtnClickInitializeMemberCard, null);
                final Logic logic = new Logic(this);
                // The completion callback posts its dialog with runOnUiThread, so it does not
                // depend on which thread Logic calls it from. Pressing OK redraws with NOT_MEMBER
                // directly instead of re-reading the stored status.
                logic.initEyecityApp(() -> {
                    // アプリ初期化完了ダイアログを表示
                    EyecityMenuActivity.this.runOnUiThread(() -> DialogUtil.showOKDialog(EyecityMenuActivity.this,
                            getString(R.string.eyecity_menu_app_init_dialog_message_completed),
                            (dialog, which) -> EyecityMenuActivity.this.initLayout(MemberStatus.NOT_MEMBER)));
                });
                break;
            default:
                break;
        }
    }

}
