// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.analytics.plugin

import com.seldedex.ma2.analytics.NautilusAnalytics

/**
 * A destination (or a processing step) for analytics. NautilusAnalytics hands each event to the
 * plugins in the order they were added; what a plugin's [sendEvent] returns goes to the next.
 */
interface NautilusAnalyticsPlugin {
    val name: String
    fun setup(analytics: NautilusAnalytics)
    fun sendEvent(payload: NautilusAnalyticsEventPayload): NautilusAnalyticsEventPayload
    fun setUserId(userId: String)
    fun removeUserId()
    fun setUserProperty(propertyName: String, value: Any?)
    fun removeUserProperty(propertyName: String)
    fun sendUserProperty()
}
