// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.util.network

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.HttpException
import java.io.IOException

/** Calls to the platform APIs. */
object NetworkUtil {

    private val errorAdapter by lazy {
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            .adapter(MaBaasApiInvalidStatusCodeException.ErrorResponse::class.java)
    }

    /**
     * Runs a Retrofit call; an HTTP error status becomes a [MaBaasApiInvalidStatusCodeException]
     * carrying the parsed error body (null when the body is not one).
     */
    suspend fun <T> callApi(block: suspend () -> T): T {
        try {
            return block()
        } catch (e: HttpException) {
            val body = try {
                e.response()?.errorBody()?.string()?.let { errorAdapter.fromJson(it) }
            } catch (parse: IOException) {
                null
            } catch (parse: RuntimeException) {
                null
            }
            throw MaBaasApiInvalidStatusCodeException(e.code(), body)
        }
    }
}
