/*
 * Sets up process-wide services when the app process starts: crash reporting, local storage,
 * analytics plugins, notification handling, navigation routes and SDK initialization, then hooks
 * into process and activity lifecycles. SDK startup reports back through onNautilusInitialized or
 * onNautilusInitializeFailed. On success, remote config is activated, a launch version check with
 * a timeout chooses between onboarding and update dialogs, and the device is registered for push.
 * Activity callbacks keep a weak reference to the resumed activity, which the notification tap
 * handler, the in-app message router and the dialogs all depend on. The flags appAvailable and
 * sdkRestricted are set on init failure and read on every activity start, so their dialogs come
 * back on each new screen. Process foreground and background transitions send analytics events
 * and, once the first version check has finished, repeat the version check.
 */
package com.seldedex.ma2.app

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.URLUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.AnalyticsFirebasePlugin
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.analytics_amplitude_plugin.NautilusAnalyticsAmplitudePlugin
import com.seldedex.ma2.appnavigation.NautilusAppUpdateType
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.apputil.AppLaunchType
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.apputil.LaunchedParams
import com.seldedex.ma2.apputil.getDefaultDeploymentEnvironment
import com.seldedex.ma2.appversioning.NautilusVersioning
import com.seldedex.ma2.appversioning.VersioningApiError
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.content.ContentType
import com.seldedex.ma2.content.view.ContentDetailActivity
import com.seldedex.ma2.content.view.ContentDetailFragment
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusAppConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusCryptoException
import com.seldedex.ma2.core.NautilusGlobalEventListener
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.NautilusCouponRouter
import com.seldedex.ma2.coupon.view.CouponDetailNavParams
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.messaging.NautilusMessaging
import com.seldedex.ma2.messaging.NautilusMessagingEventListener
import com.seldedex.ma2.messaging.NautilusTransactionListener
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.navigation.CoreAppNavigationRoute
import com.seldedex.ma2.navigation.MA1CompatibleNavigation
import com.seldedex.ma2.navigation.addOnboardingNavigation
import com.seldedex.ma2.navigation.addRoutesFromNautilus
import com.seldedex.ma2.notification.NautilusMessagingWorkerManager
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusNotificationHandler
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListItemOnClickListener
import com.seldedex.ma2.notification_ui.view.RemoteMessageForView
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyScreenType
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_ui.NautilusStampCardScreenType
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.tools.logging.LogLevel
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.NautilusErrorDialogFragment
import com.seldedex.ma2.view.buildNautilusErrorDialogFragment
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import com.seldedex.ma2.view.in_app_browser.NautilusAnalyticsJavaScriptInterface
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserOption
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserSetting
import custom.adjust.EyeCityAdjustPlugin
import custom.amplitude.EyeCityPreprocessingAnalyticsPlugin
import custom.service.CheckVersionResult
import custom.service.LaunchErrorType
import custom.service.TopScreenService
import custom.service.toAppApiError
import custom.util.Blog
import custom.util.DialogUtil
import custom.util.EyeCityDataManager
import custom.util.EyeCityInAppMessageConstants
import custom.util.MA1MigrationHelper
import custom.util.MemberStatus
import custom.util.SecureData
import custom.util.SharedPreferencesUtil
import custom.view.login.EyeCityLoginConstants
import java.lang.ref.WeakReference
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import net.danlew.android.joda.JodaTimeAndroid

/**
 * Implements several SDK callback interfaces so the single instance acts as the init listener, the
 * messaging event listener, the notification intent provider and a versioning callback. All
 * listener state lives in the fields below and is shared between callbacks that can arrive at
 * different times.
 */
class MAApplication : Application(), NautilusGlobalEventListener, NautilusMessagingEventListener, NautilusApplicationInterface, NautilusNotificationHandler.NotificationIntentProvider, NautilusVersioning.Callback {

    /**
     * Weak so that a finished activity can still be garbage collected. A null or cleared reference
     * means no screen is in front, and every handler that reads it through get() then skips its
     * work.
     */
    private var currentActivity: WeakReference<Activity>? = null
    /**
     * Stays false until a version result has arrived; it is set in checkVersionAndGetInfo and in
     * each versioning callback override. While it is false, the process onStart hook does not
     * start its own NautilusVersioning check, so the first foreground does not duplicate the
     * launch check.
     */
    private var initialVersionCheckFinished = false
    /**
     * Set true only in onNautilusInitialized and false in onNautilusInitializeFailed. The
     * foreground hook repeats device registration only while it is true.
     */
    private val initialized: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts true and is cleared only by a NautilusCryptoException at init; nothing in this class
     * sets it back. While it is false, onStart returns early and each activity start shows the
     * unavailable dialog again.
     */
    private val appAvailable = AtomicBoolean(true)
    /**
     * Set by processNautilusIllegalState; once it is true, every later activity start runs that
     * method again.
     */
    private val sdkRestricted = AtomicBoolean(false)
    /**
     * True only for the first foreground event of the process; sendMoveAppForegroundEvent reports
     * it and then sets it to false.
     */
    private var isStartApp = true

    companion object {
        const val INTENT_NOTIFICATION_LAUNCH_KEY = "__ma2_notification_launch"
        /**
         * Set in onCreate from the manifest debuggable flag; a mutable global that any code can
         * read or overwrite.
         */
        var DEBUG = false
        /**
         * Limits the whole launch check in checkVersion, including the store and member info
         * fetches that checkVersionAndGetInfo runs inside the same timeout block; 3000 ms is the
         * "3.0 seconds" in the timeout log.
         */
        private const val CHECK_VERSION_TIMEOUT_MILLIS = 3000L
    }

    /**
     * Returns the shared AtomicBoolean itself rather than its current value, so callers see later
     * changes and could also change it.
     */
    fun isInitialized(): AtomicBoolean {
        return initialized
    }

