// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.apputil

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusBackend

/**
 * The app's settings (the backend's `settings` section, where `${base}` stands for the local
 * stand-in server, http://localhost:<system property stub.server.port, 18080>) and the state of
 * the current launch.
 *
 * Some URLs are read both as properties and as getX() calls; the properties' JVM getters are
 * renamed so both forms exist.
 */
object AppSettings {

    /** Told what the user chose in [showUpdateAvailableDialog]; the store page is opened by the SDK. */
    interface UpdateAvailableDialogListener {
        fun onClickUpdate() {}
        fun onClickLater() {}
    }

    private fun setting(key: String): String {
        val port = System.getProperty("stub.server.port", "18080")
        return NautilusBackend.section("settings").optString(key).replace("\${base}", "http://localhost:$port")
    }

    fun getDefaultDevelopmentEnvironment(): DevelopmentEnvironment =
        DevelopmentEnvironment.valueOf(setting("environment").ifEmpty { DevelopmentEnvironment.PUBLIC_PRODUCTION.name })

    /** Set when the config must be fetched again before it is next activated. */
    @Volatile
    var needReloadConfig: Boolean = false

    // ---- URLs and keys
    val eyeCityEndPoint: String get() = setting("eyecity_end_point")
    val eyeCityApiKey: String get() = setting("eyecity_api_key")
    val eyeCityAdjustToken: String get() = setting("eyecity_adjust_token")
    val eyeCityUrlWithdraw: String get() = setting("eyecity_url_withdraw")
    val eyeCityUrlMatomewari: String get() = setting("eyecity_url_matomewari")
    val eyeCityUrlHookPrefix: String get() = setting("eyecity_url_hook_prefix")

    val eyeCityUrlDomain: String @JvmName("eyeCityUrlDomain") get() = setting("eyecity_url_domain")
    fun getEyeCityUrlDomain(): String = eyeCityUrlDomain

    val eyeCityUrlMemberContract: String @JvmName("eyeCityUrlMemberContract") get() = setting("eyecity_url_member_contract")
    fun getEyeCityUrlMemberContract(): String = eyeCityUrlMemberContract

    val eyeCityUrlUserCheck: String @JvmName("eyeCityUrlUserCheck") get() = setting("eyecity_url_user_check")
    fun getEyeCityUrlUserCheck(): String = eyeCityUrlUserCheck

    val eyeCityUrlPasswordCheck: String @JvmName("eyeCityUrlPasswordCheck") get() = setting("eyecity_url_password_check")
    fun getEyeCityUrlPasswordCheck(): String = eyeCityUrlPasswordCheck

    val eyeCityUrlMyPage: String @JvmName("eyeCityUrlMyPage") get() = setting("eyecity_url_my_page")
    fun getEyeCityUrlMyPage(): String = eyeCityUrlMyPage

    val eyeCityUrlNetOrder: String @JvmName("eyeCityUrlNetOrder") get() = setting("eyecity_url_net_order")
    fun getEyeCityUrlNetOrder(): String = eyeCityUrlNetOrder

    fun getEyeCityUrlOrderHistory(): String = setting("eyecity_url_order_history")
    fun getEyeCityUrlPrescriptionList(): String = setting("eyecity_url_prescription_list")

    // ---- launch state (recorded by LaunchedParams.parse)
    @Volatile
    private var appLaunchType: AppLaunchType? = null
    @Volatile
    private var appLaunchPushId: String? = null
    @Volatile
    private var appLaunchPushTitle: String? = null
    @Volatile
    private var appLaunchPushCommand: String? = null

    /** The URL the app was opened with, for a URL-scheme launch. */
    @Volatile
    var appLaunchUrl: Uri? = null
        private set

    /** Query of the last URL-scheme launch (e.g. mail_token). */
    val schemeQuery: MutableMap<String, String> = mutableMapOf()

    internal fun recordLaunch(params: LaunchedParams) {
        params.appLaunchPushCommand?.let {
            appLaunchType = AppLaunchType.PUSH_NOTIFICATION
            appLaunchPushCommand = it
            appLaunchPushId = params.appLaunchPushId
            appLaunchPushTitle = params.appLaunchPushTitle
        }
        params.appLaunchUrlScheme?.let {
            val uri = Uri.parse(it)
            appLaunchType = AppLaunchType.URL_SCHEME
            appLaunchUrl = uri
            schemeQuery.clear()
            uri.queryParameterNames.forEach { name -> uri.getQueryParameter(name)?.let { v -> schemeQuery[name] = v } }
        }
    }

    fun getAppLaunchType(): AppLaunchType? = appLaunchType

    fun setAppLaunchType(type: AppLaunchType?) {
        appLaunchType = type
    }

    fun getAppLaunchPushId(): String? = appLaunchPushId

    fun getAppLaunchPushTitle(): String? = appLaunchPushTitle

    fun getAppLaunchPushCommand(): String? = appLaunchPushCommand

    fun clearAppLaunchParams() {
        appLaunchType = null
        appLaunchPushId = null
        appLaunchPushTitle = null
        appLaunchPushCommand = null
        appLaunchUrl = null
    }

    private val launchRunningState: AppRunningState by lazy {
        val context = NautilusApp.context
        val prefs = context.getSharedPreferences("nautilus_app_settings", Context.MODE_PRIVATE)
        val last = prefs.getString("last_version", null)
        val current = NautilusApp.versionName
        prefs.edit().putString("last_version", current).apply()
        when (last) {
            null -> AppRunningState.INITIAL_LAUNCH
            current -> AppRunningState.NORMAL_LAUNCH
            else -> AppRunningState.VERSION_UP
        }
    }

    /** Whether this start is the install's first, the first after an update, or another one. */
    fun getRunningState(): AppRunningState = launchRunningState

    /** Config `app_android_skip_request_permission`: the app then asks for no runtime permission. */
    fun needSkipRequestPermission(): Boolean =
        NautilusConfig.getValueForKey("app_android_skip_request_permission", false).boolean == true

    // ---- app updates
    fun showUpdateAvailableDialog(activity: FragmentActivity, listener: UpdateAvailableDialogListener) {
        AlertDialog.Builder(activity)
            .setTitle(NautilusConfig.getValueForKey("app_update_available_dialog_title", "アップデートのお知らせ").stringValue)
            .setMessage(NautilusConfig.getValueForKey("app_update_available_dialog_message", "新しいバージョンのアプリが公開されています。").stringValue)
            .setPositiveButton(NautilusConfig.getValueForKey("app_update_available_dialog_update_button", "アップデート").stringValue) { _, _ ->
                openStorePage(activity)
                listener.onClickUpdate()
            }
            .setNegativeButton(NautilusConfig.getValueForKey("app_update_available_dialog_later_button", "あとで").stringValue) { _, _ ->
                listener.onClickLater()
            }
            .setCancelable(false)
            .show()
    }

    /** Opens the app's store page (the backend's `versions.store_url`, else the market link). */
    fun openStorePage(activity: Activity) {
        val storeUrl = NautilusBackend.section("versions").optString("store_url")
            .ifEmpty { "market://details?id=${activity.packageName}" }
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}"))
            )
        }
    }
}
