/*
 * Exercises the lens exchange timer, the next-purchase timer and the start-up migration of the
 * earlier app's timers through the running app. The two reminder tests call a notification
 * receiver by hand and check the notification's tap intent. They then launch the app with that
 * intent and walk the timer tab's pages with `page`, `click`, `text` and `select`, checking both
 * the screen and the state held by EyecityLenzExchangeDataManager. The migration test writes the
 * old values before launching and waits on the manager's migration statuses. The helpers that
 * interact end with `idle()`, so the next page lookup sees the click's result.
 */
package custom.view.timer

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.SplashActivity
import com.seldedex.ma2.app.StartedApp
import com.seldedex.ma2.app.StartedApp.alert
import com.seldedex.ma2.app.StartedApp.app
import com.seldedex.ma2.app.StartedApp.idle
import com.seldedex.ma2.app.StartedApp.launch
import com.seldedex.ma2.app.StartedApp.screen
import com.seldedex.ma2.app.StartedApp.waitFor
import com.seldedex.ma2.app.StartedApp.yes
import custom.util.EyeCityDataManager
import custom.util.SharedPreferencesUtil
import custom.view.timer.EyecityLenzExchangeDataManager.MA1PushTimerMigrationStatus.FINISHED
import custom.view.timer.fragment.EyeCityLensExchangeTimerFragment
import custom.view.timer.fragment.EyeCityLenzExchangeFragment
import custom.view.timer.fragment.EyeCityLenzExchangeRemainsDateFragment
import custom.view.timer.fragment.EyecityLenzNextBuyFixedFragment
import custom.view.timer.fragment.EyecityLenzNextBuyFragment
import custom.view.timer.receiver.EyeCityLenzExchangeNotificationReceiver
import custom.view.timer.receiver.EyeCityLenzNextBuyNotificationReceiver
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The lens timers, each reached as the user reaches it: from its reminder notification, or at the app's start. */
@RunWith(RobolectricTestRunner::class)
class LensTimerJobTest {

    @get:Rule val process = StartedApp.process

    /**
     * A getter, so each access calls `getInstance()` again instead of keeping an instance in a
     * field.
     */
    private val data get() = EyecityLenzExchangeDataManager.getInstance()

    @Test
    fun exchangeTimerIsSetCountedChangedAndReleasedFromItsReminder() {
        // 1000 is the notification id the exchange receiver is expected to post under, and the
        // link is the data its tap must carry.
        val activity = openReminder(EyeCityLenzExchangeNotificationReceiver(), 1000, "jp.co.caltavio://lenz_exchange/0")
        val set = page(activity, EyeCityLenzExchangeFragment::class.java)
        // After one press of minus the page reads 13 days. Starting then stores a Week-type timer
        // dated 13 days from now.
        set.click(R.id.minus_button)
        assertEquals(app.getString(R.string.eyecity_contact_lens_timer_remains_date, 13), set.text(R.id.remains_date))
        set.click(R.id.start_button)

        val remains = page(activity, EyeCityLenzExchangeRemainsDateFragment::class.java)
        assertTrue(data.hasNotice())
        assertEquals(LensType.Week, data.lensExchangeType)
        // Only local dates are compared, so the time of day the timer stores is not pinned.
        assertEquals(DateTime().plusDays(13).toLocalDate(), data.lensExchangeDate.toLocalDate())
        assertEquals(app.getString(R.string.eyecity_contact_lens_timer_remains_date, 13), remains.text(R.id.remains_date))

        remains.click(R.id.change_button)
        val change = page(activity, EyeCityLenzExchangeFragment::class.java)
        // Reached through change, the set page shows a cancel button. Pressing it leads back to
        // the remaining-days page, as the next `page` call expects.
        assertEquals(View.VISIBLE, change.view!!.findViewById<View>(R.id.cancel_button).visibility)
        change.click(R.id.cancel_button)

        // `yes` answers the confirmation that release raises. Afterwards the set page returns and
        // no exchange notice is left.
        yes { page(activity, EyeCityLenzExchangeRemainsDateFragment::class.java).click(R.id.release_button) }
        page(activity, EyeCityLenzExchangeFragment::class.java)
        assertFalse(data.hasNotice())
    }

