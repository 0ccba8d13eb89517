// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
@file:JvmName("DateTimeText")

package com.seldedex.ma2.core.datetime

import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale

private val OUTPUT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)
private val OFFSET_FORMS = listOf(
    DateTimeFormatter.ISO_OFFSET_DATE_TIME,
    DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS]Z", Locale.US)
)
private val LOCAL_FORMS = listOf(
    DateTimeFormatter.ISO_LOCAL_DATE_TIME,
    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US),
    DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss", Locale.US),
    DateTimeFormatter.ofPattern("yyyyMMddHHmmss", Locale.US)
)
private val DATE_FORMS = listOf(
    DateTimeFormatter.ISO_LOCAL_DATE,
    DateTimeFormatter.ofPattern("yyyy/MM/dd", Locale.US),
    DateTimeFormatter.ofPattern("yyyyMMdd", Locale.US)
)

/** Writes [time] in the form the SDK's APIs use. */
internal fun formatDateTime(time: ZonedDateTime): String = OUTPUT.format(time)

/** Reads any of the forms above; null when none fits. */
internal fun parseDateTime(value: String): ZonedDateTime? {
    val text = value.trim()
    for (f in OFFSET_FORMS) {
        try {
            return OffsetDateTime.parse(text, f).toZonedDateTime()
        } catch (_: DateTimeParseException) {
        }
    }
    for (f in LOCAL_FORMS) {
        try {
            return LocalDateTime.parse(text, f).atZone(ZoneId.systemDefault())
        } catch (_: DateTimeParseException) {
        }
    }
    for (f in DATE_FORMS) {
        try {
            return LocalDate.parse(text, f).atStartOfDay(ZoneId.systemDefault())
        } catch (_: DateTimeParseException) {
        }
    }
    return null
}

/** [value] as a NautilusZonedDateTime; null when it is missing or not a date-time. */
internal fun zoned(value: String?): NautilusZonedDateTime? =
    value?.let { v -> parseDateTime(v)?.let { NautilusZonedDateTime(formatDateTime(it)) } }

/**
 * Date-time strings as the SDK's APIs carry them: ISO-8601 with an offset ("2024-05-01T10:00:00+09:00"
 * or "+0900"); local forms without an offset are read in the device's zone.
 */
object DatetimeUtil {
    /** The current time as the SDK writes it. */
    fun now(): String = formatDateTime(ZonedDateTime.now())

    private fun require(value: String): ZonedDateTime =
        parseDateTime(value) ?: throw IllegalArgumentException("not a date-time: $value")

    /** True when [dateTime] is earlier than [other]. */
    fun isBefore(dateTime: String, other: String): Boolean = require(dateTime).isBefore(require(other))

    /** True when [dateTime] is later than [other]. */
    fun isAfter(dateTime: String, other: String): Boolean = require(dateTime).isAfter(require(other))

    /** Rewrites [value] from the pattern [from] into [to]; null when it does not fit [from]. */
    fun changeFormat(value: String, from: String, to: String): String? {
        val parser = SimpleDateFormat(from, Locale.JAPAN).apply { isLenient = false }
        return try {
            parser.parse(value)?.let { SimpleDateFormat(to, Locale.JAPAN).format(it) }
        } catch (e: ParseException) {
            null
        }
    }
}
