/*
 * Lets the user pick the date and time of the next lens purchase with year, month, day, hour and
 * minute spinners, and optionally schedules an alarm for it. The choice is held in one DateTime
 * field, and each spinner listener shifts it by the difference between the chosen position and its
 * current value. On view creation the stored date from the shared data manager is used if there is
 * one, otherwise the current JST hour. The start button rejects past times, may ask the user to
 * enable notifications, then saves the date and notice flag, registers or cancels the alarm
 * through noticeData, and swaps in the fixed-view fragment.
 */
package jp.co.caltavio.fragment;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.module.data.PendingIntentId;
import com.dortalor.databinding.FragmentEyecityLenzNextBuyBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.caltavio.R;
import jp.co.caltavio.common.EyecityAnalyticsUtil;
import jp.co.caltavio.manager.EyecityLenzExchangeDataManager;
import jp.co.caltavio.receiver.EyeCityLenzNextBuyNotificationReceiver;

import org.joda.time.DateTime;

/**
 * レンズ購入日時の選択画面
 */
public class EyecityLenzNextBuyFragment extends Fragment {

    /**
     * Singleton holding the stored purchase date and notice flag; it is read when the view starts
     * and written when the start button, or the dialog's negative button, confirms.
     */
    private final EyecityLenzExchangeDataManager dataManager = EyecityLenzExchangeDataManager.getInstance();
    private FragmentEyecityLenzNextBuyBinding mBinding;
    /**
     * Date being edited; the spinner listeners move it field by field, so it follows the spinners'
     * latest selections rather than being rebuilt from them.
     */
    private DateTime mNextBuyDate;
    /**
     * Current year in the device's default zone at construction; it bounds the year list.
     */
    private final int mThisYear = new DateTime().getYear();
    /**
     * First entry of the year spinner, the earlier of this year and the edited year, so a stored
     * date in a past year can still be selected.
     */
    private int mInitialYear;

    /**
     * newInstance
     */
    public static Fragment newInstance() {
        LogUtil.d("EyecityLenzNextBuyFragment newInstance");
        return new EyecityLenzNextBuyFragment();
    }

    // Fragmentで使用するViewをセットする
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("EyecityLenzNextBuyFragment onCreateView");
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_eyecity_lenz_next_buy, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // No stored date means a new setting; a stored date means a change, which shows the cancel
        // button and restores the saved switch state.
        if (!dataManager.hasNextBuy()) {
            EyecityAnalyticsUtil.sendScreen(getContext(), EyecityAnalyticsUtil.Screen.SetBuyLensTimer.getValue());
            mNextBuyDate = new DateTime(MADateTimeUtil.DATE_TIME_ZONE_JST);
            // Truncates to the top of the hour by subtracting minutes and seconds, e.g. 14:37:52
            // becomes 14:00:00; milliseconds are left as they were.
            mNextBuyDate = mNextBuyDate.minusMinutes(mNextBuyDate.getMinuteOfHour()).minusSeconds(mNextBuyDate.getSecondOfMinute());
        } else {
            EyecityAnalyticsUtil.sendScreen(getContext(), EyecityAnalyticsUtil.Screen.ChangeBuyLensTimer.getValue());
            mNextBuyDate = dataManager.getLensNextBuyDate();
            mBinding.cancelButton.setVisibility(View.VISIBLE);
            mBinding.noticeSwitch.setChecked(dataManager.getLensNextBuyNotice());
        }

        mInitialYear = Math.min(mThisYear, mNextBuyDate.getYear());

        // The day list is only filled by updateDateList, which the year and month listeners call,
        // so it stays empty until one of them fires.
        updateYearList();
        updateMonthList();
        updateNoticeTime();

