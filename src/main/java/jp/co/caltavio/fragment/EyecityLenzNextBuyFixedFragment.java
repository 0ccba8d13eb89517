/*
 * Shows the screen for a contact-lens next-purchase timer that is already set, reading the
 * purchase date and notice flag from the shared EyecityLenzExchangeDataManager singleton and
 * rendering them through a data binding. The binding is created in onCreateView and must exist
 * before onViewCreated fills it and wires up the buttons. The change button logs an analytics
 * event and swaps in EyecityLenzNextBuyFragment. The release button asks for confirmation, clears
 * the stored setting, cancels the broadcast alarm for EyeCityLenzNextBuyNotificationReceiver, logs
 * an event and swaps in the same fragment.
 */
package jp.co.caltavio.fragment;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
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
import com.dortalor.databinding.FragmentEyecityLenzNextBuySetBinding;

import jp.co.caltavio.R;
import jp.co.caltavio.common.EyecityAnalyticsUtil;
import jp.co.caltavio.manager.EyecityLenzExchangeDataManager;
import jp.co.caltavio.receiver.EyeCityLenzNextBuyNotificationReceiver;

import org.joda.time.DateTime;

/**
 * コンタクトレンズ次回購入タイマーが設定済みの時の画面
 */
public class EyecityLenzNextBuyFixedFragment extends Fragment {

    /**
     * Assigned in onCreateView; the views read in onViewCreated come from it, so it is null before
     * the view is inflated.
     */
    private FragmentEyecityLenzNextBuySetBinding mBinding;

    public static Fragment newInstance() {
        LogUtil.d("EyecityLenzNextBuyFixedFragment newInstance");
        return new EyecityLenzNextBuyFixedFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("EyecityLenzNextBuyFixedFragment onCreateView");
        // Inflates with attachToRoot false because the fragment manager attaches the returned root
        // view to the container itself.
        mBinding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_eyecity_lenz_next_buy_set, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Analytics送信
        EyecityAnalyticsUtil.sendScreen(getContext(), EyecityAnalyticsUtil.Screen.ConfirmBuyLensTimer.getValue());

        // The same singleton instance is captured by the dialog callback below, so clearing the
        // setting there changes the state every screen reads.
        EyecityLenzExchangeDataManager dataManager = EyecityLenzExchangeDataManager.getInstance();

        // 次回の購入日付を表示
        DateTime nextBuyDate = dataManager.getLensNextBuyDate();
        // The date comes from the stored setting; any missing value is handled by the formatter.
        mBinding.nextTime.setText( MADateTimeUtil.lensNextBuyDateFormat(nextBuyDate));

        // 次回の通知時間を設定
        if (dataManager.getLensNextBuyNotice()) {
            // When notification is on, the same next-buy date is formatted again to show its time
            // part; otherwise a fixed "off" string is shown.
            mBinding.nextBuyNotice.setText(MADateTimeUtil.lensExchangeTimeFormat(nextBuyDate));
        }
        else {
            mBinding.nextBuyNotice.setText(
                    getString(R.string.eyecity_contact_lens_timer_exchange_notice_off)
            );
        }

        // 変更ボタン
        mBinding.changeButton.setOnClickListener(startButton -> {
            EyecityAnalyticsUtil.send(getContext(), EyecityAnalyticsUtil.Category.ConfirmBuyLensTimer,
                    EyecityAnalyticsUtil.Action.BtnClickChangeBuyLensTimer, null);
            // 画面遷移
            screenMove();
        });

        // 解除ボタン
        mBinding.releaseButton.setOnClickListener(startButton -> {
            // 確認ダイアログを表示
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.eyecity_contact_lens_timer_reset_judgement)
                    .setPositiveButton(R.string.eyecity_menu_app_init_dialog_yes, (dialog, which) -> {
                        // 設定を解除する
                        dataManager.cleaLensNextBuy();

                        // 購入タイマーのアラームを解除する
                        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                        // Clearing the stored setting happens before this check, but the alarm
                        // cancel, the analytics event and the navigation run only when the alarm
                        // service is obtained.
                        if (alarmManager != null) {
                            Intent intent = new Intent(getContext(), EyeCityLenzNextBuyNotificationReceiver.class);
                            // An alarm is matched by its component, type and request code, so
                            // these must equal the values used when the alarm was scheduled.
                            intent.setType("next buy");
                            // With flag 0, getBroadcast returns the matching existing
                            // PendingIntent or creates one, so there is always something to
                            // cancel.
                            PendingIntent pending = PendingIntent.getBroadcast(getContext(), PendingIntentId.LENS_NEXT_BUY_ALARM.id(), intent, 0);

                            // Cancelling the PendingIntent itself and also removing it from
                            // AlarmManager stops both pending and future deliveries.
                            pending.cancel();
                            alarmManager.cancel(pending);
                            EyecityAnalyticsUtil.send(getContext(), EyecityAnalyticsUtil.Category.ConfirmBuyLensTimer,
                                    EyecityAnalyticsUtil.Action.BtnClickDeleteBuyLensTimer, null);
                            // 画面遷移
                            screenMove();
                        }
                    })
                    .setNegativeButton(R.string.eyecity_menu_app_init_dialog_no, null)
                    .show();
        });
    }

    /**
     * 画面遷移
     */
    private void screenMove() {
        // EyecityLenzNextBuyFragment へ遷移
        FragmentManager fragmentManager = getFragmentManager();
        // getFragmentManager returns null once the fragment is detached, for example when a dialog
        // button is pressed after leaving; the transaction is then skipped.
        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Replace removes this fragment from lens_root_frame, and because nothing is added to
            // the back stack, Back does not return here.
            fragmentTransaction.replace(R.id.lens_root_frame, EyecityLenzNextBuyFragment.newInstance());
            fragmentTransaction.commit();
        }
    }
}
