/*
 * Lets the user choose a lens type, the number of days until the next exchange and a notification
 * hour and minute, all held in one DateTime, mNoticeDate, which every control edits in place.
 * onViewCreated seeds that date either from the shared data manager, when a notice is saved, or
 * from the current JST time plus the lens type's day count, and then wires the controls. The start
 * button may first send the user to the system notification settings. Otherwise noticeData
 * registers the push timer, and only its onComplete saves the values, cancels the local alarm and
 * shows the remains-date screen. Cancel shows that screen without saving.
 */
package custom.view.timer.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldedex.ma2.R;
import com.seldedex.ma2.analytics.NautilusAnalytics;
import com.seldedex.ma2.databinding.FragmentEyecityLenzExchangeBinding;
import com.seldedex.ma2.tools.logging.Plank;

import custom.amplitude.EventProperty;
import custom.amplitude.EyeCityAnalyticsEvent;
import custom.util.DialogUtil;
import custom.view.timer.EyecityLenzExchangeDataManager;
import custom.view.timer.LensType;
import custom.view.timer.PushRegister;
import custom.view.timer.TimerConstant;
import custom.view.timer.TimerDateUtil;
import custom.view.timer.receiver.EyeCityLenzExchangeNotificationReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class EyeCityLenzExchangeFragment extends Fragment {

    /**
     * Shared singleton holding the saved lens type, exchange date and notice flag; this screen
     * reads it during setup and writes to it only in saveData.
     */
    private final EyecityLenzExchangeDataManager dataManager =
            EyecityLenzExchangeDataManager.getInstance();

    private FragmentEyecityLenzExchangeBinding mBinding;

    /**
     * Current lens type selection; its getValue() is the cycle length in days, which caps the day
     * counter and resets it when the type changes.
     */
    private LensType mLensType;

    /**
     * The pending exchange moment, holding both the day and the chosen hour and minute; it is not
     * persisted until push registration completes.
     */
    private DateTime mNoticeDate;

    public static Fragment newInstance() {
        Plank.d("EyeCityLenzExchangeFragment newInstance");
        final EyeCityLenzExchangeFragment fragment = new EyeCityLenzExchangeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        Plank.d("EyeCityLenzExchangeFragment onCreateView");
        // Inflated with attachToRoot false because the fragment system attaches the returned root
        // itself.
        mBinding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_eyecity_lenz_exchange, container, false);

        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // No saved notice: default to Week, with the date that many days after the current JST
        // time.
        if (!dataManager.hasNotice()) {
            mLensType = LensType.Week;
            // Subtracting the current minute and second leaves the hour, so 14:37:52 becomes
            // 14:00:00, which matches the spinners' initial selection.
            mNoticeDate = new DateTime(TimerDateUtil.INSTANCE.getDateTimeZoneForJst())
                    .plusDays(mLensType.getValue());
            //分と秒を切り捨て
            mNoticeDate = mNoticeDate.minusMinutes(mNoticeDate.getMinuteOfHour())
                    .minusSeconds(mNoticeDate.getSecondOfMinute());
        } else {
            // Restore the saved values; the checkbox is set only here, so a first-time setup keeps
            // the layout's default state.
            mLensType = dataManager.getLensExchangeType();
            mNoticeDate = dataManager.getLensExchangeDate();
            mBinding.noticeCheckbox.setChecked(dataManager.getLensExchangeNotice());
            // CancelButtonを表示
            mBinding.cancelButton.setVisibility(View.VISIBLE);
        }

        // Month maps to the right segment and any other type to the left.
        mBinding.segmentControl.check(mLensType == LensType.Month ?
                R.id.custom_segment_right_button : R.id.custom_segment_left_button);
        // getNextDays is 0 when the saved date is today; only the label is raised to 1, while
        // mNoticeDate stays unchanged.
        int nextDays = getNextDays();
        if (nextDays == 0) {
            // 当日選択は許可しないので1日に設定
            nextDays = 1;
        }
        mBinding.remainsDate.setText(getString(R.string.eyecity_contact_lens_timer_remains_date,
                nextDays));

        // Spinner selections are set before their listeners exist; if a selection callback arrives
        // later for these positions, the hour and minute already match, so the shift is zero.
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

            // Keeps the time of day but resets the counter to the full cycle: subtracting the
            // current day count brings the date back to today, then the new type's value is added.
            // For example, 5 days left and a new value of N gives today plus N.
            mNoticeDate = mNoticeDate.minusDays(getNextDays()).plusDays(mLensType.getValue());
            mBinding.remainsDate.setText(getString(R.string.eyecity_contact_lens_timer_remains_date,
                    getNextDays()));

            updateDueDate();
        });

        mBinding.plusButton.setOnClickListener(v -> {
            // Upper bound: the counter can't exceed the current lens type's cycle length.
            if (getNextDays() >= mLensType.getValue()) return;

            mNoticeDate = mNoticeDate.plusDays(1);
            mBinding.remainsDate.setText(getString(R.string.eyecity_contact_lens_timer_remains_date,
                    getNextDays()));

            updateDueDate();
        });

        mBinding.minusButton.setOnClickListener(v -> {
            // Lower bound of 1, because a same-day exchange is not offered.
            if (getNextDays() <= 1) return;

            mNoticeDate = mNoticeDate.minusDays(1);
            mBinding.remainsDate.setText(getString(R.string.eyecity_contact_lens_timer_remains_date,
                    getNextDays()));

            updateDueDate();
        });

        mBinding.hourSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // The spinner position is taken as the hour of day, so shifting by the difference
                // changes only the hour. For example, position 9 with the current hour 7 adds 2
                // hours, and the date stays on the same day.
                int n = position - mNoticeDate.getHourOfDay();
                mNoticeDate = mNoticeDate.plusHours(n);
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
            }
        });

        mBinding.minuteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // Same approach for minutes: the position is taken as the minute, so only the
                // minute field moves.
                int n = position - mNoticeDate.getMinuteOfHour();
                mNoticeDate = mNoticeDate.plusMinutes(n);
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
            }
        });

        mBinding.startButton.setOnClickListener(v -> {
            // 通知設定がされているかを確認するために取得
            boolean noticeCheck = dataManager.getLensExchangeNotice();

            //analytics 送信
            if (mNoticeDate!=null) {
                // The notice status reported here is the previously saved flag, not the checkbox's
                // current state.
                final String lensType = EventProperty.INSTANCE.getLensTypeToStringFromLensType(mLensType);
                final String noticeStatus = EventProperty.INSTANCE.getIsNotificationToStringFromBoolean(noticeCheck);
                final String noticeTime = TimerDateUtil.INSTANCE.lensExchangeTimeFormat(mNoticeDate);
                int remainingDays = getNextDays();
                final String noticeDate =TimerDateUtil.INSTANCE.lensExchangeDateFormat(mNoticeDate);
                NautilusAnalytics.sendEvent(
                        new EyeCityAnalyticsEvent.TapToSaveAndStartTheExchangeDateTimer(
                                lensType,
                                noticeStatus,
                                Objects.requireNonNull(noticeTime),
                                remainingDays,
                                Objects.requireNonNull(noticeDate)
                        )
                );
            }

            // A context is needed to query whether the app may post notifications.
            if (getContext()==null) return;
            boolean isEnabled = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
            // 通知なしかつ通知がONになったら許可を求める
            if (mBinding.noticeCheckbox.isChecked() && !isEnabled) {
                // 通知許可ダイアログ
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.eyecity_contact_lens_timer_notice_dialog_title)
                        .setMessage(R.string.eyecity_contact_lens_timer_notice_dialog_mes)
                        .setPositiveButton(R.string.register_confirm_dialog_yes, (dialog, which) -> {
                            //analytics 送信
                            NautilusAnalytics.sendEvent(
                                    new EyeCityAnalyticsEvent.TapTheLensExchangeDateTimerNotificationPermission()
                            );
                            // 端末の通知許可画面へ
                            Intent settingsIntent = new Intent(
                                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:jp.co.caltavio"));
                            // The positive answer only opens settings; nothing is saved or
                            // registered, so the user has to tap start again after returning.
                            startActivity(settingsIntent);
                        })
                        .setNegativeButton(R.string.register_confirm_dialog_no, (dialog, which) -> {
                            //analytics 送信
                            NautilusAnalytics.sendEvent(
                                    new EyeCityAnalyticsEvent.TapLensExchangeDateWithTimerNotificationPermission()
                            );
                            // 通知設定をOFFにして処理続行
                            mBinding.noticeCheckbox.setChecked(false);
                            // The negative answer continues with notifications off, so
                            // registration receives false.
                            noticeData();
                        })
                        .show();
                //analytics 送信
                NautilusAnalytics.sendEvent(
                        new EyeCityAnalyticsEvent.ShowLensExchangeDateTheTimerNotificationLicenseScreen()
                );
            } else {
                // Reached when the checkbox is off or notifications are already allowed.
                noticeData();
            }
        });

        // Nothing is saved; the button is only made visible when a notice already exists, so the
        // remains screen has data to show.
        mBinding.cancelButton.setOnClickListener(v -> {
            //analytics 送信
            NautilusAnalytics.sendEvent(new EyeCityAnalyticsEvent.TapCancelTheLensExchangeDateTimer());
            // 更新せずに遷移
            screenMove();
        });
    }

    /**
     * Counts whole calendar days between today and the notice date and ignores the time of day.
     * For example, today the 10th and a notice on the 12th at 08:00 gives 2; a past date gives a
     * negative count.
     */
    private int getNextDays() {
        Days days = Days.daysBetween(new DateTime().withTimeAtStartOfDay().toLocalDate(),
                mNoticeDate.withTimeAtStartOfDay().toLocalDate());
        return days.getDays();
    }

    private void updateDueDate() {
        mBinding.dueDateText.setText(getString(R.string.eyecity_contact_lens_timer_due_date,
                TimerDateUtil.INSTANCE.lensExchangeDateFormat(mNoticeDate)));
    }

    /**
     * Fills both spinners from string arrays and selects index = hour and index = minute; the
     * listeners above read positions back the same way, so each array must list its values from 0
     * upward in order.
     */
    private void updateNoticeTime() {
        List<String> dateList;
        dateList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.time_hour)));
        ArrayAdapter<String> hourAdapter =
                new ArrayAdapter<>(getContext(), R.layout.eyecity_dropdown_item, dateList);
        mBinding.hourSpinner.setAdapter(hourAdapter);
        mBinding.hourSpinner.setSelection(mNoticeDate.getHourOfDay());

        dateList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.time_minute)));
        ArrayAdapter<String> minuteAdapter =
                new ArrayAdapter<>(getContext(), R.layout.eyecity_dropdown_item, dateList);
        mBinding.minuteSpinner.setAdapter(minuteAdapter);
        mBinding.minuteSpinner.setSelection(mNoticeDate.getMinuteOfHour());
    }

    /**
     * Swaps this fragment for the remains screen inside lens_root_frame of the manager that holds
     * it; a plain commit throws if the state has already been saved.
     */
    private void screenMove() {
        FragmentManager manager = getFragmentManager();
        if (manager == null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.lens_root_frame, EyeCityLenzExchangeRemainsDateFragment.newInstance());
        transaction.commit();
    }

    /**
     * Called only from a successful registration, so the stored values always match what was
     * registered.
     */
    private void saveData() {
        dataManager.setLensExchangeType(mLensType);
        dataManager.setLensExchangeDate(mNoticeDate);
        dataManager.setLensExchangeNotice(mBinding.noticeCheckbox.isChecked());
    }

    /**
     * Registration comes first; saving and navigation happen only in onComplete, so a failure
     * leaves the stored data and the screen unchanged and just shows the message.
     */
    private void noticeData() {
        if (getActivity() == null) return;
        // プッシュ設定
        PushRegister.INSTANCE.registerExchangeTimer(requireContext(), mNoticeDate, mLensType, mBinding.noticeCheckbox.isChecked(), new PushRegister.PushRegisterListener() {
            @Override
            public void onError(String message) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    DialogUtil.INSTANCE.showOKDialog(activity, message, null);
                }
            }

            @Override
            public void onComplete() {
                saveData();
                cancelLocalPush();
                screenMove();
            }
        });
    }

    /**
     * Builds a broadcast PendingIntent with the notification receiver and the LENS_EXCHANGE_ALARM
     * request code, so it matches an alarm scheduled with those; FLAG_IMMUTABLE is added from
     * Android 12 (S), where a mutability flag is required.
     */
    private void cancelLocalPush() {
        Activity activity = getActivity();
        if (activity == null) return;

        AlarmManager alarmManager =
                (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;

        int flag = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }

        Plank.d("[cancelLocalPush]");
        final Intent intent = new Intent(getContext(), EyeCityLenzExchangeNotificationReceiver.class);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), TimerConstant.PendingIntentId.LENS_EXCHANGE_ALARM.id(), intent, flag);
        // Cancels the PendingIntent itself and also removes any alarm registered with it.
        pendingIntent.cancel();
        alarmManager.cancel(pendingIntent);
    }
}
