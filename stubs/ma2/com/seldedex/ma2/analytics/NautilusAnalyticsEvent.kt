// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.analytics

import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload

/**
 * An analytics event. NautilusAnalytics builds its properties (the common ones here, plus what a
 * subclass adds in its override) and hands the payload to the plugins.
 */
abstract class NautilusAnalyticsEvent {

    abstract val eventName: String

    protected val _eventProperties: MutableMap<String, Any?> = linkedMapOf()

    open fun buildEventProperties(
        previousEvent: PreviousEvent,
        latitude: Latitude,
        longitude: Longitude,
        sessionId: SessionId,
        eventDateTime: EventDateTime,
        segmentId: SegmentId
    ) {
        _eventProperties["previous_event"] = previousEvent.eventName
        _eventProperties["latitude"] = latitude.value
        _eventProperties["longitude"] = longitude.value
        _eventProperties["session_id"] = sessionId.value
        _eventProperties["event_datetime"] = eventDateTime.value.dateTimeString
        _eventProperties["segment_id"] = segmentId.value
    }

    internal fun toPayload(
        previousEvent: PreviousEvent,
        latitude: Latitude,
        longitude: Longitude,
        sessionId: SessionId,
        eventDateTime: EventDateTime,
        segmentId: SegmentId
    ): NautilusAnalyticsEventPayload {
        _eventProperties.clear()
        buildEventProperties(previousEvent, latitude, longitude, sessionId, eventDateTime, segmentId)
        return NautilusAnalyticsEventPayload(eventName, LinkedHashMap(_eventProperties))
    }
}
