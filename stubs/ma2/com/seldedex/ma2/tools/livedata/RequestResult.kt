// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.tools.livedata

/** Outcome of one request that a view model posts to its screen. */
data class RequestResult(
    val requestType: Int,
    val status: ResultStatus,
    val message: String? = null
)
