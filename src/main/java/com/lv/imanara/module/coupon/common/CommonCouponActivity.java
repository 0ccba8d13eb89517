/*
 * Shows common coupons as category tabs in a ViewPager and opens a detail dialog for a coupon
 * named by push-notification extras. Categories come from CommonCouponRepository.getInstance(),
 * which is cleared on create and refetched on each resume for members or when a list fragment asks
 * for a refresh; each fetch rebuilds the pager adapter and selects a category with
 * getCategoryIndex. The pushed coupon id, type and exchange id stay in fields across saved state
 * until the dialog is dismissed, so each finished fetch or loaded list retries the match.
 * Registered CouponsUpdatedListeners are told when the dialog reports an update.
 */
package com.lv.imanara.module.coupon.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.lv.imanara.core.base.logic.CommonCouponViewIncSender;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.dortalor.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.caltavio.activity.EyecityCouponDetailActivity;
import jp.co.caltavio.common.EyecityAnalyticsUtil;
import jp.co.caltavio.common.MemberStatus;
import jp.co.caltavio.manager.EyecityDataManager;
import jp.co.caltavio.service.PublishCouponService;

import org.joda.time.DateTime;

import rx.Subscription;

/**
 * Acts as the listener for both list fragments, which call back for detail taps, loaded lists and
 * refresh requests.
 */
