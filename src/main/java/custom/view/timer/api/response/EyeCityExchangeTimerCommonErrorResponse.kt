/*
 * Moshi-mapped error body holding a timestamp, a message text and a numeric code, each read from
 * its snake_case JSON key.
 */
package custom.view.timer.api.response

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.squareup.moshi.Json

data class EyeCityExchangeTimerCommonErrorResponse(
    @Json(name = "date") val date: NautilusZonedDateTime,
    @Json(name = "error_msg") val errorMessage: String,
    @Json(name = "error_code") val errorCode: Int
)
