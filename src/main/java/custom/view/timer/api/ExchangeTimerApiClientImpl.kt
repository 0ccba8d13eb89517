/*
 * Implements the timer client on Retrofit. Each call picks the base URL from the development
 * environment and builds a Retrofit service over the injected OkHttp client with a Moshi
 * converter. It then fills the path and headers from the constructor values and runs the request
 * inside NetworkUtil.callApi. No state is kept between calls beyond those constructor values.
 */
package custom.view.timer.api

import com.seldedex.ma2.R
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusAppInfo
import com.seldedex.ma2.util.network.NetworkUtil
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import custom.view.timer.api.request.RegisterEyeCityExchangeTimerRequest
import custom.view.timer.api.request.RegisterEyeCityPurchaseTimerRequest
import custom.view.timer.api.response.RegisterEyeCityExchangeTimerResponse
import custom.view.timer.api.response.RegisterEyeCityPurchaseTimerResponse

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * 交換・購入タイマー登録 用の API Client の実装クラス
 */
class ExchangeTimerApiClientImpl(
    override val apiKey: String,
    override val developmentEnvironment: DevelopmentEnvironment,
    override val appInfo: NautilusAppInfo,
    private val okHttpClient: OkHttpClient,
) : ExchangeTimerApiClient {

    companion object {
        /**
         * Fills the {version} path segment, giving for example
         * /api/<stage>/1/register_eyecity_exchange_timer.
         */
        private const val API_VERSION = "1"
        /**
         * Retrofit requires the base URL to end with "/". Both hosts are the setting
         * R.string.timer_api_url (the local stand-in server).
         */
        private val API_BASE_URL_PRODUCTION get() = NautilusApp.context.getString(R.string.timer_api_url)
        /**
         * Returns the same string as the production getter, so the sandbox environments reach the
         * same host as the public ones.
         */
        private val API_BASE_URL_IM5 get() = API_BASE_URL_PRODUCTION
    }

    /**
     * Because this is a getter, the string resource is read again on every access rather than
     * once.
     */
    private val baseUrl
        get() = when (developmentEnvironment) {
            DevelopmentEnvironment.PUBLIC_PRODUCTION,
            DevelopmentEnvironment.PUBLIC_STAGING -> API_BASE_URL_PRODUCTION
            DevelopmentEnvironment.SANDBOX_STAGING,
            DevelopmentEnvironment.SANDBOX_PRODUCTION -> API_BASE_URL_IM5

        }

    /**
     * This getter builds a new Retrofit instance and service proxy on every call to either method,
     * reusing only the injected OkHttpClient.
     */
    private val api
        get() = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(
                MoshiConverterFactory.create(
                    Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                )
            )
            .build()
            .create(ExchangeTimerApi::class.java)

    /**
     * The stage segment comes from the environment's baasStage, and the User-Agent header carries
     * appInfo.userAgent even though the parameter is named appId.
     */
    override suspend fun registerExchangeTimer(request: RegisterEyeCityExchangeTimerRequest): RegisterEyeCityExchangeTimerResponse = NetworkUtil.callApi {
        api.registerExchangeTimer(
            stage = developmentEnvironment.baasStage,
            apiVersion = API_VERSION,
            appId = appInfo.userAgent,
            apiKey = apiKey,
            request = request
        )
    }

    override suspend fun registerPurchaseTimer(request: RegisterEyeCityPurchaseTimerRequest): RegisterEyeCityPurchaseTimerResponse = NetworkUtil.callApi {
        api.registerPurchaseTimer(
            stage = developmentEnvironment.baasStage,
            apiVersion = API_VERSION,
            appId = appInfo.userAgent,
            apiKey = apiKey,
            request = request
        )
    }

}
