package com.lv.imanara.core.base.util;

import org.joda.time.DateTime;

import java.util.Locale;

/**
 * Time left until a coupon's limit.
 */
public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * Milliseconds from now until a JST yyyyMMddHHmm time; negative once it has passed, 0 when the
     * time cannot be read.
     */
    public static long getRemainTimeMillis(String limit) {
        DateTime limitTime = MADateTimeUtil.convertFromJSTyyyyMMddHHmm(limit);
        if (limitTime == null) {
            return 0;
        }
        return limitTime.getMillis() - MADateTimeUtil.nowJSTDateTime().getMillis();
    }

    /**
     * The time left as hours:minutes:seconds, e.g. "26:03:09".
     */
    public static String getLimitTimeOut(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
