/*
 * Shows benefit entries grouped by category in a swipeable ViewPager with tabs. Each page comes
 * from a sections pager adapter that is fed the category list from the benefit repository
 * singleton. onCreateCalled builds the toolbar, tabs and pager, then restores the adapter state
 * and current page from a saved bundle; onSaveInstanceState writes both under the same two keys.
 * onResume reloads the categories, records the latest release date and clears the new-benefits
 * flag before the tab bar badges refresh. List fragments call back through the listener methods to
 * open a detail, go to the map or refetch everything.
 */
package com.lv.imanara.module.benefits;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.result.entity.BenefitData;
import com.dortalor.R;

import java.util.HashMap;
import java.util.List;

import jp.co.caltavio.common.EyecityAnalyticsUtil;

import org.joda.time.DateTime;

public class BenefitsListActivity extends MAActivity implements BenefitsListFragment.OnListFragmentInteractionListener {

    /**
     * Screen name sent to Google Analytics together with the "benefits_list" key in onStart.
     */
    private static final String SCREEN_NAME = "汎用コンテンツ一覧";

    /**
     * Bundle keys shared by onSaveInstanceState, onCreateCalled and onRestoreInstanceState; a key
     * changed in one place and not the others stops the state from coming back.
     */
    private static final String INSTANCESTATE_BENEFITS_LIST_SECTIONS_PAGER_ADAPTER = "INSTANCESTATE_BENEFITS_LIST_SECTIONS_PAGER_ADAPTER";
    private static final String INSTANCESTATE_KEY_VIEWPAGER_CURRENT               = "INSTANCESTATE_KEY_VIEWPAGER_CURRENT";

