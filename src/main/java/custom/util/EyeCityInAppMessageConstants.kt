/*
 * Maps each in-app message screen to its type code string and looks a code back up to its entry.
 */
package custom.util

enum class EyeCityInAppMessageConstants(val messageType: String) {
    HOME("2-1"),
    COUPON_DETAIL("3-2"),
    CONTENT_DETAIL("4-2"),
    PUSH_HISTORY("5"),
    LENS_TIMER_SETTING("7-2-1"),
    LENS_EXCHANGE_TIMER_SETTING("7-2-1"), // LENS_TIMER_SETTINGと同じ種別
    LOGIN("9-1"),
    CARD_CONFIRM("9-3"),
    REGISTRATION_MAIL("10-1"),
    NET_REGISTRATION_SEND_MAIL("11-1"),
    EASY_REGISTRATION_SEND_MAIL("12-1"),
    MENU("90-1"),
    HOSHITOKIBIN("90-1-10"),
    APP_FEATURE("90-2"),
    APP_HOW_TO_USE("90-3"),
    APP_FAQ("90-4")
    ;

    companion object {

        /**
         * Returns the first entry in declaration order whose code equals value, so "7-2-1" always
         * gives LENS_TIMER_SETTING; null or unknown codes give null.
         */
        fun getMessageType(value: String?): EyeCityInAppMessageConstants? {
            values().forEach {
                if (it.messageType == value) return it
            }
            return null
        }

    }
}
