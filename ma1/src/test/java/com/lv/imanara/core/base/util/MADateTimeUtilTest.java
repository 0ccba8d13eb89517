/*
 * Checks how MADateTimeUtil parses and formats JST timestamps, shows a coupon's close date, and
 * treats null or malformed dates.
 */
package com.lv.imanara.core.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

public class MADateTimeUtilTest {

    @Test
    public void couponCloseDateIsShownInTokyoTime() {
        DateTime close = MADateTimeUtil.convertFromJSTyyyyMMddHHmmss("20261231233000");
        // 23:30 on 31 December JST is 14:30 UTC on the same day. Passing the UTC form shows that
        // the close date is rendered in Tokyo time, so it still reads 2026/12/31.
        assertEquals("2026/12/31", MADateTimeUtil.couponCloseDateFormat(close.toDateTime(DateTimeZone.UTC)));
        assertEquals("20261231233000", MADateTimeUtil.convertToJSTyyyyMMddHHmmss(close));
    }

    @Test
    public void malformedDatesAreRefusedAndNeverPastOrFuture() {
        // Seven digits instead of the eight of yyyyMMdd: parsing returns null.
        assertNull(MADateTimeUtil.convertFromJSTyyyyMMdd("2026123"));
        assertFalse(MADateTimeUtil.isPastDateTime(null));
        assertFalse(MADateTimeUtil.isFutureDateTime(null));
        // A null date is neither past nor future, while 1 January 2000 is past.
        assertTrue(MADateTimeUtil.isPastDateTime(MADateTimeUtil.convertFromJSTyyyyMMdd("20000101")));
    }
}
