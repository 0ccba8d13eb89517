// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.identify

import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/** The identify API refused a request. */
data class IdentifyApiError(
    val date: NautilusZonedDateTime,
    val errorCode: NautilusErrorCode,
    val errorMessage: String,
    val pId: String?
)
