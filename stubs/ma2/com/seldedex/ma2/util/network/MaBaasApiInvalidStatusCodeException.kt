// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.util.network

import com.squareup.moshi.Json

/**
 * A platform API answered with a status other than 2xx; [errorResponse] is its error body when
 * it had one.
 */
class MaBaasApiInvalidStatusCodeException(
    val statusCode: Int,
    val errorResponse: ErrorResponse?
) : Exception("platform API answered HTTP $statusCode${errorResponse?.let { ": ${it.errorMessage}" } ?: ""}") {

    data class ErrorResponse(
        @param:Json(name = "date") val date: String,
        @param:Json(name = "error_msg") val errorMessage: String,
        @param:Json(name = "error_code") val errorCode: Int
    )
}