public class CommonCouponActivity extends MAActivity
        implements CommonCouponListFragment.CommonCouponListFragmentInteractionListener, CommonCouponListFragment.CommonCouponListFragmentRefreshListener, CommonCouponDownloadedListFragment.DownloadedCommonCouponListFragmentInteractionListener{

    /**
     * Reports a view for each coupon whose detail dialog is opened.
     */
    private CommonCouponViewIncSender viewIncSender;
    /**
     * Only one dialog is kept: a new one dismisses the previous, and onDestroy dismisses the last
     * before the window goes away.
     */
    private CommonCouponDetailDialog mCommonCouponDetailDialog;
    /**
     * Replaced by a new instance after every fetch and in onReloadContents, so no code should keep
     * a reference to an earlier adapter.
     */
    private CommonCouponPagerAdapter mCommonCouponPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Tab index to show; captured in onPause and onSaveInstanceState and reapplied after restore
     * or after a fetch.
     */
    private int mViewPagerCurrent;

    private List<CommonCouponCategory> mCommonCouponCategoryList;
    /**
     * Pending push target, kept until the detail dialog is dismissed; null or empty means nothing
     * to show.
     */
    private String mCouponIdFromPushNotification = null;
    private String mCouponTypeFromPushNotification = null;
    private String mExchangeIdFromPushNotification = null;
    /**
     * Intent extra keys a caller sets to open a coupon's detail here; id and type are both
     * required to match, the exchange id is optional.
     */
    public static final String KEY_NAME_COMMON_COUPON_ID = "common_coupon_id";
    public static final String KEY_NAME_COMMON_COUPON_TYPE = "coupon_type";
    public static final String KEY_NAME_COMMON_COUPON_EXCHANGE_ID = "exchangeId";

    /**
     * Bundle keys for the adapter state, the current tab and the pending push target.
     */
    private static final String STATE_SECTIONS_PAGER_ADAPTER = "STATE_SECTIONS_PAGER_ADAPTER";
    private static final String STATE_VIEWPAGER_CURRENT = "STATE_VIEWPAGER_CURRENT";
    private static final String STATE_DETAIL_DIALOG_COUPON_ID = "STATE_DETAIL_DIALOG_COUPON_ID";
    private static final String STATE_DETAIL_DIALOG_COUPON_TYPE = "STATE_DETAIL_DIALOG_COUPON_TYPE";
    private static final String STATE_DETAIL_DIALOG_COUPON_EXCHANGE_ID = "STATE_DETAIL_DIALOG_COUPON_EXCHANGE_ID";

    private static final String SCREEN_NAME = "共通クーポン一覧";

    /**
     * Last subscription returned by the publish service, handed back to it on the next request.
     */
    private Subscription mPublishCouponSubscription;

    /**
     * Notified in registration order from the detail dialog's update callback.
     */
    private final List<CouponsUpdatedListener> mCouponsUpdatedListeners = new ArrayList<CouponsUpdatedListener>();
    /**
     * Loading overlay shown while a fetch runs and hidden when its callback finishes.
     */
    private View mProgressLayout = null;

    /**
     * Implemented by parts that must reload after the detail dialog reports a coupon change.
     */
    public interface CouponsUpdatedListener {
        void onUpdated();
    }

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_coupon_card);
        LogUtil.d("CommonCouponActivity onCreateCalled");
        addTabBar();
        setToolbarTitleTextColor();

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getStr("header_common_coupon_list_title"));

        // Empties the shared repository so the first adapter is built from a reset category list
        // instead of data held from earlier use.
        CommonCouponRepository.getInstance().clear();
        mCommonCouponPagerAdapter = new CommonCouponPagerAdapter(getSupportFragmentManager(), CommonCouponRepository.getInstance().getCategoryList(this));
        // Marked connected here and after member fetches; the fragment-requested refresh marks it
        // not connected.
        mCommonCouponPagerAdapter.setConnected(true);
        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setBackgroundColor(
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mViewPager.setAdapter(mCommonCouponPagerAdapter);

        final TabLayout mTabLayout = (TabLayout) findViewById(R.id.tabs);
        mTabLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND));
        mTabLayout.setTabTextColors(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT_SUB), CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
        mTabLayout.setSelectedTabIndicatorColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        mTabLayout.setupWithViewPager(mViewPager);
        // Tabs are styled and bound to the pager but kept hidden.
        mTabLayout.setVisibility(View.GONE);
        // Saved state wins over intent extras, so after recreation the push target is not reread
        // from the intent; once the dialog has been dismissed the saved values are empty strings.
        if (savedInstanceState != null) {
            LogUtil.d("CommonCouponActivity onCreateCalled savedInstanceState not null");
            // インスタンスの保存が行われている場合は復元する
            mCommonCouponPagerAdapter.restoreState(
                    savedInstanceState.getParcelable(STATE_SECTIONS_PAGER_ADAPTER), getClassLoader());
            mViewPagerCurrent = savedInstanceState.getInt(STATE_VIEWPAGER_CURRENT);
            mCouponIdFromPushNotification = savedInstanceState.getString(STATE_DETAIL_DIALOG_COUPON_ID);
            mCouponTypeFromPushNotification = savedInstanceState.getString(STATE_DETAIL_DIALOG_COUPON_TYPE);
            mExchangeIdFromPushNotification = savedInstanceState.getString(STATE_DETAIL_DIALOG_COUPON_EXCHANGE_ID);
        } else {
            // 復元するデータがなければ保存用の変数を初期化する
            mViewPagerCurrent = 0;
            Intent intent = getIntent();
            // Without an intent the push fields become empty, so showDialogFromGCM does nothing.
            if (intent == null) {
                mCouponIdFromPushNotification = "";
                mCouponTypeFromPushNotification = "";
                mExchangeIdFromPushNotification = "";
            } else {
                // Missing extras leave the fields null, which TextUtils.isEmpty treats the same as
                // empty.
                mCouponIdFromPushNotification = intent.getStringExtra(KEY_NAME_COMMON_COUPON_ID);
                mCouponTypeFromPushNotification = intent.getStringExtra(KEY_NAME_COMMON_COUPON_TYPE);
                mExchangeIdFromPushNotification = intent.getStringExtra(KEY_NAME_COMMON_COUPON_EXCHANGE_ID);
            }
        }

        LogUtil.d("CommonCouponActivity onCreateCalled mViewPagerCurrent:" + mViewPager.getCurrentItem());
        // mViewPagerCurrent位置のタブを表示する
        mViewPager.setCurrentItem(mViewPagerCurrent);

        viewIncSender = new CommonCouponViewIncSender(this);

        // Bottom navigation stays fixed instead of sliding with scroll.
        AHBottomNavigation bottomNavigation = (AHBottomNavigation) findViewById(R.id.ah_bottom_navigation);
        bottomNavigation.setBehaviorTranslationEnabled(false);

        //ローディング
        mProgressLayout = (View) findViewById(R.id.progress_layout);
        mProgressLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        mProgressLayout.setVisibility(View.GONE);
    }

    /**
     * Runs after onCreateCalled with the same bundle, re-applying adapter state, push target and
     * the saved tab.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtil.d("CommonCouponActivity onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        // インスタンスの保存が行われている場合は復元する
        mCommonCouponPagerAdapter.restoreState(
                savedInstanceState.getParcelable(STATE_SECTIONS_PAGER_ADAPTER), getClassLoader());
        mViewPagerCurrent = savedInstanceState.getInt(STATE_VIEWPAGER_CURRENT);
        mCouponIdFromPushNotification = savedInstanceState.getString(STATE_DETAIL_DIALOG_COUPON_ID);
        mCouponTypeFromPushNotification = savedInstanceState.getString(STATE_DETAIL_DIALOG_COUPON_TYPE);
        mExchangeIdFromPushNotification = savedInstanceState.getString(STATE_DETAIL_DIALOG_COUPON_EXCHANGE_ID);
        mViewPager.setCurrentItem(mViewPagerCurrent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.d("CommonCouponActivity onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // 以下、必要なデータの保存を行う
        if (mViewPager != null) {
            // Prefers the live pager position; the cached field is only the fallback when no pager
            // exists.
            outState.putInt(STATE_VIEWPAGER_CURRENT, mViewPager.getCurrentItem());
        } else {
            outState.putInt(STATE_VIEWPAGER_CURRENT, mViewPagerCurrent);
        }
        if (mCommonCouponPagerAdapter != null) {
            outState.putParcelable(STATE_SECTIONS_PAGER_ADAPTER, mCommonCouponPagerAdapter.saveState());
        }
        // Saved even when empty so a dismissed dialog is not reopened after recreation.
        outState.putString(STATE_DETAIL_DIALOG_COUPON_ID, mCouponIdFromPushNotification);
        outState.putString(STATE_DETAIL_DIALOG_COUPON_TYPE, mCouponTypeFromPushNotification);
        outState.putString(STATE_DETAIL_DIALOG_COUPON_EXCHANGE_ID, mExchangeIdFromPushNotification);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the tab index current so a later save without a pager still has it.
        if (mViewPager != null) {
            mViewPagerCurrent = mViewPager.getCurrentItem();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive its activity window.
        if (mCommonCouponDetailDialog != null) {
            mCommonCouponDetailDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EyecityAnalyticsUtil.sendScreen(CommonCouponActivity.this, EyecityAnalyticsUtil.Screen.CouponList.getValue());
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    /**
     * Non-members get no fetch and no publish request, and keep the adapter built in
     * onCreateCalled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EyecityDataManager dataManager = EyecityDataManager.getInstance();
        // 会員時
        if (MemberStatus.MEMBER == dataManager.getMemberStatus()) {
            if(mProgressLayout != null){
                mProgressLayout.setVisibility(View.VISIBLE);
            }
            // Started before the fetch; nothing in this method waits for its result.
            publishCoupon();
            // Runs when the fetch finishes whether or not it succeeded: tabs are rebuilt either
            // way, but only a success retries the push dialog.
            CommonCouponRepository.getInstance().executeRefresh(this, (boolean succeeded) -> {
                //追加共通クーポン更新日
                DateTime lastUpdateDate = CommonCouponRepository.getInstance().getLatestCommonCouponReleaseDate();
                // Records the newest release date and sets CommonCouponBach to false before
                // refreshAllTabBarBadge runs.
                PreferencesManager.setLastAppCommonCouponUpdateDate(MADateTimeUtil.convertToJSTyyyyMMddHHmmss(lastUpdateDate));
                PreferencesManager.setCommonCouponBach(false);
                tabBarController.refreshAllTabBarBadge();
                // A new adapter is built rather than updating the old one; destroyAllItem then
                // clears fragments left in the pager, and the category list is set again before
                // notifyDataSetChanged.
                mCommonCouponPagerAdapter = new CommonCouponPagerAdapter(CommonCouponActivity.this.getSupportFragmentManager(), CommonCouponRepository.getInstance().getCategoryList(this));

                mViewPager.setAdapter(mCommonCouponPagerAdapter);
                mCommonCouponPagerAdapter.destroyAllItem(mViewPager);
                mCommonCouponPagerAdapter.setConnected(true);
                mCommonCouponCategoryList = CommonCouponRepository.getInstance().getCategoryList(this);
                mCommonCouponPagerAdapter.setCommonCouponCategoryList(mCommonCouponCategoryList);
                mCommonCouponPagerAdapter.notifyDataSetChanged();
                // Moves to the first category not marked "-1", dropping whichever tab was shown
                // before.
                mViewPagerCurrent = getCategoryIndex(mCommonCouponCategoryList);
                mViewPager.setCurrentItem(mViewPagerCurrent);

                if (succeeded) {
                    // Matches the push target against the merged list of common and downloaded
                    // coupons.
                    showDialogFromGCM(CommonCouponRepository.getInstance().getCommonCouponListMergeDLCoupon(CommonCouponActivity.this));
                }

                if(mProgressLayout != null){
                    mProgressLayout.setVisibility(View.GONE);
                }
                return;
            });
        }
    }

    /**
     * Same rebuild as the member path of onResume, but with the adapter marked not connected and
     * without the publish request, preference writes or badge refresh.
     */
    private void refreshCommonCouponList(){
        if(mProgressLayout != null){
            mProgressLayout.setVisibility(View.VISIBLE);
        }
        CommonCouponRepository.getInstance().executeRefresh(this, new CommonCouponRepository.OnAllFetchFinishListener() {
            @Override
            public void onAllFetchFinished(boolean succeeded) {
                mCommonCouponPagerAdapter = new CommonCouponPagerAdapter(CommonCouponActivity.this.getSupportFragmentManager(), CommonCouponRepository.getInstance().getCategoryList(CommonCouponActivity.this));

                mViewPager.setAdapter(mCommonCouponPagerAdapter);
                mCommonCouponPagerAdapter.destroyAllItem(mViewPager);
                mCommonCouponPagerAdapter.setConnected(false);
                mCommonCouponCategoryList = CommonCouponRepository.getInstance().getCategoryList(CommonCouponActivity.this);
                mCommonCouponPagerAdapter.setCommonCouponCategoryList(mCommonCouponCategoryList);
                mCommonCouponPagerAdapter.notifyDataSetChanged();
                mViewPagerCurrent = getCategoryIndex(mCommonCouponCategoryList);
                mViewPager.setCurrentItem(mViewPagerCurrent);

                if (succeeded) {
                    showDialogFromGCM(CommonCouponRepository.getInstance().getCommonCouponListMergeDLCoupon(CommonCouponActivity.this));
                }

                if(mProgressLayout != null){
                    mProgressLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns the index of the first category whose id is not "-1" (an id of "0" or null also
     * qualifies), or 0 when the list is empty or every id is "-1". Example: ids "-1", "-1", "7"
     * give 2.
     */
    private int getCategoryIndex(List<CommonCouponCategory> categoryList){
        for (int i = 0; i < categoryList.size(); i++) {
            CommonCouponCategory category = categoryList.get(i);
            if("0".equals(category.getId()) || !"-1".equals(category.getId())){
                return i;
            }
        }
        return 0;
    }

    /**
     * Rebuilds the adapter from the repository's current categories and rebinds the pager; unlike
     * the fetch paths it calls neither setConnected nor setCurrentItem.
     */
    @Override
    public void onReloadContents() {
        super.onReloadContents();
        mCommonCouponPagerAdapter = new CommonCouponPagerAdapter(CommonCouponActivity.this.getSupportFragmentManager(), CommonCouponRepository.getInstance().getCategoryList(this));
        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setBackgroundColor(
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mViewPager.setAdapter(mCommonCouponPagerAdapter);
    }

    /**
     * Logs the tap to both analytics services, then opens the detail activity; the Google
     * Analytics label joins type and id, e.g. type "A" and id "12" give "A_12".
     */
    @Override
    public void onSeeDetail(CommonCoupon commonCoupon) {
        EyecityAnalyticsUtil.send(CommonCouponActivity.this,
                EyecityAnalyticsUtil.Category.CouponList,
                EyecityAnalyticsUtil.Action.BtnClickCouponDetail,
                commonCoupon.commonCouponId);
        GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_C_COUPON_LIST_ITEM", commonCoupon.couponType + "_" + commonCoupon.commonCouponId);
        EyecityCouponDetailActivity.start(this, commonCoupon);
    }

    /**
     * Gives a freshly loaded list another chance to match the pending push target.
     */
    @Override
    public void onLoaded(ArrayList<CommonCoupon> mCommonCouponList) {
        showDialogFromGCM(mCommonCouponList);
    }

    /**
     * Dismisses any earlier dialog first so only one is on screen.
     */
    private void showCouponDetailDialog(final MAActivity targetActivity, final CommonCoupon entity) {
        if(mCommonCouponDetailDialog != null) {
            mCommonCouponDetailDialog.dismiss();
        }

        // クーポン閲覧数送信処理
        viewIncSender.sendCouponView(entity);
        // Each opening reports a view, even for the same coupon again. The dialog's update
        // callback refreshes tab badges on the given activity, then notifies every registered
        // CouponsUpdatedListener.
        mCommonCouponDetailDialog = new CommonCouponDetailDialog(targetActivity, entity, () -> {
            targetActivity.tabBarController.refreshAllTabBarBadge();
            // 登録したリスナーに更新を通知する
            for (CouponsUpdatedListener listener : mCouponsUpdatedListeners) {
                listener.onUpdated();
            }
        });
        // Clearing the push target on dismiss stops later fetches, resumes and onLoaded calls from
        // reopening the same dialog.
        mCommonCouponDetailDialog.setOnDismissListener((DialogInterface dialog) -> {
            mCouponIdFromPushNotification = "";
            mCouponTypeFromPushNotification = "";
            mExchangeIdFromPushNotification = "";
        });
        mCommonCouponDetailDialog.show();
    }

    /**
     * The list does not check duplicates, so a listener added twice is notified twice; the shown
     * code never removes one.
     */
    public void addCouponsUpdatedListener(CouponsUpdatedListener couponsUpdatedListener) {
        mCouponsUpdatedListeners.add(couponsUpdatedListener);
    }

    /**
     * プッシュ通知経由でアプリが起動された場合に、該当クーポンの詳細をダイアログで表示する
     */
    private void showDialogFromGCM(List<CommonCoupon> mCommonCouponList) {
        LogUtil.d("showDialogFromGCM: mCouponIdFromPushNotification: " + mCouponIdFromPushNotification);
        LogUtil.d("showDialogFromGCM: mCouponTypeFromPushNotification: " + mCouponTypeFromPushNotification);
        LogUtil.d("showDialogFromGCM: mExchangeIdFromPushNotification: " + mExchangeIdFromPushNotification);

        // Id and type must both be non-empty; the exchange id only narrows the match when present.
        // Example: target id 5, type A, exchange 9 skips a coupon 5/A with exchange 8 and keeps
        // looking, while an empty exchange id takes the first 5/A. Only the first match is shown.
        if (!TextUtils.isEmpty(mCouponIdFromPushNotification) && !TextUtils.isEmpty(mCouponTypeFromPushNotification)) {
            for (final CommonCoupon entity : mCommonCouponList) {
                // IDと種別が一致し、交換IDの指定があればそれも一致するクーポンを表示する
                if (entity.commonCouponId.equals(mCouponIdFromPushNotification)) {
                    if (entity.couponType.equals(mCouponTypeFromPushNotification)) {
                        if (!TextUtils.isEmpty(mExchangeIdFromPushNotification)) {
                            // Compared from the push side, so a coupon with a null exchangeId
                            // simply fails the match.
                            if (!mExchangeIdFromPushNotification.equals(entity.exchangeId)) {
                                continue;
                            }
                        }
                        showCouponDetailDialog(CommonCouponActivity.this, entity);
                        return;
                    }
                }
            }
        }
    }

    /**
     * サーバへのクーポン配信リクエスト
     */
    private void publishCoupon() {
        // The previous subscription is handed to the service and replaced by whatever it returns.
        mPublishCouponSubscription = PublishCouponService.getInstance().execPublishCoupon(mPublishCouponSubscription, CommonCouponActivity.this);
    }

    /**
     * Reached when a list fragment asks for a refresh.
     */
    @Override
    public void onRefreshCouponList() {
        refreshCommonCouponList();
    }

}
