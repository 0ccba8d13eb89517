/*
 * Builds and refreshes the app's top screen, which has login and registration buttons, a
 * horizontal coupon strip, three banner lists and an expiry line for members. onResume and
 * pull-to-refresh both run onRefresh. It reads the member status from EyecityDataManager, sets
 * view visibility for that status, starts coupon and banner requests, then runs
 * ValidateRegisterService behind a progress dialog. When validation reports Member or NotMember,
 * the layout and loads run again with the status read afresh. The coupon and banner lists are
 * handed to their adapters once in onCreateCalled; each callback clears and refills them in place
 * and then notifies the adapter. Request subscriptions are kept in fields so a new request can
 * cancel the old one, and onStop cancels the pending loads.
 */
package jp.co.caltavio.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.lv.imanara.module.coupon.common.CommonCouponUtils;
import com.dortalor.databinding.ActivityEyecityTopBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.caltavio.R;
import jp.co.caltavio.activity.adapter.EyecityTopBannerAdapter;
import jp.co.caltavio.activity.adapter.EyecityTopCouponAdapter;
import jp.co.caltavio.activity.temp.EyecityTempRegisterSendMailActivity;
import jp.co.caltavio.api.banner.MaBaasBannerApiUtil;
import jp.co.caltavio.api.banner.result.Content;
import jp.co.caltavio.common.EyecityAnalyticsUtil;
import jp.co.caltavio.common.MemberStatus;
import jp.co.caltavio.manager.EyecityDataManager;
import jp.co.caltavio.service.ContentService;
import jp.co.caltavio.service.MemberService;
import jp.co.caltavio.service.PublishCouponService;
import jp.co.caltavio.service.ValidateRegisterService;
import jp.co.caltavio.view.EyecityProgressDialog;
import jp.co.caltavio.view.SendMailDialog;

import rx.Subscription;

/**
 * Implements three listener interfaces so one instance receives pull-to-refresh from the outer
 * SwipeRefreshLayout, taps from the coupon adapter and taps from all three banner adapters; each
 * adapter is given `this` as its listener in onCreateCalled.
 */