        mBinding.yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // Position p stands for year mInitialYear + p; e.g. with mInitialYear Y, position
                // 2 and edited year Y gives diff 2. plusYears clamps an invalid day, such as the
                // 29th of February moving to a non-leap year, to the month's last day.
                int diff = mInitialYear + position - mNextBuyDate.getYear();
                mNextBuyDate = mNextBuyDate.plusYears(diff);
                // A year change can change February's length, so the day list is rebuilt.
                updateDateList();
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
            }
        });
        mBinding.monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // Position 0 is January, so the target month is position + 1; moving from the 31st
                // of March to February (diff -1) clamps the day to February's last day, and the
                // day list is rebuilt to match.
                int diff = position + 1 - mNextBuyDate.getMonthOfYear();
                mNextBuyDate = mNextBuyDate.plusMonths(diff);
                updateDateList();
            }

            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });
        mBinding.dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // Position 0 is the 1st, so the target day is position + 1.
                int diff = position + 1 - mNextBuyDate.getDayOfMonth();
                mNextBuyDate = mNextBuyDate.plusDays(diff);
            }

            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });
        mBinding.hourSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // Position equals the hour, matching how updateNoticeTime selects it.
                int diff = position - mNextBuyDate.getHourOfDay();
                mNextBuyDate = mNextBuyDate.plusHours(diff);
            }

            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });
        mBinding.minuteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // Position equals the minute, matching the selection made in updateNoticeTime.
                int diff = position - mNextBuyDate.getMinuteOfHour();
                mNextBuyDate = mNextBuyDate.plusMinutes(diff);
            }

            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });

        mBinding.startButton.setOnClickListener((View startButton) -> {
            // Compares instants, so the JST zone of the edited date and the default zone of now do
            // not affect the result.
            if (mNextBuyDate.isBefore(new DateTime())) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("購入設定日が過去の日付になっています")
                        .setPositiveButton("OK", null)
                        .show();
            } else {
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getContext());
                boolean areNotificationsEnabled = notificationManagerCompat.areNotificationsEnabled();
                // Only when notices are wanted but blocked: Yes opens the app settings without
                // saving, No turns notices off and saves.
                if (mBinding.noticeSwitch.isChecked() && !areNotificationsEnabled) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.eyecity_contact_lens_timer_notice_dialog_title)
                            .setMessage(R.string.eyecity_contact_lens_timer_next_buy_mes)
                            .setPositiveButton(R.string.eyecity_menu_app_init_dialog_yes, (DialogInterface dialog, int which) -> {
                                // Opens this package's system settings page; nothing is saved and
                                // the screen stays, so the user must press start again.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:jp.co.caltavio"));
                                startActivity(intent);
                            })
                            .setNegativeButton(R.string.eyecity_menu_app_init_dialog_no, (DialogInterface dialog, int which) -> {
                                // Clearing the switch first makes the saved flag false and makes
                                // noticeData cancel any registered alarm.
                                mBinding.noticeSwitch.setChecked(false);
                                dataManager.setLensNextBuyDate(mNextBuyDate);
                                dataManager.setLensNextBuyNotice(mBinding.noticeSwitch.isChecked());
                                noticeData();
                                screenMove();
                            }).show();
                } else {
                    // The date must be saved before noticeData, because noticeData reads the alarm
                    // time back from the manager.
                    dataManager.setLensNextBuyDate(mNextBuyDate);
                    dataManager.setLensNextBuyNotice(mBinding.noticeSwitch.isChecked());
                    noticeData();
                    // Cancel button visibility, set only in the change branch above, tells a
                    // change apart from a new setting for analytics.
                    if (mBinding.cancelButton.getVisibility() == View.VISIBLE) {
                        // キャンセルボタンが表示されている（設定変更）場合「ChangeBuyLensTimer」
                        EyecityAnalyticsUtil.send(getContext(), EyecityAnalyticsUtil.Category.ChangeBuyLensTimer, EyecityAnalyticsUtil.Action.BtnClickStartBuyLensTimer, null);
                    } else {
                        // それ以外（新規設定）の場合「SetBuyLensTimer」
                        EyecityAnalyticsUtil.send(getContext(), EyecityAnalyticsUtil.Category.SetBuyLensTimer, EyecityAnalyticsUtil.Action.BtnClickStartBuyLensTimer, null);
                    }
                    screenMove();
                }
            }
        });

        mBinding.cancelButton.setOnClickListener((View cancelButton) -> {
            // Leaves without saving anything.
            EyecityAnalyticsUtil.send(getContext(), EyecityAnalyticsUtil.Category.ChangeBuyLensTimer, EyecityAnalyticsUtil.Action.BtnClickCancelChangeBuyLensTimer, null);
            screenMove();
        });
    }

    // お知らせ時刻の更新
    private void updateNoticeTime() {
        List<String> timeList = new ArrayList<>();
        timeList.addAll(Arrays.asList(getResources().getStringArray(R.array.time_hour)));
        mBinding.hourSpinner.setAdapter(new ArrayAdapter<>(getContext(), R.layout.eyecity_dropdown_item, timeList));
        // The selected index is the hour itself, e.g. 14:00 selects position 14.
        mBinding.hourSpinner.setSelection(mNextBuyDate.getHourOfDay());
        List<String> minuteList = new ArrayList<>();
        minuteList.addAll(Arrays.asList(getResources().getStringArray(R.array.time_minute)));
        mBinding.minuteSpinner.setAdapter(new ArrayAdapter<>(getContext(), R.layout.eyecity_dropdown_item, minuteList));
        mBinding.minuteSpinner.setSelection(mNextBuyDate.getMinuteOfHour());
    }

    // 年のプルダウンリストの更新
    private void updateYearList() {
        ArrayAdapter<String> adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.eyecity_dropdown_item);
        // Years run from mInitialYear to the later of this year + 2 and the edited year; e.g. with
        // both equal to Y the list is Y, Y+1, Y+2, and an edited year of Y+5 extends it to Y+5.
        for (int year = mInitialYear; year <= Math.max(mThisYear + 2, mNextBuyDate.getYear()); ++year) {
            adapter.add(String.valueOf(year));
        }
        mBinding.yearSpinner.setAdapter(adapter);
        // Index is the edited year's offset from the first entry.
        mBinding.yearSpinner.setSelection(mNextBuyDate.getYear() - mInitialYear);
    }

    // 月のプルダウンリストの更新
    private void updateMonthList() {
        ArrayAdapter<String> adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.eyecity_dropdown_item);
        // The month field's maximum is 12, so the list always has twelve entries.
        for (int month = 1; month <= mNextBuyDate.monthOfYear().getMaximumValue(); ++month) {
            adapter.add(getString(R.string.eyecity_contact_lens_timer_format, month));
        }
        mBinding.monthSpinner.setAdapter(adapter);
        mBinding.monthSpinner.setSelection(mNextBuyDate.getMonthOfYear() - 1);
    }

    // 日のプルダウンリストの更新
    private void updateDateList() {
        ArrayAdapter<String> adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.eyecity_dropdown_item);
        // The maximum depends on the edited date's month and year, e.g. 29 for February of a leap
        // year and 30 for April, which is why this runs after every year or month change.
        for (int date = 1; date <= mNextBuyDate.dayOfMonth().getMaximumValue(); ++date) {
            adapter.add(getString(R.string.eyecity_contact_lens_timer_format, date));
        }
        mBinding.dateSpinner.setAdapter(adapter);
        // Day d sits at index d - 1.
        mBinding.dateSpinner.setSelection(mNextBuyDate.getDayOfMonth() - 1);
    }

    /**
     * 購入日時の通知アラームを登録または解除する
     */
    public void noticeData() {
        // AlarmManagerの取得
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

        // インテントを発行してブロードキャストを作成
        if (alarmManager != null) {

            // The same receiver class and request id are used each time, so this PendingIntent
            // matches the one registered earlier, which lets cancel find the old alarm and
            // setExact replace it.
            Intent indent = new Intent(getContext(), EyeCityLenzNextBuyNotificationReceiver.class);
            PendingIntent pending = PendingIntent.getBroadcast(getContext(), PendingIntentId.LENS_NEXT_BUY_ALARM.id(), indent, 0);


            // 通知スイッチが「OFF」の場合はキャンセル
            if (!mBinding.noticeSwitch.isChecked()) {

                // 登録したPendingIntentのキャンセル
                pending.cancel();
                // AlarmManagerのアラームもキャンセル
                alarmManager.cancel(pending);

            } else {
                // Reads the date saved by the caller, so it must be called after
                // setLensNextBuyDate.
                DateTime noticeTime = dataManager.getLensNextBuyDate();
                // RTC_WAKEUP fires at that wall-clock instant even if the device is asleep.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, noticeTime.getMillis(), pending);
            }
        }
    }

    // 画面遷移
    private void screenMove() {
        // The manager is null when the fragment is not attached; then no transition happens.
        FragmentManager mFM = getFragmentManager();
        if (mFM != null) {
            FragmentTransaction mFT = mFM.beginTransaction();
            // Replaces the content of lens_root_frame without adding to the back stack.
            mFT.replace(R.id.lens_root_frame, EyecityLenzNextBuyFixedFragment.newInstance());
            mFT.commit();
        }
    }
}
