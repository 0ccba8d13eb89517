// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.server_time

import com.seldedex.ma2.core.NautilusBackend
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.core.datetime.formatDateTime
import java.time.ZonedDateTime

/**
 * The backend's clock: the device clock moved by the backend's `server_time.offset_seconds`
 * (0 when absent). Null when that offset is not a number.
 */
object NautilusServerTime {
    fun now(): NautilusZonedDateTime? {
        val offset = NautilusBackend.section("server_time").opt("offset_seconds") ?: 0
        val seconds = (offset as? Number)?.toLong() ?: return null
        return NautilusZonedDateTime(formatDateTime(ZonedDateTime.now().plusSeconds(seconds)))
    }
}
