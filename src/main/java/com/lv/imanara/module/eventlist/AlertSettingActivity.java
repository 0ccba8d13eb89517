/*
 * Builds the settings screen for the today and tomorrow alerts: an on/off switch and a
 * notification time for each day, plus a row that opens the event category selection screen. Each
 * control writes its change straight into AlertConditionUtil and then calls
 * startPeriodicFetchForAlert, so the alert schedule follows every edit. onCreateCalled wires the
 * views, colors and labels once. onResume re-reads every stored value, so the screen reflects
 * settings changed elsewhere, such as the categories picked in EventTypeSelectActivity.
 */
package com.lv.imanara.module.eventlist;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.dortalor.R;

import java.util.ArrayList;

import org.joda.time.LocalTime;

//通知設定画面

public class AlertSettingActivity extends MAActivity {

    //GA用スクリーン名
    private final static String SCREEN_NAME = "ごみ通知設定";

    /**
     * Runs once per activity creation to inflate the layout, set up the toolbar, attach every
     * listener and apply colors and label texts; the values shown are filled in later by onResume,
     * not here.
     */
    @Override
    public void onCreateCalled(Bundle savedInstanceState) {

        //レイアウトの設定
        //ツールバーの設定
        setContentView(R.layout.activity_alert_setting);

        setToolbarTitleTextColor();
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getStr("header_calendar_alert_setting"));
        // The toolbar must be installed as the support action bar before getSupportActionBar is
        // read below, otherwise that call has no bar to return.
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();

