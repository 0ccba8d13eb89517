// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.core

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.location.NautilusLocation
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.messaging.NautilusMessaging
import com.seldedex.ma2.tools.logging.LogLevel
import com.seldedex.ma2.tools.logging.Plank

/**
 * The SDK's entry point. [initialize] loads the backend's app record, the user's identity and the
 * config, then reports to the listener on the main thread's next turn.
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
        application.registerActivityLifecycleCallbacks(NautilusLocation)
        val result = runCatching {
            val app = NautilusBackend.section("app")
            if (app.optBoolean("restricted")) {
                throw NautilusIllegalStateException("this app is restricted by the Nautilus backend")
            }
            if (app.optBoolean("crypto_failure")) {
                throw NautilusCryptoException("the SDK's stored data could not be decrypted")
            }
            NautilusIdentify.load(application)
            NautilusConfig.fetch()
        }
        if (result.isSuccess) NautilusMessaging.attach(application)
        initialized = result.isSuccess
        Handler(Looper.getMainLooper()).post {
            result.fold(
                { listener.onNautilusInitialized() },
                { listener.onNautilusInitializeFailed(it) }
            )
        }
    }

    /** The device's most recent known location, when the app may read locations; else null. */
    fun getLatestLocation(): Location? {
        val context = application ?: return null
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null
        }
        val manager = context.getSystemService(LocationManager::class.java) ?: return null
        return manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }

    fun removeDeletePushId() {
        deletePushId = 0
    }
}
