// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.appversioning

import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/** The version API refused a request. */
data class VersioningApiError(
    val date: NautilusZonedDateTime,
    val errorMessage: String,
    val errorCode: NautilusErrorCode,
    val pId: String?
)
