package com.lv.imanara.module.eventlist;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * ごみカレンダーの通知条件 (当日・前日の通知の有無と時刻、通知する種類)。Kept in the shared
 * preferences; the kinds are the category names, joined by tabs.
 */
public class AlertConditionUtil {

    private static final String PREF_TODAY_ALERT_ENABLE = "PREF_TODAY_ALERT_ENABLE";
    private static final String PREF_TOMORROW_ALERT_ENABLE = "PREF_TOMORROW_ALERT_ENABLE";
    private static final String PREF_TODAY_ALERT_TIME = "PREF_TODAY_ALERT_TIME";
    private static final String PREF_TOMORROW_ALERT_TIME = "PREF_TOMORROW_ALERT_TIME";
    private static final String PREF_ALERT_EVENT_IDS = "PREF_ALERT_EVENT_IDS";
    private static final String SEPARATOR = "\t";

    /** Default times: 7:00 on the day, 20:00 the day before. */
    private static final String DEFAULT_TODAY_ALERT_TIME = "07:00";
    private static final String DEFAULT_TOMORROW_ALERT_TIME = "20:00";

    /** The daily fetch that (re)schedules the alerts, ALARM_TYPE 0 of AlarmReceiver. */
    private static final int REQUEST_CODE_PERIODIC_FETCH = 0;

    private AlertConditionUtil() {
    }

    public static boolean isTodayAlertEnable() {
        return SharedPreferencesUtil.getBoolean(PREF_TODAY_ALERT_ENABLE, false);
    }

    public static void setTodayAlertEnable(boolean enable) {
        SharedPreferencesUtil.setBoolean(PREF_TODAY_ALERT_ENABLE, enable);
    }

    public static boolean isTomorrowAlertEnable() {
        return SharedPreferencesUtil.getBoolean(PREF_TOMORROW_ALERT_ENABLE, false);
    }

    public static void setTomorrowAlertEnable(boolean enable) {
        SharedPreferencesUtil.setBoolean(PREF_TOMORROW_ALERT_ENABLE, enable);
    }

    public static LocalTime getTodayAlertTime() {
        return LocalTime.parse(SharedPreferencesUtil.getString(PREF_TODAY_ALERT_TIME, DEFAULT_TODAY_ALERT_TIME));
    }

    public static void setTodayAlertTime(LocalTime time) {
        SharedPreferencesUtil.setString(PREF_TODAY_ALERT_TIME, time.toString("HH:mm"));
    }

    public static LocalTime getTomorrowAlertTime() {
        return LocalTime.parse(SharedPreferencesUtil.getString(PREF_TOMORROW_ALERT_TIME, DEFAULT_TOMORROW_ALERT_TIME));
    }

    public static void setTomorrowAlertTime(LocalTime time) {
        SharedPreferencesUtil.setString(PREF_TOMORROW_ALERT_TIME, time.toString("HH:mm"));
    }

    /**
     * The names of the kinds that are notified, in the order they were chosen.
     */
    public static ArrayList<String> loadAlertEventIds() {
        String joined = SharedPreferencesUtil.getString(PREF_ALERT_EVENT_IDS, "");
        ArrayList<String> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(joined)) {
            ids.addAll(Arrays.asList(joined.split(SEPARATOR)));
        }
        return ids;
    }

    /**
     * Adds or removes one kind; returns whether it is notified now.
     */
    public static boolean updateAlertEventIds(String name, boolean enable) {
        ArrayList<String> ids = loadAlertEventIds();
        ids.remove(name);
        if (enable) {
            ids.add(name);
        }
        SharedPreferencesUtil.setString(PREF_ALERT_EVENT_IDS, TextUtils.join(SEPARATOR, ids));
        return ids.contains(name);
    }

    /**
     * Whether an event of this name is notified.
     */
    public static boolean isAlertEnabled(String eventName) {
        return eventName != null && loadAlertEventIds().contains(eventName);
    }

    /**
     * Starts the fetch now and again at the start of every day, while either alert is on; the first
     * fetch also schedules today's alerts. With both alerts off the daily fetch is cancelled.
     */
    public static void startPeriodicFetchForAlert(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("ALARM_TYPE", 0);
        PendingIntent sender = PendingIntent.getBroadcast(context, REQUEST_CODE_PERIODIC_FETCH, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(sender);
        if (!isTodayAlertEnable() && !isTomorrowAlertEnable()) {
            return;
        }
        SharedPreferencesUtil.setBoolean("PREF_GARBAGE_CALENDAR_EXEC_INITIAL_FETCH_FLAG", true);
        context.sendBroadcast(intent);
        DateTime nextDay = new DateTime(MADateTimeUtil.DATE_TIME_ZONE_JST).withTimeAtStartOfDay().plusDays(1);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, nextDay.getMillis(), AlarmManager.INTERVAL_DAY, sender);
    }
}