        // Guarded because getSupportActionBar may return null; when it is null, the up arrow is
        // simply not shown.
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        //各種部品だよー
        findViewById(R.id.alert_setting_layout).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        // The scroll view gets the same background as the outer layout so no other color shows
        // while scrolling.
        findViewById(R.id.alert_setting_scrollview).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        //今日の通知ON/OFFスイッチ
        LinearLayout today_alert_enable_layout = (LinearLayout) findViewById(R.id.today_alert_enable_layout);
        today_alert_enable_layout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        // Tapping anywhere on the row toggles the switch, which fires the switch's change
        // listener, so a row tap and a direct switch tap share one save path.
        today_alert_enable_layout.setOnClickListener(view -> ((Switch)findViewById(R.id.today_alert_enable_switch)).toggle());
        Switch today_alert_enable_switch = (Switch)findViewById(R.id.today_alert_enable_switch);
        // On each state change the listener updates the sub label, stores the new flag and
        // restarts the periodic fetch so the new flag takes effect.
        today_alert_enable_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            TextView alertEnableText = (TextView) this.findViewById(R.id.today_alert_enable_label_sub);
            alertEnableText.setText( (isChecked) ? getStr("calendar_notification_enable") : getStr("calendar_notification_disable"));
            AlertConditionUtil.setTodayAlertEnable(isChecked);
            AlertConditionUtil.startPeriodicFetchForAlert(getApplicationContext());
        });

        //明日の通知ON/OFFスイッチ
        LinearLayout tomorrow_alert_enable_layout = (LinearLayout) findViewById(R.id.tomorrow_alert_enable_layout);
        tomorrow_alert_enable_layout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        // Same row-to-switch forwarding as the today row, aimed at the tomorrow switch.
        tomorrow_alert_enable_layout.setOnClickListener(view -> ((Switch)findViewById(R.id.tomorrow_alert_enable_switch)).toggle());
        Switch tomorrow_alert_enable_switch = (Switch)findViewById(R.id.tomorrow_alert_enable_switch);
        // Mirrors the today listener but stores the tomorrow flag.
        tomorrow_alert_enable_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            TextView alertEnableText = (TextView) this.findViewById(R.id.tomorrow_alert_enable_label_sub);
            alertEnableText.setText( (isChecked) ? getStr("calendar_notification_enable") : getStr("calendar_notification_disable"));
            AlertConditionUtil.setTomorrowAlertEnable(isChecked);
            AlertConditionUtil.startPeriodicFetchForAlert(getApplicationContext());
        });

        //今日の通知時刻
        LinearLayout today_alert_time_layout = (LinearLayout) findViewById(R.id.today_alert_time_layout);
        today_alert_time_layout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        today_alert_time_layout.setOnClickListener(view -> {

            // The stored time is read when the row is tapped, not at creation, so the dialog opens
            // on the latest saved value.
            LocalTime oldAlertTime = AlertConditionUtil.getTodayAlertTime();
            // The final true puts the picker in 24-hour mode, matching the H:mm text shown on the
            // row.
            TimePickerDialog _timePickerDialog = new TimePickerDialog(this, (TimePicker timePicker, int hourOfDay, int minute) -> {

                // The picked hour and minute become a LocalTime; for example 7 and 5 give a time
                // shown as "7:05", and 19 and 30 give "19:30", because H has no leading zero.
                LocalTime newTime = new LocalTime(hourOfDay, minute);
                TextView today_alert_time_value_text = (TextView) this.findViewById(R.id.today_alert_time_value);
                today_alert_time_value_text.setText(newTime.toString("H:mm"));
                AlertConditionUtil.setTodayAlertTime(newTime);
                // The time is shown, then stored, then the fetch is restarted, so the restart sees
                // the new value.
                AlertConditionUtil.startPeriodicFetchForAlert(getApplicationContext());

            } , oldAlertTime.getHourOfDay(), oldAlertTime.getMinuteOfHour(), true);
            _timePickerDialog.show();
        });

        //明日の通知時間
        LinearLayout tomorrow_alert_time_layout = (LinearLayout) findViewById(R.id.tomorrow_alert_time_layout);
        tomorrow_alert_time_layout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        tomorrow_alert_time_layout.setOnClickListener(view -> {

            LocalTime oldAlertTime = AlertConditionUtil.getTomorrowAlertTime();
            // Same flow as the today picker, reading and writing the tomorrow time instead.
            TimePickerDialog _timePickerDialog = new TimePickerDialog(this, (TimePicker timePicker, int hourOfDay, int minute) -> {

                LocalTime newTime = new LocalTime(hourOfDay, minute);
                TextView tomorrow_alert_time_value_text = (TextView) this.findViewById(R.id.tomorrow_alert_time_value);
                tomorrow_alert_time_value_text.setText(newTime.toString("H:mm"));
                AlertConditionUtil.setTomorrowAlertTime(newTime);
                AlertConditionUtil.startPeriodicFetchForAlert(getApplicationContext());

            } , oldAlertTime.getHourOfDay(), oldAlertTime.getMinuteOfHour(), true);
            _timePickerDialog.show();
        });

        //対象カテゴリの選択
        LinearLayout alert_event_layout = (LinearLayout) findViewById(R.id.alert_event_type_layout);
        alert_event_layout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        alert_event_layout.setOnClickListener(view -> {
            // Category choice is delegated to EventTypeSelectActivity; the label here is refreshed
            // from the stored ids in onResume when that screen returns.
            Intent intent = new Intent(this.getApplicationContext(), EventTypeSelectActivity.class);
            startActivity(intent);
            // The fetch restart is called right after startActivity returns, which is before the
            // user has picked anything on the opened screen.
            AlertConditionUtil.startPeriodicFetchForAlert(getApplicationContext());
        });

        //文字系の各種部品たち
        TextView alert_event_category_label = (TextView) this.findViewById(R.id.alert_event_type_label);
        alert_event_category_label.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        alert_event_category_label.setText(getStr("index_calendar_event_item_category_select"));

        TextView alert_event_category_value = (TextView) this.findViewById(R.id.alert_event_type_value);
        // Only color is set here; the value text itself is built in onResume from the stored
        // category names.
        alert_event_category_value.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));

        TextView today_alert_label = (TextView) this.findViewById(R.id.today_alert_label);
        // Section headers use the main background color as their text color on the normal
        // background, so they stand apart from the row labels.
        today_alert_label.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND));
        today_alert_label.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        today_alert_label.setText(getStr("index_calendar_today_notification_setting"));

        TextView today_alert_enable_label = (TextView) this.findViewById(R.id.today_alert_enable_label);
        today_alert_enable_label.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        today_alert_enable_label.setText(getStr("index_calendar_today_notification_switch"));
        TextView today_alert_enable_text = (TextView) this.findViewById(R.id.today_alert_enable_label_sub);
        today_alert_enable_text.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));

        // The view id is spelled "lavel" here, unlike the tomorrow label; it must match the layout
        // id exactly as written.
        TextView today_alert_time_label = (TextView) this.findViewById(R.id.today_alert_time_lavel);
        today_alert_time_label.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        today_alert_time_label.setText(getStr("index_calendar_today_notification_time"));
        TextView today_alert_time_value = (TextView) this.findViewById(R.id.today_alert_time_value);
        today_alert_time_value.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));

        TextView tomorrow_alert_label = (TextView) this.findViewById(R.id.tomorrow_alert_label);
        tomorrow_alert_label.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND));
        tomorrow_alert_label.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        tomorrow_alert_label.setText(getStr("index_calendar_tomorrow_notification_setting"));

        TextView tomorrow_alert_enable_label = (TextView) this.findViewById(R.id.tomorrow_alert_enable_label);
        tomorrow_alert_enable_label.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        tomorrow_alert_enable_label.setText(getStr("index_calendar_tomorrow_notification_switch"));
        TextView tomorrow_alert_enable_text = (TextView) this.findViewById(R.id.tomorrow_alert_enable_label_sub);
        tomorrow_alert_enable_text.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));

        TextView tomorrow_alert_time_label = (TextView) this.findViewById(R.id.tomorrow_alert_time_label);
        tomorrow_alert_time_label.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        tomorrow_alert_time_label.setText(getStr("index_calendar_tomorrow_notification_time"));
        TextView tomorrow_alert_time_value = (TextView) this.findViewById(R.id.tomorrow_alert_time_value);
        tomorrow_alert_time_value.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));

        //ボーダーだよ
        findViewById(R.id.border1).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
        findViewById(R.id.border2).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
        findViewById(R.id.border3).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
        findViewById(R.id.border4).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
        findViewById(R.id.border5).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
    }

    /**
     * Sends a screen view under SCREEN_NAME each time the screen becomes visible, including on
     * return from the category screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //GA.
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(),  SCREEN_NAME);
    }

    //表示内容を保存済みの設定から再読み込み
     @Override
     public void onResume() {
        super.onResume();
        //選択中のイベントカテゴリの表示
        TextView alert_event_category_value = (TextView) this.findViewById(R.id.alert_event_type_value);
        // A null list is tolerated by the check below and leaves the label empty.
        ArrayList<String> eventIdNames =  AlertConditionUtil.loadAlertEventIds();

        // Names are joined with a trailing space after each, so ["A", "B"] becomes "A B " and an
        // empty list becomes "".
        StringBuilder names = new StringBuilder();
        if (eventIdNames != null) {
            for (String name: eventIdNames) {
                names.append(name);
                names.append(" ");
            }
        }
        alert_event_category_value.setText(names.toString());

        //今日/明日の通知有効化/無効化表示
        TextView today_alert_enable_text = (TextView) this.findViewById(R.id.today_alert_enable_label_sub);
        // The sub labels are set here as well as in the switch listeners because setChecked below
        // fires those listeners only when the state actually changes.
        today_alert_enable_text.setText((AlertConditionUtil.isTodayAlertEnable()) ?
                getStr("calendar_notification_enable") : getStr("calendar_notification_disable"));

        TextView tomorrow_alert_enable_text = (TextView) this.findViewById(R.id.tomorrow_alert_enable_label_sub);
        tomorrow_alert_enable_text.setText((AlertConditionUtil.isTomorrowAlertEnable()) ?
                getStr("calendar_notification_enable") : getStr("calendar_notification_disable"));

        //今日/明日の通知有効化スイッチ表示
        Switch todaySwitch = (Switch)findViewById(R.id.today_alert_enable_switch);
        // When the stored flag differs from the switch's current state, setChecked fires the
        // change listener set in onCreateCalled, which writes the same flag back and restarts the
        // periodic fetch.
        todaySwitch.setChecked(AlertConditionUtil.isTodayAlertEnable());
        Switch tomorrowSwitch = (Switch)findViewById(R.id.tomorrow_alert_enable_switch);
        tomorrowSwitch.setChecked(AlertConditionUtil.isTomorrowAlertEnable());

        //今日/明日の通知時刻表示
        TextView today_alert_time_value_text = (TextView) this.findViewById(R.id.today_alert_time_value);
        // Uses the same H:mm format as the time picker callbacks, so the text is identical whether
        // it came from storage or from a fresh pick.
        today_alert_time_value_text.setText(AlertConditionUtil.getTodayAlertTime().toString("H:mm"));
        TextView tomorrow_alert_time_value_text = (TextView) this.findViewById(R.id.tomorrow_alert_time_value);
        tomorrow_alert_time_value_text.setText(AlertConditionUtil.getTomorrowAlertTime().toString("H:mm"));
    }
}
