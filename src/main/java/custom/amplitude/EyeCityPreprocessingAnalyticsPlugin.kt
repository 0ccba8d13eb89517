/*
 * Analytics plugin whose only job is to enrich events. sendEvent copies each payload's properties
 * into a new map, adds the member-status label at the moment the event fires, and returns a new
 * payload with the same name. All other hooks do nothing.
 */
package custom.amplitude

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsPlugin

class EyeCityPreprocessingAnalyticsPlugin : NautilusAnalyticsPlugin {

    override val name: String = "EyeCityPreprocessingAnalyticsPlugin"

    override fun setup(analytics: NautilusAnalytics) {
    }

    override fun setUserId(userId: String) {
    }

    override fun setUserProperty(propertyName: String, value: Any?) {
    }

    override fun removeUserProperty(propertyName: String) {
    }

    override fun removeUserId() {
    }

    override fun sendEvent(payload: NautilusAnalyticsEventPayload): NautilusAnalyticsEventPayload {
        val eventName = payload.eventName
        // A LinkedHashMap keeps the incoming key order. Copying leaves the caller's original map
        // untouched.
        val eventProperties = LinkedHashMap<String, Any?>()

        payload.eventProperties?.let {
            for (mutableEntry in it) {
                eventProperties[mutableEntry.key] = mutableEntry.value
            }
        }

        // Written after the copy, so it overwrites any incoming property with the same key. A
        // payload with null properties ends up with only this entry.
        eventProperties["イベント発火時の会員状態"] = EventProperty.getMemberStatusForAnalyticsEvent()

        return NautilusAnalyticsEventPayload(eventName, eventProperties)
    }

    override fun sendUserProperty() {
    }
}
