/*
 * Shows the saved exchange timer: the lens type, the due date, either the notification time or a
 * no-notification layout, and a circular timerView whose swept angle shows how much of the cycle
 * has passed. lensTimerView reads the shared data manager and, if the saved date is already in the
 * past, rolls it forward by whole cycles and writes it back before drawing. Change sends analytics
 * and swaps in the setup fragment. Release asks for confirmation, re-registers the timer with
 * notifications off, and only when that completes clears the saved data, cancels the local alarm
 * and returns to setup.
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
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldedex.ma2.R;
import com.seldedex.ma2.analytics.NautilusAnalytics;
import com.seldedex.ma2.databinding.FragmentEyecityLenzExchangeRemainsDateBinding;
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

import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class EyeCityLenzExchangeRemainsDateFragment extends Fragment {
    /**
     * Degrees in a full circle; the draw angle is this value scaled by the fraction of the cycle
     * that has elapsed.
     */
    private static final float ANGLE = 360.0f;
    FragmentEyecityLenzExchangeRemainsDateBinding mBinding;
    /**
     * Days left until the exchange, as computed by lensTimerView; also reported by the change
     * button's analytics.
     */
    int mDays;
    /**
     * Whole cycles added to the saved date when it had already passed.
     */
    int mOverWeek;
    private DateTime mNoticeDate;

    public static Fragment newInstance() {
        Plank.d("EyeCityLenzExchangeRemainsDateFragment newInstance");
        final EyeCityLenzExchangeRemainsDateFragment fragment = new EyeCityLenzExchangeRemainsDateFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Plank.d("EyeCityLenzExchangeRemainsDateFragment onCreateView");
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_eyecity_lenz_exchange_remains_date, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final EyecityLenzExchangeDataManager dataManager = EyecityLenzExchangeDataManager.getInstance();
        switch (dataManager.getLensExchangeType()) {
            case Week:
                mBinding.lensTypeText.setText(getString(R.string.eyecity_contact_lens_timer_two_week));
                break;
            case Month:
                mBinding.lensTypeText.setText(getString(R.string.eyecity_contact_lens_timer_one_month));
                break;
        }

        // Must run before any button is tapped, because both listeners read the mNoticeDate and
        // mDays it sets.
        lensTimerView();

        mBinding.changeButton.setOnClickListener(v -> {
            final LensType lensType = dataManager.getLensExchangeType();
            final boolean noticeCheck = dataManager.getLensExchangeNotice();
            //analytics 送信
            final String lensTypeName = EventProperty.INSTANCE.getLensTypeToStringFromLensType(lensType);
            final String noticeStatus = EventProperty.INSTANCE.getIsNotificationToStringFromBoolean(noticeCheck);
            final String noticeTime = TimerDateUtil.INSTANCE.lensExchangeTimeFormat(mNoticeDate);
            final String noticeDate =TimerDateUtil.INSTANCE.lensNextBuyDateFormat(mNoticeDate);
            int lensDaysLeft = mDays;


            NautilusAnalytics.sendEvent(new EyeCityAnalyticsEvent.TapChangeTheLensExchangeDateTimer(
                    lensTypeName,
                    noticeStatus,
                    Objects.requireNonNull(noticeTime),
                    lensDaysLeft,
                    Objects.requireNonNull(noticeDate)
            ));


            //コンタクトのレンズ交換日の値を編集するためにLenzExchangeへ画面移動
            final FragmentManager manager = getFragmentManager();
            // Analytics has already been sent at this point, even if no manager is available to
            // move screens.
            if (manager == null) return;
            final FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.lens_root_frame, EyeCityLenzExchangeFragment.newInstance());
            transaction.commit();

            //analytics 送信
            NautilusAnalytics.sendEvent(new EyeCityAnalyticsEvent.ShowTheLensExchangeDateTimerSettings());
        });

        mBinding.releaseButton.setOnClickListener(v -> {
            //analytics 送信
            NautilusAnalytics.sendEvent(new EyeCityAnalyticsEvent.TapLensDateTimer());
            //レンズ交換日タイマーの設定解除するためにアラートを表示
            new AlertDialog.Builder(getActivity()).setTitle(R.string.eyecity_contact_lens_timer_reset_judgement)
                    .setPositiveButton(R.string.register_confirm_dialog_yes, (dialog, which) -> {
                        //analytics 送信
                        NautilusAnalytics.sendEvent(new EyeCityAnalyticsEvent.TapOnTheLensExchangeDateWhenTheTimerIsCanceled());
                        if (getActivity() == null) return;
                        // プッシュ解除
                        PushRegister.INSTANCE.registerExchangeTimer(requireContext(), mNoticeDate, dataManager.getLensExchangeType(), false, new PushRegister.PushRegisterListener() {
                            @Override
                            public void onError(String message) {
                                FragmentActivity activity = getActivity();
                                if (activity != null) {
                                    DialogUtil.INSTANCE.showOKDialog(activity, message, null);
                                }
                            }

                            @Override
                            public void onComplete() {
                                // Clearing makes hasNotice false, so the root container will show
                                // the setup screen next time.
                                dataManager.clearLensExchange();
                                cancelLocalPush();
                                screenMove();
                            }
                        });
                    })
                    .setNegativeButton(R.string.register_confirm_dialog_no, (dialog, which) -> {
                        //analytics 送信
                        NautilusAnalytics.sendEvent(new EyeCityAnalyticsEvent.LensExchangeDateTapByCancelingTheTimer());
                    })
                    .show();
            //analytics 送信
            NautilusAnalytics.sendEvent(new EyeCityAnalyticsEvent.ShowTheLensReplacementTimerReleaseScreen());
        });
    }

    public void lensTimerView() {
        final EyecityLenzExchangeDataManager dataManager = EyecityLenzExchangeDataManager.getInstance();
        // 表示中のLenzExchangeの更新日を取得
        mNoticeDate = dataManager.getLensExchangeDate();
        // 設定しているLensExchangeのレンズタイプを取得
        final LensType lensType = dataManager.getLensExchangeType();
        // 残りの日数を計算
        Days days = Days.daysBetween(new DateTime().withTimeAtStartOfDay().toLocalDate(), mNoticeDate.withTimeAtStartOfDay().toLocalDate());
        mDays = days.getDays();
        // アプリを開けなかった場合にレンズの交換日で表示されたものを過ぎていたら更新日を進める
        if (mDays < 0) {
            // Past due: convert the overdue days into the days left in the current cycle. For a
            // 14-day cycle that is 20 days overdue: mOverWeek = 20/14+1 = 2, remainder 6, mDays =
            // 8, and the date moves 28 days ahead. At exactly 28 days overdue the remainder is 0,
            // so mDays = 0, mOverWeek drops to 2 and the new date is today.
            mDays = -mDays;
            mOverWeek = mDays / lensType.getValue() + 1;
            int remainder = mDays % lensType.getValue();
            mDays = lensType.getValue() - remainder;
            if (remainder == 0) {
                mDays = 0;
                mOverWeek = mOverWeek - 1;
            }
            // Persisted so later reads see a future date; adding whole days keeps the saved time
            // of day.
            dataManager.setLensExchangeDate(mNoticeDate.plusDays(mOverWeek * lensType.getValue()));
            mNoticeDate = dataManager.getLensExchangeDate();
        }
        mBinding.dueDateText.setText(
                getString(R.string.eyecity_contact_lens_timer_due_date, TimerDateUtil.INSTANCE.lensExchangeDateFormat(mNoticeDate)));

        // 通知しない場合は時間ではなくレンズの交換の日時を表示する
        if (dataManager.getLensExchangeNotice()) {
            // With notifications on, the time of day is shown; otherwise the no-notification
            // layout is used.
            mBinding.setTimeText.setText(TimerDateUtil.INSTANCE.lensExchangeTimeFormat(mNoticeDate));
            mBinding.layoutNotify.setVisibility(View.VISIBLE);
            mBinding.layoutNoNotify.setVisibility(View.GONE);
        } else {
            mBinding.layoutNotify.setVisibility(View.GONE);
            mBinding.layoutNoNotify.setVisibility(View.VISIBLE);
        }

        //カスタムViewに設定するピンク色を判定するのに使用
        int pinkColor = ContextCompat.getColor(mBinding.getRoot().getContext(), R.color.eyecity_lenz_exchange_pink);

        // 交換日が当日または翌日だったらピンク表示に変更
        if (mDays == 0) {
            // Exchange day: a full pink circle, the "exchange today" text in place of the counter,
            // and the due-date label replaced by the bare formatted date in pink.
            mBinding.lensRemainsDateText.setVisibility(View.GONE);
            mBinding.textExchangeToday.setVisibility(View.VISIBLE);
            mBinding.timerView.setPrimaryLineColor(pinkColor);
            mBinding.timerView.setDrawAngle(ANGLE);
            mBinding.layoutRemainDate.setVisibility(View.INVISIBLE);
            mBinding.changeImage.setVisibility(View.VISIBLE);
            mBinding.dueDateText.setText(TimerDateUtil.INSTANCE.lensExchangeDateFormat(mNoticeDate));
            mBinding.dueDateText.setTextColor(pinkColor);
        } else {
            if (mDays == 1) {
                // One day left also turns the ring and the counter pink, while still drawing the
                // partial arc below.
                mBinding.timerView.setPrimaryLineColor(pinkColor);
                mBinding.remainsDate.setTextColor(pinkColor);
            }
            // タイマー角度の設定
            mBinding.timerView.setStartAngle(-90f);
            // 残り期間の表示
            mBinding.remainsDate.setText(getString(R.string.eyecity_contact_lens_timer_remains_date, mDays));

            // Angle = elapsed days / cycle × 360. For a 14-day cycle with 8 days left: 6 × 360 /
            // 14 ≈ 154.3 degrees. When mDays is not below the cycle length, no angle is set and
            // the view keeps its default.
            if (lensType.getValue() > mDays) {
                float addAngle = (float) (lensType.getValue() - mDays);
                final float angle = addAngle * ANGLE / lensType.getValue();
                mBinding.timerView.setDrawAngle(angle);
            }
        }
    }

    /**
     * Same cancellation as in the setup screen: the same receiver class and request code, with
     * FLAG_IMMUTABLE from Android 12.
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

        final Intent intent = new Intent(getContext(), EyeCityLenzExchangeNotificationReceiver.class);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), TimerConstant.PendingIntentId.LENS_EXCHANGE_ALARM.id(), intent, flag);
        pendingIntent.cancel();
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Runs from the registration callback, which may arrive after state has been saved, so the
     * commit is allowed to lose state instead of throwing.
     */
    private void screenMove() {
        FragmentManager manager = getFragmentManager();
        if (manager == null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.lens_root_frame, EyeCityLenzExchangeFragment.newInstance());
        transaction.commitAllowingStateLoss();
    }
}
