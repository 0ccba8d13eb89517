// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.analytics

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/** Name of the event sent before this one (null for the first of the process). */
data class PreviousEvent(val eventName: String?)

/** The user's last known latitude, if the SDK has a location. */
data class Latitude(val value: Double?)

/** The user's last known longitude, if the SDK has a location. */
data class Longitude(val value: Double?)

/** Id of the current app session (one per process). */
data class SessionId(val value: String)

/** When the event happened. */
data class EventDateTime(val value: NautilusZonedDateTime)

/** The user's segment in the backend's identity data, if any. */
data class SegmentId(val value: String?)
