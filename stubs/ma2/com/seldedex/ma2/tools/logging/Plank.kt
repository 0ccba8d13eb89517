// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.tools.logging

import android.util.Log

/**
 * The SDK's logger. Writes to logcat under the tag "Nautilus" (or the tag given) unless the level
 * set through NautilusApp.setLogLevel is [LogLevel.None].
 */
object Plank {
    private const val TAG = "Nautilus"

    @Volatile
    internal var level: LogLevel = LogLevel.Debug

    private val enabled: Boolean get() = level != LogLevel.None

    @JvmStatic
    fun d(message: String) {
        if (enabled) Log.d(TAG, message)
    }

    @JvmStatic
    fun d(tag: String, message: String) {
        if (enabled) Log.d(tag, message)
    }

    @JvmStatic
    fun d(throwable: Throwable) {
        if (enabled) Log.d(TAG, throwable.toString(), throwable)
    }

    /** Debug line with the caller's class and method in front. */
    @JvmStatic
    fun dd(message: String) {
        if (!enabled) return
        val caller = Throwable().stackTrace.getOrNull(1)
        Log.d(TAG, if (caller != null) "${caller.className}#${caller.methodName}: $message" else message)
    }

    /** Debug line for a caught throwable. */
    @JvmStatic
    fun de(throwable: Throwable) {
        if (enabled) Log.d(TAG, "caught: $throwable", throwable)
    }

    @JvmStatic
    fun w(message: String) {
        if (enabled) Log.w(TAG, message)
    }

    @JvmStatic
    fun e(message: String) {
        if (enabled) Log.e(TAG, message)
    }

    @JvmStatic
    fun e(message: String, throwable: Throwable) {
        if (enabled) Log.e(TAG, message, throwable)
    }
}
