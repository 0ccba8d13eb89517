/*
 * Shows a month-paged calendar of collection days for the chosen course, filled from
 * GoogleCalendarApiUtil.execGet. mMapOfDailyItemsList is the shared state: fetchEvents fills it
 * with event summaries keyed by day, and showMonths hands the same map to a fresh pager adapter,
 * so every fetch ends by rebuilding the pages. A fetch runs on every resume and after a course
 * change; at most one query is subscribed at a time, and pausing drops it.
 */
package com.lv.imanara.module.eventlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.dortalor.R;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.googleapi.GoogleCalendarApiUtil;
import com.lv.imanara.core.googleapi.entity.Events;
import com.lv.imanara.core.googleapi.entity.Item;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.module.data.ModuleSettingListItem;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observer;
import rx.Subscription;

/**
 * ごみカレンダー: the months of the selected course's calendar (module calendar,
 * number_of_months), each day with the icons of what is collected; the menu opens the course
 * choice, the alert settings and the icon explanations.
 */
public class CalendarActivity extends MAActivity {

    private static final String SCREEN_NAME = "ごみカレンダー";
    private static final String API_PARAM_LIMIT = "2500";
    /**
     * Item ids for the toolbar menu; the click listener in onCreateCalled switches on these, so a
     * new entry also needs a case there.
     */
    private static final int MENU_COURSE = 1;
    private static final int MENU_ALERT = 2;
    private static final int MENU_DESCRIPTION = 3;