    /**
     * Order matters here: storage and analytics plugins are set up before the SDK init call, and
     * the lifecycle hooks are registered last, after every listener they rely on exists.
     */
    override fun onCreate() {
        super.onCreate()

        // Crash collection is switched per build by a boolean resource rather than at runtime.
        Firebase.crashlytics.isCrashlyticsCollectionEnabled =
            resources.getBoolean(R.bool.ma2_use_firebase_crashlytics)

        ShowTopPageUtil.initialize()

        // Nautilus開発用のログ出力環境を設定
        NautilusApp.setLogLevel(LogLevel.None)

        // Reads FLAG_DEBUGGABLE from this app's own ApplicationInfo; see isDebuggable.
        DEBUG = isDebuggable(this)

        JodaTimeAndroid.init(this)

        // Both stores are initialized with this context before any SDK init, listener or lifecycle
        // hook registered further down can run.
        SharedPreferencesUtil.initialize(this)
        SecureData.initialize(this)
        Plank.d("onCreate")

        // アナリティクスプラグイン
        val preprocessAnalyticsPlugin = EyeCityPreprocessingAnalyticsPlugin()
        // The preprocessing plugin is added unconditionally, ahead of the optional plugins below.
        NautilusAnalytics.addPlugin(preprocessAnalyticsPlugin)

        // amplitudeを使用するか否かをbooleanリソースで制御
        if (resources.getBoolean(R.bool.ma2_use_amplitude_plugin) && getDefaultDeploymentEnvironment()
            !== DevelopmentEnvironment.PUBLIC_PRODUCTION
        ) {
            // Reached only when the resource flag is on and the default deployment environment is
            // anything except PUBLIC_PRODUCTION; the API key is read from a string resource.
            val amplitudeApiKey = getString(R.string.ma2_amplitude_api_key)
            val nautilusAnalyticsAmplitudePlugin =
                NautilusAnalyticsAmplitudePlugin(amplitudeApiKey)
            NautilusAnalytics.addPlugin(nautilusAnalyticsAmplitudePlugin)
        }

        // firebaseを使用するか否かをbooleanリソースで制御
        if (resources.getBoolean(R.bool.ma2_use_firebase_plugin)) {
            // Added only when the boolean resource allows it, under a fixed plugin name.
            val firebasePlugin = AnalyticsFirebasePlugin("AnalyticsFirebasePlugin")
            NautilusAnalytics.addPlugin(firebasePlugin)
        }
        // adjust plugin
        val pluginName: String =
            getString(com.seldedex.ma2.R.string.sdk_plugin_name_adjust)
        // The attribution plugin is always added; its name comes from the SDK string resource and
        // it receives the application context, not this instance.
        val adjustPlugin = EyeCityAdjustPlugin(pluginName, this.applicationContext)
        NautilusAnalytics.addPlugin(adjustPlugin)

        // Notification taps build their launch Intent through provideIntent in this class.
        NautilusNotificationHandler.setNotificationIntentProvider(this)

        // Handles a tap on an item in the notification list. Returning true means the tap was
        // handled here and false leaves it to default handling. An http or https parameter opens
        // in Custom Tabs, "XX:id" opens a detail screen, and a parameter without a colon pops back
        // to the notification list.
        NautilusNotificationUi.setNotificationListItemOnClickListener(
            object: NautilusNotificationListItemOnClickListener {
                override fun onClickNotification(remoteMessage: RemoteMessageForView): Boolean {
                    // A message without a transition parameter is never handled here.
                    val transitionParam = remoteMessage.transitionParameter ?: return false
                    // With no current activity, the let block is skipped and the elvis at its end
                    // makes the method return false.
                    return currentActivity?.get()?.let { activity ->
                        // http:かhttps:であればブラウザに
                        if (URLUtil.isHttpUrl(transitionParam) or URLUtil.isHttpsUrl(transitionParam)) {
                            val uri = Uri.parse(transitionParam)
                            if (uri != null) {
                                NautilusWebHelper.launchUrl(activity, uri, URLBrowseType.CHROME_CUSTOM_TABS)
                            }
                        } else {
                            // XX:000:YYY で詳細画面へ遷移
                            // その他は履歴一覧へ遷移
                            val transitionParams = transitionParam
                                .split(":")
                                .map { it.trim() }
                            // split always yields at least one element, so index 0 is always
                            // present. An empty parameter gives [""], takes the single-segment
                            // branch and pops to the notification list.
                            val page = transitionParams[0]
                            if (transitionParams.size > 1) {
                                // A non-numeric second segment leaves the tap to the default
                                // handling. For "individual_coupon:42:x", page is
                                // "individual_coupon" and id is 42, and segments after the second
                                // are ignored.
                                val id = transitionParams[1].toIntOrNull() ?: return false
                                //遷移処理
                                val intent = when {
                                    // Each branch tests with contains, not equality, and the first
                                    // matching branch wins, so the order of these cases decides
                                    // the route for a page that contains more than one key.
                                    page.contains(CoreAppNavigation.COUPON_LIST.path) -> {
                                        // Non-members get false here, which leaves the tap to the
                                        // default handling instead of opening a coupon.
                                        if (EyeCityDataManager.getMemberStatus() !== MemberStatus.MEMBER) {
                                            return false
                                        }
                                        // routeCouponDetail returns the Intent that is started
                                        // further down; the numeric segment becomes the campaign
                                        // id of a COMMON coupon.
                                        NautilusCoupon.router.routeCouponDetail(
                                            this@MAApplication.applicationContext,
                                            CouponDetailNavParams.createBundle(
                                                campaignId = id,
                                                campaignContentsId = null,
                                                couponType = CouponType.COMMON
                                            ))
                                    }
                                    // Example: "individual_coupon:42" opens the PRIVATE coupon
                                    // detail for campaign 42, but only for members.
                                    page.contains("individual_coupon") -> {
                                        if (EyeCityDataManager.getMemberStatus() !== MemberStatus.MEMBER) {
                                            return false
                                        }
                                        NautilusCoupon.router.routeCouponDetail(
                                            this@MAApplication.applicationContext,
                                            CouponDetailNavParams.createBundle(
                                                campaignId = id,
                                                campaignContentsId = null,
                                                couponType = CouponType.PRIVATE
                                            ))
                                    }

                                    // A page containing the content list path opens a COMMON
                                    // content detail for the given id.
                                    page.contains(MA1CompatibleNavigation.CONTENT_LIST.path) ->
                                        ContentDetailActivity
                                            .createIntent(this@MAApplication.applicationContext, id, ContentType.COMMON)

                                    // Example: "benefit_individual:7" opens PRIVATE content detail
                                    // 7.
                                    page.contains("benefit_individual") ->
                                        ContentDetailActivity
                                            .createIntent(this@MAApplication.applicationContext, id, ContentType.PRIVATE)

                                    // Navigates inside fragment_container instead of starting an
                                    // activity, using the numeric segment as the tab. For example,
                                    // "lenz_exchange:1" becomes
                                    // "eyeCityLensExchangeTimerFragment:1". It yields null so
                                    // nothing is started below.
                                    page.contains("lenz_exchange") -> {
                                        val command =
                                            "eyeCityLensExchangeTimerFragment:${id}"
                                        NautilusNavigation.navigate(
                                            command,
                                            R.id.fragment_container,
                                            null
                                        )
                                        null
                                    }
                                    else -> null
                                }

                                // Only the coupon and content branches produce an Intent. A page
                                // with a numeric id that matches no branch starts nothing but is
                                // still reported as handled.
                                intent?.let { activity.startActivity(it) }
                            } else {
                                // 履歴一覧へ遷移
                                NautilusNavigation.navigatePop(
                                    CoreAppNavigation.NOTIFICATION_LIST.path,
                                    R.id.fragment_container,
                                    null
                                )
                            }
                        }
                        // let is inline, so this return leaves onClickNotification itself with
                        // true.
                        return true
                    } ?: false
                }
            }
        )

        // The environment comes from AppSettings. Passing this as the listener means the SDK
        // reports back through onNautilusInitialized or onNautilusInitializeFailed.
        val nautilusAppConfig = NautilusAppConfig.Builder().setEnvironment(AppSettings.getDefaultDevelopmentEnvironment()).build()
        NautilusApp.initialize(this, nautilusAppConfig, this)
        // Navigation is initialized before any routes are added. The SDK's own routes are
        // registered first and the app's routes after them.
        NautilusNavigation.initialize(this)
        addRoutesFromNautilus(this)
        addRoutesFromApp()

        // Passes in-app transition strings straight to NautilusNavigation and reports that the app
        // does not handle transact URLs itself.
        NautilusMessaging.setTransactionListener(object: NautilusTransactionListener {
            override fun invokeInAppTransition(transitionParams: String) {
                NautilusNavigation.navigate(transitionParams)
            }

            override fun transactUrl(url: URL) {
                currentActivity?.get()!!.let {
                    val uri = Uri.parse(url.toString())
                    NautilusWebHelper.launchUrl(it, uri, URLBrowseType.CHROME_CUSTOM_TABS)
                }
            }
            override fun isAppHandlingTransactUrl(url: URL): Boolean {
                return false
            }
        })

        // オンボーディング周りの実装
        addOnboardingNavigation(this)

        // アプリフォアグランド時のバージョンチェック用
        val checkVersionCallback = object : NautilusVersioning.Callback {
            override fun onAppUpdateRequired() {
                Plank.d("onAppUpdateRequired:"+currentActivity?.get().toString())
                (currentActivity?.get() as? NautilusOnboardingNavigation.NautilusOnboardingNavigationListener)?.also {
                    it.showAppUpdateDialog(NautilusAppUpdateType.REQUIRED)
                } ?: run { (currentActivity?.get() as? FragmentActivity)?.showAppUpdateDialog(NautilusAppUpdateType.REQUIRED) }
            }

            override fun onAppUpdateAvailable() {
                Plank.d("onAppUpdateAvailable:"+currentActivity?.get().toString())
                (currentActivity?.get() as? NautilusOnboardingNavigation.NautilusOnboardingNavigationListener)?.also {
                    it.showAppUpdateDialog(NautilusAppUpdateType.AVAILABLE)
                } ?: run { (currentActivity?.get() as? FragmentActivity)?.showAppUpdateDialog(NautilusAppUpdateType.AVAILABLE) }
            }

            // With no update available after launch, nothing needs to happen.
            override fun onNoUpdateAvailable() {
            }

            // API and general failures during a foreground check are only logged.
            override fun onApiProcessFailureCheckAppVersion(error: VersioningApiError) {
                Plank.d("onApiProcessFailureCheckAppVersion:"+currentActivity?.get().toString())
            }

            override fun onFailureCheckAppVersion(exception: Exception) {
                Plank.d("onFailureCheckAppVersion:"+currentActivity?.get().toString())
            }

        }

        // アプリが表示された時のフック
        val lifecycleObserver = object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                Plank.d("onStart")
                // When the app is unavailable, this skips the version check, the foreground event
                // and device registration.
                if (!appAvailable.get()) return
                // Skipped until the launch check has produced a result, so the first foreground
                // does not start a second check alongside checkVersion.
                if (initialVersionCheckFinished) NautilusVersioning.checkVersion(checkVersionCallback)
                sendMoveAppForegroundEvent()

                // Device registration repeats on each foreground, but only after the SDK has
                // initialized successfully.
                if (isInitialized().get()) {
                    registerNotificationDevice()
                }
            }

