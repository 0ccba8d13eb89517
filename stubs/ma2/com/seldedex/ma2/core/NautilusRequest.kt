// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.core

import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import com.seldedex.ma2.identify.NautilusIdentify
import java.io.IOException

/**
 * How the stand-in answers an SDK API call: on the main thread's next turn, as an answer from the
 * network would arrive, with an IOException when the device has no network, and refused with
 * INVALID_USER_PID when the backend's record of the user says "invalid".
 */
internal object NautilusRequest {

    private val main by lazy { Handler(Looper.getMainLooper()) }

    fun <T> send(call: () -> T, onAnswer: (T) -> Unit, onFailure: (Exception) -> Unit) {
        main.post {
            val answer = try {
                if (!isOnline()) throw IOException("Nautilus backend unreachable: no network")
                if (NautilusIdentify.isInvalidUser()) throw NautilusApiException(NautilusErrorCode.INVALID_USER_PID, "invalid user")
                call()
            } catch (e: Exception) {
                onFailure(e)
                return@post
            }
            onAnswer(answer)
        }
    }

    fun isOnline(): Boolean {
        val manager = NautilusApp.context.getSystemService(ConnectivityManager::class.java) ?: return true
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }
}

/** An API answer the backend refused: what the SDK's *ApiError classes are made from. */
internal class NautilusApiException(val errorCode: NautilusErrorCode, message: String) : Exception(message)
