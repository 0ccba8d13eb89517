/*
 * Tests the two lens timers and the reminder chain behind them. A start button schedules an alarm;
 * replaying the alarm's saved broadcast makes the receiver post a notification; the notification's
 * link reopens the timer on the matching tab. page finds a tab's root fragment after idling the
 * main looper, because clicks replace the fragment's view. fire replays the alarm and returns the
 * link of the notification with the given ID: 1000 for exchange, 1001 for next purchase. Time
 * checks round the gap to the trigger time to whole days.
 */
package jp.co.caltavio.activity;

import static com.lv.imanara.Jobs.next;
import static com.lv.imanara.Jobs.open;
import static com.lv.imanara.Jobs.start;
import static com.lv.imanara.Jobs.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.lv.imanara.Jobs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import jp.co.caltavio.R;
import jp.co.caltavio.fragment.EyeCityLenzExchangeRootFragment;
import jp.co.caltavio.fragment.EyeCityLenzNextBuyRootFragment;
import jp.co.caltavio.manager.EyecityLenzExchangeDataManager;

/**
 * The lens exchange and next-purchase timers: set from the top screen, their alarms post the
 * reminders, and a reminder's link opens its timer tab.
 */
@RunWith(RobolectricTestRunner.class)
public class LensTimersTest {

    @Rule
    public final Jobs jobs = new Jobs();

    /** The page of the timer screen's tab. */
    private static View page(EyeCityLenzExchangeTimerActivity timer, Class<? extends Fragment> root) {
        // Idling first lets pending fragment work finish, so the view returned is the one now
        // shown; a missing fragment fails the test.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : timer.getSupportFragmentManager().getFragments()) {
            if (root.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no " + root.getSimpleName());
    }

    /** The alarm fires: its broadcast reaches the receiver, which posts the reminder; returns the reminder's link. */
    private static Uri fire(ShadowAlarmManager.ScheduledAlarm alarm, int notificationId) {
        Application app = RuntimeEnvironment.getApplication();
        // The PendingIntent's saved intent is sent as an ordinary broadcast instead of waiting for
        // the alarm time.
        app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(notificationId);
        assertNotNull(reminder);
        // The link is the data URI of the notification's content intent.
        return shadowOf(reminder.contentIntent).getSavedIntent().getData();
    }

    @Test
    public void theExchangeTimerRemindsADayBeforeTheExchangeAndTheReminderOpensIt() throws Exception {
        tap(start(null), R.id.eyecity_top_timer);
        EyeCityLenzExchangeTimerActivity timer = open(EyeCityLenzExchangeTimerActivity.class, next());
        View exchange = page(timer, EyeCityLenzExchangeRootFragment.class);
        ((CompoundButton) exchange.findViewById(R.id.notice_switch)).setChecked(true);
        // The notice switch is turned on before start so the timer is saved with its reminder.
        exchange.findViewById(R.id.start_button).performClick();

        View remains = page(timer, EyeCityLenzExchangeRootFragment.class);
        // Non-digits are stripped so only the count of remaining days, 14, is compared.
        assertEquals("14", ((TextView) remains.findViewById(R.id.remains_date)).getText().toString().replaceAll("\\D", ""));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) timer.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // The alarm repeats every 14 days (14 × 86,400,000 ms). Its first trigger, rounded to
        // days, is 13 days ahead: one day before the exchange.
        assertEquals(14 * 86400000L, alarm.interval);
        assertEquals(13, Math.round((alarm.triggerAtTime - System.currentTimeMillis()) / 86400000.0));

        // Notification 1000 is the exchange reminder, and its link ends in type 0.
        Uri link = fire(alarm, 1000);
        assertEquals("jp.co.caltavio://lenz_exchange/0", link.toString());
        // Starting from that link must start the timer with lenz_exchange_type "0" as a string
        // extra.
        start(link);
        Intent opened = next();
        assertEquals("0", opened.getStringExtra("lenz_exchange_type"));
    }

    @Test
    public void theNextPurchaseReminderFiresAtTheChosenTimeAndOpensItsTab() throws Exception {
        // A type 1 link opens the timer on tab index 1, the next-purchase page.
        start(Uri.parse("jp.co.caltavio://lenz_exchange/1"));
        EyeCityLenzExchangeTimerActivity timer = open(EyeCityLenzExchangeTimerActivity.class, next());
        assertEquals(1, ((android.support.design.widget.TabLayout) timer.findViewById(R.id.tabs)).getSelectedTabPosition());
        View nextBuy = page(timer, EyeCityLenzNextBuyRootFragment.class);
        ((Spinner) nextBuy.findViewById(R.id.year_spinner)).setSelection(1);
        // Idled after the spinner selection so its listener runs before the switch and start
        // clicks.
        shadowOf(Looper.getMainLooper()).idle();
        ((CompoundButton) nextBuy.findViewById(R.id.notice_switch)).setChecked(true);
        nextBuy.findViewById(R.id.start_button).performClick();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) timer.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // Spinner position 1 puts the reminder about a year ahead; allowing 365 or 366 days covers
        // a leap year in between.
        long days = Math.round((alarm.triggerAtTime - System.currentTimeMillis()) / 86400000.0);
        assertTrue(days >= 365 && days <= 366);
        assertEquals("jp.co.caltavio://lenz_exchange/1", fire(alarm, 1001).toString());

        // changing the timer shows its reminder as set, and saving keeps it
        page(timer, EyeCityLenzNextBuyRootFragment.class).findViewById(R.id.change_button).performClick();
        // Looked up again because the change click replaced the page's view.
        View change = page(timer, EyeCityLenzNextBuyRootFragment.class);
        assertTrue(((CompoundButton) change.findViewById(R.id.notice_switch)).isChecked());
        change.findViewById(R.id.start_button).performClick();
        // Saving from the change screen keeps the next-purchase notice flag set in the data
        // manager singleton.
        assertTrue(EyecityLenzExchangeDataManager.getInstance().getLensNextBuyNotice());
    }
}
