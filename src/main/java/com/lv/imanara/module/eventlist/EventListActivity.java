/*
 * Hosts the event list screen and handles the list fragment's four tap callbacks. Each tap is
 * first sent to analytics under its own event name. It then opens a web page, adds a calendar
 * entry, runs a location search or shows an in-place image overlay. The toolbar's calendar action
 * is shown only when the event-list module setting enables it, and it opens an embedded calendar
 * page for the configured calendar id. The overlay frame is the one piece of shared view state:
 * expandImage shows it, and either a tap on it or the back key hides it.
 */
package com.lv.imanara.module.eventlist;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.googleapi.entity.Item;
import com.dortalor.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class EventListActivity extends MAActivity implements EventListFragment.EventListFragmentInteractionListener {

    /**
     * Sent on every onStart, so the screen is logged each time it becomes visible again, not only
     * when it is first created.
     */
    private static final String SCREEN_NAME = "イベントリスト一覧";
    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_event_list);
        setToolbarTitleTextColor();
        addTabBar();
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getStr("header_eventlist"));
        toolbar.inflateMenu(R.menu.menu_event_list);
        // The click listener is registered only in this branch, so when the setting is off the
        // hidden calendar item has no handler at all.
        if (ModuleSettingManager.getInstance().getEventList().getBoolean("enable_calendar_view")) {
            toolbar.getMenu().findItem(R.id.action_calendar).setVisible(true);
            toolbar.setOnMenuItemClickListener((MenuItem item) -> {
                int id = item.getItemId();

                // 右上のカレンダーアイコン処理
                if (id == R.id.action_calendar) {
                    // Calendar画面に遷移する
                    openGoogleCalendar();
                }
                return false;
            });
        } else {
            toolbar.getMenu().findItem(R.id.action_calendar).setVisible(false);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FrameLayout frame_layout = (FrameLayout)findViewById(R.id.expanded_image_frame);
        // Back closes the overlay only while it is visible. Returning true consumes the key so the
        // activity stays open; in every other case the default back handling applies.
        if (frame_layout.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
            // モーダルが表示中に端末の「戻る」ボタンを押下した場合、モーダルを閉じる
            frame_layout.setVisibility(View.GONE);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Google Calendar 表示
     */
    private void openGoogleCalendar() {
        // Google Calendar表示
        Logic logic = new Logic(this);
        HashMap<String, String> param = new HashMap<>();
        // The calendar id comes from the same event-list setting the fragment uses for its API
        // requests. The embed page is fixed to the Tokyo time zone, matching the JST window the
        // fragment queries.
        param.put("PARAM_KEY_OUTSIDE_URL", "https://calendar.google.com/calendar/embed?ctz=Asia/Tokyo&src="
                + ModuleSettingManager.getInstance().getEventList().getString("calendar_id"));
        logic.transWebContents(param);
    }


    /**
     * イベントリスト項目画像タップ時のイベントです
     */
    @Override
    public void onImageClick(Item item) {
        // GoogleAnalytics
        GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_EVENT_IMAGE", item.summary);

        expandImage(item);
    }

    /**
     * イベントリスト項目詳細ボタンタップ時のイベントです
     */
    @Override
    public void onDetailButtonClick(Item item) {
        // GoogleAnalytics
        GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_EVENT_LINK", item.summary);

        Logic logic = new Logic(this);
        HashMap<String, String> param = new HashMap<>();
        // The target address is pulled out of the event description and trimmed of surrounding
        // whitespace before it is handed to the web-content transition.
        param.put("PARAM_KEY_OUTSIDE_URL", EventUtil.extractLinkFromDescription(item.description).trim());
        logic.transWebContents(param);
    }

    /**
     * イベントリストのカレンダーに追加ボタンタップ時のイベントです
     */
    @Override
    public void onAddCalendarButtonClick(Item item) {
        // GoogleAnalytics
        GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_EVENT_ADD_CALENDAR", item.summary);

        EventUtil.addEventToCalender(this, item);
    }

    /**
     * イベントリストの地図ボタンタップ時のイベントです
     */
    @Override
    public void onLocationButtonClick(Item item) {
        // GoogleAnalytics
        GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_EVENT_LOCATION", item.summary);

        EventUtil.searchLocation(this, item.location);
    }

    /**
     * 画像を拡大表示します
     */
    private void expandImage(Item item) {
        // Loading runs asynchronously, and the frame is made visible right away below. If the file
        // id does not resolve to an image, the no_image drawable is shown instead.
        Picasso.with(this)
                .load("http://docs.google.com/uc?id=" + EventUtil.extractImageFileId(item))
                .error(R.drawable.no_image)
                .into((ImageView) findViewById(R.id.expanded_image));
        FrameLayout frame_layout = (FrameLayout)findViewById(R.id.expanded_image_frame);
        frame_layout.setVisibility(View.VISIBLE);
        // A tap anywhere on the frame hides it, which gives a second way out besides the back key
        // in onKeyDown.
        frame_layout.setOnClickListener(view -> frame_layout.setVisibility(View.GONE));
    }

}
