/*
 * Lets the user set the contact-lens exchange date and a reminder time, then saves them and
 * schedules a repeating alarm. On view creation the working state comes either from fresh defaults
 * or from the values already stored in the data manager. Segment, plus/minus and spinner listeners
 * each edit mNoticeDate in place, and the remaining-days and due-date labels are refreshed after
 * each date change. The start button saves before it schedules, because noticeData reads the date
 * back from the manager; it then replaces this screen with the remaining-days fragment.
 */
package jp.co.caltavio.fragment;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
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
import com.dortalor.databinding.FragmentEyecityLenzExchangeBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.caltavio.R;
import jp.co.caltavio.common.EyecityAnalyticsUtil;
import jp.co.caltavio.common.LensType;
import jp.co.caltavio.manager.EyecityLenzExchangeDataManager;
import jp.co.caltavio.receiver.EyeCityLenzExchangeNotificationReceiver;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Fragment、交換日時登録画面
 */
public class EyeCityLenzExchangeFragment extends Fragment{

    /**
     * Shared singleton that holds the persisted type, date and notice flag; saveData writes it and
     * noticeData reads the date back from it.
     */
    private final EyecityLenzExchangeDataManager dataManager = EyecityLenzExchangeDataManager.getInstance();
    private FragmentEyecityLenzExchangeBinding mBinding;
    private LensType mLensType;
    /**
     * Holds both the exchange day and the reminder hour and minute; every listener below changes
     * it by relative steps rather than rebuilding it.
     */
    private DateTime mNoticeDate;

    /**
     * 新規インスタンスを取得
     *
     * @return EyeCityLenzExchangeFragment
     */
    public static Fragment newInstance() {
        LogUtil.d("EyeCityLenzExchangeFragment newInstance");
        return new EyeCityLenzExchangeFragment();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("EyeCityLenzExchangeFragment onCreateView");
        // The binding is kept in a field because onViewCreated, the listeners and the helper
        // methods all reach the views through it.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_eyecity_lenz_exchange, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With nothing stored yet the screen starts as a new timer; otherwise it edits the stored
        // one and shows the cancel button.
        if (!dataManager.hasNotice()) {
            EyecityAnalyticsUtil.sendScreen(getContext(), EyecityAnalyticsUtil.Screen.SetReplaceLensTimer.getValue());

            mLensType = LensType.Week;
            // Defaults to now in JST plus the type's day count, then clears the minute and second
            // fields, so 14:37:25 becomes 14:00:00 on that day.
            mNoticeDate = new DateTime(MADateTimeUtil.DATE_TIME_ZONE_JST).plusDays(mLensType.getValue());
            mNoticeDate = mNoticeDate.minusMinutes(mNoticeDate.getMinuteOfHour());
            mNoticeDate = mNoticeDate.minusSeconds(mNoticeDate.getSecondOfMinute());
        } else {
            EyecityAnalyticsUtil.sendScreen(getContext(), EyecityAnalyticsUtil.Screen.ChangeReplaceLensTimer.getValue());

            mLensType = dataManager.getLensExchangeType();
            mNoticeDate = dataManager.getLensExchangeDate();
            mBinding.noticeSwitch.setChecked(dataManager.getLensExchangeNotice());
            mBinding.cancelButton.setVisibility(View.VISIBLE);
        }

        // Any type other than Month selects the left segment.
        mBinding.segmentControl.check(mLensType != LensType.Month ? R.id.custom_segment_left_button : R.id.custom_segment_right_button);
        mBinding.remainsDate.setText(getString(R.string.eyecity_contact_lens_timer_remains_date, getNextDays()));

        updateNoticeTime();
        updateDueDate();
        mBinding.segmentControl.setOnChangeListener(segment -> {
            switch (segment) {
                case Left:
                    mLensType = LensType.Week;
                    break;
                case Right:
                    mLensType = LensType.Month;
                    break;
            }
            // Subtracting the remaining days moves the date back to today and keeps the time of
            // day; the new type's day count is then added. Example: with 3 days left, the date
            // becomes today plus getValue() days.
            mNoticeDate = mNoticeDate.minusDays(getNextDays()).plusDays(mLensType.getValue());
            mBinding.remainsDate.setText(getString(R.string.eyecity_contact_lens_timer_remains_date, getNextDays()));
            updateDueDate();
        });
        mBinding.plusButton.setOnClickListener(plusButton -> {
            // Caps the remaining days at the type's day count, so the date can never be pushed
            // past one full lens period.
            if (getNextDays() < mLensType.getValue()) {
                mNoticeDate = mNoticeDate.plusDays(1);
                mBinding.remainsDate.setText(getString(R.string.eyecity_contact_lens_timer_remains_date, getNextDays()));
                updateDueDate();
            }
        });
        mBinding.minusButton.setOnClickListener(minusButton -> {
            // Keeps at least one day remaining, so the exchange date can never fall on today.
            if (getNextDays() > 1) {
                mNoticeDate = mNoticeDate.minusDays(1);
                mBinding.remainsDate.setText(getString(R.string.eyecity_contact_lens_timer_remains_date, getNextDays()));
                updateDueDate();
            }
        });
        mBinding.hourSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // The list position is treated as the hour itself. From 09:00, picking position 21
                // gives a diff of 12 and moves the date to 21:00 on the same day. A callback for
                // the already-selected position gives a diff of 0 and leaves the date unchanged.
                int diff = position - mNoticeDate.getHourOfDay();
                mNoticeDate = mNoticeDate.plusHours(diff);
            }

