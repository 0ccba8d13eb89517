// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.core

import android.app.Application
import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.Looper
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.messaging.NautilusMessaging
import com.seldedex.ma2.tools.logging.LogLevel
import com.seldedex.ma2.tools.logging.Plank

/**
 * The SDK's entry point. [initialize] loads the backend's app record, the user's identity and the
 * config on the main thread's next turn, then reports to the listener.
 */
object NautilusApp : NautilusCore {

    private var application: Application? = null
    private var appConfig: NautilusAppConfig? = null

    @Volatile
    internal var initialized = false
        private set

    internal val context: Context
        get() = application ?: throw NautilusUninitializedException()

    internal val versionName: String
        get() = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    override val nautilusConfig: NautilusAppConfig
        get() = appConfig ?: throw NautilusUninitializedException()

    override val nautilusApiKey: String
        get() = NautilusBackend.section("app").optString("api_key")

    override val nautilusAppInfo: NautilusAppInfo
        get() = NautilusAppInfo(context.packageName, versionName)

    /** A location the app last reported through a [com.seldedex.ma2.core.location.NautilusLocationProvider]. */
    @Volatile
    internal var latestLocation: Location? = null

    /**
     * Push id of a history entry the user deleted on a detail screen; the history list sends the
     * delete when it resumes. 0 = nothing pending.
     */
    @Volatile
    var deletePushId: Int = 0

    fun setLogLevel(level: LogLevel) {
        Plank.level = level
    }

    fun initialize(application: Application, config: NautilusAppConfig, listener: NautilusGlobalEventListener) {
        this.application = application
        this.appConfig = config
        Handler(Looper.getMainLooper()).post {
            val result = runCatching {
                val app = NautilusBackend.section("app")
                if (app.optBoolean("restricted")) {
                    throw NautilusIllegalStateException("this app is restricted by the Nautilus backend")
                }
                NautilusIdentify.load(application)
                NautilusConfig.fetch()
            }
            if (result.isSuccess && !initialized) NautilusMessaging.attach(application)
            initialized = result.isSuccess
            result.fold(
                { listener.onNautilusInitialized() },
                { listener.onNautilusInitializeFailed(it) }
            )
        }
    }

    fun getLatestLocation(): Location? = latestLocation

    fun removeDeletePushId() {
        deletePushId = 0
    }
}
