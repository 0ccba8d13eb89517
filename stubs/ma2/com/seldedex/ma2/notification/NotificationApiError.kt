// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.notification

import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/** The notification API refused a request. */
data class NotificationApiError(
    val date: NautilusZonedDateTime,
    val errorCode: NautilusErrorCode,
    val errorMessage: String
)
