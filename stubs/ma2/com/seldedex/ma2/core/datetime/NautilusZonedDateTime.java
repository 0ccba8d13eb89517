// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.core.datetime;

import androidx.annotation.NonNull;

import java.time.ZonedDateTime;

/**
 * A point in time as the SDK's APIs carry it: an ISO-8601 string with an offset (Java, so that
 * Kotlin reads getDateTimeString() both as a call and as the property dateTimeString).
 */
public final class NautilusZonedDateTime {

    @NonNull
    private final String dateTimeString;

    /**
     * @param dateTimeString any form DatetimeUtil reads; kept in DatetimeUtil.now()'s form
     * @throws IllegalArgumentException when it is not a date-time
     */
    public NautilusZonedDateTime(@NonNull String dateTimeString) {
        ZonedDateTime time = DateTimeText.parseDateTime(dateTimeString);
        if (time == null) {
            throw new IllegalArgumentException("not a date-time: " + dateTimeString);
        }
        this.dateTimeString = DateTimeText.formatDateTime(time);
    }

    @NonNull
    public String getDateTimeString() {
        return dateTimeString;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NautilusZonedDateTime && dateTimeString.equals(((NautilusZonedDateTime) o).dateTimeString);
    }

    @Override
    public int hashCode() {
        return dateTimeString.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return dateTimeString;
    }
}
