/*
 * Lets the user check event categories in a list read from the "garbage_category_master" module
 * setting. Each tap passes the row's text and the opposite of its current check state to
 * AlertConditionUtil.updateAlertEventIds, and the value that call returns becomes the row's check
 * mark. The list and its EventTypeSelectListAdapter are rebuilt on each resume, so the click
 * handler indexes the same list the current adapter shows. The toolbar, colors and up navigation
 * are set up once at creation.
 */
package com.lv.imanara.module.eventlist;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.module.data.ModuleSettingListItem;
import com.dortalor.R;

import java.util.ArrayList;

public class EventTypeSelectActivity extends MAActivity {
    private static final String SCREEN_NAME = "ごみ種類選択"; //GoogleAnalytics用
    private ArrayList<ModuleSettingListItem> mCategories;
    private ListView mListView;

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_event_type_select);
        addTabBar();
        setToolbarTitleTextColor();
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getStr("header_event_item_category_select"));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Loaded here as well as in onResume; the onResume load replaces it before any tap can
        // arrive.
        mCategories = ModuleSettingManager.getList("garbage_category_master");
        mListView = (ListView)findViewById(R.id.event_type_select_listview);
        mListView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        mListView.setDivider(new ColorDrawable(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER)));
        // Divider height is in pixels, giving a one-pixel line in the border color.
        mListView.setDividerHeight(1);
        mListView.setOnItemClickListener((adapterView,view,position,id) -> {
            LogUtil.d("mListView.setOnItemClickListener " + position);
            // Taps are ignored when no category list was loaded or the entry at that position is
            // null.
            if (mCategories != null) {
                ModuleSettingListItem item = mCategories.get(position);
                if (item != null) {
                    CheckedTextView checkedTextView = (CheckedTextView) view.findViewById(R.id.event_type_select_checkedtextview);
                    // The check mark shows whatever updateAlertEventIds returns, not just the
                    // inverted old state.
                    checkedTextView.setChecked(AlertConditionUtil.updateAlertEventIds((String)checkedTextView.getText(), !checkedTextView.isChecked()));
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sends the screen view each time the activity becomes visible, including returns from
        // other screens.
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so setting changes made while the screen was hidden appear; a
        // new adapter is built each time instead of updating the old one.
        mCategories = ModuleSettingManager.getList("garbage_category_master");
        EventTypeSelectListAdapter mListAdapter = new EventTypeSelectListAdapter(EventTypeSelectActivity.this, mCategories);

        mListView.setAdapter(mListAdapter);
    }

}
