/*
 * Shows how many days remain until the stored contact lens exchange date and draws a circular
 * timer for it, moving an overdue date forward by whole exchange spans and saving the new date.
 * onViewCreated labels the cycle, calls lensTimerView, and wires two buttons. One button opens
 * EyeCityLenzExchangeFragment. The other, after a confirm dialog, clears the stored exchange data,
 * cancels the exchange alarm and opens that same fragment. All lens state comes from the
 * EyecityLenzExchangeDataManager singleton, and mBinding must be set by onCreateView before any of
 * this runs.
 */
package jp.co.caltavio.fragment;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.module.data.PendingIntentId;
import com.dortalor.databinding.FragmentEyecityLenzExchangeRemainsDateBinding;

import jp.co.caltavio.R;
import jp.co.caltavio.common.EyecityAnalyticsUtil;
import jp.co.caltavio.common.LensType;
import jp.co.caltavio.manager.EyecityLenzExchangeDataManager;
import jp.co.caltavio.receiver.EyeCityLenzExchangeNotificationReceiver;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class EyeCityLenzExchangeRemainsDateFragment extends Fragment {
    /**
     * Degrees in a full circle, used for the due-today ring and as the scale for the partial arc.
     */
    private static final float ANGLE = 360f;
    /**
     * The remaining-day count that turns the ring and count orange while still showing the normal
     * countdown.
     */
    private static final int RED_LINE_DAY = 1;
    FragmentEyecityLenzExchangeRemainsDateBinding mBinding;
    /**
     * Days left until the exchange date. After lensTimerView this is never negative, because an
     * overdue date is rolled forward first.
     */
    int mDays;
    /**
     * Number of whole exchange spans added to an overdue date. It is only assigned on the overdue
     * path.
     */
    int mOverWeek;
    private DateTime mNoticeDate;

    public static Fragment newInstance() {
        LogUtil.d("EyeCityLenzExchangeRemainsDateFragment newInstance");
        return new EyeCityLenzExchangeRemainsDateFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle savedInstanceState) {
        LogUtil.d("EyeCityLenzExchangeRemainsDateFragment onCreateView");
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_eyecity_lenz_exchange_remains_date, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EyecityAnalyticsUtil.sendScreen(getContext(), EyecityAnalyticsUtil.Screen.ConfirmReplaceLensTimer.getValue());

        EyecityLenzExchangeDataManager dataManager = EyecityLenzExchangeDataManager.getInstance();

        // 交換サイクル
        switch (dataManager.getLensExchangeType()) {
            case Week:
                mBinding.lensTypeText.setText(getString(R.string.eyecity_contact_lens_timer_two_week));
                break;
            case Month:
                mBinding.lensTypeText.setText(getString(R.string.eyecity_contact_lens_timer_one_month));
                break;
            default:
                break;
        }

        lensTimerView();

        // Both buttons replace this fragment inside lens_root_frame. getFragmentManager() is null
        // when the fragment is not attached, so the swap is then skipped.
        mBinding.changeButton.setOnClickListener(v -> {
            EyecityAnalyticsUtil.send(getContext(),
                EyecityAnalyticsUtil.Category.ConfirmReplaceLensTimer,
                EyecityAnalyticsUtil.Action.BtnClickChangeReplaceLensTimer,
                null);
            final FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.lens_root_frame, EyeCityLenzExchangeFragment.newInstance());
                fragmentTransaction.commit();
            }
        });

        mBinding.releaseButton.setOnClickListener(v -> new AlertDialog.Builder(getActivity())
                .setTitle(R.string.eyecity_contact_lens_timer_reset_judgement)
                .setPositiveButton(R.string.eyecity_menu_app_init_dialog_yes, (dialog, which) -> {
                    dataManager.clearLensExchange();
                    EyecityAnalyticsUtil.send(getContext(),
                            EyecityAnalyticsUtil.Category.ConfirmReplaceLensTimer,
                            EyecityAnalyticsUtil.Action.BtnClickDeleteReplaceLensTimer,
                            null);

                    // A PendingIntent is matched by request id and target component. This id and
                    // receiver class therefore decide which scheduled alarm is removed, and both
                    // the PendingIntent and the AlarmManager entry are cancelled.
                    final AlarmManager manager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                    if (manager != null) {
                        final Intent indent = new Intent(getContext(), EyeCityLenzExchangeNotificationReceiver.class);
                        final PendingIntent pending = PendingIntent.getBroadcast(getContext(), PendingIntentId.LENS_EXCHANGE_ALARM.id(), indent, 0);
                        pending.cancel();
                        manager.cancel(pending);
                    }
                    final FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager != null) {
                        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.lens_root_frame, EyeCityLenzExchangeFragment.newInstance());
                        fragmentTransaction.commit();
                    }
                })
                .setNegativeButton(R.string.eyecity_menu_app_init_dialog_no, null)
                .show());
    }

    /**
     * 交換時期に応じた表示を行う.
     */
    public void lensTimerView() {
        // Reads the exchange date and span length, in days, from the data manager. Both dates are
        // cut to their start of day, so the time of day does not change the day count.
        final EyecityLenzExchangeDataManager dataManager = EyecityLenzExchangeDataManager.getInstance();
        mNoticeDate = dataManager.getLensExchangeDate();

        final LensType lensType = dataManager.getLensExchangeType();
        // 交換までの残り日数計算
        mDays = Days.daysBetween(new DateTime().withTimeAtStartOfDay().toLocalDate(), mNoticeDate.withTimeAtStartOfDay().toLocalDate()).getDays();

        // Overdue case, with a 14-day span. If the date is 3 days past, the quotient is 0, so 1
        // span is added and 11 days remain. If it is 14 days past, the quotient is 1 and the
        // remainder is 0, so 1 span is added and 0 days remain (due today). The span value must be
        // positive, or the division throws.
        if (mDays < 0) {
            // 交換日が過ぎた時間、交換スパンを過ぎた回数計算
            mDays = -mDays;
            // One more span than the whole spans already passed, so the new date lands after
            // today.
            mOverWeek = mDays / lensType.getValue() + 1;
            // 再度交換日時を設定
            final int remainder = mDays % lensType.getValue();
            mDays = lensType.getValue() - remainder;
            // An exact multiple means the new date is today itself, so one fewer span is added.
            if (remainder == 0) {
                mDays = 0;
                // -を切り捨てるため、週-1に
                mOverWeek = mOverWeek - 1;
            }

            final DateTime newNoticeDate = mNoticeDate.plusDays(mOverWeek * lensType.getValue());
            // Saves the shifted date, then reads it back so the display uses what the manager
            // stores.
            dataManager.setLensExchangeDate(newNoticeDate);
            mNoticeDate = dataManager.getLensExchangeDate();
        }

        // 交換期日
        mBinding.dueDateText.setText(getString(R.string.eyecity_contact_lens_timer_due_date, MADateTimeUtil.lensExchangeDateFormat(mNoticeDate)));

        // 交換通知日時
        if (dataManager.getLensExchangeNotice()) {
            // When notices are on, the time shown is the time part of the same exchange date.
            mBinding.setTimeText.setText(MADateTimeUtil.lensExchangeTimeFormat(mNoticeDate));
        } else {
            mBinding.setTimeText.setText(getString(R.string.eyecity_contact_lens_timer_exchange_notice_off));
        }

        // Zero days fills the whole ring, hides the count and shows the change image.
        switch (mDays) {
            case 0:
                mBinding.lensRemainsDateText.setText(getString(R.string.eyecity_contact_lens_timer_exchange_today));
                mBinding.lensRemainsDateText.setTextColor(getResources().getColor(R.color.eyecity_orange));
                mBinding.timerView.setPrimaryLineColor(getResources().getColor(R.color.eyecity_orange));
                mBinding.timerView.setDrawAngle(ANGLE);
                mBinding.remainsDate.setVisibility(View.GONE);
                mBinding.changeImage.setVisibility(View.VISIBLE);
                mBinding.dueDateText.setTextColor(getResources().getColor(R.color.eyecity_orange));
                break;
            // With no break, this case falls through to default, so one remaining day still gets
            // the count text and arc, drawn in orange.
            case RED_LINE_DAY:
                mBinding.timerView.setPrimaryLineColor(getResources().getColor(R.color.eyecity_orange));
                mBinding.remainsDate.setTextColor(getResources().getColor(R.color.eyecity_orange));
            default:
                mBinding.timerView.setStartAngle(-90);
                mBinding.remainsDate.setText(getString(R.string.eyecity_contact_lens_timer_remains_date, mDays));
                // The arc is set only when fewer days remain than one span. Otherwise the draw
                // angle is left as it was.
                if (lensType.getValue() > mDays) {
                    // The arc covers the part of the span that has already passed. With 11 of 14
                    // days left it is 3 × 360 / 14, about 77.1 degrees.
                    float mAngle = (float) (lensType.getValue() - mDays) * ANGLE / (float) lensType.getValue();
                    mBinding.timerView.setDrawAngle(mAngle);
                }
                break;
        }
    }
}
