/*
 * Formats and parses Joda DateTime values in the Asia/Tokyo zone using fixed patterns. Each public
 * function picks a pattern and delegates to one of two private helpers. The helpers return null
 * instead of throwing when the input is empty or null, when the lengths differ, or when Joda
 * raises an error.
 */
package custom.view.timer

import android.text.TextUtils

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

internal object TimerDateUtil {

    /**
     * The single zone used by every conversion here. All parsing and formatting read and print
     * Tokyo wall-clock time.
     */
    val dateTimeZoneForJst: DateTimeZone = DateTimeZone.forID("Asia/Tokyo")!!

    /**
     * 「yyyyMMddHHmm」 形式の文字列をDateTimeに変換します。
     * @return JST DateTime
     */
    fun convertFromJSTyyyyMMddHHmm(jSTyyyyMMddHHmm: String): DateTime? {
        return convertFromJSTString(jSTyyyyMMddHHmm, "yyyyMMddHHmm")
    }


    /**
     * パターンは「yyyyMMddHHmm」 形式で日付を文字列で返します。
     * @return JST yyyyMMddHHmm string
     */
    fun convertToJSTyyyyMMddHHmm(dateTime: DateTime?): String? {
        return convertToJSTString(dateTime, "yyyyMMddHHmm")
    }


    /**
     * パターンは「yyyyMMdd」 形式で日付を文字列で返します。
     * @return JST yyyyMMdd string
     */
    fun convertToJSTyyyyMMdd(dateTime: DateTime?): String? {
        return convertToJSTString(dateTime, "yyyyMMdd")
    }

    /**
     * パターンは「HH:mm」 形式で時刻を文字列で返します。
     * @return JST HH:mm string
     */
    fun lensExchangeTimeFormat(dateTime: DateTime?): String? {
        return convertToJSTString(dateTime, "HH:mm")
    }

    /**
     * パターンは「yyyy/MM/dd」 形式で日付を文字列で返します。　曜日無し
     * @return JST yyyy/MM/dd string
     */
    fun lensExchangeDateFormat(dateTime: DateTime?): String? {
        return convertToJSTString(dateTime, "yyyy/MM/dd")
    }

    /**
     * パターンは「yyyy年MM月dd日」 形式で日付を文字列で返します。　曜日無し
     * @return JST yyyy年MM月dd日 string
     */
    fun lensNextBuyDateFormat(dateTime: DateTime?): String? {
        return convertToJSTString(dateTime, "yyyy年MM月dd日")
    }

    /**
     * JST DateTimeとして対応する形式のpatternからDateオブジェクトに変換します
     * @return JST DateTime
     */
    private fun convertFromJSTString(string: String, pattern: String): DateTime? {
        // Empty input is rejected before any parsing is attempted.
        if (TextUtils.isEmpty(string)) {
            return null
        }

        if (TextUtils.isEmpty(pattern)) {
            return null
        }

        // 桁数がパターンと一致しない場合は変換しない
        if (pattern.length != string.length) {
            // Only the lengths are compared. For example, an 8-character string against the
            // 12-character pattern yyyyMMddHHmm returns null without parsing.
            return null
        }
        try {
            // withZone makes the digits read as Tokyo local time. Any Throwable from building the
            // formatter or parsing is swallowed, and the function returns null.
            val dateFormat: DateTimeFormatter = DateTimeFormat.forPattern(pattern)
                .withZone(dateTimeZoneForJst)
            return DateTime.parse(string, dateFormat)
        } catch (ignore: Throwable) {
        }
        return null
    }

    /**
     * JST DateTimeを対応する形式のpatternで文字取得
     * @return JST string
     */
    private fun convertToJSTString(dateTime: DateTime?, pattern: String?): String? {
        dateTime?.let {
            pattern?.let {
                try {
                    // The instant is moved to Tokyo time before formatting, so a DateTime in
                    // another zone prints Tokyo wall-clock time. Example: 15:00 UTC prints as
                    // 00:00 on the next day, since Tokyo is UTC+9.
                    return dateTime.toDateTime(dateTimeZoneForJst).toString(pattern)
                } catch (ignore: Throwable) {
                }
            }
        }

        // Reached when dateTime or pattern is null or when formatting threw.
        return null
    }
}
