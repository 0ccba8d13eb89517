/*
 * Builds and drives the bottom tab bar of an MAActivity from the tab definitions held by
 * ModuleSettingManager. addTabBar() must run first: it finds the AHBottomNavigation view, adds one
 * item per definition, chooses the highlighted tab, applies colours and installs the selection
 * listener. Tab orders in the definitions are 1-based and are turned into 0-based navigation
 * positions by subtracting one. A tap goes through onTappedBottomNavigationItem. That method logs
 * analytics and, when the tab leads to a screen other than the current one, opens it by calling
 * the item's reflection method through CoreUtil.
 */
package com.lv.imanara.core.base.logic;

import android.view.View;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.TabBarItemData;
import com.lv.imanara.module.basic.OpeningActivity;
import com.lv.imanara.module.coupon.common.CommonCouponUtils;
import com.dortalor.R;

import java.util.HashMap;
import java.util.List;

import jp.co.caltavio.common.EyecityAnalyticsUtil;

public class TabBarController {

    /**
     * Prefix of the drawable name for a tab icon, with the tab's order appended; order 3 looks up
     * "tab_bar_item_3".
     */
    private static final String TAB_BAR_ITEM_PREFIX = "tab_bar_item_";

    private final MAActivity mMAActivity;

    /**
     * Set by addTabBar(). It stays null if the layout lacks the view, and then the view updates in
     * the other methods do nothing.
     */
    private AHBottomNavigation mBottomNavigation;

    /**
     * Static, so every controller instance shares it: the 0-based position set by addTabBar for
     * the last screen that belongs to the tab bar. A screen outside the tab bar reuses this value,
     * so the previous tab stays highlighted.
     */
    private static int sLatestTabOrder = 0;
    /**
     * コンストラクタ
     * @param activity MAActivity
     */
    public TabBarController(MAActivity activity) {

        mMAActivity = activity;
    }