    private Toolbar mToolbar;
    private ViewPager mViewPager;
    private DateTime mToday;
    /**
     * Day key (yyyyMMdd) to the summaries of that day's events, in reply order; final and passed
     * to each pager adapter, so it is cleared and refilled in place, never replaced.
     */
    private final HashMap<String, ArrayList<String>> mMapOfDailyItemsList = new HashMap<>();
    /**
     * The running events query, kept so a new fetch or onPause can unsubscribe it before its
     * callback touches the views.
     */
    private Subscription mSubscription;

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_calendar);
        setToolbarTitleTextColor();
        addTabBar();
        findViewById(R.id.background).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        mToolbar.setTitle(getStr("header_calendar"));
        mToolbar.getMenu().add(0, MENU_COURSE, 0, "コース選択").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        mToolbar.getMenu().add(0, MENU_ALERT, 1, getStr("header_calendar_alert_setting")).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        mToolbar.getMenu().add(0, MENU_DESCRIPTION, 2, getStr("header_event_item_explain")).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        mToolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case MENU_COURSE:
                    showCourseDialog();
                    return true;
                case MENU_ALERT:
                    startActivity(new Intent(this, AlertSettingActivity.class));
                    return true;
                case MENU_DESCRIPTION:
                    startActivity(new Intent(this, EventDescriptionListActivity.class));
                    return true;
                default:
                    return false;
            }
        });

        // Start of today in JST, taken once here; it is passed to the pager adapter and sets the
        // first month the query asks for.
        mToday = new DateTime(MADateTimeUtil.DATE_TIME_ZONE_JST).withTimeAtStartOfDay();
        mViewPager = (ViewPager) findViewById(R.id.container);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND));
        tabLayout.setTabTextColors(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT_SUB), CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
        tabLayout.setSelectedTabIndicatorColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
        // Pages are built here from the still-empty map; the events arrive after the fetch in
        // onResume and rebuild them.
        showMonths();
        tabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, which also restarts a query that onPause dropped before it
        // answered.
        fetchEvents();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the subscription keeps a late reply from updating a paused screen.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    private void showMonths() {
        // A new adapter would put the pager back on its first page, so the current index is read
        // first and restored, keeping the user on the same month after each reload.
        int current = mViewPager.getCurrentItem();
        mViewPager.setAdapter(new EachMonthSectionsPagerAdapter(getSupportFragmentManager(), mMapOfDailyItemsList, mToday));
        mViewPager.setCurrentItem(current);
    }

    /**
     * The selected course, else the first course; null when the settings list none.
     */
    private ModuleSettingListItem getCurrentCourse() {
        ArrayList<ModuleSettingListItem> courses = ModuleSettingManager.getList("garbage_correction_route_master");
        // Null here makes fetchEvents fall back to the event list module's calendar_id.
        if (courses == null || courses.isEmpty()) {
            return null;
        }
        String selected = PreferencesManager.getSelectedCalendarId();
        for (ModuleSettingListItem course : courses) {
            if (course.getId().equals(selected)) {
                return course;
            }
        }
        // No stored choice, or one that matches no course any more, falls back to the first
        // course.
        return courses.get(0);
    }

    private void showCourseDialog() {
        ArrayList<ModuleSettingListItem> courses = ModuleSettingManager.getList("garbage_correction_route_master");
        if (courses == null || courses.isEmpty()) {
            return;
        }
        String[] names = new String[courses.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = courses.get(i).getName();
        }
        new AlertDialog.Builder(this)
                .setTitle("コース選択")
                .setItems(names, (dialog, which) -> {
                    // Order after a pick: store the course, restart the daily alert fetch
                    // (cancelled, and rescheduled only while an alert is on), empty the map and
                    // rebuild the pages so the old course's days disappear at once, then query the
                    // new course.
                    PreferencesManager.setSelectedCalendarId(courses.get(which).getId());
                    AlertConditionUtil.startPeriodicFetchForAlert(getApplicationContext());
                    mMapOfDailyItemsList.clear();
                    showMonths();
                    fetchEvents();
                })
                .show();
    }

    /**
     * Reads the events of the shown months and puts their names under their days ("yyyyMMdd").
     */
    private void fetchEvents() {
        ModuleSettingListItem course = getCurrentCourse();
        // A course's id doubles as its calendar id; with no courses the subtitle is blank.
        String calendarId = course != null ? course.getId()
                : ModuleSettingManager.getInstance().getEventList().getString("calendar_id");
        mToolbar.setSubtitle(course != null ? course.getName() : "");
        int months = ModuleSettingManager.getInstance().getCalendar().getInt("number_of_months");
        // The range runs from the first day of this month to the same day number_of_months later:
        // with 3 months it covers this month and the next two.
        DateTime first = mToday.withDayOfMonth(1);
        // A query still running is dropped so an older reply cannot overwrite the map after a
        // newer request.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        mSubscription = GoogleCalendarApiUtil.execGet(
                calendarId,
                CoreUtil.getGoogleApiKey(this),
                "startTime",
                "true",
                "Asia/Tokyo",
                ISODateTimeFormat.dateTimeNoMillis().print(first),
                ISODateTimeFormat.dateTimeNoMillis().print(first.plusMonths(months)),
                API_PARAM_LIMIT,
                null,
                new Observer<Events>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("CalendarActivity onError: " + e);
                        // On failure the map and pages keep their previous contents.
                        findViewById(R.id.progress_bar).setVisibility(View.GONE);
                        MaBaasApiUtil.checkApiFailure(null, CalendarActivity.this, null);
                    }

                    @Override
                    public void onNext(Events events) {
                        findViewById(R.id.progress_bar).setVisibility(View.GONE);
                        // Each reply replaces the whole map rather than adding to it, so events
                        // gone from the calendar vanish on the next fetch.
                        mMapOfDailyItemsList.clear();
                        if (events != null && events.items != null) {
                            for (Item item : events.items) {
                                DateTime start = EventUtil.getStartDateTime(item);
                                if (start == null) {
                                    continue;
                                }
                                // Events on the same day share one list: two collections that day
                                // give two names under one key, in the order the reply lists them.
                                String day = start.toString("yyyyMMdd");
                                ArrayList<String> names = mMapOfDailyItemsList.get(day);
                                if (names == null) {
                                    names = new ArrayList<>();
                                    mMapOfDailyItemsList.put(day, names);
                                }
                                names.add(item.summary);
                            }
                        }
                        // The pages are rebuilt only once the map is complete, and stay on the
                        // shown month.
                        showMonths();
                    }
                },
                cause -> cause);
    }
}
