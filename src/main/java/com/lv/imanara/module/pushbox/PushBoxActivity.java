/*
 * Hosts the push history list, whose rows come from PushBoxFragment, under a toolbar titled from a
 * literal and a tab bar. Each onStart reports the screen to two analytics services. When the
 * fragment reports a tapped entry, the activity logs the tap, starts an OpenPushMessageSender for
 * that push and passes the entry's trans value to Logic.gcmCommandTranslate. The sender is kept in
 * a field so that onStop can stop it.
 */
package com.lv.imanara.module.pushbox;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.OpenPushMessageSender;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.maapi.result.entity.PushHistory;
import com.lv.imanara.core.model.actor.User;
import com.dortalor.R;

import jp.co.caltavio.common.EyecityAnalyticsUtil;

public class PushBoxActivity extends MAActivity implements PushBoxFragment.PushBoxFragmentInteractionListener {

    private static final String SCREEN_NAME = "プッシュBOX一覧";

    public PushBoxActivity() {
    }

    private OpenPushMessageSender openPushMessageSender;

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        // The layout is set first so that the findViewById lookups below can find the toolbar and
        // the bottom navigation.
        setContentView(R.layout.activity_push_box);
        setToolbarTitleTextColor();
        addTabBar();

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getStr("header_pushbox"));

        AHBottomNavigation ahBottomNavigation = (AHBottomNavigation) findViewById(R.id.ah_bottom_navigation);
        // Disable the translation inside the CoordinatorLayout
        ahBottomNavigation.setBehaviorTranslationEnabled(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to this screen from another one reports the screen
        // again.
        EyecityAnalyticsUtil.sendScreen(this, EyecityAnalyticsUtil.Screen.PushNotificationList.getValue());
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    public void onPushHistorySelected(PushHistory pushHistory) {
        // The event label joins pushId and trans with an underscore, so pushId 42 with trans "abc"
        // gives "42_abc".
        GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_PUSHBOX_LIST_ITEM", pushHistory.pushId + "_" + pushHistory.trans);
        // Each tap replaces the field, so onStop stops only the sender created by the most recent
        // tap.
        openPushMessageSender = new OpenPushMessageSender(
                pushHistory.pushId,
                pushHistory.pushIdType,
                "2",
                MemberAttributeManager.getValue("attribute_manage_code"),
                User.getInstance().getCurrentLocation(),
                getWindowId(),
                getUserAgent());
        openPushMessageSender.start();
        Logic logic = new Logic(this);
        logic.gcmCommandTranslate(pushHistory.trans, true, false);
    }

    @Override
    protected void onStop() {
        // The field is null until an entry has been tapped, so a screen left without any tap skips
        // the stop.
        if (openPushMessageSender != null) {
            openPushMessageSender.stop();
        }
        super.onStop();
    }
}
