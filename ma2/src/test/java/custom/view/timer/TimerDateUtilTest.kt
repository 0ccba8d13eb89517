/*
 * Checks TimerDateUtil's conversions between stored twelve-digit yyyyMMddHHmm strings and Joda
 * DateTime values. It round-trips one value and formats it from a UTC-zoned copy of the same
 * instant. The second test feeds in a short string, a month of 13 and a null, and expects null for
 * each.
 */
package custom.view.timer

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TimerDateUtilTest {

    @Test
    fun storedTimerDateIsReadAndShownInTokyoTime() {
        val stored = TimerDateUtil.convertFromJSTyyyyMMddHHmm("202612312330")!!
        assertEquals("202612312330", TimerDateUtil.convertToJSTyyyyMMddHHmm(stored))
        // the same instant given in UTC is still shown as Tokyo wall-clock time
        val utc = stored.toDateTime(DateTimeZone.UTC)
        assertEquals("23:30", TimerDateUtil.lensExchangeTimeFormat(utc))
        assertEquals("2026/12/31", TimerDateUtil.lensExchangeDateFormat(utc))
    }

    @Test
    fun malformedStoredDatesAreRefused() {
        assertNull(TimerDateUtil.convertFromJSTyyyyMMddHHmm("20261231"))
        // Month 13 yields null rather than rolling over into the next year.
        assertNull(TimerDateUtil.convertFromJSTyyyyMMddHHmm("202613312330"))
        assertNull(TimerDateUtil.convertToJSTyyyyMMdd(null as DateTime?))
    }
}
