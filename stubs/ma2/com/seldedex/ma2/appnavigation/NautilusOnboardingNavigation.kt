// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): the onboarding flow after launch.
package com.seldedex.ma2.appnavigation

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import com.seldedex.ma2.core.NautilusBackend
import java.lang.ref.WeakReference

enum class NautilusAppUpdateType { REQUIRED, AVAILABLE }

/**
 * Onboarding ends on the app's home activity: the one the application's meta-data
 * "nautilus.home_activity" names, else [DEFAULT_HOME_ACTIVITY].
 */
object NautilusOnboardingNavigation {

    interface NautilusOnboardingNavigationListener {
        fun showAppUpdateDialog(type: NautilusAppUpdateType)
    }

    private const val DEFAULT_HOME_ACTIVITY = "com.seldedex.ma2.app.MainActivity"
    private var application: Application? = null
    private var currentActivity: WeakReference<Activity>? = null
    /** The resumed activity, if any (the SDK's routes ask whether it is the app's tab host). */
    internal val resumedActivity: Activity? get() = currentActivity?.get()
    /** Set when onboarding was asked for while no activity was resumed; done on the next resume. */
    private var pendingStart = false
    /** Likewise an update dialog asked for while no activity was resumed. */
    private var pendingUpdate: NautilusAppUpdateType? = null

    /** A new application (a new process) starts with no activity and nothing pending. */
    internal fun attach(application: Application) {
        this.application = application
        currentActivity = null
        pendingStart = false
        pendingUpdate = null
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                currentActivity = WeakReference(activity)
                if (pendingStart) { pendingStart = false; startOnboarding() }
                pendingUpdate?.let { pendingUpdate = null; showAppUpdateDialog(it) }
            }
            override fun onActivityPaused(activity: Activity) {
                if (currentActivity?.get() === activity) currentActivity = null
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /** Starts the home activity from the resumed (launch) activity, which then finishes. */
    fun startOnboarding() {
        val activity = currentActivity?.get() ?: run { pendingStart = true; return }
        val app = application ?: activity.application
        val info = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
        val home = info.metaData?.getString("nautilus.home_activity") ?: DEFAULT_HOME_ACTIVITY
        if (activity.javaClass.name == home) return
        activity.startActivity(Intent().setClassName(app, home).putExtras(activity.intent?.extras ?: Bundle()))
        activity.finish()
    }

    /** The introduction pages (the backend's "introduction" redirect), or null when it has none. */
    fun navigateIntroduction(): Intent? {
        val url = NautilusBackend.section("redirects").optString("introduction", "")
        return if (url.isEmpty()) null else Intent(Intent.ACTION_VIEW, Uri.parse(url))
    }

    fun showAppUpdateDialog(type: NautilusAppUpdateType) {
        val activity = currentActivity?.get() ?: run { pendingUpdate = type; return }
        (activity as? NautilusOnboardingNavigationListener)?.let { it.showAppUpdateDialog(type); return }
        val builder = AlertDialog.Builder(activity).setTitle("アップデート")
        when (type) {
            NautilusAppUpdateType.REQUIRED -> builder.setMessage("新しいバージョンのアプリが必要です")
                .setCancelable(false)
                .setPositiveButton("終了") { _, _ -> activity.finish() }
            NautilusAppUpdateType.AVAILABLE -> builder.setMessage("新しいバージョンのアプリがあります")
                .setPositiveButton("あとで") { _, _ -> startOnboarding() }
        }
        builder.show()
    }

    fun showUpdateCheckFailedDialog(message: String?) {
        val activity = currentActivity?.get() ?: return
        AlertDialog.Builder(activity)
            .setTitle("アップデートチェック失敗")
            .setMessage(message ?: "アプリのアップデートチェックに失敗しました")
            .setCancelable(false)
            .setPositiveButton("アプリを終了する") { _, _ -> activity.finish() }
            .show()
    }
}
