/*
 * Shows the user's downloaded coupons as swipeable tabs in a ViewPager and picks the starting page
 * from the module settings and the coupons on hand. It implements both list-fragment listener
 * interfaces. Tapping a shop coupon stores the shop in User and opens ShopCouponHtmlActivity.
 * Tapping a common coupon opens a detail dialog whose updates refresh the tab badges and then
 * notify every registered CommonCouponsUpdatedListener. The current page is cached in onPause,
 * written out with the adapter state in onSaveInstanceState, and read back in onCreateCalled and
 * onRestoreInstanceState.
 */
package com.lv.imanara.module.coupon.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.module.coupon.common.CommonCouponDetailDialog;
import com.lv.imanara.module.coupon.common.CommonCouponDownloadedListFragment;
import com.lv.imanara.module.coupon.common.CommonCouponUtils;
import com.dortalor.R;

import java.util.ArrayList;

public class MyCouponActivity extends MAActivity implements ShopCouponDownloadedListFragment.CouponListFragmentInteractionListener,
        CommonCouponDownloadedListFragment.DownloadedCommonCouponListFragmentInteractionListener {

    /**
     * Sent as the screen name to Google Analytics on every onStart, so returning from another
     * screen records it again.
     */
    private static final String SCREEN_NAME = "マイクーポン一覧";

    private static final String STATE_COUPON_SECTIONS_PAGER_ADAPTER = "STATE_COUPON_SECTIONS_PAGER_ADAPTER";

    private MyCouponPagerAdapter mMyCouponPagerAdapter;
    private ViewPager mViewPager;
    private CommonCouponDetailDialog mCommonCouponDetailDialog;
    /**
     * Filled through addCouponsUpdatedListener and walked in insertion order when the detail
     * dialog reports an update; nothing in this class removes entries.
     */
    private final ArrayList<CommonCouponsUpdatedListener> mCommonCouponsUpdatedListeners = new ArrayList<>();

    private static final String STATE_VIEWPAGER_CURRENT = "STATE_VIEWPAGER_CURRENT";
    /**
     * Captured from the pager in onPause, so onSaveInstanceState stores the page that was visible
     * when the activity left the foreground rather than a stale value.
     */
    private int mViewPagerCurrent;

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_coupon_card);
        LogUtil.d("MyCouponActivity onCreateCalled");

        addTabBar();
        setToolbarTitleTextColor();

        final Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getStr("header_my_coupon"));

        final ModuleSettingData limitCouponSetting = ModuleSettingManager.getInstance().getLimitCoupon();
        final ModuleSettingData commonCouponSetting = ModuleSettingManager.getInstance().getCommonCouponList();

        mMyCouponPagerAdapter = new MyCouponPagerAdapter(
                getSupportFragmentManager());

        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mViewPager.setAdapter(mMyCouponPagerAdapter);

        TabLayout mTabLayout = (TabLayout) findViewById(R.id.tabs);
        mTabLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND));
        mTabLayout.setTabTextColors(
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT_SUB),
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
        mTabLayout.setSelectedTabIndicatorColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        mTabLayout.setupWithViewPager(mViewPager);

        // On a fresh start the starting page is chosen here. If the common coupon module is on and
        // the DB has active coupons, page 1 wins even when the user also has downloaded coupons.
        // Otherwise page 0 is used if the user has downloaded coupons, and if neither holds the
        // pager keeps its default.
        if (savedInstanceState == null) {
            if(commonCouponSetting.getUse() && CommonCouponUtils.existsActiveCouponsInDB(getApplicationContext())) {
                mViewPager.setCurrentItem(1);
            } else if (User.getInstance().isDLCoupon()) {
                mViewPager.setCurrentItem(0);
            }

            // True when exactly one of the two modules is enabled. For example, limit on and
            // common off hides the strip, while both on keeps it. Clearing the toolbar scroll
            // flags keeps the toolbar fixed once the tabs are gone. This runs only on a fresh
            // start.
            if((limitCouponSetting.getUse() && !commonCouponSetting.getUse()) || (!limitCouponSetting.getUse() && commonCouponSetting.getUse())) {
                findViewById(R.id.tabs).setVisibility(View.GONE);
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
                params.setScrollFlags(0);
            }
        } else {
            LogUtil.d("MyCouponActivity onCreateCalled savedInstanceState not null");

            // Adapter state is restored before setCurrentItem so the pager moves to a page whose
            // fragment state is already in place.
            mMyCouponPagerAdapter.restoreState(
                    savedInstanceState.getParcelable(STATE_COUPON_SECTIONS_PAGER_ADAPTER),
                    getClassLoader());

            mViewPagerCurrent = savedInstanceState.getInt(STATE_VIEWPAGER_CURRENT);

            mViewPager.setCurrentItem(mViewPagerCurrent);
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtil.d("MyCouponActivity onRestoreInstanceState");

        super.onRestoreInstanceState(savedInstanceState);

        // This restores the adapter and the cached page index a second time but does not move the
        // pager; setCurrentItem only happens in onCreateCalled.
        mMyCouponPagerAdapter.restoreState(
                savedInstanceState.getParcelable(STATE_COUPON_SECTIONS_PAGER_ADAPTER),
                getClassLoader());

        mViewPagerCurrent = savedInstanceState.getInt(STATE_VIEWPAGER_CURRENT);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.d("MyCouponActivity onSaveInstanceState");

        super.onSaveInstanceState(outState);

        // Guarded because the adapter exists only after onCreateCalled has run.
        if (mMyCouponPagerAdapter != null) {
            outState.putParcelable(
                    STATE_COUPON_SECTIONS_PAGER_ADAPTER,
                    mMyCouponPagerAdapter.saveState());
        }

        outState.putInt(STATE_VIEWPAGER_CURRENT, mViewPagerCurrent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        mViewPagerCurrent = mViewPager.getCurrentItem();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so an open detail dialog does not outlive its activity window.
        if (mCommonCouponDetailDialog != null) {
            mCommonCouponDetailDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * スタート時
     */
    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onReloadContents() {
        super.onReloadContents();

        // Replaces the adapter with a new one so every page is rebuilt from scratch; the previous
        // adapter and its saved state are dropped.
        mMyCouponPagerAdapter = new MyCouponPagerAdapter(
                getSupportFragmentManager());

        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mViewPager.setAdapter(mMyCouponPagerAdapter);

    }

    @Override
    public void onSeeDetail(CommonCoupon commonCoupon) {
        // The event label is couponType and id joined by an underscore, e.g. type "A" with id 12
        // gives "A_12".
        GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_C_COUPON_LIST_ITEM",
                commonCoupon.couponType + "_" + commonCoupon.commonCouponId);
        showCouponDetailDialog(this, commonCoupon);
    }

    private void showCouponDetailDialog(final MAActivity targetActivity, final CommonCoupon entity) {
        // Any dialog already showing is closed first, so at most one detail dialog is referenced
        // at a time.
        if(mCommonCouponDetailDialog != null) {
            mCommonCouponDetailDialog.dismiss();
        }
        mCommonCouponDetailDialog = new CommonCouponDetailDialog(targetActivity, entity, new CommonCouponDetailDialog.OnCouponConditionUpdateListener() {
            @Override
            public void onUpdated() {
                // Badges are refreshed before the listeners run, so pages that reload on
                // notification see the updated badge state.
                targetActivity.tabBarController.refreshAllTabBarBadge();
                for (CommonCouponsUpdatedListener listener : mCommonCouponsUpdatedListeners) {
                    listener.onUpdated();
                }
            }
        });
        mCommonCouponDetailDialog.show();
    }

    public void addCouponsUpdatedListener(CommonCouponsUpdatedListener commonCouponsUpdatedListener) {
        mCommonCouponsUpdatedListeners.add(commonCouponsUpdatedListener);
    }

    @Override
    public void onSeeDetail(Shop shop) {
        // The selected shop travels through User, not the intent; the intent carries only
        // RESPONSE=1, and the activity is started with request code 0.
        User.getInstance().setSelectedDownloadedCoupon(getApplicationContext(), shop);

        Intent intent = new Intent(this, ShopCouponHtmlActivity.class);
        intent.putExtra("RESPONSE", 1);
        startActivityForResult(intent, 0);
    }

    /**
     * Implemented by pages that must reload after a common coupon changes state; register through
     * addCouponsUpdatedListener.
     */
    public interface CommonCouponsUpdatedListener {
        void onUpdated();
    }
}
