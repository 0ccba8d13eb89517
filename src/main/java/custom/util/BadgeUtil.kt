/*
 * Stores, for each badge category, the moment its badge was last shown, as a formatted timestamp
 * string in SharedPreferences. It reads that string back as a NautilusZonedDateTime and falls back
 * to the Unix epoch when nothing is stored.
 */
package custom.util

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object BadgeUtil {

    private const val LAST_DATA_SHOW_NOTIFICATION = "last_date_show_notification"
    private const val LAST_DATA_SHOW_COUPON = "last_date_show_coupon"
    private const val LAST_DATA_SHOW_CONTENT = "last_date_show_content"
    private const val PATTERN_ISO_8601 = "yyyy-MM-dd'T'HH:mm:ssZ"

    /**
     * Each constant owns its own preference key, and clearAllLastDateShowBadge walks values(), so
     * a new constant is covered there without extra code.
     */
    enum class BadgeContentType(val key: String) {
        NOTIFICATION(LAST_DATA_SHOW_NOTIFICATION),
        COUPON(LAST_DATA_SHOW_COUPON),
        CONTENT(LAST_DATA_SHOW_CONTENT)
    }

    fun setLastDateShowBadge(badgeContentType: BadgeContentType) {
        // The time is formatted in the device's default time zone, and the Z pattern writes a
        // numeric offset such as +0900.
        val novaZonedDatetime = SimpleDateFormat(PATTERN_ISO_8601, Locale.JAPAN).format(Date())
        SharedPreferencesUtil.setString(badgeContentType.key, novaZonedDatetime)
    }

    fun getLastDateShowBadge(badgeContentType: BadgeContentType): NautilusZonedDateTime {
        val saveDate = SharedPreferencesUtil.getString(badgeContentType.key)
        // A null or empty value yields the epoch instant, formatted with the same pattern and
        // local offset so the constructor gets the same string shape.
        return if (!saveDate.isNullOrEmpty()) {
            NautilusZonedDateTime(saveDate)
        } else {
            val dateString = SimpleDateFormat(PATTERN_ISO_8601, Locale.JAPAN).format(Date(0L))
            NautilusZonedDateTime(dateString)
        }
    }

    fun clearAllLastDateShowBadge() {
        BadgeContentType.values().forEach {
            SharedPreferencesUtil.remove(it.key)
        }
    }
}
