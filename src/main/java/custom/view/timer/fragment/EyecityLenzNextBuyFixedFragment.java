/*
 * Shows a lens purchase timer that is already set: the stored next-buy date and, when notification
 * is on, its notice time, both read from the EyecityLenzExchangeDataManager singleton. The change
 * button logs an analytics event and swaps the setting screen, EyecityLenzNextBuyFragment, into
 * lens_root_frame. The release button asks for confirmation and then clears the timer. An expired
 * timer is cleared locally at once. A future one first goes through PushRegister, and the local
 * data, the alarm and the screen change only once registration completes. Both paths end in
 * cancelLocalPush then screenMove, and the two fragments swap with each other through their
 * screenMove methods.
 */
package custom.view.timer.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldedex.ma2.R;
import com.seldedex.ma2.analytics.NautilusAnalytics;
import com.seldedex.ma2.databinding.FragmentEyecityLenzNextBuySetBinding;
import com.seldedex.ma2.tools.logging.Plank;

import custom.amplitude.EventProperty;
import custom.amplitude.EyeCityAnalyticsEvent;
import custom.util.DialogUtil;
import custom.view.timer.EyecityLenzExchangeDataManager;
import custom.view.timer.PushRegister;
import custom.view.timer.TimerConstant;
import custom.view.timer.TimerDateUtil;
import custom.view.timer.receiver.EyeCityLenzNextBuyNotificationReceiver;

import java.util.Objects;

import org.joda.time.DateTime;

public class EyecityLenzNextBuyFixedFragment extends Fragment {

    /**
     * Set in onCreateView, so onViewCreated and every listener depend on onCreateView having run
     * first.
     */
    private FragmentEyecityLenzNextBuySetBinding mBinding;
    /**
     * Read again from the data manager on each button tap, so the dialog callbacks work with the
     * value stored at tap time rather than at view creation.
     */
    private DateTime mNextBuyDate;
    private final EyecityLenzExchangeDataManager dataManager = EyecityLenzExchangeDataManager.getInstance();

