// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.analytics.plugin

/** An event as the plugins see it: its name and properties. */
data class NautilusAnalyticsEventPayload(
    val eventName: String,
    val eventProperties: Map<String, Any?>?
)
