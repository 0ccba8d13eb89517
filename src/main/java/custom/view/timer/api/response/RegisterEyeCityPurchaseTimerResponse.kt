/*
 * Moshi-mapped purchase-timer registration reply: an unparsed date string plus the pid.
 */
package custom.view.timer.api.response

import com.squareup.moshi.Json

data class RegisterEyeCityPurchaseTimerResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String
)
