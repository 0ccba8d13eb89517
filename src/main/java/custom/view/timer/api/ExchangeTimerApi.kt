/*
 * Declares the Retrofit endpoints for registering exchange and purchase timers as suspending
 * POSTs, with stage and API version in the path, identity and key in headers, and the request and
 * response types serialized as JSON.
 */
package custom.view.timer.api

import custom.view.timer.api.request.RegisterEyeCityExchangeTimerRequest
import custom.view.timer.api.request.RegisterEyeCityPurchaseTimerRequest
import custom.view.timer.api.response.RegisterEyeCityExchangeTimerResponse
import custom.view.timer.api.response.RegisterEyeCityPurchaseTimerResponse

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface ExchangeTimerApi {
    /**
     * The path starts with "/", so Retrofit resolves it from the host root and drops any path
     * segments in the base URL.
     */
    @POST("/api/{stage}/{version}/register_eyecity_exchange_timer")
    suspend fun registerExchangeTimer(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: RegisterEyeCityExchangeTimerRequest
    ): RegisterEyeCityExchangeTimerResponse

    @POST("/api/{stage}/{version}/register_eyecity_purchase_timer")
    suspend fun registerPurchaseTimer(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: RegisterEyeCityPurchaseTimerRequest
    ): RegisterEyeCityPurchaseTimerResponse
}
