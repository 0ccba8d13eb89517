// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.appversioning

import com.seldedex.ma2.core.NautilusApiException
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusBackend
import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.NautilusRequest
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.identify.NautilusIdentify

/**
 * The launch version check: compares the app's versionName with the backend's
 * `versions.required` (older = update required) and `versions.latest` (older = update available).
 */
object NautilusVersioning {

    interface Callback {
        fun onAppUpdateRequired()
        fun onAppUpdateAvailable()
        fun onNoUpdateAvailable()
        fun onApiProcessFailureCheckAppVersion(error: VersioningApiError)
        fun onFailureCheckAppVersion(exception: Exception)
    }

    private enum class Outcome { REQUIRED, AVAILABLE, NONE }

    fun checkVersion(callback: Callback) {
        NautilusRequest.send({
            val versions = NautilusBackend.section("versions")
            val latest = versions.optString("latest")
            if (latest.isEmpty()) throw NautilusApiException(NautilusErrorCode.NOT_FOUND, "no version data for this app")
            val current = NautilusApp.versionName
            when {
                compare(current, versions.optString("required")) < 0 -> Outcome.REQUIRED
                compare(current, latest) < 0 -> Outcome.AVAILABLE
                else -> Outcome.NONE
            }
        }, {
            when (it) {
                Outcome.REQUIRED -> callback.onAppUpdateRequired()
                Outcome.AVAILABLE -> callback.onAppUpdateAvailable()
                Outcome.NONE -> callback.onNoUpdateAvailable()
            }
        }, { e ->
            if (e is NautilusApiException) {
                callback.onApiProcessFailureCheckAppVersion(
                    VersioningApiError(NautilusZonedDateTime(DatetimeUtil.now()), e.message ?: "", e.errorCode, NautilusIdentify.getCurrentUser()?.pId)
                )
            } else {
                callback.onFailureCheckAppVersion(e)
            }
        })
    }

    /** Compares dotted version numbers part by part ("4.0.9" < "4.0.17"); an empty one is lowest. */
    private fun compare(a: String, b: String): Int {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }
}