    @Test
    fun purchaseDateRefusesThePastThenIsSetShownAndReleasedFromItsReminder() {
        // The purchase receiver posts under id 1001, with a link ending in 1 instead of 0.
        val activity = openReminder(EyeCityLenzNextBuyNotificationReceiver(), 1001, "jp.co.caltavio://lenz_exchange/1")
        val set = page(activity, EyecityLenzNextBuyFragment::class.java)
        // the screen opens on this hour with the minutes cleared: already past
        val past = alert { set.click(R.id.start_button) } as android.app.AlertDialog
        assertEquals("過去の日時が設定されています。", shadowOf(past).title)
        // The refused start stores no purchase date.
        assertFalse(data.hasNextBuy())

        past.dismiss()
        // Year-spinner position 1 is the next year, as the year assertion below checks.
        set.select(R.id.year_spinner, 1)
        set.click(R.id.start_button)
        val fixed = page(activity, EyecityLenzNextBuyFixedFragment::class.java)
        assertTrue(data.hasNextBuy())
        // Only the year is pinned. The fixed page is then compared with the same formatter applied
        // to the stored date.
        assertEquals(DateTime().plusYears(1).year, data.lensNextBuyDate.year)
        assertEquals(TimerDateUtil.lensNextBuyDateFormat(data.lensNextBuyDate), fixed.text(R.id.next_time))

        yes { fixed.click(R.id.release_button) }
        page(activity, EyecityLenzNextBuyFragment::class.java)
        assertFalse(data.hasNextBuy())
    }

    @Test
    fun ma1TimersAndTokenMigrateAtStart() {
        // what the earlier app left: its install id and both timers
        SharedPreferencesUtil.initialize(app)
        // These preferences and manager values stand for what the earlier app left before this
        // app's first start.
        SharedPreferencesUtil.setString("INSTALL_ID", "ma1-install")
        data.setLensExchangeType(LensType.Month)
        data.setLensExchangeDate(DateTime().plusDays(20))
        data.setLensExchangeNotice(true)
        data.setLensNextBuyDate(DateTime().plusDays(40))
        data.setLensNextBuyNotice(false)

        // The first launch is expected to finish the purchase timer's and the token's migration.
        launch()
        waitFor("the purchase timer's and the token's migration") { data.mA1LensPurchaseMigrationStatus == FINISHED && EyeCityDataManager.isMa1TokenRegistCompleted() }
        // both ma2 registrations share one job, so the later one may cancel the exchange timer's:
        // the next start of the top screen finishes it
        launch()
        waitFor("the exchange timer's migration") { data.mA1LensExchangeMigrationStatus == FINISHED }
        // After both migrations the manager reports both an exchange notice and a next-buy date.
        assertTrue(data.hasNotice() && data.hasNextBuy())
    }

    // ---- helpers ----

    private fun openReminder(receiver: android.content.BroadcastReceiver, id: Int, link: String): MainActivity {
        // Calling `onReceive` directly with an empty Intent makes the receiver post its reminder
        // without any alarm firing.
        receiver.onReceive(app, Intent())
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The shadow NotificationManager returns the posted notification by id. An id other than
        // the receiver's gives no notification, and the next line fails.
        val notification = shadowOf(manager).getNotification(id)
        // `savedIntent` is the Intent wrapped inside the notification's PendingIntent, meaning
        // what a tap would start.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(link, tap.dataString)
        // The tap intent keeps its data URI but is aimed at SplashActivity, so the launch takes
        // the app's normal start path with the deep link. The wait ends once the timer screen is
        // current.
        return launch(tap.setClass(app, SplashActivity::class.java)).also { activity ->
            waitFor("the lens timer") { screen(activity) is EyeCityLensExchangeTimerFragment }
        }
    }

    /** The shown page of the timer screen's tab, once it is a [type]. */
    private fun <T : Fragment> page(activity: MainActivity, type: Class<T>): T {
        var found: T? = null
        waitFor(type.simpleName) {
            val timer = screen(activity)!!
            // The timer screen's child fragments each hold their current page in
            // `lens_root_frame`. Only a resumed page of the requested type counts, so a page that
            // is being replaced does not end the wait.
            found = timer.childFragmentManager.fragments
                .mapNotNull { it.childFragmentManager.findFragmentById(R.id.lens_root_frame) }
                .filterIsInstance(type).firstOrNull { it.isResumed }
            found != null
        }
        // `found` holds the page seen the last time the predicate returned true.
        return found!!
    }

    private fun Fragment.click(id: Int) {
        view!!.findViewById<View>(id).performClick()
        idle()
    }

    private fun Fragment.text(id: Int) = view!!.findViewById<TextView>(id).text.toString()

    private fun Fragment.select(id: Int, position: Int) {
        val spinner = view!!.findViewById<Spinner>(id)
        spinner.setSelection(position)
        // The listener is called by hand so the fragment reacts to the new position at once,
        // instead of waiting for a layout pass to report the selection.
        spinner.onItemSelectedListener!!.onItemSelected(spinner, null, position, 0)
        idle()
    }
}
