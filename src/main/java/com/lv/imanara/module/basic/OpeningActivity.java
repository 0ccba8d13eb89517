/*
 * Runs the startup screen: it starts several network jobs, waits for them all to report back, and
 * then opens the next screen. onResume resets the completion flags, calls startFirstStageProcesses
 * (version check and reset of shop-search state) and starts a background thread that polls the
 * flags every 500 ms. The version-check callbacks start the second stage (FCM job, member info,
 * floating ads, benefits) and the common resource update, and each callback sets its own flag.
 * When every flag is set and no dialog is open, the thread calls transNextActivity. onPause
 * cancels the fetchers and sets mThreadStopped so the polling thread exits, and all flags are kept
 * in the instance-state Bundle.
 */
package com.lv.imanara.module.basic;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.lv.imanara.core.base.logic.CommonResourceUpdater;
import com.lv.imanara.core.base.logic.FloatingAdvertisementFetcher;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.MAToast;
import com.lv.imanara.core.base.logic.MemberInfoMultiListUpdater;
import com.lv.imanara.core.base.logic.TabBarController;
import com.lv.imanara.core.base.logic.VersionChecker;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.manager.ShopSearchConditionUtil;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.FCMUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.model.view.component.LVProgressDialog;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.core.module.data.ShopSearchCondition;
import com.lv.imanara.module.benefits.BenefitRepositoryImpl;
import com.dortalor.MAFCMRegistrationJobService;
import com.dortalor.R;

import java.util.HashMap;

import jp.co.caltavio.common.EyecityAnalyticsUtil;
import jp.co.caltavio.common.SecureData;
import jp.co.caltavio.service.LoginService;

import rx.Subscription;

/**
 * 起動画面のActivity クラス
 */
public class OpeningActivity extends MAActivity {

    // Save insance State用
    private static final String STATE_BENEFIT_FETCH_FINISHED = "STATE_BENEFIT_FETCH_FINISHED";
    /**
     * Bundle keys, one for each boolean flag below, written in onSaveInstanceState and read back
     * in both onCreateCalled and onRestoreInstanceState.
     */
    private static final String STATE_CONNECT_FINISHED = "STATE_CONNECT_FINISHED";
    private static final String STATE_CM_CONNECT_FINISHED = "STATE_CM_CONNECT_FINISHED";
    private static final String STATE_MEMBER_INFO_MULTI_CONNECT_FINISHED = "STATE_MEMBER_INFO_MULTI_CONNECT_FINISHED";
    private static final String STATE_DIALOG_SHOWN = "STATE_DIALOG_SHOWN";
    private static final String STATE_THREAD_STOPPED = "STATE_THREAD_STOPPED";
    private static final String STATE_ALL_PROCESS_FINISHED = "STATE_ALL_PROCESS_FINISHED";
    private static final String STATE_BACK_KEY_PRESSED = "STATE_BACK_KEY_PRESSED";

    // 通信完了
    private boolean mBenefitFetchFinished = false;
    /**
     * Set when the version check has finished and either no common resource update was needed or
     * the update succeeded. A failed update or a forced version-up leaves it false, so the polling
     * loop keeps waiting.
     */
    private boolean mConnectFinished = false;
    private boolean mCMConnectFinished = false; // 広告配信用通信フラグ
    private boolean mMemberInfoMultiConnectFinished = false;
    /**
     * True means no blocking dialog is open. Each dialog method sets it to false, and only the
     * buttons that dismiss the dialog set it back to true, so the polling loop cannot move on
     * while a dialog is showing.
     */
    private boolean mDialogShown = true;
    /**
     * Set in onPause and checked by the polling thread after each sleep, so the thread returns
     * instead of navigating while the screen is paused.
     */
    private boolean mThreadStopped = false;
    private volatile Thread mWaitingThread;
    /**
     * Becomes true only just before the polling thread navigates away. onResume skips the whole
     * startup sequence when it is true, for example when coming back from the introduction or
     * terms screen.
     */
    private boolean allProcessFinished = false;
    /**
     * When set, the polling loop calls finish() instead of navigating, and allProcessFinished
     * stays false.
     */
    private boolean backKeyPressed = false;
    private VersionChecker mVersionChecker;
    private CommonResourceUpdater mCommonResourceUpdater;
    private FloatingAdvertisementFetcher mFloatingAdvertisementFetcher;
    private MemberInfoMultiListUpdater mMemberInfoMultiFetcher;
    private LVProgressDialog mLVProgressDialog;