            // Sent on every background transition, whatever the state of appAvailable.
            override fun onStop(owner: LifecycleOwner) {
                // アプリバックグランドイベント
                NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.MoveAppBackground())
            }
        }

        val activityLifecycleCallbacks = object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {
                // Every activity start while the app is unavailable shows the blocking dialog
                // again, including screens opened after the first dialog.
                if (!appAvailable.get()) {
                    // app_not_available
                    showAppUnavailableDialog(activity)
                }
                // Every activity start in restricted mode calls processNautilusIllegalState again,
                // which shows the restricted dialog on that screen.
                if (sdkRestricted.get()) {
                    // restricted mode by Nautilus illegal state
                    processNautilusIllegalState(activity)
                }
            }

            // The resumed activity becomes the target of the notification, in-app message and
            // dialog handlers.
            override fun onActivityResumed(activity: Activity) {
                Plank.d("onActivityResumed")
                if(currentActivity?.get() != null) {
                    currentActivity?.clear()
                }
                currentActivity = WeakReference(activity)
            }

            // Pause, stop and destroy clear the reference only when it still points at that same
            // activity. When A opens B, A pauses, B resumes and then A stops, so A's stop leaves B
            // as the current activity.
            override fun onActivityPaused(activity: Activity) {
                Plank.d("onActivityPaused")
                if(currentActivity?.get() != null) {
                    if (currentActivity?.get() == activity) {
                        currentActivity?.clear()
                    }
                }
            }

            override fun onActivityStopped(activity: Activity) {
                Plank.d("onActivityStopped")
                if(currentActivity?.get() != null) {
                    if (currentActivity?.get() == activity) {
                        currentActivity?.clear()
                    }
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                Plank.d("onActivityDestroyed")
                if(currentActivity?.get() != null) {
                    if (currentActivity?.get() == activity) {
                        currentActivity?.clear()
                    }
                }
            }
        }
        // The process observer drives foreground and background events; the activity callbacks
        // track the current screen and the blocking dialogs.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks)

        // アプリ内メッセージに関する設定
        NautilusMessaging.setTransactionListener(object: NautilusTransactionListener {
            override fun invokeInAppTransition(transitionParams: String) {
                // The text before the first colon, or the whole string when there is none, is the
                // message type; an optional second segment carries a numeric id.
                val params = transitionParams.split(":")
                val type = params.firstOrNull()
                // Messages that arrive while no activity is current are dropped.
                val activity = currentActivity?.get() ?: return
                when (EyeCityInAppMessageConstants.getMessageType(type)) {
                    // Tab switches work only when the current activity is MainActivity; other
                    // screens ignore HOME, MENU and HOSHITOKIBIN.
                    EyeCityInAppMessageConstants.HOME -> {
                        if (activity is MainActivity) activity.navigateWithCurrentTab("top")
                    }
                    EyeCityInAppMessageConstants.COUPON_DETAIL -> {
                        // Coupon messages are ignored for non-members.
                        if (EyeCityDataManager.getMemberStatus() !== MemberStatus.MEMBER) {
                            return
                        }
                        // A missing or non-numeric second segment leaves campaignId null, and
                        // nothing opens.
                        val campaignId = params.getOrNull(1)?.toIntOrNull()
                        if (campaignId != null) {
                            activity.startActivity(
                                NautilusCouponRouter().routeCouponDetail(
                                    activity, CouponDetailNavParams.createBundle(
                                        campaignId = campaignId,
                                        campaignContentsId = null,
                                        couponType = CouponType.COMMON
                                    )
                                )
                            )
                        }
                    }
                    EyeCityInAppMessageConstants.CONTENT_DETAIL -> {
                        // Only a FragmentActivity can host the detail. The fragment replaces the
                        // contents of fragment_container and is put on the back stack, so Back
                        // returns to the previous screen.
                        when (activity) {
                            is FragmentActivity -> {
                                val manager = activity.supportFragmentManager
                                val infoId = params.getOrNull(1)?.toIntOrNull()
                                if (infoId != null) {
                                    manager.beginTransaction()
                                        .replace(
                                            R.id.fragment_container,
                                            ContentDetailFragment.newInstance(
                                                infoId,
                                                ContentType.COMMON
                                            )
                                        )
                                        .addToBackStack(null)
                                        .commit()
                                }
                            }
                        }
                    }
                    EyeCityInAppMessageConstants.PUSH_HISTORY -> {
                        // Uses navigate rather than the navigatePop used by the notification tap
                        // handler.
                        NautilusNavigation.navigate(CoreAppNavigation.NOTIFICATION_LIST.path, R.id.fragment_container)
                    }
                    EyeCityInAppMessageConstants.LENS_TIMER_SETTING -> {
                        // The two timer messages differ only in the fixed tab value, 0 here and 1
                        // for the exchange timer setting below.
                        val command =
                            "eyeCityLensExchangeTimerFragment:0"
                        NautilusNavigation.navigate(
                            command,
                            R.id.fragment_container
                        )
                    }
                    EyeCityInAppMessageConstants.LENS_EXCHANGE_TIMER_SETTING -> {
                        val command =
                            "eyeCityLensExchangeTimerFragment:1"
                        NautilusNavigation.navigate(
                            command,
                            R.id.fragment_container
                        )
                    }
                    EyeCityInAppMessageConstants.LOGIN -> {
                        // Fills the five segments of the login pattern registered in
                        // addRoutesFromApp: the literal text "null" for the card number and back
                        // URL, the DEFAULT layout type and the TOP destination.
                        NautilusNavigation.navigate(
                            "login:null:${EyeCityLoginConstants.LayoutType.DEFAULT}:${EyeCityLoginConstants.Destination.TOP}:null",
                            R.id.fragment_container
                        )
                    }
                    EyeCityInAppMessageConstants.CARD_CONFIRM -> {
                        // Because $ is escaped, this command is the registered card_confirm
                        // pattern character for character, placeholder included, not an
                        // interpolated value. The same applies to the net registration command
                        // below.
                        NautilusNavigation.navigate(
                            "card_confirm:\${card_number}",
                            R.id.fragment_container
                        )
                    }
                    EyeCityInAppMessageConstants.REGISTRATION_MAIL -> {
                        NautilusNavigation.navigate(
                            "registrationMailFragment",
                            R.id.fragment_container
                        )
                    }
                    EyeCityInAppMessageConstants.NET_REGISTRATION_SEND_MAIL -> {
                        NautilusNavigation.navigate(
                            "eyeCityNetRegisterSendMailFragment:\${destination}:\${back_url}",
                            R.id.fragment_container
                        )
                    }
                    EyeCityInAppMessageConstants.EASY_REGISTRATION_SEND_MAIL -> {
                        NautilusNavigation.navigate(
                            "eyeCityEasyRegisterSendMail",
                            R.id.fragment_container
                        )
                    }
                    EyeCityInAppMessageConstants.MENU -> {
                        if (activity is MainActivity) activity.navigateWithCurrentTab("menu")
                    }
                    EyeCityInAppMessageConstants.HOSHITOKIBIN -> {
                        if (activity is MainActivity) activity.navigateWithCurrentTab("hoshitokibin")
                    }
                    EyeCityInAppMessageConstants.APP_FEATURE -> {
                        // navigateIntroduction can return null, and in that case nothing is
                        // started.
                        NautilusOnboardingNavigation.navigateIntroduction()?.let {
                            activity.startActivity(it)
                        }
                    }
                    EyeCityInAppMessageConstants.APP_HOW_TO_USE -> {
                        // Opens the page named by a string resource in the in-app browser, passing
                        // the current user's pId, the cId and the app into the browser settings;
                        // the FAQ case below differs only in the resource.
                        NautilusWebHelper.launchUrl(
                            activity,
                            getString(R.string.redirect_key_howto_eye_city),
                            NautilusInAppBrowserSetting(
                                NautilusIdentify.getCurrentUser()!!.pId,
                                NautilusIdentify.cId,
                                NautilusApp
                            ),
                            NautilusInAppBrowserOption(null, true)
                        )
                    }
                    EyeCityInAppMessageConstants.APP_FAQ -> {
                        NautilusWebHelper.launchUrl(
                            activity,
                            getString(R.string.redirect_key_faq_eye_city),
                            NautilusInAppBrowserSetting(
                                NautilusIdentify.getCurrentUser()!!.pId,
                                NautilusIdentify.cId,
                                NautilusApp
                            ),
                            NautilusInAppBrowserOption(null, true)
                        )
                    }
                    else -> {
                        // Do Nothing
                    }
                }
            }

            override fun transactUrl(url: URL) {
                currentActivity?.get()!!.let {
                    NautilusWebHelper.launchUrl(
                        it,
                        Uri.parse(url.toString()),
                        URLBrowseType.CHROME_CUSTOM_TABS
                    )
                }
            }

            // Reports to the SDK that the app handles transact URLs through transactUrl above.
            override fun isAppHandlingTransactUrl(url: URL): Boolean {
                return true
            }
        })
    }

    /**
     * Maps stamp card and stamp rally screens to the app's activity classes, then registers route
     * patterns with their handlers. In a pattern, each `${name}` between colons is a placeholder,
     * and commands built in this class, such as the login command, supply one value per
     * placeholder.
     */
    private fun addRoutesFromApp() {
        // The QR code reader activity is shared by the stamp card and stamp rally routers.
        NautilusStampCardUI.router.register(NautilusStampCardScreenType.QR_CODE_READER, BasicCodeReaderActivity::class.java)
        NautilusStampCardUI.router.register(NautilusStampCardScreenType.STAMP_CARD_LIST, StampCardListWithGpsActivity::class.java)
        NautilusStampCardUI.router.register(NautilusStampCardScreenType.STAMP_CARD_DETAIL, StampCardDetailWithGpsActivity::class.java)
        NautilusStampRallyUI.router.register(NautilusStampRallyScreenType.STAMP_RALLY_LIST, StampRallyListWithGpsActivity::class.java)
        NautilusStampRallyUI.router.register(NautilusStampRallyScreenType.STAMP_RALLY_DETAIL, StampRallyDetailWithGpsActivity::class.java)
        NautilusStampRallyUI.router.register(NautilusStampRallyScreenType.QR_CODE_READER, BasicCodeReaderActivity::class.java)
        NautilusStampRallyUI.router.register(NautilusStampRallyScreenType.STAMP_RALLY_SPOT_LIST, BasicStampRallySpotListViewActivity::class.java)
        NautilusNavigation.register("top", TopRouteHandler())
        NautilusNavigation.register("hoshitokibin", HoshitokibinRouteHandler())
        NautilusNavigation.register("menu", MenuRouteHandler())
        NautilusNavigation.register("licence", LicenceRouteHandler())
        NautilusNavigation.register("login:\${card_number}:\${layout_type}:\${destination}:\${back_url}", LoginRouteHandler())
        NautilusNavigation.register("scan", ScanRouteHandler())
        NautilusNavigation.register("card_confirm:\${card_number}", CardConfirmRouteHandler())
        NautilusNavigation.register("eyeCityNetRegisterSendMailFragment:\${destination}:\${back_url}", NetRegisterSendMailRouteHandler())
        NautilusNavigation.register("eyeCityEasyRegisterSendMail", EasyRegisterSendMailRouteHandler())
        NautilusNavigation.register("registrationMailFragment", RegistrationMailRouteHandler())
        NautilusNavigation.register(CoreAppNavigationRoute.CouponList.path, CouponListRouteHandler())
        NautilusNavigation.register("membership_card", MembershipCardRouteHandler())
        NautilusNavigation.register("check:\${type}", CheckRouteHandler())
        NautilusNavigation.register("eyeCityNetRegisterInputFragment:\${card_number}:\${kana_first}:\${kana_second}:\${birth}:\${phone}:\${token}", NetRegisterInputRouteHandler())
        NautilusNavigation.register("webServiceFragment:\${web_title}:\${web_cid}:\${web_token}:\${web_member_no}:\${web_button}:\${web_window_id}:\${web_url}:\${web_called}", WebServiceRouteHandler())
        // Both timer patterns take one tab placeholder; each registration creates its own handler
        // instance.
        NautilusNavigation.register("eyeCityLensExchangeTimerFragment:\${tab}", LensExchangeTimerRouteHandler())
        // The lens reminders' jp.co.caltavio://lenz_exchange/0|1 links arrive as lenz_exchange:0|1.
        NautilusNavigation.register("lenz_exchange:\${tab}", LensExchangeTimerRouteHandler())
        NautilusNavigation.register(CoreAppNavigationRoute.ContentList.path, ContentListRouteHandler())
    }

    /**
     * Any failure marks the SDK as not initialized, which stops device registration in later
     * foreground hooks. Other throwable types cause nothing more.
     */
    override fun onNautilusInitializeFailed(throwable: Throwable) {
        Plank.d("onNautilusInitializeFailed")
        initialized.set(false)
        when (throwable) {
            is NautilusCryptoException -> {
                // A crypto failure disables the app for the rest of the process. The dialog
                // appears now if a screen is current, and otherwise at the next activity start
                // through appAvailable.
                appAvailable.set(false)
                currentActivity?.get()?.let {
                    showAppUnavailableDialog(it)
                }
            }
            is NautilusIllegalStateException -> {
                // The restricted flow runs only when an activity is current at the moment the
                // failure arrives.
                currentActivity?.get()?.let {
                    processNautilusIllegalState(it)
                }
            }
            else -> {
                // nop
            }
        }
    }

    // Nautilus IllegalStateException に関する対応
    private fun processNautilusIllegalState(activity: Activity) {
        // The flag is set first so that every later activity start repeats this flow. Config is
        // activated only if it is ready, and a pending reload runs once because the flag is
        // cleared right after it.
        sdkRestricted.set(true)
        if (NautilusConfig.isReady()) {
            NautilusConfig.activate()
            if (AppSettings.needReloadConfig) {
                NautilusConfig.reload()
                AppSettings.needReloadConfig = false
            }
        }
        // The dialog cannot be cancelled; its button restarts the app through
        // onActivityForceRestart.
        showAppRestrictedDialog(activity) {
            onActivityForceRestart(activity)
        }
    }

    /**
     * Config is activated, and any pending reload runs, before checkVersion and the config reads
     * further down. checkVersion starts a coroutine and returns at once, so the steps below run
     * without waiting for the version result.
     */
    override fun onNautilusInitialized() {
        Plank.d("onNautilusInitialized")
        initialized.set(true)
        NautilusConfig.activate()
        if (AppSettings.needReloadConfig) {
            NautilusConfig.reload()
            AppSettings.needReloadConfig = false
        }

        // MA2起動時の起動時バージョンチェック
        checkVersion()

        // The push timer migration check runs before device registration, which relies on the same
        // helper.
        MA1MigrationHelper.checkPushTimerMigrationStatus()

        // PUSHイベントリスナーとInAppメッセージのイベントリスナーの登録
        NautilusMessaging.setEventListener(this)

        // Registers the device right after a successful init; the process onStart hook repeats
        // this on later foregrounds.
        registerNotificationDevice()

        // Web内でのアナリティクスのブリッジ設定
        val enableAnalyticsBridging = NautilusConfig.getValueForKey("app_enable_inappbrowser_analytics_web_bridging", false).boolean!!
        if (enableAnalyticsBridging) {
            val interfaceName = NautilusConfig.getValueForKey("app_android_inappbrowser_analytics_js_interface_name", "AnalyticsInterface").stringValue!!
            NautilusWebHelper.addJavascriptInterface(NautilusAnalyticsJavaScriptInterface(this, interfaceName))
        }

        // バナーアクションログのフラッシュ
        NautilusBanner.flushBannerActionLog(BannerLogResponseListener())

        // The default is empty, so the OSS licenses title changes only when remote config supplies
        // a non-empty value.
        val ossTitle = NautilusConfig.getValueForKey("app_oss_licenses_screen_title", "").stringValue
        if (!ossTitle.isNullOrEmpty()) {
            OssLicensesMenuActivity.setActivityTitle(ossTitle)
        }
    }

    /**
     * The migration helper goes first. If registerInstallIdIfNeeded returns true, nothing else
     * runs on this call. On Android 13 (TIRAMISU) and later, the path depends on whether
     * notification permission is held; below that, the registration worker is always enqueued.
     */
    private fun registerNotificationDevice() {
        MA1MigrationHelper.registerPushTargetIfNeeded()
        if (MA1MigrationHelper.registerInstallIdIfNeeded()) return

        // ディバイス登録処理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (NautilusNotificationHandler.hasNotificationPermission(this)) {
                // 既に通知が許可されている場合はリクエストを即座にenqueue
                NautilusMessagingWorkerManager.enqueueRegistrationWorker(this)
            } else  {
                // 通知が許可されていない場合はデバイス登録を行う
                NautilusNotification.registerNotificationDevice(object : NautilusNotification.NotificationDeviceRegistrationResponseListener {
                    // The outcome of direct registration is only logged; nothing retries here.
                    override fun onFailed() {
                        Plank.e("onFailed")
                    }

                    override fun onSucceeded() {
                        Plank.d("onSucceeded")
                    }
                })
            }
        } else {
            NautilusMessagingWorkerManager.enqueueRegistrationWorker(this)
        }
    }

    /**
     * Only undisplayed messages are logged; the display, close and button hooks below do nothing.
     */
    override fun undisplayedInAppMessage(eventId: String) {
        Plank.d("undisplayedInAppMessage: eventId = $eventId")
    }

    override fun afterDisplayInAppMessage(messageId: Int?) {
        // nop
    }

    override fun beforeDisplayInAppMessage(messageId: Int?) {
        // nop
    }

    override fun afterCloseInAppMessage(messageId: Int?) {
        // nop
    }

    override fun beforeCloseInAppMessage(messageId: Int?) {
        // nop
    }

    override fun onClickActionButtonInAppMessage(messageId: Int?, buttonId: Int) {
        // nop
    }

    override fun onClickCloseButtonInAppMessage(messageId: Int?) {
        // nop
    }

    /**
     * Relaunches the app's own launcher entry. If the package has no launch intent, nothing
     * happens and the current activity stays open. NEW_TASK is required because the intent is
     * started from the application context, and the old task is removed first.
     */
    override fun onActivityForceRestart(activity: Activity) {
        applicationContext.packageManager.getLaunchIntentForPackage(applicationContext.packageName)?.also { launchIntent ->
            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.finishAndRemoveTask()
            startActivity(launchIntent)
        }
    }

    // 通知タップ時の起動Intentを生成
    override fun provideIntent(command: String, pushId: String?, pushIdType: String?, pushTitle: String?): Intent {
        // Every notification tap opens SplashActivity with the command and push details in its
        // extras. NEW_TASK is needed when starting from a non-activity context, and CLEAR_TOP
        // removes any activities above an existing SplashActivity in that task.
        val bundle = LaunchedParams.createBundle(command, pushId, pushIdType, pushTitle)
        val intent = Intent(this, SplashActivity::class.java)
        intent.putExtras(bundle)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    /**
     * Each NautilusVersioning.Callback override below marks the first check as finished, so later
     * foreground checks can run. It then either starts onboarding or shows a dialog.
     */
    override fun onNoUpdateAvailable() {
        Plank.d("onNoUpdateAvailable")
        initialVersionCheckFinished = true
        executeOnboarding()
    }

    override fun onAppUpdateRequired() {
        Plank.d("onAppUpdateRequired")
        initialVersionCheckFinished = true
        showAppUpdateDialog(NautilusAppUpdateType.REQUIRED)
    }

    override fun onAppUpdateAvailable() {
        Plank.d("onAppUpdateAvailable")
        initialVersionCheckFinished = true
        showAppUpdateDialog(NautilusAppUpdateType.AVAILABLE)
    }

    override fun onApiProcessFailureCheckAppVersion(error: VersioningApiError) {
        Plank.d("onApiProcessFailureCheckAppVersion")
        initialVersionCheckFinished = true
        showUpdateCheckFailedDialog(error.errorMessage)
    }

    override fun onFailureCheckAppVersion(exception: Exception) {
        Plank.d("onFailureCheckAppVersion")
        initialVersionCheckFinished = true
        showUpdateCheckFailedDialog(exception.message)
    }

    /**
     * Delegates to the onboarding navigation, not to the FragmentActivity extension of the same
     * name further down.
     */
    private fun showAppUpdateDialog(type: NautilusAppUpdateType) {
        Plank.d("showAppUpdateDialog")
        NautilusOnboardingNavigation.showAppUpdateDialog(type)
    }

    private fun executeOnboarding() {
        NautilusOnboardingNavigation.startOnboarding()
    }

    /**
     * Dismissing this error dialog also finishes its host activity, so closing it leaves the
     * screen it covered.
     */
    class UpdateFailedDialogFragment : NautilusErrorDialogFragment() {
        override fun dismiss() {
            super.dismiss()
            requireActivity().finish()
        }
    }

    /**
     * Delegates to onboarding navigation; the FragmentActivity extension of the same name builds
     * its own dialog instead.
     */
    private fun showUpdateCheckFailedDialog(message: String?) {
        NautilusOnboardingNavigation.showUpdateCheckFailedDialog(message)
    }

    /**
     * The launch type decides the trigger. The command is reported only for push launches and the
     * URL only for URL-scheme launches, while the push id and title are passed as stored. Example:
     * on a first foreground after a push launch, the trigger is PUSH_NOTIFICATION, the command is
     * set and isStartApp is true; every later foreground reports false.
     */
    private fun sendMoveAppForegroundEvent() {
        val startupTrigger = when (AppSettings.getAppLaunchType()) {
            AppLaunchType.PUSH_NOTIFICATION -> NautilusBasicAnalyticsEvent.StartupTrigger.PUSH_NOTIFICATION
            AppLaunchType.URL_SCHEME -> NautilusBasicAnalyticsEvent.StartupTrigger.URL_SCHEME
            else -> NautilusBasicAnalyticsEvent.StartupTrigger.OTHER
        }

        val pushId = AppSettings.getAppLaunchPushId()
        val pushTitle = AppSettings.getAppLaunchPushTitle()
        val command = if (AppSettings.getAppLaunchType() == AppLaunchType.PUSH_NOTIFICATION) AppSettings.getAppLaunchPushCommand() else null
        val url = if (AppSettings.getAppLaunchType() == AppLaunchType.URL_SCHEME) AppSettings.appLaunchUrl?.toString() else null

        // Initial launch and version upgrade map to their own states; any other running state
        // counts as a usual launch.
        val startUpState = when(AppSettings.getRunningState()) {
            AppRunningState.INITIAL_LAUNCH -> NautilusBasicAnalyticsEvent.StartupState.INITIAL_LAUNCH
            AppRunningState.VERSION_UP -> NautilusBasicAnalyticsEvent.StartupState.UPGRADED_LAUNCH
            else -> NautilusBasicAnalyticsEvent.StartupState.USUALLY_LAUNCH
        }

        NautilusAnalytics.sendEvent(
            NautilusBasicAnalyticsEvent.MoveAppForeground(
                startupTrigger,
                pushId,
                pushTitle,
                command,
                url,
                startUpState,
                isStartApp
            )
        )
        // The launch parameters are cleared right after the event is sent.
        AppSettings.clearAppLaunchParams()
        isStartApp = false
    }

    /**
     * Builds an UpdateFailedDialogFragment with Japanese texts and adds the error message to the
     * body only when it is non-null. Its single button closes the app screen through the
     * fragment's dismiss.
     */
    private fun FragmentActivity.showUpdateCheckFailedDialog(message: String?) {
        (buildNautilusErrorDialogFragment(
            UpdateFailedDialogFragment(),
            "アップデートチェック失敗",
            if (message != null) "アプリのアップデートチェックに失敗しました:${message}\nしばらく経ってからもう一度アプリを起動してください"
            else "アプリのアップデートチェックに失敗しました\nしばらく経ってからもう一度アプリを起動してください",
            "アプリを終了する") as UpdateFailedDialogFragment)
            .show(supportFragmentManager, "UPDATE_CHECK_FAILED")
    }

    /**
     * REQUIRED shows DialogUtil's dialog, and AVAILABLE shows the AppSettings dialog with an
     * UpdateAvailableListener bound to this activity. Any other type shows nothing.
     */
    private fun FragmentActivity.showAppUpdateDialog(type: NautilusAppUpdateType) {
        when (type) {
            NautilusAppUpdateType.REQUIRED -> DialogUtil.showUpdateRequiredDialog(this)
            NautilusAppUpdateType.AVAILABLE -> AppSettings.showUpdateAvailableDialog(this, UpdateAvailableListener(this))
            else -> {}
        }
    }

    /**
     * runOnUiThread runs the block at once on the main thread and posts it otherwise, so callbacks
     * on any thread can call this. The dialog cannot be cancelled, and its button only sends the
     * task to the back, so the dialog returns at the next activity start.
     */
    private fun showAppUnavailableDialog(activity: Activity) {
        activity.runOnUiThread {
            AlertDialog.Builder(activity)
                .setTitle(R.string.ma2_app_unavailable_error_dialog_title)
                .setMessage(R.string.ma2_app_unavailable_error_dialog_message)
                .setPositiveButton(R.string.ma2_app_unavailable_error_dialog_button) { dialog, _ ->
                    dialog.dismiss()
                    activity.moveTaskToBack(true)
                }
                .setCancelable(false)
                .show()
        }
    }

    /**
     * Same blocking pattern as the unavailable dialog, except that the button runs the given
     * callback after dismissing.
     */
    private fun showAppRestrictedDialog(activity: Activity, callback: () -> Unit) {
        activity.runOnUiThread {
            AlertDialog.Builder(activity)
                .setTitle(R.string.ma2_app_restricted_error_dialog_title)
                .setMessage(R.string.ma2_app_restricted_error_dialog_message)
                .setPositiveButton(R.string.ma2_app_restricted_error_dialog_button) { dialog, _ ->
                    dialog.dismiss()
                    callback()
                }
                .setCancelable(false)
                .show()
        }
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of this package's ApplicationInfo. If the package is not
     * found, the result stays false.
     */
    private fun isDebuggable(context: Context): Boolean {
        var debuggable = false

        val pm: PackageManager = context.packageManager
        try {
            val appInfo: ApplicationInfo = pm.getApplicationInfo(context.packageName, 0)
            debuggable =
                (0 != appInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
        } catch (e: PackageManager.NameNotFoundException) {
            /*debuggable variable will remain false*/
        }

        return debuggable
    }


    /**
     * Runs in a new Main-thread scope that nothing cancels. withTimeoutOrNull yields null only
     * when 3000 ms pass, because the block itself never returns null. A timeout, a failure or no
     * update leads to onboarding. Update required or available shows a dialog instead, and
     * onboarding does not start from here.
     */
    private fun checkVersion() {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withTimeoutOrNull(CHECK_VERSION_TIMEOUT_MILLIS) {
                checkVersionAndGetInfo()
            }
            if (result == null) {
                // timeout
                Plank.d("[checkVersion] timeout in 3.0 seconds.")
                // On timeout, the launch error is recorded before onboarding starts; the failure
                // branches below record it after.
                TopScreenService.launchErrorType = LaunchErrorType.NETWORK_ERROR
                executeOnboarding()
                return@launch
            }
            if (result is CheckVersionResult.NoUpdateAvailable) {
                executeOnboarding()
            } else if (result is CheckVersionResult.AppUpdateRequired) {
                showAppUpdateDialog(NautilusAppUpdateType.REQUIRED)
            } else if (result is CheckVersionResult.AppUpdateAvailable) {
                showAppUpdateDialog(NautilusAppUpdateType.AVAILABLE)
            } else if (result is CheckVersionResult.FailureCheckAppVersion) {
                executeOnboarding()
                TopScreenService.launchErrorType = LaunchErrorType.NETWORK_ERROR
            } else if (result is CheckVersionResult.ApiProcessFailureCheckAppVersion) {
                executeOnboarding()
                // A pId error from the API maps to API_ERROR_INVALID_USER_PID; any other API
                // failure counts as a network error.
                val isUnauthorizedError = result.error.toAppApiError().isPidError
                TopScreenService.launchErrorType = (
                    if (isUnauthorizedError) LaunchErrorType.API_ERROR_INVALID_USER_PID
                    else LaunchErrorType.NETWORK_ERROR
                )
            }
        }
    }

    /**
     * Sets the finished flag as soon as the check result arrives, then fetches store and member
     * info for every outcome except an update being required or available. These fetches run
     * inside checkVersion's timeout, so a slow fetch can turn a completed check into a timeout. If
     * the timeout fires before the result arrives, the flag stays false and onStart keeps skipping
     * its own check.
     */
    suspend fun checkVersionAndGetInfo(): CheckVersionResult {
        val result = TopScreenService.getCheckVersionResult()
        initialVersionCheckFinished = true
        if (result is CheckVersionResult.NoUpdateAvailable) {
            getStoreTypeAndSimpleInfo()
        } else if (result is CheckVersionResult.ApiProcessFailureCheckAppVersion) {
            getStoreTypeAndSimpleInfo()
        } else if (result is CheckVersionResult.FailureCheckAppVersion) {
            getStoreTypeAndSimpleInfo()
        }
        return result
    }

    /**
     * Needs a current activity and a non-empty manage code; without either it returns quietly. The
     * store type is always fetched first, and the simple info only when a token is stored.
     */
    private suspend fun getStoreTypeAndSimpleInfo() {
        val activity = currentActivity?.get() ?: return
        val customerId = EyeCityDataManager.getManageCode() ?: return
        Blog.d("customerId : $customerId")
        // The elvis above covers null; this covers the empty-string case.
        if (TextUtils.isEmpty(customerId)) {
            return
        }

        TopScreenService.getStoreType(customerId, activity)

        val token = EyeCityDataManager.getToken()
        if (token.isNullOrEmpty()) {
            Plank.d("[getSimpleInfo] token is null or empty")
            return
        }
        TopScreenService.getSimpleInfo(activity)
    }
}