            public void onNothingSelected(AdapterView adapterView) {
                return;
            }
        });
        mBinding.minuteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // As with the hour, the position counts as the minute. Going from minute 0 to
                // position 30 adds 30 minutes.
                int diff = position - mNoticeDate.getMinuteOfHour();
                mNoticeDate = mNoticeDate.plusMinutes(diff);
            }

            public void onNothingSelected(AdapterView adapterView) {
                return;
            }
        });
        mBinding.startButton.setOnClickListener(startButton -> {
            NotificationManagerCompat notificationManagerCompat =  NotificationManagerCompat.from(getContext());
            boolean areNotificationsEnabled = notificationManagerCompat.areNotificationsEnabled();
            // The blocking dialog is shown only when the reminder is wanted but the system has
            // notifications turned off for the app.
            if (mBinding.noticeSwitch.isChecked() && !areNotificationsEnabled) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.eyecity_contact_lens_timer_notice_dialog_title)
                        .setMessage(R.string.eyecity_contact_lens_timer_notice_dialog_mes)
                        .setPositiveButton(R.string.eyecity_menu_app_init_dialog_yes, (dialog, which) -> {
                            // Opens the app's system settings page without saving. The user stays
                            // on this screen and can press start again.
                            Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:jp.co.caltavio"));
                            startActivity(settingsIntent);
                        }).setNegativeButton(R.string.eyecity_menu_app_init_dialog_no, (dialog, which) -> {
                    // Turns the switch off before saving, so the stored flag is false and
                    // noticeData takes its cancel branch.
                    mBinding.noticeSwitch.setChecked(false);
                    saveData();
                    noticeData();
                    screenMove();
                }).show();
            } else {
                saveData();
                noticeData();

                // The cancel button is visible only in edit mode, so its visibility tells which
                // analytics category applies.
                if (mBinding.cancelButton.getVisibility() == View.VISIBLE)
                    EyecityAnalyticsUtil.send(getContext(), EyecityAnalyticsUtil.Category.ChangeReplaceLensTimer, EyecityAnalyticsUtil.Action.BtnClickStartReplaceLensTimer, null);
                else
                    EyecityAnalyticsUtil.send(getContext(), EyecityAnalyticsUtil.Category.SetReplaceLensTimer, EyecityAnalyticsUtil.Action.BtnClickStartReplaceLensTimer, null);
                screenMove();
            }
        });
        mBinding.cancelButton.setOnClickListener(cancelButton -> {
            EyecityAnalyticsUtil.send(getContext(), EyecityAnalyticsUtil.Category.ChangeReplaceLensTimer, EyecityAnalyticsUtil.Action.BtnClickCancelChangeReplaceLensTimer, null);
            screenMove();
        });
    }

    /**
     * 交換日までの日数を取得
     *
     * @return int 交換日までの日数
     */
    private int getNextDays() {
        // Counts whole calendar days and ignores the time of day. For example, from 23:00 today to
        // 01:00 tomorrow gives 1.
        Days days = Days.daysBetween(new DateTime().withTimeAtStartOfDay().toLocalDate(),
                mNoticeDate.withTimeAtStartOfDay().toLocalDate());

        return days.getDays();
    }

    /**
     * 選択された交換日更新
     */
    private void updateDueDate() {
        mBinding.dueDateText.setText(getString(R.string.eyecity_contact_lens_timer_due_date, MADateTimeUtil.lensExchangeDateFormat(mNoticeDate)));
    }

    /**
     * 通知設定
     */
    private void updateNoticeTime() {
        //Time
        List<String> hourList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.time_hour)));
        // The hour list comes from a resource array. setSelection then uses the hour as the
        // position, which matches how the hour listener reads positions back.
        mBinding.hourSpinner.setAdapter(new ArrayAdapter<>(getContext(), R.layout.eyecity_dropdown_item, hourList));
        mBinding.hourSpinner.setSelection(mNoticeDate.getHourOfDay());
        List<String> minuteList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.time_minute)));
        mBinding.minuteSpinner.setAdapter(new ArrayAdapter<>(getContext(), R.layout.eyecity_dropdown_item, minuteList));
        mBinding.minuteSpinner.setSelection(mNoticeDate.getMinuteOfHour());
    }

    /**
     * 画面遷移
     */
    private void screenMove() {
        // The fragment manager is null once the fragment is detached; the transition is then
        // skipped.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Swaps in the remaining-days screen in the shared container, with no back-stack
            // entry.
            fragmentTransaction.replace(R.id.lens_root_frame, EyeCityLenzExchangeRemainsDateFragment.newInstance());
            fragmentTransaction.commit();
        }
    }

    /**
     * データ保存
     */
    private void saveData() {
        // Must run before noticeData, which reads the date from the data manager, not from
        // mNoticeDate.
        dataManager.setLensExchangeType(mLensType);
        dataManager.setLensExchangeDate(mNoticeDate);
        dataManager.setLensExchangeNotice(mBinding.noticeSwitch.isChecked());
    }

    /**
     * 通知登録
     */
    public void noticeData() {

        AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        if (am == null) return;

        Intent lensExchangeIntent = new Intent(getContext(), EyeCityLenzExchangeNotificationReceiver.class);
        // A fixed request code, the same receiver intent and flags of 0 give the same
        // PendingIntent identity each time. The cancel below therefore reaches an alarm set
        // earlier, and a new set replaces it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), PendingIntentId.LENS_EXCHANGE_ALARM.id(), lensExchangeIntent, 0);
        if (!mBinding.noticeSwitch.isChecked()) {
            // Cancels the PendingIntent itself and also the alarm registered with it, so an off
            // switch leaves nothing scheduled.
            pendingIntent.cancel();
            am.cancel(pendingIntent);
        } else
            am.setInexactRepeating(AlarmManager.RTC_WAKEUP, dataManager.getLensExchangeDate().minusDays(1).getMillis(), mLensType.getValue() * 86400000L, pendingIntent);
    }
}
