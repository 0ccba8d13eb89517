/*
 * Sends two kinds of timer registration requests off the main thread and reports each outcome
 * through a listener. Each public call starts its own coroutine on Dispatchers.IO. It builds a new
 * API client whose OkHttpClient logging depends on the configured environment, and posts a
 * successful response to the main thread. Any exception in that coroutine goes to a handler that
 * logs it and passes it to parseError, which calls exactly one of the listener's two failure
 * callbacks.
 */
package custom.view.timer.api

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusCore
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.identify.NautilusIdentifyModule
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException

import custom.view.timer.api.request.RegisterEyeCityExchangeTimerRequest
import custom.view.timer.api.request.RegisterEyeCityPurchaseTimerRequest
import custom.view.timer.api.response.EyeCityExchangeTimerCommonErrorResponse
import custom.view.timer.api.response.RegisterEyeCityExchangeTimerResponse
import custom.view.timer.api.response.RegisterEyeCityPurchaseTimerResponse

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object EyeCityExchangeTimer :
    NautilusCore by NautilusApp,
    NautilusIdentifyModule by NautilusIdentify {

    // ---------------------------------
    // Listener Interface Definition
    interface BaseResponseListener<T> {
        /**
         * Called on the main thread through a newly created MainScope once the request returns.
         */
        fun onSuccess(result: T)
        /**
         * Receives the attached error body when the call fails with
         * MaBaasApiInvalidStatusCodeException and a non-null errorResponse. Unlike onSuccess, both
         * failure callbacks are called directly from the exception handler, not through MainScope.
         */
        fun onApiProcessFailure(error: EyeCityExchangeTimerCommonErrorResponse)
        /**
         * Receives every other failure. A throwable that is not an Exception arrives as a new
         * Exception with a fixed message.
         */
        fun onFailure(exception: Exception)
    }

    interface RegisterExchangeTimerListener : BaseResponseListener<RegisterEyeCityExchangeTimerResponse>
    interface RegisterPurchaseTimerListener : BaseResponseListener<RegisterEyeCityPurchaseTimerResponse>

    // ---------------------------------
    // Inner instances
    private fun okHttpClient(): OkHttpClient {
        /**
         * A new client is built on every apiClient access, so calls share no connection pool. The
         * 40-second limits apply to connect, read and write separately.
         */
        return OkHttpClient.Builder()
            .connectTimeout(40, TimeUnit.SECONDS)
            .readTimeout(40, TimeUnit.SECONDS)
            .writeTimeout(40, TimeUnit.SECONDS)
            .addInterceptor(
                HttpLoggingInterceptor().setLevel(logLevel)
            )
            .build()
    }

    /**
     * The when has no else branch, so a new environment constant needs a branch here before this
     * compiles. Sandbox environments log full request and response bodies, while public ones log
     * nothing.
     */
    private val logLevel: HttpLoggingInterceptor.Level
        get() {
            return when (nautilusConfig.environment) {
                DevelopmentEnvironment.SANDBOX_STAGING, DevelopmentEnvironment.SANDBOX_PRODUCTION ->
                    HttpLoggingInterceptor.Level.BODY
                DevelopmentEnvironment.PUBLIC_STAGING, DevelopmentEnvironment.PUBLIC_PRODUCTION ->
                    HttpLoggingInterceptor.Level.NONE
            }
        }

    /**
     * This is a getter, not a stored value: each access creates a new client from the current key,
     * environment and app info.
     */
    private val apiClient: ExchangeTimerApiClient
        get() = ExchangeTimerApiClientImpl(
            nautilusApiKey,
            nautilusConfig.environment,
            nautilusAppInfo,
            okHttpClient()
        )


    // ---------------------------------
    // Public API
    fun registerExchangeTimer(request: RegisterEyeCityExchangeTimerRequest, listener: RegisterExchangeTimerListener): Job {
        val coroutineExceptionHandler = CoroutineExceptionHandler { context, throwable ->
            Plank.w("registerExchangeTimer failed:${throwable.message}")
            // The outer handler logs the message first, then passes the mapping to the listener to
            // a handler built for this failure.
            createCoroutineExceptionHandler(listener).handleException(context, throwable)
        }
        // The scope's Job has no parent, so the returned Job is the only handle for cancelling
        // this request.
        return CoroutineScope(Job() + Dispatchers.IO).launch(coroutineExceptionHandler) {
            val response = apiClient.registerExchangeTimer(request)
            // MainScope makes a scope that the returned Job does not own, so cancelling that Job
            // after the response has arrived does not stop onSuccess.
            MainScope().launch { listener.onSuccess(response) }
        }
    }

    fun registerPurchaseTimer(request: RegisterEyeCityPurchaseTimerRequest, listener: RegisterPurchaseTimerListener): Job {
        val coroutineExceptionHandler = CoroutineExceptionHandler { context, throwable ->
            Plank.w("registerPurchaseTimer failed:${throwable.message}")
            createCoroutineExceptionHandler(listener).handleException(context, throwable)
        }
        // Same flow as registerExchangeTimer, with the purchase request and listener types.
        return CoroutineScope(Job() + Dispatchers.IO).launch(coroutineExceptionHandler) {
            val response = apiClient.registerPurchaseTimer(request)
            MainScope().launch { listener.onSuccess(response) }
        }
    }

    // ---------------------------------
    // Common private methods
    private fun <T> createCoroutineExceptionHandler(
        listener: BaseResponseListener<T>
    ): CoroutineExceptionHandler {
        return CoroutineExceptionHandler { _, throwable ->
            Plank.de(throwable)

            // parseError calls exactly one of these two lambdas for each throwable.
            parseError(
                throwable,
                { listener.onApiProcessFailure(it) },
                { listener.onFailure(it) }
            )
        }
    }

    @Suppress("ThrowableNotThrown")
    private fun parseError(
        throwable: Throwable,
        onApiProcessFailure: (EyeCityExchangeTimerCommonErrorResponse) -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        // Only this exception type carries a structured error body. When its errorResponse is
        // null, it falls through and is handled like any other exception below.
        if (throwable is MaBaasApiInvalidStatusCodeException) {
            // Tipic errorcode handling
            val errorResponse = throwable.errorResponse

            if (errorResponse != null) {
                // The raw date is wrapped in NautilusZonedDateTime, and the message and code are
                // passed on unchanged.
                onApiProcessFailure(
                    EyeCityExchangeTimerCommonErrorResponse(
                        date = NautilusZonedDateTime(errorResponse.date),
                        errorMessage = errorResponse.errorMessage,
                        errorCode = errorResponse.errorCode
                    )
                )
                // Returning here keeps the listener from also receiving onFailure.
                return
            }
        }

        if (throwable is Exception) {
            // unknown error handling
            onFailure(throwable)
            return
        }

        // Reached only for throwables that are not Exceptions, such as Error subclasses. The
        // original throwable is not attached as a cause.
        onFailure(Exception("Unexpected!!"))
    }
}
