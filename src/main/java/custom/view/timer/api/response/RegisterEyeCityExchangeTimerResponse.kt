/*
 * Moshi-mapped registration reply holding the date as raw text and the pid.
 */
package custom.view.timer.api.response

import com.squareup.moshi.Json

data class RegisterEyeCityExchangeTimerResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String

)
