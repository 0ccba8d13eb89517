/*
 * Sets single user properties on NautilusAnalytics under the private enum's Japanese keys. Every
 * setter pairs setUserProperty with an immediate sendUserProperty, so each call triggers its own
 * send rather than batching with other setters.
 */
package custom.amplitude

import com.seldedex.ma2.analytics.NautilusAnalytics

object EyeCityAnalyticsUserProperty {

    /**
     * 性別
     */
    fun setGender(gender: String?) {
        NautilusAnalytics.setUserProperty(EyeCityUserProperty.GENDER.propertyName, gender)
        NautilusAnalytics.sendUserProperty()
    }

    /**
     * 誕生年月
     */
    fun setBirth(birth: String?) {
        NautilusAnalytics.setUserProperty(EyeCityUserProperty.BIRTH.propertyName, birth)
        NautilusAnalytics.sendUserProperty()
    }

    /**
     * 会員状態
     */
    fun setMemberStatus() {
        // The label is computed when this is called. Call it again after the stored member status,
        // token or easy-mail id changes, otherwise the property stays stale.
        NautilusAnalytics.setUserProperty(EyeCityUserProperty.MEMBER_STATUS.propertyName, EventProperty.getMemberStatusForAnalyticsEvent())
        NautilusAnalytics.sendUserProperty()
    }

    /**
     * 通知許諾
     */
    fun setNotificationPermit(isGranted: Boolean) {
        // Sent as a raw Boolean, not as the 有り/無し label that EventProperty produces for event
        // values.
        NautilusAnalytics.setUserProperty(EyeCityUserProperty.NOTIFICATION_PERMISSION.propertyName, isGranted)
        NautilusAnalytics.sendUserProperty()
    }

    private enum class EyeCityUserProperty(val propertyName: String) {
        // 性別
        GENDER("性別"),
        // 誕生年月
        BIRTH("誕生年月"),
        // 会員状態
        MEMBER_STATUS("会員状態"),
        // 通知許諾
        NOTIFICATION_PERMISSION("通知許諾")
    }
}
