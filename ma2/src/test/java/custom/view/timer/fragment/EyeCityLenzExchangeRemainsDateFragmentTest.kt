/*
 * Hosts EyeCityLenzExchangeRemainsDateFragment in a bare FragmentActivity and checks how it rolls
 * an overdue exchange date forward. `@Config` sets a plain Application, so the app's own
 * application class is not used. `setUp` stores a Week-type timer with its notice off. Each
 * `show()` builds a fresh activity and fragment, so the fragment reads the date set just before
 * the call.
 */
package custom.view.timer.fragment

import android.app.Application
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import custom.util.SharedPreferencesUtil
import custom.view.timer.EyecityLenzExchangeDataManager
import custom.view.timer.LensType
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EyeCityLenzExchangeRemainsDateFragmentTest {

    private val dataManager get() = EyecityLenzExchangeDataManager.getInstance()

    @Before
    fun setUp() {
        // Initialized before any of the manager's setters below run.
        SharedPreferencesUtil.initialize(ApplicationProvider.getApplicationContext())
        dataManager.setLensExchangeType(LensType.Week)
        dataManager.setLensExchangeNotice(false)
    }

    private fun show(): EyeCityLenzExchangeRemainsDateFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = EyeCityLenzExchangeRemainsDateFragment.newInstance() as EyeCityLenzExchangeRemainsDateFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun anOverdueDateRollsForwardByWholePeriods() {
        // 9:00 today keeps the stored and expected dates away from midnight, so shifting by whole
        // days never moves them across a date boundary.
        val today = DateTime().withTimeAtStartOfDay().withHourOfDay(9)
        // two-week lenses, exchange day 3 days ago: 11 days are left and the date moves 14 days on
        dataManager.setLensExchangeDate(today.minusDays(3))
        val fragment = show()
        // Worked through: the stored date today−3 plus one 14-day period is today+11. The fragment
        // therefore shows 11 days and writes today+11 back to the manager.
        assertEquals(11, fragment.mDays)
        assertEquals(today.plusDays(11).toLocalDate(), dataManager.getLensExchangeDate().toLocalDate())

        // exactly one period overdue: today is the exchange day
        dataManager.setLensExchangeDate(today.minusDays(14))
        val exchangeDay = show()
        // Worked through: today−14 plus 14 is today, so zero days remain and the exchange-today
        // label is visible.
        assertEquals(0, exchangeDay.mDays)
        assertEquals(today.toLocalDate(), dataManager.getLensExchangeDate().toLocalDate())
        assertEquals(View.VISIBLE, exchangeDay.view!!.findViewById<View>(com.seldedex.ma2.R.id.text_exchange_today).visibility)
    }
}