    private BenefitsListSectionsPagerAdapter mBenefitsListSectionsPagerAdapter;
    private ViewPager mViewPager;
    private List<BenefitCategory> mBenefitCategoryList;
    /**
     * Page index applied at the end of onCreateCalled; taken from the saved bundle there and from
     * the pager in onPause, and 0 (first page) on a fresh instance.
     */
    private int viewPagerCurrent = 0;

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.benefitslist_activity);

        addTabBar();

        setToolbarTitleTextColor();

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        String benefitsNavbartitle = getStr("benefits_list_title");
        // A non-empty configured title wins; a null or empty one falls back to the "navbarTitle"
        // intent extra.
        if (benefitsNavbartitle != null && benefitsNavbartitle.length() > 0) {
            toolbar.setTitle(benefitsNavbartitle);
        } else {
            toolbar.setTitle(getIntent().getStringExtra("navbarTitle"));
        }

        // AHBottomNavigation
        AHBottomNavigation ahBottomNavigation = (AHBottomNavigation) findViewById(R.id.ah_bottom_navigation);
        ahBottomNavigation.setBehaviorTranslationEnabled(false);

        // In simple mode only the tab strip is hidden; the pager and the tab styling below are
        // still set up.
        if (ModuleSettingManager.getInstance().getModuleSetting("benefitslist").getBoolean("use_simple_benefits")) {
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setVisibility(View.GONE);
        }

        // get category list
        mBenefitCategoryList = BenefitRepositoryImpl.getInstance(this).getCategoryList();

        mBenefitsListSectionsPagerAdapter = new BenefitsListSectionsPagerAdapter(getSupportFragmentManager(), mBenefitCategoryList);

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mViewPager.setAdapter(mBenefitsListSectionsPagerAdapter);

        // setup tabs
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND));
        tabLayout.setTabTextColors(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT_SUB), CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
        tabLayout.setSelectedTabIndicatorColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        // Runs after setAdapter so the tabs are built from the adapter's pages and stay in step
        // with swipes.
        tabLayout.setupWithViewPager(mViewPager);

        // Only on recreation are the adapter state and page index read back; a getInt on a missing
        // key yields 0.
        if (savedInstanceState != null) {
            LogUtil.d("BenefitsListActivity onCreateCalled savedInstanceState not null");
            mBenefitsListSectionsPagerAdapter.restoreState(savedInstanceState.getParcelable(INSTANCESTATE_BENEFITS_LIST_SECTIONS_PAGER_ADAPTER),
                    getClassLoader());
            viewPagerCurrent = savedInstanceState.getInt(INSTANCESTATE_KEY_VIEWPAGER_CURRENT);
        }

        LogUtil.d("BenefitsListActivity onCreateCalled mViewPagerCurrent:" + mViewPager.getCurrentItem());
        // Applied after restoreState so the restored page is selected, e.g. a saved index of 2
        // opens the third category.
        mViewPager.setCurrentItem(viewPagerCurrent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtil.d("BenefitsListActivity onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreateCalled and only with a non-null bundle, so the adapter state and page
        // are applied a second time from the same keys.
        mBenefitsListSectionsPagerAdapter.restoreState(savedInstanceState.getParcelable(INSTANCESTATE_BENEFITS_LIST_SECTIONS_PAGER_ADAPTER),
                getClassLoader());
        mViewPager.setCurrentItem(savedInstanceState.getInt(INSTANCESTATE_KEY_VIEWPAGER_CURRENT));
    }

    @Override
    public void onSeeDetail(BenefitData item) {
        // The analytics event carries the benefitId and is sent before navigating to the detail.
        EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.InfoList, EyecityAnalyticsUtil.Action.BtnClickInfoDetail, item.benefitId);
        BenefitsUtil.seeDetail(this, item);
    }

    @Override
    public void onSearchShopAndAddToFavoriteButtonClick() {
        Logic logic = new Logic(this);
        // transMap is called with an empty parameter map.
        logic.transMap(new HashMap<String, String>());
    }

    @Override
    public void onFetchAllButtonClick() {
        // Only a successful fetch touches the UI: the existing pages are destroyed first, then the
        // fresh category list is handed to the adapter and notifyDataSetChanged rebuilds them. A
        // failed fetch leaves the current pages as they are.
        BenefitRepositoryImpl.getInstance(this).fetchAll(success -> {

            if (success) {
                mBenefitsListSectionsPagerAdapter.destroyAllItem(mViewPager);
                mBenefitCategoryList = BenefitRepositoryImpl.getInstance(this).getCategoryList();
                mBenefitsListSectionsPagerAdapter.setmBenefitCategoryList(mBenefitCategoryList);
                mBenefitsListSectionsPagerAdapter.notifyDataSetChanged();
            }

        }, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EyecityAnalyticsUtil.sendScreen(this, EyecityAnalyticsUtil.Screen.InfoList.getValue());
        GoogleAnalyticsUtil.sendIfNeededCustomScreen(getApplicationContext(), SCREEN_NAME, "benefits_list");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The current page is remembered before pending repository work is cancelled.
        viewPagerCurrent = mViewPager.getCurrentItem();
        BenefitRepositoryImpl.getInstance(this).cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The categories are reloaded on every resume, so data fetched while the screen was away
        // is shown.
        mBenefitCategoryList = BenefitRepositoryImpl.getInstance(this).getCategoryList();
        mBenefitsListSectionsPagerAdapter.setmBenefitCategoryList(mBenefitCategoryList);
        mBenefitsListSectionsPagerAdapter.notifyDataSetChanged();

        DateTime lastUpdateDate = BenefitRepositoryImpl.getInstance(this).getLatestBenefitReleaseDate();
        // The latest release date is stored as a JST yyyyMMddHHmmss string and the flag is cleared
        // before the badges refresh.
        PreferencesManager.setLastAppBenefitsUpdateDate(MADateTimeUtil.convertToJSTyyyyMMddHHmmss(lastUpdateDate));
        PreferencesManager.setNewlyBenefitsFlag(false);

        tabBarController.refreshAllTabBarBadge();
    }

    @Override
    public void onSaveInstanceState (Bundle outState) {
        LogUtil.d("BenefitsListActivity onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // These null checks skip whatever was not yet created, so saving still works if setup
        // never finished.
        if (mViewPager != null) {
            outState.putInt(INSTANCESTATE_KEY_VIEWPAGER_CURRENT, mViewPager.getCurrentItem());
        }
        if (mBenefitsListSectionsPagerAdapter != null) {
            outState.putParcelable(INSTANCESTATE_BENEFITS_LIST_SECTIONS_PAGER_ADAPTER, mBenefitsListSectionsPagerAdapter.saveState());
        }
    }
}