public class EyecityTopActivity extends MAActivity implements SwipeRefreshLayout.OnRefreshListener,
        EyecityTopCouponAdapter.CouponClickListener, EyecityTopBannerAdapter.BannerClickListener {
    RecyclerView mCouponRecyclerView;
    TextView mEmptyCouponView;
    ActivityEyecityTopBinding mBinding;
    /**
     * Shared with the coupon adapter by reference, so it is only cleared and refilled, never
     * reassigned; a new list object here would leave the adapter showing the old one.
     */
    List<CommonCoupon> mCouponList = new ArrayList<>();
    /**
     * Kept so an earlier coupon request can be unsubscribed before a new one starts and in onStop;
     * the old value is also passed back into ContentService on the next call.
     */
    private Subscription mGetCouponSubscription;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mTopBannerListView;
    /**
     * Same in-place rule as mCouponList: the top, middle and pick-up lists each belong to one
     * adapter created in onCreateCalled and are only mutated afterwards.
     */
    private List<Content> mTopBannerList = new ArrayList<>();
    private ListView mMiddleBannerListView;
    private List<Content> mMiddleBannerList = new ArrayList<>();
    private ListView mPickUpBannerListView;
    private List<Content> mPickUpBannerList = new ArrayList<>();
    private Subscription mGetTopInfoSubscription;
    /**
     * Shown while onRefresh validates the member status; onRefresh dismisses and drops any
     * previous instance before creating a new one.
     */
    private ProgressDialog mProgressDialog;
    private Subscription mGetTopBannerSubscription;
    private Subscription mGetMiddleBannerSubscription;
    private Subscription mGetPickUpBannerSubscription;
    /**
     * Holds the latest coupon-publish request and is passed back into PublishCouponService each
     * time publishCoupon runs.
     */
    private Subscription mPublishCouponSubscription;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP makes Android finish the activities above an existing instance of
     * this screen in the task and return to it, rather than stacking a second top screen.
     */
    public static void start(Activity activity) {
        final Intent intent = new Intent(activity, EyecityTopActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        // Must run first: every view reference and listener below is read from mBinding.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eyecity_top);
        setToolbarTitleTextColor();
        addTabBar();

        // ログインボタンON
        mBinding.eyecityTopMember.setOnClickListener(view -> {
            EyecityAnalyticsUtil.send(EyecityTopActivity.this,
                    EyecityAnalyticsUtil.Category.TOP,
                    EyecityAnalyticsUtil.Action.BtnClickMember,
                    null);
            // Login opens with the default layout and TOP as its destination, so it can return to
            // this screen.
            EyecityLoginActivity.start(EyecityTopActivity.this, EyecityLoginActivity.LayoutType.DEFAULT, EyecityLoginActivity.Destination.TOP);
        });

        // 仮会員登録ボタンON
        mBinding.eyecityTopNoMember.setOnClickListener(view -> {
            EyecityAnalyticsUtil.send(EyecityTopActivity.this,
                    EyecityAnalyticsUtil.Category.TOP,
                    EyecityAnalyticsUtil.Action.BtnClickRegTempMember,
                    null);
            EyecityTempRegisterSendMailActivity.start(EyecityTopActivity.this);
        });

        // レンズ交換タイマー
        mBinding.eyecityTopTimer.setOnClickListener(view -> {
            EyecityAnalyticsUtil.send(EyecityTopActivity.this,
                    EyecityAnalyticsUtil.Category.TOP,
                    EyecityAnalyticsUtil.Action.BtnClickTimer,
                    null);
            // A new Logic is built on each tap with this activity as its context; nothing is kept
            // between taps.
            final Logic logic = new Logic(EyecityTopActivity.this);
            logic.transEyeCityLenzExchange(null);
        });

        // スワイプリフレッシャー設定
        mSwipeRefreshLayout = mBinding.eyecityTopSwipeRefresh;
        // The activity is its own refresh listener, so a pull runs the same onRefresh that
        // onResume runs.
        mSwipeRefreshLayout.setOnRefreshListener(EyecityTopActivity.this);

        // 利用可能クーポン
        mCouponRecyclerView = mBinding.eyecityTopCouponList;
        // Horizontal, non-reversed layout makes the coupons scroll sideways as one strip.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        final EyecityTopCouponAdapter couponAdapter = new EyecityTopCouponAdapter(EyecityTopActivity.this,
                mCouponList, EyecityTopActivity.this);
        mCouponRecyclerView.setLayoutManager(layoutManager);
        mCouponRecyclerView.setAdapter(couponAdapter);
        mEmptyCouponView = mBinding.eyecityTopCouponEmptyText;
        // The empty text starts visible. For members, loadCommonCoupon hides it when a request
        // starts and shows it again only if the result is null or empty.
        mEmptyCouponView.setVisibility(View.VISIBLE);

        // TOP用バナー(ヘッダ領域)
        mTopBannerListView = mBinding.eyecityTopHeaderBanner;
        // Each banner ListView gets its own adapter over its own list, but all three report clicks
        // to onBannerClick.
        final EyecityTopBannerAdapter topBannerAdapter = new EyecityTopBannerAdapter(this, mTopBannerList, this);
        mTopBannerListView.setAdapter(topBannerAdapter);
        mTopBannerListView.setFocusable(false);
        mTopBannerListView.setFocusable(false);

        // TOP用バナー(中間領域)
        mMiddleBannerListView = mBinding.eyecityTopMiddleBanner;
        final EyecityTopBannerAdapter middleBannerAdapter = new EyecityTopBannerAdapter(this, mMiddleBannerList, this);
        mMiddleBannerListView.setAdapter(middleBannerAdapter);
        mMiddleBannerListView.setFocusable(false);
        mMiddleBannerListView.setFocusable(false);

        // TOP用バナー(フッタ領域)
        mPickUpBannerListView = mBinding.eyecityTopFooterBanner;
        final EyecityTopBannerAdapter pickUpBannerAdapter = new EyecityTopBannerAdapter(this, mPickUpBannerList, this);
        mPickUpBannerListView.setAdapter(pickUpBannerAdapter);
        mPickUpBannerListView.setFocusable(false);
        mPickUpBannerListView.setFocusable(false);
        final TextView emptyPickUpText = mBinding.eyecityTopPickUpEmptyText;
        // Only the pick-up list has an empty view, so ListView shows emptyPickUpText whenever
        // mPickUpBannerList holds no items.
        mPickUpBannerListView.setEmptyView(emptyPickUpText);

        // マイページボタン
        mBinding.eyecityTopMyPage.setOnClickListener(view -> {
            // Set for every status, though initLayout hides this button on every refresh;
            // initToolbarButton sets the same action again for members.
            final Logic logic = new Logic(EyecityTopActivity.this);
            logic.transEyecityMyPage();
        });

        // ネットオーダーボタン
        mBinding.eyecityTopNetOrder.setOnClickListener(view -> {
            EyecityAnalyticsUtil.send(EyecityTopActivity.this,
                    EyecityAnalyticsUtil.Category.TOP,
                    EyecityAnalyticsUtil.Action.BtnClickNetOrder,
                    null);
            final Logic logic = new Logic(EyecityTopActivity.this);
            logic.transEyecityNetOrder();
        });

        // アプリ初期化のメッセージ表示
        final EyecityDataManager eyecityDataManager = EyecityDataManager.getInstance();
        // The reset notice runs on each creation of this activity while the flag is set. The
        // restore dialog below needs a non-empty card number, the first-dialog flag unset and the
        // restore flag set; its callback stores the negation of the "do not show again" choice, so
        // ticking it turns the flag off.
        if (eyecityDataManager.getInitAppFlag()) {
            final Logic logic = new Logic(EyecityTopActivity.this);
            logic.appResettingNotice(null);
        }

        // データ戻しダイアログの表示
        if (!TextUtils.isEmpty(EyecityDataManager.getInstance().getCardNumber())
                && !eyecityDataManager.isShowFirstDialogFlag()
                && EyecityDataManager.getInstance().isShowRestoreDlg()) {
            // 「今後表示しない」が選ばれた場合は次回以降表示しない
            SendMailDialog.showRestoreDlg(EyecityTopActivity.this,
                    isNotShownDlgAfterThis -> EyecityDataManager.getInstance().isShowRestoreDlg(!isNotShownDlgAfterThis));
        }
    }

    /**
     * 画面表示
     */
    @Override
    protected void onResume() {
        // Order: super, then the screen-view analytics event, then a full refresh.
        super.onResume();
        EyecityAnalyticsUtil.sendScreen(EyecityTopActivity.this, EyecityAnalyticsUtil.Screen.TOP.getValue());
        // Every return to this screen reloads status, coupons and banners, and runs validation
        // with a progress dialog.
        onRefresh();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unsubscribing stops these callbacks from touching the views after the screen stops; the
        // null checks cover requests never started, such as top info for a non-member.
        if (mGetCouponSubscription != null) {
            mGetCouponSubscription.unsubscribe();
        }
        if (mGetTopInfoSubscription != null) {
            mGetTopInfoSubscription.unsubscribe();
        }
        if (mGetTopBannerSubscription != null) {
            mGetTopBannerSubscription.unsubscribe();
        }
        if (mGetMiddleBannerSubscription != null) {
            mGetMiddleBannerSubscription.unsubscribe();
        }
        if (mGetPickUpBannerSubscription != null) {
            mGetPickUpBannerSubscription.unsubscribe();
        }
        // Dismissed but not cleared; the next onRefresh dismisses it again and replaces it.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // Cancels the status validation started in onRefresh.
        ValidateRegisterService.getInstance().cancel();
    }

    ///////////////////////////////////////////////////////////////
    //
    //  画面初期化
    //
    ///////////////////////////////////////////////////////////////

    /**
     * トップレイアウト初期化
     */
    private void initLayout(@NonNull MemberStatus memberStatus, boolean isPullToRefresh) {
        // These defaults apply to every status before the switch, so the my-page button is hidden
        // for members too.
        mBinding.eyecityTopMenu.setVisibility(View.VISIBLE);
        mBinding.eyecityTopTimer.setVisibility(View.VISIBLE);
        mBinding.eyecityTopMyPage.setVisibility(View.GONE);
        // No default branch, so any other status leaves the no-member block, member block and
        // middle title as they were.
        switch (memberStatus) {
            case NOT_MEMBER: {
                // 未ログイン状態
                mBinding.eyecityTopNoMemberLayout.setVisibility(View.VISIBLE);
                mBinding.eyecityTopMemberLayout.setVisibility(View.GONE);
                mBinding.eyecityTopMiddleBannerTitle.setVisibility(View.GONE);
                break;
            }
            // Temporary members see neither the login/registration block nor the member block.
            case TMP_MEMBER: {
                // 仮会員
                mBinding.eyecityTopNoMemberLayout.setVisibility(View.GONE);
                mBinding.eyecityTopMemberLayout.setVisibility(View.GONE);
                mBinding.eyecityTopMiddleBannerTitle.setVisibility(View.GONE);
                break;
            }
            case MEMBER: {
                // 会員
                mBinding.eyecityTopNoMemberLayout.setVisibility(View.GONE);
                mBinding.eyecityTopMemberLayout.setVisibility(View.VISIBLE);
                mBinding.eyecityTopMiddleBannerTitle.setVisibility(View.VISIBLE);
                // Only members reach the top-info check. onRefresh passes true, so a request
                // always runs; the validation callback passes false, so a cached expiry is shown
                // without a second request.
                if (needTopInfo(isPullToRefresh)) {
                    // トップ情報を取得
                    getTopInfo();
                }
                break;
            }
        }
    }

    /**
     * トップレイアウト(ツールバー)初期化
     * @param memberStatus ログインステータス
     */
    private void initToolbarButton(@NonNull MemberStatus memberStatus) {
        // その他一覧ボタン
        mBinding.eyecityTopMenu.setOnClickListener(view -> {
            EyecityAnalyticsUtil.send(EyecityTopActivity.this,
                    EyecityAnalyticsUtil.Category.TOP,
                    EyecityAnalyticsUtil.Action.BtnClickOtherList,
                    null);
            EyecityMenuActivity.start(EyecityTopActivity.this);
        });

        // ログインユーザーの場合のみ、マイページボタンのリスナーを設定
        if (memberStatus == MemberStatus.MEMBER) {
            // マイページボタン
            mBinding.eyecityTopMyPage.setOnClickListener(view -> {
                final Logic logic = new Logic(EyecityTopActivity.this);
                logic.transEyecityMyPage();
            });
        }
    }

    /**
     * トップ情報の取得が必要かをチェックする
     * @return true:必要, false:不要
     */
    private boolean needTopInfo(boolean isPullToRefresh) {
        // 処方Flag用の表示は一旦非表示にしておく
        mBinding.eyecityTopLimitOther.setVisibility(View.GONE);
        // 既にメモリ上にある場合は表示する(「処方有効期限」に値がない場合は初回扱い)
        final EyecityDataManager dataManager = EyecityDataManager.getInstance();
        // Both values come from memory; an empty expiry means top info has never been loaded and
        // counts as the first time.
        final String yukoKigen = dataManager.getShohoYukoKigenOnMemory();
        final String shohoMultiFlag = dataManager.getShohoMultiFlagOnMemory();
        final boolean needGetTopInfo;
        // 引数の値がfalseの場合、メモリ上にデータがある場合はそれを表示する
        if (TextUtils.isEmpty(yukoKigen) || isPullToRefresh) {
            // メモリ上に無い場合はトップ情報取得が必要
            needGetTopInfo = true;
        } else {
            // Cached path: the expiry and flag view are filled from memory and no request is made.
            needGetTopInfo = false;
            // 処方有効期限
            mBinding.eyecityTopLimit.setText(makeLimitString(yukoKigen));
            // 処方Flag
            shohoFlag(shohoMultiFlag);
        }
        // Example: an empty expiry with isPullToRefresh false returns true. A cached expiry with
        // false returns false and shows the cached text. Any value with true returns true. In
        // every case eyecityTopLimitOther has just been hidden.
        return needGetTopInfo;
    }

    /**
     * トップ情報を取得
     */
    private void getTopInfo() {
        // Cancels any earlier top-info request so only the latest one can write to
        // eyecityTopLimit.
        if (mGetTopInfoSubscription != null) {
            mGetTopInfoSubscription.unsubscribe();
        }
        // The previous subscription is also passed in, and the returned one replaces it.
        mGetTopInfoSubscription = MemberService.getInstance().execGetTopInfo(EyecityTopActivity.this,
                mGetTopInfoSubscription, new MemberService.GetTopInfoListener() {
                    @Override
                    public void onNetworkError() {
                        // On network error or failure only the limit text falls back to the
                        // default; the flag view stays hidden as needTopInfo left it.
                        mBinding.eyecityTopLimit.setText(EyecityTopActivity.this.getString(R.string.eyecity_top_limit_default));
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        mBinding.eyecityTopLimit.setText(EyecityTopActivity.this.getString(R.string.eyecity_top_limit_default));
                    }

                    // sei and mei are not used here; only limit and shohoFlag change the screen.
                    @Override
                    public void onSucceeded(String sei, String mei, String limit, String shohoFlag) {
                        // 処方有効期限
                        mBinding.eyecityTopLimit.setText(makeLimitString(limit));
                        // 処方Flag
                        EyecityTopActivity.this.shohoFlag(shohoFlag);
                    }
                });
    }

    /**
     * 表示用「処方有効期限」文言作成
     * @param yukoKigen 有効期限(yyyy/MM/dd)
     * @return 文言作成後文字列
     */
    private String makeLimitString(@NonNull String yukoKigen) {
        // 有効期限のフォーマット変換
        final String formatLimit = MADateTimeUtil.convertDateFormat(yukoKigen, "yyyy/MM/dd", "yyyy年M月d日");
        // The result "-" is treated as an unusable date and replaced by the default text; any
        // other result is shown in yyyy年M月d日 form.
        if (formatLimit.equals("-")) {
            // デフォルト値に設定
            return getString(R.string.eyecity_top_limit_default);
        } else {
            // The formatted date is inserted into the eyecity_top_limit format string.
            return getString(R.string.eyecity_top_limit, formatLimit);
        }
    }

    /**
     * 処方Flag
     * @param shohoFlag 処方Flag
     */
    private void shohoFlag(@NonNull String shohoFlag) {
        // Only the exact string "1" shows the extra view. Any other value leaves it as it was, and
        // needTopInfo has just set it to GONE.
        if (shohoFlag.equals("1")) {
            mBinding.eyecityTopLimitOther.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 各バナー読み込み処理
     * @param memberStatus ログインステータス
     */
    private void loadBanner(@NonNull MemberStatus memberStatus) {
        // Each member status maps to its own top, middle and pick-up banner type; the three
        // requests below differ only in type, target list and listener.
        final MaBaasBannerApiUtil.BannerType topBannerType;
        final MaBaasBannerApiUtil.BannerType middleBannerType;
        final MaBaasBannerApiUtil.BannerType pickUpBannerType;
        switch (memberStatus) {
            case NOT_MEMBER: {
                // 未ログイン状態
                topBannerType = MaBaasBannerApiUtil.BannerType.NO_MEMBER_TOP;
                middleBannerType = MaBaasBannerApiUtil.BannerType.NO_MEMBER_MIDDLE;
                pickUpBannerType = MaBaasBannerApiUtil.BannerType.NO_MEMBER_PICKUP;
                break;
            }
            case TMP_MEMBER: {
                // 仮会員
                topBannerType = MaBaasBannerApiUtil.BannerType.TMP_MEMBER_TOP;
                middleBannerType = MaBaasBannerApiUtil.BannerType.TMP_MEMBER_MIDDLE;
                pickUpBannerType = MaBaasBannerApiUtil.BannerType.TMP_MEMBER_PICKUP;
                break;
            }
            case MEMBER: {
                // 会員
                topBannerType = MaBaasBannerApiUtil.BannerType.MEMBER_TOP;
                middleBannerType = MaBaasBannerApiUtil.BannerType.MEMBER_MIDDLE;
                pickUpBannerType = MaBaasBannerApiUtil.BannerType.MEMBER_PICKUP;
                break;
            }
            default: {
                // Unknown statuses return before any request, so all banner lists keep their
                // previous contents.
                return;
            }
        }
        // TOPバナー(ヘッダ領域)読み込み
        mGetTopBannerSubscription = ContentService.getInstance()
                .loadTopBanner(EyecityTopActivity.this,
                        mGetTopBannerSubscription,
                        topBannerType,
                        new ContentService.TopBannerListener() {
                            // Failure leaves the current top banners showing unchanged.
                            @Override
                            public void onFailed() {

                            }

                            @Override
                            public void onSucceeded(List<Content> contentList) {
                                // バナー領域更新
                                if (mTopBannerList != null) {
                                    // A null result clears the top banners instead of keeping the
                                    // old ones.
                                    mTopBannerList.clear();
                                    if (contentList != null) {
                                        mTopBannerList.addAll(contentList);
                                    }
                                }
                                // ListView.getAdapter returns a ListAdapter, which has no
                                // notifyDataSetChanged, hence the cast to the BaseAdapter set in
                                // onCreateCalled.
                                final BaseAdapter baseAdapter = (BaseAdapter) mTopBannerListView.getAdapter();
                                baseAdapter.notifyDataSetChanged();
                            }
                        });

        // TOPバナー(中間領域)読み込み
        mGetMiddleBannerSubscription = ContentService.getInstance()
                .loadTopBanner(EyecityTopActivity.this,
                        mGetMiddleBannerSubscription,
                        middleBannerType,
                        new ContentService.TopBannerListener() {
                            @Override
                            public void onFailed() {

                            }

                            @Override
                            public void onSucceeded(List<Content> contentList) {
                                // バナーがある場合のみ中間領域を表示
                                if (contentList == null) {
                                    // A null result hides the whole middle area but leaves the old
                                    // items in the list. An empty non-null list shows the area
                                    // with no items.
                                    mBinding.eyecityTopMiddleBannerLayout.setVisibility(View.GONE);
                                } else {
                                    mBinding.eyecityTopMiddleBannerLayout.setVisibility(View.VISIBLE);
                                    // バナー領域更新
                                    if (mMiddleBannerList != null) {
                                        mMiddleBannerList.clear();
                                        mMiddleBannerList.addAll(contentList);
                                    }
                                    final BaseAdapter baseAdapter = (BaseAdapter) mMiddleBannerListView.getAdapter();
                                    baseAdapter.notifyDataSetChanged();
                                }
                            }
                        });

        // TOPバナー(フッタ領域)読み込み
        mGetPickUpBannerSubscription = ContentService.getInstance()
                .loadTopBanner(EyecityTopActivity.this,
                        mGetPickUpBannerSubscription,
                        pickUpBannerType,
                        new ContentService.TopBannerListener() {
                            @Override
                            public void onFailed() {
                            }

                            @Override
                            public void onSucceeded(List<Content> contentList) {
                                // バナー領域更新
                                if (mPickUpBannerList != null) {
                                    // A null or empty result empties the list, which makes
                                    // ListView switch to emptyPickUpText.
                                    mPickUpBannerList.clear();
                                    if (contentList != null) {
                                        mPickUpBannerList.addAll(contentList);
                                    }
                                }
                                final BaseAdapter baseAdapter = (BaseAdapter) mPickUpBannerListView.getAdapter();
                                baseAdapter.notifyDataSetChanged();
                            }
                        });
    }

    /**
     * 共通クーポンを読み込む
     */
    private void loadCommonCoupon(@NonNull MemberStatus memberStatus) {
        // ログインユーザーのみクーポン取得を実行
        if (memberStatus == MemberStatus.MEMBER) {
            // クーポン読み込み中表示
            final SwipeRefreshLayout swipeRefreshLayout = mBinding.eyecityTopCouponRefresh;
            // The spinner is only switched on if it is not already spinning, so a second call
            // during loading does not restart it.
            if (swipeRefreshLayout != null) {
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
            // Cancels the previous coupon request so an older result cannot overwrite a newer one.
            if (mGetCouponSubscription != null) {
                mGetCouponSubscription.unsubscribe();
            }
            // 初期化
            mBinding.eyecityTopCouponList.setVisibility(View.VISIBLE);
            // Interim state until a callback runs: list shown and empty text hidden.
            mEmptyCouponView.setVisibility(View.GONE);
            // 共通クーポン取得
            mGetCouponSubscription = ContentService.getInstance()
                    .loadCommonCoupon(EyecityTopActivity.this,
                            mGetCouponSubscription,
                            new ContentService.TopCouponListener() {
                                @Override
                                public void onFailed() {
                                    // runOnUiThread runs the block at once on the UI thread, or
                                    // queues it there from any other thread.
                                    runOnUiThread(() -> {
                                        if (swipeRefreshLayout != null) {
                                            swipeRefreshLayout.setVisibility(View.GONE);
                                            swipeRefreshLayout.setEnabled(false);
                                            swipeRefreshLayout.setRefreshing(false);
                                        }
                                        // The empty text stays GONE from the interim state, so
                                        // after a failure the coupon area shows neither list nor
                                        // message.
                                        mBinding.eyecityTopCouponList.setVisibility(View.GONE);
                                    });
                                }

                                @Override
                                public void onSucceeded(List<CommonCoupon> responseList) {
                                    // Only the spinner changes go through runOnUiThread; the list
                                    // and visibility updates below run on the thread that
                                    // delivered this callback.
                                    runOnUiThread(() -> {
                                        if (swipeRefreshLayout != null) {
                                            swipeRefreshLayout.setVisibility(View.GONE);
                                            swipeRefreshLayout.setEnabled(false);
                                            swipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    // A null list and a zero-size list both lead to the "no
                                    // coupons" state.
                                    if (responseList != null && responseList.size() != 0) {
                                        // クーポン取得成功
                                        mBinding.eyecityTopCouponList.setVisibility(View.VISIBLE);
                                        mEmptyCouponView.setVisibility(View.GONE);
                                        // DownloadStatusを設定
                                        ContentService.getInstance().setCouponStatus(responseList);
                                        // クーポン表示用リストを取得
                                        final ArrayList<CommonCoupon> couponList = ContentService.getInstance()
                                                .getDisplayCouponList(EyecityTopActivity.this, responseList);
                                        mBinding.eyecityTopCouponListLayout.setVisibility(View.VISIBLE);
                                        // クーポンリスト更新
                                        if (mCouponList != null) {
                                            mCouponList.clear();
                                            // Display order comes from sortCouponList; the list is
                                            // refilled in place so the adapter's reference stays
                                            // valid.
                                            mCouponList.addAll(CommonCouponUtils.sortCouponList(couponList));
                                            final RecyclerView recyclerView = mCouponRecyclerView;
                                            recyclerView.getAdapter().notifyDataSetChanged();
                                        }
                                    } else {
                                        // クーポンなし
                                        mBinding.eyecityTopCouponList.setVisibility(View.GONE);
                                        mEmptyCouponView.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
        }
    }

    ///////////////////////////////////////////////////////////////
    //
    //  各種イベント
    //
    ///////////////////////////////////////////////////////////////

    /**
     * Pull to refresh
     */
    @Override
    public void onRefresh() {
        // ログインステータス取得
        final MemberStatus memberStatus = EyecityDataManager.getInstance().getMemberStatus();
        // クーポン発行
        publishCoupon(memberStatus);
        // 表示更新
        initLayout(memberStatus, true);
        // This first pass uses the status cached before validation; the validation callback
        // repeats the same steps with the status read again.
        initToolbarButton(memberStatus);
        loadCommonCoupon(memberStatus);
        loadBanner(memberStatus);
        // 入会ステータス判定後、画面更新
        if (mProgressDialog != null) {
            // Dismissing and clearing the old dialog first keeps repeated refreshes from stacking
            // dialogs.
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        mProgressDialog = EyecityProgressDialog.createProgress(EyecityTopActivity.this);
        mProgressDialog.show();
        // The request runs in the background; the rest of onRefresh continues before onComplete or
        // onNetworkError arrives.
        ValidateRegisterService.getInstance().validateStatus(EyecityTopActivity.this,
                new ValidateRegisterService.ValidateRegisterListener() {
                    @Override
                    public void onComplete(String errorMessage, ValidateRegisterService.ChangeStatus status) {
                        mProgressDialog.dismiss();
                        if (!TextUtils.isEmpty(errorMessage)) {
                            DialogUtil.showOKDialog(EyecityTopActivity.this, errorMessage, null);
                        }
                        // Only Member and NotMember trigger a redraw; any other ChangeStatus
                        // leaves the screen as the first pass drew it.
                        switch (status) {
                            case Member:
                            case NotMember: {
                                // Reads the status from the data manager again rather than from
                                // `status`, so the redraw follows whatever the manager holds after
                                // validation.
                                final MemberStatus newStatus = EyecityDataManager.getInstance().getMemberStatus();
                                initLayout(newStatus, false);
                                initToolbarButton(newStatus);
                                loadCommonCoupon(newStatus);
                                loadBanner(newStatus);
                                break;
                            }
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        mProgressDialog.dismiss();
                        DialogUtil.showNoNetworkDialog(EyecityTopActivity.this);
                    }
                });
        // Runs right after validation is requested, so the pull spinner stops at once and the
        // progress dialog shows the wait instead.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 共通クーポン押下時
     *
     * @param commonCoupon 各クーポン情報
     */
    @Override
    public void onCouponClick(CommonCoupon commonCoupon) {
        // ダウンロード処理
        final ContentService contentService = ContentService.getInstance();
        // Two callbacks: the first receives the downloaded coupon, and the second is a dialog
        // button listener that reloads the coupon list.
        contentService.downloadCommonCoupon(commonCoupon,
                EyecityTopActivity.this,
                downloadCoupon -> {
                    // A null result means no navigation. On success the tapped commonCoupon, not
                    // downloadCoupon, goes to analytics and to the detail screen.
                    if (downloadCoupon != null) {
                        // 実行成功
                        EyecityAnalyticsUtil.send(EyecityTopActivity.this,
                                EyecityAnalyticsUtil.Category.TOP,
                                EyecityAnalyticsUtil.Action.BtnClickCouponDetail,
                                commonCoupon.commonCouponId);
                        EyecityCouponDetailActivity.start(EyecityTopActivity.this, commonCoupon);
                    }
                }, (dialogInterface, i) -> {
                    // Reloads with the current status, so nothing happens unless the user is a
                    // member.
                    loadCommonCoupon(EyecityDataManager.getInstance().getMemberStatus());
                });
    }

    /**
     * バナークリック時
     */
    @Override
    public void onBannerClick(HashMap<String, String> createWebMap) {
        // A null map is ignored. Otherwise String.valueOf turns a missing PARAM_KEY_ID entry into
        // the text "null" for the analytics label instead of throwing.
        if (createWebMap != null) {
            // 画面遷移処理
            EyecityAnalyticsUtil.send(EyecityTopActivity.this,
                    EyecityAnalyticsUtil.Category.TOP,
                    EyecityAnalyticsUtil.Action.BtnClickBannerDetail,
                    String.valueOf(createWebMap.get("PARAM_KEY_ID")));
            final Logic logic = new Logic(this);
            // The same map that reached the analytics event is passed to Logic to open the web
            // content.
            logic.transWebContents(createWebMap);
        }
    }

    /**
     * Called first in onRefresh with the status from before validation; only members publish, and
     * each call passes the previous subscription and stores the new one.
     */
    private void publishCoupon(MemberStatus memberStatus) {
        if (memberStatus == MemberStatus.MEMBER) {
            // クーポン発行
            mPublishCouponSubscription
                    = PublishCouponService.getInstance().execPublishCoupon(mPublishCouponSubscription, EyecityTopActivity.this);
        }
    }
}
