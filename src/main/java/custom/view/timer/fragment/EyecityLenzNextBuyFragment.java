/*
 * Lets the user choose the date and time of the next lens purchase with year, month, day, hour and
 * minute spinners plus a notification checkbox, then registers that time. Every spinner edits the
 * single DateTime mNextBuyDate by adding the difference between the chosen position and that
 * field's current value. Year and month changes also rebuild the day list. Start rejects past
 * times and asks for notification permission when the box is checked but notifications are
 * disabled. Otherwise it calls noticeData, which registers through PushRegister and, on
 * completion, stores the date and flag, cancels the local alarm and switches to
 * EyecityLenzNextBuyFixedFragment. Cancel switches back without saving.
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
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldedex.ma2.R;
import com.seldedex.ma2.analytics.NautilusAnalytics;
import com.seldedex.ma2.databinding.FragmentEyecityLenzNextBuyBinding;
import com.seldedex.ma2.tools.logging.Plank;

import custom.amplitude.EventProperty;
import custom.amplitude.EyeCityAnalyticsEvent;
import custom.util.DialogUtil;
import custom.view.timer.EyecityLenzExchangeDataManager;
import custom.view.timer.PushRegister;
import custom.view.timer.TimerConstant;
import custom.view.timer.TimerDateUtil;
import custom.view.timer.receiver.EyeCityLenzNextBuyNotificationReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;

public class EyecityLenzNextBuyFragment extends Fragment {

    private final EyecityLenzExchangeDataManager dataManager = EyecityLenzExchangeDataManager.getInstance();
    /**
     * The year when the fragment is created, used as a lower bound for the year list together with
     * the stored year.
     */
    private final int mThisYear = (new DateTime()).getYear();
    /**
     * First year in the year spinner, so spinner position p means year mInitialYear + p.
     */
    private int mInitialYear;
    private FragmentEyecityLenzNextBuyBinding mBinding;
    /**
     * The working date that every spinner listener edits and the start button registers and saves.
     */
    private DateTime mNextBuyDate;

    public static Fragment newInstance() {
        Plank.d("EyecityLenzNextBuyFragment newInstance");
        return new EyecityLenzNextBuyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Plank.d("EyecityLenzNextBuyFragment onCreateView");
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_eyecity_lenz_next_buy, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no stored timer a default date is built. Otherwise the stored date and notice flag
        // are loaded and the cancel button is shown.
        if (!dataManager.hasNextBuy()) {
            // Default to the current JST hour with minutes and seconds cleared
            mNextBuyDate = new DateTime(TimerDateUtil.INSTANCE.getDateTimeZoneForJst());
            mNextBuyDate = mNextBuyDate.minusMinutes(mNextBuyDate.getMinuteOfHour());
            mNextBuyDate = mNextBuyDate.minusSeconds(mNextBuyDate.getSecondOfMinute());
        } else {
            mNextBuyDate = dataManager.getLensNextBuyDate();
            mBinding.noticeCheckbox.setChecked(dataManager.getLensNextBuyNotice());
            mBinding.cancelButton.setVisibility(View.VISIBLE);
        }

        // A stored date in an earlier year pulls the list start back. For example, stored 2023
        // with this year 2025 starts the list at 2023.
        mInitialYear = Math.min(mThisYear, mNextBuyDate.getYear());
        // updateDateList is not called here; the day spinner is filled by the year and month
        // listeners through updateDateList.
        updateYearList();
        updateMonthList();
        updateNoticeTime();

        mBinding.yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView adapterView, View view, int spinnerPosition, long l) {
                // For example, with mInitialYear 2024 and position 2 the target is 2026; from a
                // 2025 date that gives plusYears(1). Joda clamps Feb 29 to Feb 28 in a non-leap
                // year, and the day list is then rebuilt for the new month length.
                int distanceNumber = mInitialYear + spinnerPosition - mNextBuyDate.getYear();
                mNextBuyDate = mNextBuyDate.plusYears(distanceNumber);
                updateDateList();
            }

            @Override
            public void onNothingSelected(AdapterView adapterView) {
            }
        });

        mBinding.monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView adapterView, View view, int spinnerPosition, long l) {
                // Position 0 is January. For example, position 4 with a March date gives
                // plusMonths(2). Joda clamps the day, so Jan 31 plus one month becomes the last
                // day of February.
                int distanceNumber = spinnerPosition + 1 - mNextBuyDate.getMonthOfYear();
                mNextBuyDate = mNextBuyDate.plusMonths(distanceNumber);
                updateDateList();
            }

            @Override
            public void onNothingSelected(AdapterView adapterView) {
            }
        });

        mBinding.dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView adapterView, View view, int spinnerPosition, long l) {
                // Position 0 is day 1. The day list is sized to the current month, so this never
                // moves the date into another month.
                int distanceNumber = spinnerPosition + 1 - mNextBuyDate.getDayOfMonth();
                mNextBuyDate = mNextBuyDate.plusDays(distanceNumber);
            }

            @Override
            public void onNothingSelected(AdapterView adapterView) {
            }
        });

        mBinding.hourSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView adapterView, View view, int spinnerPosition, long l) {
                // The spinner position is taken directly as the hour of day, so the time_hour
                // entries must run in hour order starting at 0.
                int distanceNumber = spinnerPosition - mNextBuyDate.getHourOfDay();
                mNextBuyDate = mNextBuyDate.plusHours(distanceNumber);
            }

            @Override
            public void onNothingSelected(AdapterView adapterView) {
            }
        });

        mBinding.minuteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView adapterView, View view, int spinnerPosition, long l) {
                // The position is taken as the minute, matching updateNoticeTime, which selects by
                // getMinuteOfHour.
                int distanceNumber = spinnerPosition - mNextBuyDate.getMinuteOfHour();
                mNextBuyDate = mNextBuyDate.plusMinutes(distanceNumber);
            }

            @Override
            public void onNothingSelected(AdapterView adapterView) {
            }
        });

        mBinding.startButton.setOnClickListener((View v) -> {
            if (mNextBuyDate == null) {
                return;
            }

            // The analytics event is sent before validation, so it fires even when the date is
            // then rejected as past.
            boolean isNotificationOn = mBinding.noticeCheckbox.isChecked();
            NautilusAnalytics.sendEvent(new EyeCityAnalyticsEvent.TapToSaveAndStartThePurchaseTimer(
                    EventProperty.INSTANCE.getIsNotificationToStringFromBoolean(isNotificationOn),
                    Objects.requireNonNull(TimerDateUtil.INSTANCE.lensExchangeTimeFormat(mNextBuyDate)),
                    Objects.requireNonNull(TimerDateUtil.INSTANCE.lensNextBuyDateFormat(mNextBuyDate))));
            // Checked against the device's current time. A past time only shows a dialog, and
            // nothing is registered or saved.
            if (mNextBuyDate.isBefore(new DateTime())) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("過去の日時が設定されています。")
                        .setPositiveButton("OK", null)
                        .show();
            } else {
                Context context = getContext();
                if (context == null) {
                    return;
                }
                // Reflects the system-level notification setting for the app, not the checkbox.
                boolean isNotificationPermissionEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
                // Yes opens the system app details settings and saves nothing, so the user must
                // tap start again. No unchecks the box and saves without notification.
                if (mBinding.noticeCheckbox.isChecked() && !isNotificationPermissionEnabled) {
                    NautilusAnalytics.sendEvent(new EyeCityAnalyticsEvent.ShowTheLensPurchaseTimerNotificationLicenseScreen());
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.eyecity_contact_lens_timer_notice_dialog_title)
                            .setMessage(R.string.eyecity_contact_lens_timer_next_buy_mes)
                            .setPositiveButton(R.string.register_confirm_dialog_yes, (dialog, which) -> {
                                NautilusAnalytics.sendEvent(new EyeCityAnalyticsEvent.TapTheLensPurchaseTimerNotificationPermission());
                                startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                        Uri.parse("package:jp.co.caltavio")));
                            })
                            .setNegativeButton(R.string.register_confirm_dialog_no, (dialog, which) -> {
                                NautilusAnalytics.sendEvent(new EyeCityAnalyticsEvent.TapLensPurchaseTimerNotification());
                                mBinding.noticeCheckbox.setChecked(false);
                                noticeData();
                            })
                            .show();
                } else {
                    noticeData();
                }
            }
        });

        mBinding.cancelButton.setOnClickListener((View v) -> {
            NautilusAnalytics.sendEvent(new EyeCityAnalyticsEvent.TapToCancelTheLensPurchaseTimer());
            screenMove();
        });
    }

    /**
     * Fills the hour and minute spinners from string arrays and selects by position, using the
     * date's hour and minute as indexes.
     */
    private void updateNoticeTime() {
        List<CharSequence> hourList = new ArrayList<>();
        hourList.addAll(Arrays.asList(getResources().getStringArray(R.array.time_hour)));
        ArrayAdapter<CharSequence> houseAdapter = new ArrayAdapter<CharSequence>(getContext(),
                R.layout.eyecity_dropdown_item, hourList);
        mBinding.hourSpinner.setAdapter(houseAdapter);
        mBinding.hourSpinner.setSelection(mNextBuyDate.getHourOfDay());

        List<CharSequence> minuteList = new ArrayList<>();
        minuteList.addAll(Arrays.asList(getResources().getStringArray(R.array.time_minute)));
        ArrayAdapter<CharSequence> minuteAdapter = new ArrayAdapter<CharSequence>(getContext(),
                R.layout.eyecity_dropdown_item, minuteList);
        mBinding.minuteSpinner.setAdapter(minuteAdapter);
        mBinding.minuteSpinner.setSelection(mNextBuyDate.getMinuteOfHour());
    }

    /**
     * Years run from mInitialYear to the later of this year plus two and the date's year. For
     * example, with this year 2025 and a 2025 date the list is 2025 to 2027 and position 0 is
     * selected.
     */
    private void updateYearList() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.eyecity_dropdown_item);

        for (int i = mInitialYear; i <= Math.max(mThisYear + 2, mNextBuyDate.getYear()); ++i) {
            adapter.add(String.valueOf(i));
        }

        mBinding.yearSpinner.setAdapter(adapter);
        // The list starts at mInitialYear, which may be earlier than the current year
        mBinding.yearSpinner.setSelection(mNextBuyDate.getYear() - mInitialYear);
    }

    private void updateMonthList() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.eyecity_dropdown_item);

        // The ISO chronology has a maximum month of 12, so twelve labels are built with the shared
        // format string.
        for (int i = 1; i <= mNextBuyDate.monthOfYear().getMaximumValue(); ++i) {
            adapter.add(getString(R.string.eyecity_contact_lens_timer_format, i));
        }

        mBinding.monthSpinner.setAdapter(adapter);
        mBinding.monthSpinner.setSelection(mNextBuyDate.getMonthOfYear() - 1);
    }

    private void updateDateList() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.eyecity_dropdown_item);

        // The entry count follows the month currently held in mNextBuyDate. For example, it is 28
        // for February 2025 and 29 for February 2024.
        for (int i = 1; i <= mNextBuyDate.dayOfMonth().getMaximumValue(); ++i) {
            adapter.add(getString(R.string.eyecity_contact_lens_timer_format, i));
        }

        mBinding.dateSpinner.setAdapter(adapter);
        // A fresh adapter replaces the old one and the current day is reselected. Since any
        // earlier clamp already kept the day within the month, the index stays in range.
        mBinding.dateSpinner.setSelection(mNextBuyDate.getDayOfMonth() - 1);
    }

    /**
     * Nothing is stored locally unless the registration completes. On error only a dialog with the
     * returned code is shown.
     */
    private void noticeData() {
        if (getActivity() == null) return;

        // The checkbox is read at call time. On the permission-denied path it has just been
        // unchecked, so false is sent.
        PushRegister.INSTANCE.registerPurchaseTimer(requireContext(), mNextBuyDate, mBinding.noticeCheckbox.isChecked(), new PushRegister.PushRegisterListener() {
            @Override
            public void onError(@NonNull String code) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    DialogUtil.INSTANCE.showOKDialog(activity, code, null);
                }
            }

            @Override
            public void onComplete() {
                // The date and flag are stored before screenMove so that the fixed fragment reads
                // the new values when it creates its view.
                dataManager.setLensNextBuyDate(mNextBuyDate);
                dataManager.setLensNextBuyNotice(mBinding.noticeCheckbox.isChecked());

                cancelLocalPush();
                screenMove();
            }
        });
    }

    /**
     * Replaces this fragment in lens_root_frame without a back stack entry. It does nothing if the
     * fragment manager is null.
     */
    private void screenMove() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.lens_root_frame, EyecityLenzNextBuyFixedFragment.newInstance());
            transaction.commit();
        }
    }

    /**
     * Uses the same receiver class and request code as the fixed fragment, so both fragments
     * cancel the same alarm PendingIntent. It is called after a successful registration.
     */
    private void cancelLocalPush() {
        Activity activity = getActivity();
        if (activity == null) return;

        AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
        // Without an AlarmManager there is no alarm to cancel, so the method returns.
        if (alarmManager == null) return;

        final int flagCompat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0;
        Intent intent = new Intent(getContext(), EyeCityLenzNextBuyNotificationReceiver.class);
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(getContext(),
                        TimerConstant.PendingIntentId.LENS_NEXT_BUY_ALARM.id(),
                        intent,
                        flagCompat);
        // Invalidates the PendingIntent and then removes any matching alarm from AlarmManager.
        pendingIntent.cancel();
        alarmManager.cancel(pendingIntent);
    }
}
