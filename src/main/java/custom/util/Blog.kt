/*
 * Debug-only logging under one fixed tag. Every level returns without logging unless
 * MAApplication.DEBUG is set, and every message is prefixed with the calling file and method.
 */
package custom.util

import android.util.Log
import com.seldedex.ma2.app.MAApplication

object Blog {
    private const val TAG = "BAE"

    fun e(message: String) {
        if (MAApplication.DEBUG) {
            Log.e(TAG, buildLogMsg(message))
        }
    }

    fun w(message: String) {
        if (MAApplication.DEBUG) {
            Log.w(TAG, buildLogMsg(message))
        }
    }

    fun i(message: String) {
        if (MAApplication.DEBUG) {
            Log.i(TAG, buildLogMsg(message))
        }
    }

    fun d(message: String) {
        if (MAApplication.DEBUG) {
            Log.d(TAG, buildLogMsg(message))
        }
    }

    fun v(message: String) {
        if (MAApplication.DEBUG) {
            Log.v(TAG, buildLogMsg(message))
        }
    }

    private fun buildLogMsg(message: String): String {
        // Index 4 is the caller of the public log method only while each level method calls this
        // one directly; an extra wrapper layer would shift it.
        val ste = Thread.currentThread().stackTrace[4]
        val sb = StringBuilder()
        sb.append("[")
        // Only a ".java" suffix is removed, so a call from onNext in ValidateService.kt produces
        // "[ValidateService.kt::onNext]" followed by the message.
        sb.append(ste.fileName.replace(".java", ""))
        sb.append("::")
        sb.append(ste.methodName)
        sb.append("]")
        sb.append(message)
        return sb.toString()
    }
}
