/*
 * Defines the timer registration contract, where callers pass only a request object and
 * implementations supply the key, environment and app info needed for each HTTP call.
 */
package custom.view.timer.api

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusAppInfo

import custom.view.timer.api.request.RegisterEyeCityExchangeTimerRequest
import custom.view.timer.api.request.RegisterEyeCityPurchaseTimerRequest
import custom.view.timer.api.response.RegisterEyeCityExchangeTimerResponse
import custom.view.timer.api.response.RegisterEyeCityPurchaseTimerResponse

/**
 * 交換・購入タイマー登録 用の API Client Interface
 */
interface ExchangeTimerApiClient {
    /**
     * Sent as a request header on both calls.
     */
    val apiKey: String
    val developmentEnvironment: DevelopmentEnvironment
    val appInfo: NautilusAppInfo

    suspend fun registerExchangeTimer(request: RegisterEyeCityExchangeTimerRequest): RegisterEyeCityExchangeTimerResponse

    suspend fun registerPurchaseTimer(request: RegisterEyeCityPurchaseTimerRequest): RegisterEyeCityPurchaseTimerResponse
}
