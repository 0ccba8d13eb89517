// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.analytics

import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsPlugin
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.tools.logging.Plank
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Analytics: builds each event's properties (previous event, location, session, time, segment,
 * and the user's PID/CID) and hands the payload through the registered plugins in order.
 */
object NautilusAnalytics {

    private val plugins = CopyOnWriteArrayList<NautilusAnalyticsPlugin>()
    private val sessionId = UUID.randomUUID().toString()

    @Volatile
    private var previousEventName: String? = null

    /** Adds a plugin at the end of the chain; one with the same name is replaced in its place. */
    @JvmStatic
    fun addPlugin(plugin: NautilusAnalyticsPlugin) {
        val index = plugins.indexOfFirst { it.name == plugin.name }
        if (index >= 0) plugins[index] = plugin else plugins.add(plugin)
        plugin.setup(this)
    }

    @JvmStatic
    fun sendEvent(event: NautilusAnalyticsEvent) {
        val location = NautilusApp.getLatestLocation()
        val built = event.toPayload(
            PreviousEvent(previousEventName),
            Latitude(location?.latitude),
            Longitude(location?.longitude),
            SessionId(sessionId),
            EventDateTime(NautilusZonedDateTime(DatetimeUtil.now())),
            SegmentId(null)
        )
        val properties = LinkedHashMap(built.eventProperties ?: emptyMap())
        properties["PID"] = runCatching { NautilusIdentify.getPId() }.getOrNull()
        properties["CID"] = NautilusIdentify.getCurrentCId()
        var payload = NautilusAnalyticsEventPayload(built.eventName, properties)
        previousEventName = payload.eventName
        for (plugin in plugins) {
            payload = try {
                plugin.sendEvent(payload)
            } catch (e: RuntimeException) {
                Plank.e("analytics plugin ${plugin.name} failed on ${payload.eventName}", e)
                payload
            }
        }
    }

    @JvmStatic
    fun setUserProperty(name: String, value: Any?) {
        plugins.forEach { it.setUserProperty(name, value) }
    }

    @JvmStatic
    fun sendUserProperty() {
        plugins.forEach { it.sendUserProperty() }
    }
}