    /**
     * Held so that a repeated getStoreType call can unsubscribe the previous request before it
     * starts a new one.
     */
    private Subscription mGetStoreTypeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opening);
    }

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        // ログ表示
        LogUtil.d("OpeningActivity onCreateCalled");

        // ツールバーに戻るボタンを非表示
        enableToolbarUpButton(false);

        // タブバーを非表示
        hideTabBar();

        // SecureData is initialised before getStoreType and the analytics call below run.
        SecureData.init(getApplicationContext());

        // 店舗種別を取得
        getStoreType();

        // 起動画面の表示を送信
        EyecityAnalyticsUtil.sendScreen(this, EyecityAnalyticsUtil.Screen.Splash.getValue());

        // インスタンスステートがnullでなければ復帰する
        if (savedInstanceState != null) {
            // The flags restored here matter mostly for allProcessFinished. onResume resets the
            // other flags whenever the sequence has not finished, so those restored values are
            // then overwritten.
            LogUtil.d("OpeningActivity onCreateCalled savedInstanceState not null");
            mBenefitFetchFinished = savedInstanceState.getBoolean(STATE_BENEFIT_FETCH_FINISHED);
            mConnectFinished = savedInstanceState.getBoolean(STATE_CONNECT_FINISHED);
            mCMConnectFinished = savedInstanceState.getBoolean(STATE_CM_CONNECT_FINISHED);
            mMemberInfoMultiConnectFinished = savedInstanceState.getBoolean(STATE_MEMBER_INFO_MULTI_CONNECT_FINISHED);
            mDialogShown = savedInstanceState.getBoolean(STATE_DIALOG_SHOWN);
            mThreadStopped = savedInstanceState.getBoolean(STATE_THREAD_STOPPED);
            allProcessFinished = savedInstanceState.getBoolean(STATE_ALL_PROCESS_FINISHED);
            backKeyPressed = savedInstanceState.getBoolean(STATE_BACK_KEY_PRESSED);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the same flags as onCreateCalled, so their values are restored from the Bundle
        // twice.
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.d("OpeningActivity onRestoreInstanceState");
        if (savedInstanceState != null) {
            mBenefitFetchFinished = savedInstanceState.getBoolean(STATE_BENEFIT_FETCH_FINISHED);
            mConnectFinished = savedInstanceState.getBoolean(STATE_CONNECT_FINISHED);
            mCMConnectFinished = savedInstanceState.getBoolean(STATE_CM_CONNECT_FINISHED);
            mMemberInfoMultiConnectFinished = savedInstanceState.getBoolean(STATE_MEMBER_INFO_MULTI_CONNECT_FINISHED);
            mDialogShown = savedInstanceState.getBoolean(STATE_DIALOG_SHOWN);
            mThreadStopped = savedInstanceState.getBoolean(STATE_THREAD_STOPPED);
            allProcessFinished = savedInstanceState.getBoolean(STATE_ALL_PROCESS_FINISHED);
            backKeyPressed = savedInstanceState.getBoolean(STATE_BACK_KEY_PRESSED);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d("OpeningActivity onSaveInstanceState");
        outState.putBoolean(STATE_BENEFIT_FETCH_FINISHED, mBenefitFetchFinished);
        outState.putBoolean(STATE_CONNECT_FINISHED, mConnectFinished);
        outState.putBoolean(STATE_CM_CONNECT_FINISHED, mCMConnectFinished);
        outState.putBoolean(STATE_MEMBER_INFO_MULTI_CONNECT_FINISHED, mMemberInfoMultiConnectFinished);
        outState.putBoolean(STATE_DIALOG_SHOWN, mDialogShown);
        outState.putBoolean(STATE_THREAD_STOPPED, mThreadStopped);
        outState.putBoolean(STATE_ALL_PROCESS_FINISHED, allProcessFinished);
        outState.putBoolean(STATE_BACK_KEY_PRESSED, backKeyPressed);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Google Analytics screen event is sent on every onStart, not only when the activity
        // is first created.
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume that has not yet navigated starts over. All flags return to their initial
        // values (mDialogShown starts true because no dialog is open), and every network job is
        // issued again.
        if (!allProcessFinished) {
            mBenefitFetchFinished = false;
            mConnectFinished = false;
            mCMConnectFinished = false;
            mMemberInfoMultiConnectFinished = false;
            mDialogShown = true;
            mThreadStopped = false;
            backKeyPressed = false;
            startFirstStageProcesses();
            // A new waiting thread starts on each resume that restarts the sequence. A previous
            // one returns at its next wake-up, since it is no longer the current waiting thread.
            startWaitingProcesses();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every job in progress is cancelled so that no callback writes a flag after the pause.
        // The resume that follows restarts them all from scratch.
        BenefitRepositoryImpl.getInstance(this).cancel();
        if (mVersionChecker != null) {
            mVersionChecker.cancel();
        }
        if (mCommonResourceUpdater != null) {
            mCommonResourceUpdater.cancel();
        }
        if (mFloatingAdvertisementFetcher != null) {
            mFloatingAdvertisementFetcher.cancel();
        }
        if (mMemberInfoMultiFetcher != null) {
            mMemberInfoMultiFetcher.cancel();
        }
        if (mLVProgressDialog != null) {
            mLVProgressDialog.hide();
        }
        // A polling thread that is sleeping sees this flag at its next wake-up and returns without
        // navigating.
        mThreadStopped = true;
    }

    private void startFirstStageProcesses() {
        LogUtil.d("OpeningActivity startFirstStageProcesses");
        // The version check runs first because its callbacks decide whether the second stage and
        // the resource update start at all.
        getVersionUp();
        // 起動時に店舗検索地図の中心座標をリセットする
        User.getInstance().saveCenterPositionOfShopSearchMap(new LVLocation());

        // 起動画面で店舗検索条件を初期化する
        ShopSearchConditionUtil
                .setTemporaryShopSearchCondition(new ShopSearchCondition());
        // Copies a fresh, empty temporary condition into the current shop search condition, so
        // that each launch starts with default search settings.
        ShopSearchConditionUtil
                .overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition();

        User.getInstance().setSavedCurrentStateOfShopSearchConditionView(
                false);
        User.getInstance().setSavedCurrentStateOfShopSearchResultView(false);
    }

    /**
     * バージョンアップ確認処理
     */
    private void getVersionUp() {
        LogUtil.d("OpeningActivity getVersionUp");
        // Cancels any checker left from an earlier resume so that its callbacks cannot change
        // flags for the new run.
        if (mVersionChecker != null) {
            mVersionChecker.cancel();
        }

        mVersionChecker = new VersionChecker(this, new VersionChecker.VersionCheckListener() {
            @Override
            public void onChecked(boolean shouldCommonResourceUpdate) {
                LogUtil.d("OpeningActivity VersionChecker onChecked shouldCommonResourceUpdate: " + shouldCommonResourceUpdate);
                // バージョンアップを行わなくても起動できる場合は、通常起動画面同様に後続処理を同時進行する
                startSecondStageProcesses();
                // When no update is needed, mConnectFinished is set at once. Otherwise it is set
                // only in CommonResourceUpdater.onSucceeded.
                if (shouldCommonResourceUpdate) {
                    getCommonResource();
                } else{
                    mConnectFinished = true;
                }
            }

            @Override
            public void onNewerVersionAvailable(boolean shouldCommonResourceUpdate) {
                LogUtil.d("OpeningActivity VersionChecker onNewerVersionAvailable shouldCommonResourceUpdate: " + shouldCommonResourceUpdate);
                // バージョンアップダイアログを表示した後、有れば同時共通リソース更新処理を開始
                showNormalVersionUpDialog();
                // The second stage is not started on this path. It starts only when the user picks
                // the dismiss button of the normal version-up dialog, and until then mDialogShown
                // keeps the polling loop waiting.
                if (shouldCommonResourceUpdate) {
                    getCommonResource();
                } else {
                    mConnectFinished = true;
                }
            }

            @Override
            public void onMustVersionUp(boolean shouldCommonResourceUpdate) {
                // No flag is set on this path, so the polling loop never moves on. The dialog's
                // buttons can only send the app to the background or open Google Play.
                LogUtil.d("OpeningActivity VersionChecker onMustVersionUp shouldCommonResourceUpdate: " + shouldCommonResourceUpdate);
                // 強制バージョンアップダイアログを表示(この場合共通リソース更新処理は実行しない)
                showForceVersionUpDialog();
            }

            @Override
            public void onCheckFailed() {
                LogUtil.d("OpeningActivity VersionChecker onCheckFailed");
                // この場合も後続処理を進行する
                mConnectFinished = true;
                startSecondStageProcesses();
            }
        });

        mVersionChecker.check();
    }

    /**
     * 共通リソース取得処理
     */
    private void getCommonResource() {
        LogUtil.d("OpeningActivity getCommonResource");
        // The dialog is created again on each call and kept in the field so that the listener and
        // onPause can advance or hide it.
        mLVProgressDialog = new LVProgressDialog(this, getStr("lbl_update_progress"), null, 100, 50);
        mLVProgressDialog.show();
        if (mCommonResourceUpdater != null) {
            mCommonResourceUpdater.cancel();
        }
        mCommonResourceUpdater = new CommonResourceUpdater(this, new CommonResourceUpdater.CommonResourceFetchedListener() {
            @Override
            public void onProceed() {
                LogUtil.d("OpeningActivity CommonResourceUpdater onProceed");
                // Each progress callback from the updater advances the dialog by one step.
                mLVProgressDialog.proceed();
            }

            @Override
            public void onSucceeded() {
                LogUtil.d("OpeningActivity CommonResourceUpdater onSucceeded");
                mLVProgressDialog.hide();
                mConnectFinished = true;
            }

            @Override
            public void onFailed(Throwable t) {
                LogUtil.d("OpeningActivity CommonResourceUpdater onFailed" + t);
                mLVProgressDialog.hide();
                // On failure mConnectFinished stays false, so after the toast the polling loop
                // keeps waiting until the activity is paused and resumed again.
                MAToast.makeText(OpeningActivity.this, getStr("dlg_update_data_false") + (t != null ? t.toString() : ""), Toast.LENGTH_LONG).show();
            }
        });
        mCommonResourceUpdater.execute();
    }

    /**
     * FCM登録、会員情報取得、広告取得、特典取得など必要な情報の準備処理を開始する
     */
    private void startSecondStageProcesses() {
        LogUtil.d("OpeningActivity startSecondStageProcesses");
        // The four jobs run in parallel. Each one reports back only through its own flag, which
        // the polling thread checks.
        registerFCM();
        getMemberInfoMulti();
        getFloatingAdvertisement();
        showLogEnabledToast();

        // 特典情報を取得
        BenefitRepositoryImpl.getInstance(this).fetchAll(succeeded -> {
            LogUtil.d("OpeningActivity BenefitFetch finished:" + succeeded);
            mBenefitFetchFinished = true;
        }, this);
    }

    /**
     * FCMの登録、ジョブスケジューリング
     */
    private void registerFCM() {
        LogUtil.d("OpeningActivity registerFCM");
        // GooglePlayServices利用可能時にFCMサービスを登録
        if (FCMUtil.isGooglePlayServicesAvailable(this)) {
            // 毎回サービスを登録しなおす
            FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(getApplicationContext()));
            Job job = dispatcher.newJobBuilder()
                    .setService(MAFCMRegistrationJobService.class)
                    .setTag("MAFCMRegistrationJobService")
                    .build();
            dispatcher.mustSchedule(job);
        }
    }

    /**
     * 会員情報(複数)の更新
     */
    private void getMemberInfoMulti() {
        LogUtil.d("OpeningActivity getMemberInfoMulti");
        if (mMemberInfoMultiFetcher != null) {
            mMemberInfoMultiFetcher.cancel();
        }
        mMemberInfoMultiFetcher = new MemberInfoMultiListUpdater(this, new MemberInfoMultiListUpdater.MemberInfoMultiListUpdateListener() {
            @Override
            public void onSucceeded() {
                LogUtil.d("OpeningActivity getMemberInfoMulti MemberInfoMultiListUpdater onSucceeded");
                mMemberInfoMultiConnectFinished = true;
            }

            @Override
            public void onFailed() {
                LogUtil.d("OpeningActivity getMemberInfoMulti MemberInfoMultiListUpdater onFailed");
                // On failure the member-info flag is never set. The error dialog clears
                // mDialogShown, and its OK button sends the task to the background instead of
                // letting startup continue.
                showAppFinishDialog();
            }
        });
        mMemberInfoMultiFetcher.start();
    }

    /**
     * 広告配信情報の取得
     */
    private void getFloatingAdvertisement() {
        LogUtil.d("OpeningActivity getMemberInfoMulti getFloatingAdvertisement");
        // The flag is cleared before the fetch because this method can run a second time (after
        // the normal version-up dialog is dismissed), and the polling loop must then wait for the
        // new fetch.
        mCMConnectFinished = false;
        if (mFloatingAdvertisementFetcher != null) {
            mFloatingAdvertisementFetcher.cancel();
        }
        mFloatingAdvertisementFetcher = new FloatingAdvertisementFetcher(this, () -> {
            LogUtil.d("OpeningActivity FloatingAdvertisementFetcher onFetchFinished");
            mCMConnectFinished = true;
        });
        mFloatingAdvertisementFetcher.fetch();
    }

    /**
     * ログの出力可能表示(現在は何もしない)
     */
    private void showLogEnabledToast() {
    }

    /**
     * アプリ起動エラーダイアログ
     */
    private void showAppFinishDialog() {
        mDialogShown = false;
        // Not cancelable (last argument false), so mDialogShown comes back only through the OK
        // button.
        DialogUtil.showAlertDialog(this, null,
                getStr("app_initialize_ng"), "OK", (dialog, which) -> {
                    mDialogShown = true;
                    dialog.dismiss();
                    // アプリをバックグラウンドへ移動
                    moveTaskToBack(true);
                }, null, null, null, null, false);
    }

    /**
     * 「更新可」ダイアログ
     */
    private void showNormalVersionUpDialog() {
        mDialogShown = false;
        DialogUtil.showNormalVersionUpDialog(OpeningActivity.this,
                (dialog, which) -> {
                    // Opens Google Play and backgrounds the task without restoring mDialogShown.
                    // The polling loop stays blocked until onPause stops it.
                    CoreUtil.startGooglePlay(OpeningActivity.this);
                    // アプリをバックグラウンドへ移動
                    moveTaskToBack(true);
                }, (dialog, which) -> {
                    mDialogShown = true;
                    dialog.dismiss();
                    // This dismiss path is where the second stage starts for the "newer version
                    // available" case.
                    startSecondStageProcesses();
                });
    }

    /**
     * 「強制」ダイアログ
     */
    private void showForceVersionUpDialog() {
        mDialogShown = false;
        DialogUtil.showForceVersionUpDialog(OpeningActivity.this,
                (dialog, which) -> {
                    CoreUtil.startGooglePlay(OpeningActivity.this);
                    // アプリをバックグラウンドへ移動
                    moveTaskToBack(true);
                }, (dialog, which) -> {
                    // Both buttons of the forced dialog end by backgrounding the app, so startup
                    // cannot continue past a forced update.
                    mDialogShown = true;
                    dialog.dismiss();
                    // アプリをバックグラウンドへ移動
                    moveTaskToBack(true);
                });
    }

    private void startWaitingProcesses() {
        Runnable startRun = () -> {
            LogUtil.e("待ち処理:" + mConnectFinished + ":" + mDialogShown + ":" + mCMConnectFinished + ":" + mMemberInfoMultiConnectFinished + ":" + mBenefitFetchFinished);
            // Loop condition worked through: with connect, ad and member flags true, no dialog
            // open, and the benefit repository still holding a listener with mBenefitFetchFinished
            // false, the loop keeps sleeping. Once that listener is gone, the benefit flag is no
            // longer needed.
            while (!mConnectFinished || !mCMConnectFinished || !mDialogShown || !mMemberInfoMultiConnectFinished
                    || (BenefitRepositoryImpl.getInstance(OpeningActivity.this).hasOnAllFetchFinishListener() && !mBenefitFetchFinished)) {
                LogUtil.e("次の画面遷移処理:" + mConnectFinished + ":" + mDialogShown + ":" + mCMConnectFinished + ":" + mMemberInfoMultiConnectFinished + ":" + mBenefitFetchFinished);
                try {
                    // 0.5秒間スレッドを休止
                    Thread.sleep(500);
                    // The check comes after the sleep, so a paused or replaced thread can go on
                    // for up to 500 ms before it notices and returns.
                    if (mThreadStopped || mWaitingThread != Thread.currentThread()) {
                        return;
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only logged. The loop then tests its condition again and
                    // does not exit.
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        LogUtil.e("OpeningActivity: " + e.getMessage());
                    }
                }
            }
            if (backKeyPressed) {
                finish();
            } else {
                // Set before navigating so that a later onResume does not run the startup sequence
                // again.
                allProcessFinished = true;
                // Called on this polling thread, not on the UI thread. It is also called from
                // onActivityResult on the UI thread when a screen launched from here returns.
                transNextActivity();
            }
        };
        mWaitingThread = new Thread(startRun);
        mWaitingThread.start();
    }

    /**
     * 次の画面へ遷移する
     */
    private void transNextActivity() {
        // チュートリアル画面が未表示の場合に表示対象とする
        boolean isShowIntroduction = !PreferencesManager
                .getIsIntroductionAlreadyDisplayed();

        // The branches are tried in order and at most one is taken. Example: type "native" with
        // the introduction already marked displayed skips the first two branches, and the terms
        // and member checks are tried next.
        if ("native".equals(getIntroductionType()) && isShowIntroduction) {
            NativeIntroductionUtil
                    .startNativeIntroduction(OpeningActivity.this);

        } else if ("commonResource".equals(getIntroductionType())
                && isShowIntroduction) {
            Intent intent = new Intent(OpeningActivity.this,
                    IntroductionActivity.class);
            // The request code is matched in onActivityResult, which marks the introduction as
            // displayed and calls this method again.
            startActivityForResult(intent,
                    NativeIntroductionUtil.REQUEST_CODE);
        }
        else if(shouldShowSettingTerms() && PreferencesManager.isAgreedToTerms()) {
            Intent intent = new Intent(OpeningActivity.this, TermsOfUseActivity.class);
            // Whether this branch is taken again on the next call depends on
            // PreferencesManager.isAgreedToTerms(), which is not changed here.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, TermsOfUseActivity.REQUEST_CODE);
        }
        else if (shouldShowRegisterMember()
                && PreferencesManager.getIsRegisterMemberAlreadyDisplayed()) {
            // Only this branch posts its work to the UI thread. It opens the member attribute
            // editor, passes a flag saying the call comes from the opening screen, then finishes.
            runOnUiThread(() -> {
                HashMap<String, String> params = new HashMap<>();
                params.put("KEY_CALL_FROM_OPENING",
                        "true");
                new Logic(OpeningActivity.this)
                        .transMemberAttributeEditor(params);
                finish();
            });
        } else {
            // Falls back to the first configured tab bar item. get(0) throws
            // IndexOutOfBoundsException if the tab list is empty.
            TabBarController.onTappedBottomNavigationItem(ModuleSettingManager
                    .getInstance().getTabBarItemDataList().get(0), this);
            finish();
        }
    }

    /**
     * Reads the opening module settings. It returns "none" when they are missing, and "none"
     * matches neither introduction branch.
     */
    private String getIntroductionType() {
        ModuleSettingData moduleSettingData = ModuleSettingManager
                .getInstance().getOpening();
        if(moduleSettingData != null) {
            return moduleSettingData.getString("showIntroduction");
        }
        return "none";
    }

    /**
     * False when the opening settings are missing, which skips the terms branch.
     */
    private boolean shouldShowSettingTerms() {
        ModuleSettingData moduleSettingData = ModuleSettingManager.getInstance().getOpening();
        if(moduleSettingData != null) {
            return moduleSettingData.getBoolean("show_terms");
        }
        return false;
    }

    /**
     * False when the opening settings are missing, which skips the member-registration branch.
     */
    private boolean shouldShowRegisterMember() {
        ModuleSettingData moduleSettingData = ModuleSettingManager
                .getInstance().getOpening();
        if (moduleSettingData != null) {
            return moduleSettingData.getBoolean("regist_member_attribute");
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only records the press; the polling thread reads this flag when it decides between
            // finish() and navigation. Default key handling still runs.
            backKeyPressed = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("OpeningActivity onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NativeIntroductionUtil.REQUEST_CODE) {
            // The introduction is marked displayed whatever the result, so the next
            // transNextActivity call skips both introduction branches and continues with terms,
            // member registration or the first tab.
            PreferencesManager.setIsIntroductionAlreadyDisplayed(true);
            if(resultCode == Activity.RESULT_OK) {
                LogUtil.d("Tutorial finished");
                // 次の画面へ遷移する
                transNextActivity();
            } else {
                finish();
            }
        } else if (requestCode == TermsOfUseActivity.REQUEST_CODE) {
            // OK continues the navigation chain, and any other result closes the startup screen.
            if(resultCode == Activity.RESULT_OK) {
                LogUtil.d("TermOfUse finished");
                // 次の画面へ遷移する
                transNextActivity();
            } else {
                finish();
            }
        }
    }

    /**
     * 画面名
     */
    private static final String SCREEN_NAME = "起動画面";


    /**
     * 店舗種別を取得する
     */
    private void getStoreType() {
        // The store type is requested only when this attribute is non-empty, and it runs apart
        // from the polling loop, so it never holds up navigation.
        String customerId = MemberAttributeManager.getValue("attribute_manage_code");

        if (!TextUtils.isEmpty(customerId)) {

            if (null != mGetStoreTypeSubscription)
                mGetStoreTypeSubscription.unsubscribe();

            // The previous subscription is passed to execGetStoreType along with the customer id,
            // and the returned subscription replaces it in the field.
            mGetStoreTypeSubscription = LoginService
                    .getInstance()
                    .execGetStoreType(
                            this,
                            mGetStoreTypeSubscription,
                            customerId,
                            new LoginService.GetStoreTypeListener() {
                                // None of the three callbacks does anything, so this screen does
                                // not act on the result.
                                @Override
                                public void onNetworkError() {

                                }

                                @Override
                                public void onFailed(String errorMsg) {
                                }

                                @Override
                                public void onSucceeded() {
                                }
                            });
        }
    }
}
