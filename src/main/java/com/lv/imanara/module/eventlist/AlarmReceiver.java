/*
 * Turns Google Calendar events for the selected course into scheduled reminder notifications, and
 * also receives the alarms it schedules. A broadcast with ALARM_TYPE 0 finds the selected course's
 * calendar, fetches events for today and the next two days, and sorts them by start day. It then
 * registers exact alarms whose intents point back at this receiver with ALARM_TYPE 1 or 2, and
 * those broadcasts only post the text stored in them. The fetch finishes after onReceive returns,
 * so goAsync keeps the broadcast alive until the observer completes or errors. Two
 * shared-preference flags carry state between runs: a one-shot initial-fetch flag that also
 * schedules alarms for the current day, and an alternating flag that picks request codes so new
 * alarms don't replace ones still pending.
 */
package com.lv.imanara.module.eventlist;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.NotificationHelper;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.googleapi.GoogleCalendarApiUtil;
import com.lv.imanara.core.googleapi.entity.Events;
import com.lv.imanara.core.googleapi.entity.Item;
import com.lv.imanara.core.module.data.ModuleSettingListItem;
import com.dortalor.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import rx.Observer;
import rx.Subscription;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Handle of the calendar request in flight; any earlier one held by this instance is
     * unsubscribed before a new request starts.
     */
    private Subscription mGoogleApiSubscription;
    /**
     * Sent as the maxResults query value, so at most this many events come back in the one page
     * requested with a null pageToken.
     */
    private static final String API_PARAM_LIMIT = "315";
    /**
     * Extra keys on the alarm intents built below; the ALTERNATIVE_FLAG extra carries the request
     * code, from 4 to 7, chosen for that alarm.
     */
    private static final String EXTRA_KEY_ALERT_TITLE       = "ALERT_TITLE";
    private static final String EXTRA_KEY_ALERT_DESCRIPTION = "ALERT_DESCRIPTION";
    private static final String EXTRA_KEY_ALERT_ALTERNATIVE_FLAG = "EXTRA_KEY_ALERT_ALTERNATIVE_FLAG";
    private LiteralManager mLiteralManager; // 文言取得用。

    // 当日分、翌日分。
    public static final int NOTIFICATION_ID_TODAY_ALERT    = 22222;
    /**
     * Separate notification ids for the two reminder kinds, passed to NotificationHelper by the
     * ALARM_TYPE 1 and 2 branches.
     */
    public static final int NOTIFICATION_ID_TOMORROW_ALERT = 33333;
    /**
     * Boolean keys put into the "this_is_FCM_key" bundle of each alarm intent, marking it as a
     * same-day or a next-day reminder.
     */
    public static final String IS_CALENDAR_TODAY_ALERT = "is_today_calendar_alert";
    public static final String IS_CALENDAR_TOMORROW_ALERT = "is_tomorrow_calendar_alert";

    // 現在選択しているコース管内のカレンダーIDを持ったModuleSettingListItem。
    // デフォルト値はダミーである。
    private ModuleSettingListItem mCurrentCalendarItem = new ModuleSettingListItem("0",0,"コース未設定","コースを設定して下さい");

    /**
     * Dispatches on the ALARM_TYPE extra. Any other value, including the -1 default for a missing
     * extra, does nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i( "AlarmReceiver onReceive" );
        // 値が取れなければ-1。0: イベント取得とアラーム登録、1: 当日通知、2: 翌日通知
        int alarmType = intent.getIntExtra("ALARM_TYPE", -1);
        if ( 0 == alarmType ) {
            // PreferencesManager is initialized before getSelectedCalendarId below reads the
            // selected course.
            PreferencesManager.init(context.getApplicationContext());
            // Nothing is fetched when both reminder kinds are off. When only one is on, events are
            // still sorted into buckets, but only that kind's alarms are registered further down.
            if(AlertConditionUtil.isTodayAlertEnable() || AlertConditionUtil.isTomorrowAlertEnable()){

                // 選択しているカレンダーIDを取り出す。
                String currentCalendarId = PreferencesManager.getSelectedCalendarId();
                // コースカレンダー情報群を持ったリスト。
                List<ModuleSettingListItem> itemList = ModuleSettingManager
                    .getList("garbage_correction_route_master");

                // The loop has no break, so if several entries share the selected id the last one
                // wins. With no match, the dummy item stays and its id "0" is sent as the calendar
                // id.
                for (ModuleSettingListItem item : itemList) {
                    // コースIDが一致すれば、選択中のコースを持ったアイテムとして、
                    // mCurrentCalendarItemを上書きする。
                    if ( item.getId().equals(currentCalendarId) ) {
                        mCurrentCalendarItem = item;
                    }
                }

                // Both bounds are midnight in JST: timeMin is today 00:00 and timeMax is three
                // days later 00:00. The query therefore covers today and the next two days, the
                // days the buckets in onNext use.
                DateTime today = new DateTime(MADateTimeUtil.DATE_TIME_ZONE_JST).withTimeAtStartOfDay();
                DateTime tomorrow = today.plusDays(3);

                // dateTimeNoMillis prints seconds precision with the zone offset, ending like
                // T00:00:00+09:00, which is the RFC 3339 form the Calendar API takes for timeMin
                // and timeMax.
                DateTimeFormatter dateTimeFormatter  = ISODateTimeFormat.dateTimeNoMillis();
                String dateTimeAsISOString = dateTimeFormatter.print(today);
                String tomorrowDateTimeAsISOString = dateTimeFormatter.print(tomorrow);

                // Subscriptionが生きていれば、購読中止する。
                if (mGoogleApiSubscription != null) mGoogleApiSubscription.unsubscribe();

                // The request outlives onReceive, so the broadcast is held open until it ends.
                final PendingResult pendingResult = goAsync();
                // mCurrentCalendarItemから、カレンダーIDを取得する。
                mGoogleApiSubscription = GoogleCalendarApiUtil.execGet(
                    mCurrentCalendarItem.getId(), // カレンダーID
                    CoreUtil.getGoogleApiKey(context), // google APIのKey
                    "startTime", // 並び順の指定
                    "true", // 定期的なデータに対して、取得先の予定の始まりだけを供給する指定。
                    "Asia/Tokyo", // タイムゾーン指定。APIでは日本標準時になっている。
                    dateTimeAsISOString, // 最小日成分
                    tomorrowDateTimeAsISOString, // 最大日成分
                    API_PARAM_LIMIT, // 最大の取得項目数
                    null, // pageToken
                        new Observer<Events>() {

                        @Override
                        public void onCompleted() {
                            LogUtil.d(getClass()
                                                .getPackage()
                                                .getName() + " " + "onCompleted");
                            // Releases the broadcast held by goAsync once the stream has ended,
                            // after onNext has registered the alarms.
                            pendingResult.finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.d(getClass().getPackage().getName()+" "+"onError : " + e.toString());
                            // An error also releases the held broadcast; no alarms are scheduled
                            // on this path.
                            pendingResult.finish();
                        }

                        @Override
                        public void onNext(Events events) {
                            LogUtil.d(getClass().getPackage().getName()+" "+"onNext events: " + events.summary);

                            PreferencesManager.init(context.getApplicationContext());

                            // Module settings are loaded before LiteralManager is fetched. If
                            // loading throws IOException, this response schedules nothing and the
                            // callback returns early.
                            try {
                                ModuleSettingManager.getInstance().init(context);
                                mLiteralManager = LiteralManager.getInstance();
                            } catch (IOException e) {
                                e.printStackTrace();
                                return;
                            }
                            // All notification text comes from LiteralManager, so no alarm is
                            // built without it.
                            if(mLiteralManager != null) {
                                // ゴミカレンダーからアラート通知するロジックを実装する。まず、ローカル変数でイベント用意
                                ArrayList<Item> itemsList = new ArrayList<>(events.items);
                                ArrayList<Item> initialTodayItemList = new ArrayList<>();
                                ArrayList<Item> initialTomorrowItemList = new ArrayList<>();
                                ArrayList<Item> periodicTodayItemList = new ArrayList<>();
                                ArrayList<Item> periodicTomorrowItemList = new ArrayList<>();

                                // today is computed again at callback time, so the buckets are
                                // relative to the day the response arrives, not the day the
                                // request was sent.
                                DateTime today = new DateTime(MADateTimeUtil.DATE_TIME_ZONE_JST).withTimeAtStartOfDay();
                                // Each item lands in at most one branch, by its start day, and
                                // only if isAlertEnabled accepts its summary. Day 0 goes to the
                                // initial same-day list. Day 1 goes to both the initial next-day
                                // list and the periodic same-day list. Day 2 goes to the periodic
                                // next-day list.
                                for ( Item item : itemsList ) {
                                    // Only the calendar day of the start counts, because both
                                    // sides are cut to midnight before comparing; the time of day
                                    // is ignored.
                                    DateTime eventDataTime = EventUtil.getStartDateTime(item);
                                    if ( today.equals(eventDataTime.withTimeAtStartOfDay() ) && AlertConditionUtil.isAlertEnabled(item.summary) ) {
                                        initialTodayItemList.add(item);
                                    } else if ( today.plusDays(1).equals(eventDataTime.withTimeAtStartOfDay() ) && AlertConditionUtil.isAlertEnabled(item.summary)) {
                                        initialTomorrowItemList.add(item);
                                        periodicTodayItemList.add(item);
                                    } else if ( today.plusDays(2).equals(eventDataTime.withTimeAtStartOfDay() ) && AlertConditionUtil.isAlertEnabled(item.summary)) {
                                        periodicTomorrowItemList.add(item);
                                    }
                                }
                                // 交互フラッグを取得。初回起動時はfalse.
                                boolean flag = SharedPreferencesUtil.getBoolean("PREF_ALERT_ALTERNATIVE_FLAG", false);
                                // アラームマネージャを取得して、今日用にセットし、翌日用のアラームをセットする。
                                AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);

                                // 初回取得時は、当日分・翌日分のアラームを本日の設定時刻で追加登録する。
                                boolean isExecInitialFetch = SharedPreferencesUtil.getBoolean("PREF_GARBAGE_CALENDAR_EXEC_INITIAL_FETCH_FLAG", false);
                                // The flag is reset to false before anything is scheduled, so this
                                // branch runs on only one pass each time the flag is set to true.
                                if ( isExecInitialFetch ) {
                                    SharedPreferencesUtil.setBoolean("PREF_GARBAGE_CALENDAR_EXEC_INITIAL_FETCH_FLAG", false);
                                    if (initialTodayItemList.size() > 0) {
                                        // 当日通知分の文章を構成。
                                        StringBuilder initialTodayStringBuild = new StringBuilder();
                                        // The text is the prefix, a space, then each summary
                                        // followed by a space, then the postfix. Summaries A and B
                                        // give "<prefix> A B <postfix>".
                                        initialTodayStringBuild.append(mLiteralManager.getStr("calendar_today_notification_text_prefix"));
                                        initialTodayStringBuild.append(" ");
                                        for (Item item : initialTodayItemList) {
                                            initialTodayStringBuild.append(item.summary + " ");
                                        }
                                        initialTodayStringBuild.append(mLiteralManager.getStr("calendar_today_notification_text_postfix"));

                                        // The intent targets this receiver with ALARM_TYPE 1, so
                                        // when it fires onReceive only shows a notification. The
                                        // bundle repeats the message along with the "calendar"
                                        // cmd_trans value and the same-day marker.
                                        final Intent initialTodayAlertIntent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
                                        initialTodayAlertIntent.putExtra("ALARM_TYPE", 1);
                                        initialTodayAlertIntent.putExtra(EXTRA_KEY_ALERT_TITLE, context.getString(R.string.app_name));
                                        initialTodayAlertIntent.putExtra(EXTRA_KEY_ALERT_DESCRIPTION, initialTodayStringBuild.toString());
                                        Bundle initialTodayCmdMap = new Bundle();
                                        initialTodayCmdMap.putString("message", initialTodayStringBuild.toString());
                                        initialTodayCmdMap.putString("cmd_trans", "calendar");
                                        initialTodayCmdMap.putBoolean(IS_CALENDAR_TODAY_ALERT, true);
                                        initialTodayAlertIntent.putExtra("this_is_FCM_key", initialTodayCmdMap);
                                        int requestCode;
                                        final String initialTodayVersionOperatedString = initialTodayStringBuild.toString();
                                        // Initial alarms take the opposite code from the periodic
                                        // ones in the same pass. With flag false, initial uses 4
                                        // while periodic uses 5, so the alarm for tomorrow does
                                        // not replace today's. Code 4 is also what a pass run with
                                        // flag true gave its periodic same-day alarm, which was
                                        // aimed at today, so that alarm is replaced rather than
                                        // doubled.
                                        if(!flag) {
                                            requestCode = 4;
                                        }else {
                                            requestCode = 5;
                                        }
                                        initialTodayAlertIntent.putExtra(EXTRA_KEY_ALERT_ALTERNATIVE_FLAG, requestCode);
                                        // Extras are not part of PendingIntent identity. A request
                                        // code already in use reuses that PendingIntent,
                                        // FLAG_UPDATE_CURRENT swaps in the new extras, and
                                        // AlarmManager replaces any alarm already set with it.
                                        final PendingIntent initialTodayPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, initialTodayAlertIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                                        // 設定された日時に従って、当日の通知をする。
                                        final LocalTime initialTodayAlertTime = AlertConditionUtil.getTodayAlertTime();
                                        // The trigger is today's JST midnight plus the configured
                                        // hour and minute, so 07:30 gives today at 07:30. If that
                                        // time has already passed, AlarmManager fires the alarm at
                                        // once.
                                        DateTime initialTodayAlertDateTime = new DateTime(MADateTimeUtil.DATE_TIME_ZONE_JST).withTimeAtStartOfDay()
                                            .plusHours(initialTodayAlertTime.getHourOfDay()).plusMinutes(initialTodayAlertTime.getMinuteOfHour());

                                        // The text and PendingIntent are built even when same-day
                                        // reminders are off; only the alarm registration depends
                                        // on the setting.
                                        if ( AlertConditionUtil.isTodayAlertEnable() ) {
                                            registerExactAlarm(alarmManager, initialTodayAlertDateTime.getMillis(), initialTodayPendingIntent);
                                        }
                                    }
                                    // Built the same way as the same-day block, with ALARM_TYPE 2,
                                    // codes 6 or 7, and the next-day literals and alert time. It
                                    // announces today the events that start tomorrow.
                                    if (initialTomorrowItemList.size() > 0) {
                                        // 翌日通知分の文章を構成。
                                        StringBuilder initialTomorrowStringBuild = new StringBuilder();
                                        initialTomorrowStringBuild.append(mLiteralManager.getStr("calendar_tomorrow_notification_text_prefix"));
                                        initialTomorrowStringBuild.append(" ");
                                        for (Item item : initialTomorrowItemList) {
                                            initialTomorrowStringBuild.append(item.summary + " ");
                                        }
                                        initialTomorrowStringBuild.append(mLiteralManager.getStr("calendar_tomorrow_notification_text_postfix"));

                                        final Intent initialTomorrowAlertIntent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
                                        initialTomorrowAlertIntent.putExtra("ALARM_TYPE", 2);
                                        initialTomorrowAlertIntent.putExtra(EXTRA_KEY_ALERT_TITLE, context.getString(R.string.app_name));
                                        initialTomorrowAlertIntent.putExtra(EXTRA_KEY_ALERT_DESCRIPTION, initialTomorrowStringBuild.toString());
                                        Bundle initialTomorrowCmdMap = new Bundle();
                                        initialTomorrowCmdMap.putString("message", initialTomorrowStringBuild.toString());
                                        initialTomorrowCmdMap.putString("cmd_trans", "calendar");
                                        initialTomorrowCmdMap.putBoolean(IS_CALENDAR_TOMORROW_ALERT, true);
                                        initialTomorrowAlertIntent.putExtra("this_is_FCM_key", initialTomorrowCmdMap);
                                        int requestCode;
                                        final String initialTomorrowVersionOperatedString = initialTomorrowStringBuild.toString();
                                        if(!flag) {
                                            requestCode = 6;
                                        }else {
                                            requestCode = 7;
                                        }
                                        initialTomorrowAlertIntent.putExtra(EXTRA_KEY_ALERT_ALTERNATIVE_FLAG, requestCode);
                                        final PendingIntent initialTomorrowPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, initialTomorrowAlertIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                                        // 設定された日時に従って、翌日分の通知をする。
                                        final LocalTime initialTomorrowAlertTime = AlertConditionUtil.getTomorrowAlertTime();
                                        // With no plusDays, this alarm also fires today, at the
                                        // next-day alert time.
                                        DateTime initialTomorrowAlertDateTime = new DateTime( MADateTimeUtil.DATE_TIME_ZONE_JST ).withTimeAtStartOfDay()
                                            .plusHours( initialTomorrowAlertTime.getHourOfDay() ).plusMinutes( initialTomorrowAlertTime.getMinuteOfHour() );

                                        if ( AlertConditionUtil.isTomorrowAlertEnable() ) {
                                            registerExactAlarm(alarmManager, initialTomorrowAlertDateTime.getMillis(), initialTomorrowPendingIntent);
                                        }
                                    }
                                }


                                // Periodic same-day reminder for events starting tomorrow. It is
                                // announced tomorrow at the same-day alert time, when those events
                                // have become that day's events.
                                if( periodicTodayItemList.size()>0 ) {
                                    // 当日通知分の文章を構成。
                                    StringBuilder todayStringBuild = new StringBuilder();
                                    todayStringBuild.append(mLiteralManager.getStr("calendar_today_notification_text_prefix"));
                                    todayStringBuild.append(" ");
                                    for (Item item : periodicTodayItemList) {
                                        todayStringBuild.append(item.summary + " ");
                                    }
                                    todayStringBuild.append(mLiteralManager.getStr("calendar_today_notification_text_postfix"));

                                    final Intent todayAlertIntent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
                                    todayAlertIntent.putExtra("ALARM_TYPE", 1);
                                    todayAlertIntent.putExtra(EXTRA_KEY_ALERT_TITLE, context.getString(R.string.app_name));
                                    todayAlertIntent.putExtra(EXTRA_KEY_ALERT_DESCRIPTION, todayStringBuild.toString());
                                    Bundle todayCmdMap = new Bundle();
                                    todayCmdMap.putString("message", todayStringBuild.toString());
                                    todayCmdMap.putString("cmd_trans", "calendar");
                                    todayCmdMap.putBoolean(IS_CALENDAR_TODAY_ALERT, true);
                                    todayAlertIntent.putExtra("this_is_FCM_key", todayCmdMap);
                                    int requestCode;
                                    final String todayVersionOperatedString = todayStringBuild.toString();
                                    // Periodic codes follow the flag directly, the reverse of the
                                    // initial ones, and the flag flips at the end of each pass. A
                                    // pass with flag false uses 5 for the alarm due tomorrow. The
                                    // next day's pass, with flag true, uses 4 and leaves 5 pending
                                    // until it fires.
                                    if(flag) {
                                        requestCode = 4;
                                    }else {
                                        requestCode = 5;
                                    }
                                    todayAlertIntent.putExtra(EXTRA_KEY_ALERT_ALTERNATIVE_FLAG, requestCode);
                                    final PendingIntent todayPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, todayAlertIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    // 設定された時刻に従って、明日の当日分の通知をする。
                                    final LocalTime todayAlertTime = AlertConditionUtil.getTodayAlertTime();
                                    // plusDays(1) is applied before the time is added, so an alert
                                    // time of 07:30 gives tomorrow at 07:30 JST.
                                    DateTime todayAlertDateTime = new DateTime(MADateTimeUtil.DATE_TIME_ZONE_JST).withTimeAtStartOfDay().plusDays(1)
                                        .plusHours(todayAlertTime.getHourOfDay()).plusMinutes(todayAlertTime.getMinuteOfHour());

                                    if ( AlertConditionUtil.isTodayAlertEnable() ) {
                                        registerExactAlarm(alarmManager, todayAlertDateTime.getMillis(), todayPendingIntent);
                                    }
                                }
                                // Periodic next-day reminder for events starting in two days,
                                // announced tomorrow at the next-day alert time. Its codes
                                // alternate between 6 and 7, the same way the same-day pair does.
                                if( periodicTomorrowItemList.size()>0 ) {
                                    // 翌日通知分の文章を構成。
                                    StringBuilder tomorrowStringBuild = new StringBuilder();
                                    tomorrowStringBuild.append(mLiteralManager.getStr("calendar_tomorrow_notification_text_prefix"));
                                    tomorrowStringBuild.append(" ");
                                    for (Item item : periodicTomorrowItemList) {
                                        tomorrowStringBuild.append(item.summary + " ");
                                    }
                                    tomorrowStringBuild.append(mLiteralManager.getStr("calendar_tomorrow_notification_text_postfix"));

                                    final Intent tomorrowAlertIntent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
                                    tomorrowAlertIntent.putExtra("ALARM_TYPE", 2);
                                    tomorrowAlertIntent.putExtra(EXTRA_KEY_ALERT_TITLE, context.getString(R.string.app_name));
                                    tomorrowAlertIntent.putExtra(EXTRA_KEY_ALERT_DESCRIPTION, tomorrowStringBuild.toString());
                                    Bundle cmdMap = new Bundle();
                                    cmdMap.putString("message", tomorrowStringBuild.toString());
                                    cmdMap.putString("cmd_trans", "calendar");
                                    cmdMap.putBoolean(IS_CALENDAR_TOMORROW_ALERT, true);
                                    tomorrowAlertIntent.putExtra("this_is_FCM_key", cmdMap);
                                    final int requestCode;
                                    final String tomorrowVersionOperatedString = tomorrowStringBuild.toString();
                                    // Same rule as the same-day pair: flag true gives 6 and false
                                    // gives 7, opposite to the initial next-day alarm in this
                                    // pass.
                                    if(flag) {
                                        requestCode = 6;
                                    }else {
                                        requestCode = 7;
                                    }
                                    tomorrowAlertIntent.putExtra(EXTRA_KEY_ALERT_ALTERNATIVE_FLAG, requestCode);
                                    final PendingIntent tomorrowPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, tomorrowAlertIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    // 設定された時刻に従って、明日の翌日分の通知をする。
                                    final LocalTime tomorrowAlertTime = AlertConditionUtil.getTomorrowAlertTime();
                                    DateTime tomorrowAlertDateTime = new DateTime(MADateTimeUtil.DATE_TIME_ZONE_JST).withTimeAtStartOfDay().plusDays(1)
                                        .plusHours(tomorrowAlertTime.getHourOfDay()).plusMinutes(tomorrowAlertTime.getMinuteOfHour());

                                    if ( AlertConditionUtil.isTomorrowAlertEnable() ) {
                                        registerExactAlarm(alarmManager, tomorrowAlertDateTime.getMillis(), tomorrowPendingIntent);
                                    }
                                }
                                // Flipped on every pass that gets this far, even when no alarm was
                                // set, so the next pass uses the other code of each pair.
                                SharedPreferencesUtil.setBoolean("PREF_ALERT_ALTERNATIVE_FLAG", !flag);
                            }
                        }
                }, cause -> {
                    // Error callback passed to execGet; it logs the cause's kind and returns null.
                    LogUtil.d("handleError Comes! cause.getKind: " + cause.getKind());
                    return null;
                });
            }
        } else if ( 1 == alarmType ) {
            // A fired same-day alarm arrives here; the whole intent, carrying the extras set when
            // the alarm was built, goes to NotificationHelper under NOTIFICATION_ID_TODAY_ALERT.
            NotificationHelper.showAlarmMessage(context.getApplicationContext(), intent, 8, NOTIFICATION_ID_TODAY_ALERT);
        } else if ( 2 == alarmType ) {
            // The next-day reminder uses its own notification id and its own value for the third
            // argument, separate from the same-day branch.
            NotificationHelper.showAlarmMessage(context.getApplicationContext(), intent, 9, NOTIFICATION_ID_TOMORROW_ALERT );
        }
    }


    /**
     * Schedules an exact wall-clock alarm that wakes the device. On API 23 and later,
     * setExactAndAllowWhileIdle lets the alarm also fire while the device is idle in Doze.
     */
    private void registerExactAlarm(final AlarmManager am, final long timeInMillis, final PendingIntent sender )
    {
        if (Build.VERSION.SDK_INT < 23) {
            am.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, sender);
        } else {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, sender);
        }
    }
}
