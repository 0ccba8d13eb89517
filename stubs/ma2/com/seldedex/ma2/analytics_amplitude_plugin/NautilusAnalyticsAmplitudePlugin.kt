// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.analytics_amplitude_plugin

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsPlugin
import com.seldedex.ma2.tools.logging.Plank

/**
 * The Amplitude destination. No Amplitude client is served, so this stand-in keeps the user id
 * and properties and writes each event and each property upload to the log instead of sending it.
 */
class NautilusAnalyticsAmplitudePlugin(private val apiKey: String) : NautilusAnalyticsPlugin {

    override val name: String = "NautilusAnalyticsAmplitudePlugin"

    private var userId: String? = null
    private val userProperties = linkedMapOf<String, Any?>()

    override fun setup(analytics: NautilusAnalytics) {
        Plank.d("amplitude: set up (api key ${if (apiKey.isEmpty()) "missing" else "given"})")
    }

    override fun sendEvent(payload: NautilusAnalyticsEventPayload): NautilusAnalyticsEventPayload {
        Plank.d("amplitude: event '${payload.eventName}' user=$userId ${payload.eventProperties}")
        return payload
    }

    override fun setUserId(userId: String) {
        this.userId = userId
    }

    override fun removeUserId() {
        userId = null
    }

    override fun setUserProperty(propertyName: String, value: Any?) {
        userProperties[propertyName] = value
    }

    override fun removeUserProperty(propertyName: String) {
        userProperties.remove(propertyName)
    }

    override fun sendUserProperty() {
        Plank.d("amplitude: user properties user=$userId $userProperties")
    }
}