    /**
     * Sends the item's Google Analytics event for any non-null item. Everything else runs only
     * when the tab leads to a window other than the current one, so tapping the current screen's
     * tab opens nothing.
     */
    public static void onTappedBottomNavigationItem(TabBarItemData tabBarItemData, MAActivity mAActivity) {
        if(tabBarItemData != null) {

            GoogleAnalyticsUtil.send(mAActivity.getApplicationContext(), tabBarItemData.getGaEventName());

            if (!tabBarItemData.getBaseWindowId().equals(mAActivity.getWindowId())) {

                // The extra tab analytics event is skipped while on OpeningActivity. It is sent
                // only for the five window ids listed; any other id sends nothing here.
                if(!(mAActivity instanceof OpeningActivity)) {
                    switch (tabBarItemData.getBaseWindowId()) {
                        case "EC01":
                            EyecityAnalyticsUtil.send(mAActivity, EyecityAnalyticsUtil.Category.TAB, EyecityAnalyticsUtil.Action.BtnClickTop, null);
                            break;
                        case "CC01":
                            EyecityAnalyticsUtil.send(mAActivity, EyecityAnalyticsUtil.Category.TAB, EyecityAnalyticsUtil.Action.BtnClickCouponList, null);
                            break;
                        case "BF01":
                            EyecityAnalyticsUtil.send(mAActivity, EyecityAnalyticsUtil.Category.TAB, EyecityAnalyticsUtil.Action.BtnClickInfoList, null);
                            break;
                        case "PB01":
                            EyecityAnalyticsUtil.send(mAActivity, EyecityAnalyticsUtil.Category.TAB, EyecityAnalyticsUtil.Action.BtnClickPushNotificationList, null);
                            break;
                        case "EC02":
                            EyecityAnalyticsUtil.send(mAActivity, EyecityAnalyticsUtil.Category.TAB, EyecityAnalyticsUtil.Action.BtnClickMemberCard, null);
                            break;
                    }
                }

                // PARAM_TAB_PUSH_FLAG "true" goes into the map that CoreUtil passes, with this
                // activity, to the method named by the item.
                final HashMap<String, String> parameterMap = new HashMap<>();
                parameterMap.put("PARAM_TAB_PUSH_FLAG", "true");
                CoreUtil.CallFunction(tabBarItemData.getReflectionMethodName(), parameterMap, mAActivity);
            }
        }
    }
    /**
     * TabBarの追加を行う
     */
    public void addTabBar() {


        // If the layout does not contain this view, the whole setup below is skipped.
        mBottomNavigation = (AHBottomNavigation) mMAActivity.findViewById(R.id.ah_bottom_navigation);

        if(mBottomNavigation != null) {
            final List<TabBarItemData> tabBarItemDataList = ModuleSettingManager.getInstance().getTabBarItemDataList();

            for(TabBarItemData tabBarItemData : tabBarItemDataList) {

                // The string resource given to the constructor is replaced right away by setTitle
                // with the configured title. The icon is the drawable named by prefix plus order,
                // and the third argument is a transparent colour.
                AHBottomNavigationItem item = new AHBottomNavigationItem(R.string.tab_1,
                        CoreUtil.getDrawableIdByDrawableIdString(mMAActivity, TAB_BAR_ITEM_PREFIX + tabBarItemData.getOrder()),
                        android.R.color.transparent);

                item.setTitle( tabBarItemData.getTitle());
                mBottomNavigation.addItem(item);

            }

            // For example, a screen included in the tab bar with order 2 sets sLatestTabOrder to 1
            // and highlights the second item. An order of 0 or less, or a screen not included,
            // keeps the previous static value.
            final boolean included = mMAActivity.isIncludedInTabBar();

            final int tabBarOrder = mMAActivity.getCurrentOrderOfTabBar();
            if(included) {
                LogUtil.d("TabBarController addTabBar:" + mMAActivity.getWindowId() + " setCurrentItem tabBarOrder:" + tabBarOrder);

                if(tabBarOrder > 0) {
                    sLatestTabOrder = tabBarOrder - 1;
                }
            }
            // The selection listener is installed only further down, so this initial selection
            // does not pass through onTappedBottomNavigationItem.
            mBottomNavigation.setCurrentItem(sLatestTabOrder, false);

            mBottomNavigation.setVisibility(View.VISIBLE);


            mBottomNavigation.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_TABBAR_BACKGROUND_ANDROID));
            mBottomNavigation.setDefaultBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_TABBAR_BACKGROUND_ANDROID));

            mBottomNavigation.setAccentColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_TABBAR_ACTIVE_ANDROID));
            mBottomNavigation.setInactiveColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_TABBAR_NON_ACTIVE_ANDROID));


            mBottomNavigation.setForceTint(true);

            mBottomNavigation.setForceTitlesDisplay(true);

            mBottomNavigation.setColored(false);

            mBottomNavigation.setNotificationBackgroundColor(mMAActivity.getResources().getColor(R.color.eyecity_badge));

            // Runs on each tab selection and returns true. The position is checked against the
            // definition list, which is read again from ModuleSettingManager, before it is used as
            // an index; a position beyond the list does nothing.
            mBottomNavigation.setOnTabSelectedListener( (position, wasSelected) -> {
                final List<TabBarItemData> currentTabBarItemDataList = ModuleSettingManager.getInstance().getTabBarItemDataList();
                if(currentTabBarItemDataList != null && currentTabBarItemDataList.size() > position) {
                    TabBarItemData targetTabBarItemData = currentTabBarItemDataList.get(position);

                    // For the web tabs WT01 to WT05, a browse_type other than "int" in that tab's
                    // settings moves the highlight back to the current screen's tab before the tap
                    // is handled. With "int", the tapped tab stays highlighted.
                    if ("WT01".equals(targetTabBarItemData.getBaseWindowId())) {

                        String browseType =  ModuleSettingManager.getInstance().getTransWebContentsTabBar1().getString("browse_type");
                        if(!"int".equals(browseType)) {
                            repositionTabBarFocus(currentTabBarItemDataList);
                        }

                    }else if ("WT02".equals(targetTabBarItemData.getBaseWindowId())) {

                        String browseType =  ModuleSettingManager.getInstance().getTransWebContentsTabBar2().getString("browse_type");
                        if(!"int".equals(browseType)) {
                            repositionTabBarFocus(currentTabBarItemDataList);
                        }

                    }else if ("WT03".equals(targetTabBarItemData.getBaseWindowId())) {

                        String browseType =  ModuleSettingManager.getInstance().getTransWebContentsTabBar3().getString("browse_type");
                        if(!"int".equals(browseType)) {
                            repositionTabBarFocus(currentTabBarItemDataList);
                        }

                    }else if ("WT04".equals(targetTabBarItemData.getBaseWindowId())) {

                        String browseType =  ModuleSettingManager.getInstance().getTransWebContentsTabBar4().getString("browse_type");
                        if(!"int".equals(browseType)) {
                            repositionTabBarFocus(currentTabBarItemDataList);
                        }

                    }else if ("WT05".equals(targetTabBarItemData.getBaseWindowId())) {

                        String browseType =  ModuleSettingManager.getInstance().getTransWebContentsTabBar5().getString("browse_type");
                        if(!"int".equals(browseType)) {
                            repositionTabBarFocus(currentTabBarItemDataList);
                        }
                    }

                    // Reached for every in-range position, whether or not it is a web tab.
                    onTappedBottomNavigationItem(targetTabBarItemData, mMAActivity);

                }
                return true;
            });
        }
    }

    /**
     * Highlights the first definition whose base window id matches the current screen's window id.
     * If none matches, the highlight is left as it is.
     */
    private void repositionTabBarFocus(List<TabBarItemData> currentTabBarItemDataList) {
        for (TabBarItemData tabBarItemData : currentTabBarItemDataList) {
            if(mMAActivity.getWindowId().equals(tabBarItemData.getBaseWindowId())) {
                if(mBottomNavigation != null) {
                    mBottomNavigation.setCurrentItem(tabBarItemData.getOrder() - 1, false);
                }
                break;
            }
        }
    }

    /**
     * TabBarの非表示を行う
     */
    public void hideTabBar() {

        if(mBottomNavigation != null) {
            mBottomNavigation.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the tab's 1-based order to its navigation position, so order 1 sets the badge on
     * position 0.
     */
    private void showBadge(TabBarItemData tabBarItemData, String num) {

        if(mBottomNavigation != null && tabBarItemData != null) {

            mBottomNavigation.setNotification(num, tabBarItemData.getOrder() - 1);
        }
    }

    /**
     * Clears the badge by setting empty text at the tab's position.
     */
    private void hideBadge( TabBarItemData tabBarItemData) {

        if(mBottomNavigation != null && tabBarItemData != null ) {

            mBottomNavigation.setNotification("", tabBarItemData.getOrder() - 1);
        }
    }

    /**
     * 各タブに関するバッジの表示を更新する
     */
    public void refreshAllTabBarBadge() {
        // Badge types not handled below leave that tab's badge unchanged. The first four types
        // show the same literal marker text. lastpos, news and favorite show their count; for
        // example, a news count of 5 shows "5", and 0 or less clears the badge.
        final List<TabBarItemData> tabBarItemDataList = ModuleSettingManager.getInstance().getTabBarItemDataList();

        for(TabBarItemData tabBarItemData : tabBarItemDataList) {

            // マイクーポン
            if("mycoupon".equals(tabBarItemData.getBadge())) {
                // The my-coupon badge shows when the user has the DLCoupon flag or the database
                // holds unused coupons.
                if(User.getInstance().isDLCoupon() || CommonCouponUtils.existsUnusedCouponsInDB(mMAActivity)) {
                    showBadge(tabBarItemData, LiteralManager.getInstance().getStr("label_batch_exist"));
                }else {
                    hideBadge(tabBarItemData);
                }
            //お得情報
            }else if("benefits".equals(tabBarItemData.getBadge())) {
                if(PreferencesManager.getNewlyBenefitsFlag()) {
                    showBadge(tabBarItemData, LiteralManager.getInstance().getStr("label_batch_exist"));
                }else {
                    hideBadge(tabBarItemData);
                }
            //共通クーポン
            }else if("common_coupon".equals(tabBarItemData.getBadge())) {
                if(PreferencesManager.isCommonCouponBach()) {
                    showBadge(tabBarItemData, LiteralManager.getInstance().getStr("label_batch_exist"));
                }else {
                    hideBadge(tabBarItemData);
                }
            // プッシュ通知履歴
            }else if("pushbox".equals(tabBarItemData.getBadge())) {
                if(PreferencesManager.getNewlyPushHistoryFlag()) {
                    showBadge(tabBarItemData, LiteralManager.getInstance().getStr("label_batch_exist"));
                }else {
                    hideBadge(tabBarItemData);
                }
            // ウォッチ
            }else if("lastpos".equals(tabBarItemData.getBadge())) {
                final int badgeNum = PreferencesManager.getLastPosBadgeNum();

                if(badgeNum > 0) {
                    showBadge(tabBarItemData, Integer.toString(badgeNum));
                }else {
                    hideBadge(tabBarItemData);
                }
            // お知らせ
            }else if("news".equals(tabBarItemData.getBadge())) {
                final int badgeNum = PreferencesManager.getNewsBadgeNum();

                if(badgeNum > 0) {
                    showBadge(tabBarItemData, Integer.toString(badgeNum));
                }else {
                    hideBadge(tabBarItemData);
                }
            // お気に入り
            }else if("favorite".equals(tabBarItemData.getBadge())){
                final int badgeNum = PreferencesManager.getFavoriteCount();

                if(badgeNum > 0) {
                    showBadge(tabBarItemData, Integer.toString(badgeNum));
                }else {
                    hideBadge(tabBarItemData);
                }
            }
        }
    }

    /**
     * 現在のタブの設定を行う
     */
    public void setFocus(TabBarItemData tabBarItemData) {
        // Unlike addTabBar, this does not update sLatestTabOrder, so a later addTabBar on a screen
        // outside the tab bar still uses the older value.
        LogUtil.d("TabBarController setFocus: " + tabBarItemData);

        if(mBottomNavigation != null) {
            mBottomNavigation.setForceTint(true);
            mBottomNavigation.setCurrentItem(tabBarItemData.getOrder() - 1, false);
        }
    }

}
