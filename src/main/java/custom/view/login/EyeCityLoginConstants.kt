/*
 * Defines string keys for intent extras and two enums whose constants each carry a string value
 * matching their name, with lookups that turn such a string back into its constant.
 */
package custom.view.login

internal object EyeCityLoginConstants {
    const val KEY_INTENT_EXTRA_LAYOUT_TYPE = "KEY_INTENT_EXTRA_LAYOUT_TYPE"
    const val KEY_INTENT_EXTRA_DESTINATION = "KEY_INTENT_EXTRA_DESTINATION"
    const val KEY_INTENT_EXTRA_BACK_URL = "KEY_INTENT_EXTRA_BACK_URL"
    const val KEY_INTENT_EXTRA_CARD_NUMBER = "KEY_INTENT_EXTRA_CARD_NUMBER"

    enum class LayoutType(val value: String) {
        DEFAULT("DEFAULT"),
        REQUIRED_WITH_EXPLANATION("REQUIRED_WITH_EXPLANATION"),
        REQUIRED_NO_EXPLANATION("REQUIRED_NO_EXPLANATION");

        companion object {
            /**
             * Scans the constants in declaration order and returns the one whose value equals the
             * argument exactly; a null, unknown or differently cased string gives null, so
             * "default" returns null.
             */
            fun getType(value: String?): LayoutType? {
                for (type in values()) {
                    if (type.value == value) {
                        return type
                    }
                }
                return null
            }
        }
    }

    enum class Destination(val value: String) {
        TOP("TOP"),
        SOURCE("SOURCE"),
        WEB_FROM_NATIVE("WEB_FROM_NATIVE"),
        WEB_HOOK("WEB_HOOK"),
        WEB_HOOK_CLEAR_BACK_STACK("WEB_HOOK_CLEAR_BACK_STACK"),
        WEB_PRESCRIPTION("WEB_PRESCRIPTION"),
        WEBHOOK_CLOSE_SOURCE("WEBHOOK_CLOSE_SOURCE");

        companion object {
            /**
             * Same lookup as getType for destinations: "TOP" gives TOP, null gives null.
             */
            fun getDestination(value: String?): Destination? {
                for (type in values()) {
                    if (type.value == value) {
                        return type
                    }
                }
                return null
            }
        }
    }

}