    /**
     * Takes no arguments because the fragment reads all of its state from the data manager.
     */
    public static Fragment newInstance() {
        Plank.d("EyecityLenzNextBuyFixedFragment newInstance");
        return new EyecityLenzNextBuyFixedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Plank.d("EyecityLenzNextBuyFixedFragment onCreateView");
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_eyecity_lenz_next_buy_set, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final EyecityLenzExchangeDataManager dataManager = EyecityLenzExchangeDataManager.getInstance();
        DateTime nextBuyDate = dataManager.getLensNextBuyDate();
        mBinding.nextTime.setText(TimerDateUtil.INSTANCE.lensNextBuyDateFormat(nextBuyDate));

        // The stored notice flag decides which of the two layouts is visible, and exactly one of
        // them is shown.
        if (dataManager.getLensNextBuyNotice()) {
            mBinding.nextBuyNotice.setText(TimerDateUtil.INSTANCE.lensExchangeTimeFormat(nextBuyDate));
            mBinding.layoutNoticeOn.setVisibility(View.VISIBLE);
            mBinding.layoutNoticeOff.setVisibility(View.GONE);
        } else {
            mBinding.layoutNoticeOn.setVisibility(View.GONE);
            mBinding.layoutNoticeOff.setVisibility(View.VISIBLE);
        }

        mBinding.changeButton.setOnClickListener((View v) -> {
            // Flag and date are fetched again here rather than captured from onViewCreated, so the
            // event reports the current stored values.
            boolean isNotice = dataManager.getLensNextBuyNotice();
            mNextBuyDate = dataManager.getLensNextBuyDate();
            // The event is sent only when a date is stored, but the screen switches either way.
            // requireNonNull throws if a formatter returns null.
            if (mNextBuyDate != null) {
                NautilusAnalytics.sendEvent(new EyeCityAnalyticsEvent.TapToChangeTheLensPurchaseTimer(
                        EventProperty.INSTANCE.getIsNotificationToStringFromBoolean(isNotice),
                        Objects.requireNonNull(TimerDateUtil.INSTANCE.lensExchangeTimeFormat(mNextBuyDate)),
                        Objects.requireNonNull(TimerDateUtil.INSTANCE.lensNextBuyDateFormat(mNextBuyDate))));
            }
            screenMove();
        });

        mBinding.releaseButton.setOnClickListener((View v) -> {
            NautilusAnalytics.sendEvent(new EyeCityAnalyticsEvent.TapToUnlockTheLensPurchaseTimer());
            // Captured before the dialog opens; the positive handler decides between the expired
            // and the future path from this value.
            mNextBuyDate = dataManager.getLensNextBuyDate();

            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.eyecity_contact_lens_timer_reset_judgement)
                    .setPositiveButton(R.string.register_confirm_dialog_yes, (dialog, which) -> {
                        NautilusAnalytics.sendEvent(new EyeCityAnalyticsEvent.TapOnTheLensPurchaseTimer());
                        if (mNextBuyDate == null) {
                            return;
                        }

                        // Compared against the device's current time. For example, a timer set for
                        // 10:00 today with the clock at 11:00 takes this local-only branch.
                        if (mNextBuyDate.isBefore(new DateTime())) {
                            // Timer already expired: clear it locally without contacting the push server
                            dataManager.cleaLensNextBuy();
                            cancelLocalPush();
                            screenMove();
                        } else {
                            // The fragment may have been detached while the dialog was open;
                            // without this check, requireContext below would throw.
                            FragmentActivity activity = getActivity();
                            if (activity == null) return;

                            // Read again from storage rather than reusing mNextBuyDate, and the
                            // handler stops if the timer has already been cleared.
                            DateTime currentDate = dataManager.getLensNextBuyDate();
                            if (currentDate == null) return;

                            // The third argument is false. Local data is cleared only after the
                            // registration completes, so on error the timer stays stored and
                            // shown.
                            PushRegister.INSTANCE.registerPurchaseTimer(requireContext(), currentDate, false, new PushRegister.PushRegisterListener() {
                                @Override
                                public void onError(@NonNull String code) {
                                    // The callback can arrive after the fragment is detached, so
                                    // the activity is checked again before showing the error code.
                                    FragmentActivity activity = getActivity();
                                    if (activity != null) {
                                        DialogUtil.INSTANCE.showOKDialog(activity, code, null);
                                    }
                                }

                                @Override
                                public void onComplete() {
                                    // Data is cleared before the screen switch, so the setting
                                    // fragment's hasNextBuy check sees no timer and opens in
                                    // new-timer mode.
                                    dataManager.cleaLensNextBuy();
                                    cancelLocalPush();
                                    screenMove();
                                }
                            });
                        }
                    })
                    .setNegativeButton(R.string.register_confirm_dialog_no, (dialog, which) -> {
                        NautilusAnalytics.sendEvent(new EyeCityAnalyticsEvent.TapLensPurchaseTimerRelease());
                    }).show();
            // Sent right after show(), when the dialog appears, not when the user answers it.
            NautilusAnalytics.sendEvent(new EyeCityAnalyticsEvent.ShowTheLensPurchaseTimerReleaseScreen());
        });
    }

    /**
     * Replaces this fragment in lens_root_frame without adding a back stack entry. It does nothing
     * if the fragment manager is null.
     */
    private void screenMove() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.lens_root_frame, EyecityLenzNextBuyFragment.newInstance());
            transaction.commit();
        }
    }

    /**
     * Removes any scheduled next-buy notification alarm. It returns silently if the fragment is
     * detached or no AlarmManager is available.
     */
    private void cancelLocalPush() {
        Activity activity = getActivity();
        if (activity == null) return;

        AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // On Android 12 and later a PendingIntent must declare its mutability, so
            // FLAG_IMMUTABLE is used there and no flag is used before that.
            final int flagCompat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0;
            Intent intent = new Intent(getContext(), EyeCityLenzNextBuyNotificationReceiver.class);
            // No type is set (the type takes part in Intent matching), so this equals the alarm's
            // PendingIntent and the one EyecityLenzNextBuyFragment cancels: same receiver and code.
            // Without FLAG_NO_CREATE, getBroadcast returns a PendingIntent even if none existed,
            // so both cancel calls run whether or not an alarm was set.
            PendingIntent pendingIntent =
                    PendingIntent.getBroadcast(getContext(),
                            TimerConstant.PendingIntentId.LENS_NEXT_BUY_ALARM.id(),
                            intent,
                            flagCompat);
            // Cancelling the PendingIntent invalidates it, and AlarmManager.cancel removes any
            // alarm that matches it.
            pendingIntent.cancel();
            alarmManager.cancel(pendingIntent);
        }
    }
}
