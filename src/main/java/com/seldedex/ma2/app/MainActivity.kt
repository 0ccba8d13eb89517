/*
 * Hosts the app's main screen: it builds a bottom tab bar and its navigation graph from remote
 * configuration, sets up notification permission and push registration, and routes launch URL
 * schemes and push commands to tabs or detail screens. onCreate prepares everything only after the
 * configuration is ready, and onResume later reads the launch parameters parsed there to navigate
 * once. Tab lookups, scheme routing and the public navigate method all match paths against the
 * configured screen key of each tab position. Location requests from other screens wait in a
 * single stored callback that the permission handlers and the fused location result complete.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController

import com.google.android.gms.location.LocationServices
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.normal.TedPermission
import com.seldedex.ma2.R
import com.seldedex.ma2.appnavigation.NautilusBottomNavigationViewHost
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.apputil.LaunchedParams
import com.seldedex.ma2.apputil.PermitNotificationRequest
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.content.ContentType
import com.seldedex.ma2.content.view.ContentDetailActivity
import com.seldedex.ma2.content.view.ContentDetailActivityIntentCreator
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.RegistrationTarget
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.view.CouponDetailNavParams
import com.seldedex.ma2.databinding.ActivityMainBinding
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryDetailActivityIntentCreator
import com.seldedex.ma2.navigation.CoreAppIntentCreatorDispatcher
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.navigation.MA1CompatibleNavigation
import com.seldedex.ma2.notification.NautilusMessagingWorkerManager
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusNotificationHandler
import com.seldedex.ma2.notification.NotificationApiError
import com.seldedex.ma2.notification.PushOpenType
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.imaging.ImagingUtil

import custom.amplitude.EyeCityAnalyticsUserProperty
import custom.util.EyeCityDataManager
import custom.util.EyeCityUtil
import custom.util.MA1MigrationHelper
import custom.util.MemberStatus

import kotlinx.coroutines.launch

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * PermissionsDispatcher generates requestLocationWithPermissionCheck and the result routing from
 * the annotations below, and both intent-creator interfaces are delegated to
 * CoreAppIntentCreatorDispatcher.
 */
@RuntimePermissions
class MainActivity : AppCompatActivity(), NautilusLocationProvider, ContentDetailActivityIntentCreator by CoreAppIntentCreatorDispatcher, NautilusLotteryDetailActivityIntentCreator by CoreAppIntentCreatorDispatcher, NautilusBottomNavigationViewHost {

    /**
     * Left uninitialized when onCreate returns early for an unready config, which is why
     * showTabBadge checks isInitialized.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * True only while an unconsumed push command from the launch intent is pending; cleared after
     * onResume handles it.
     */
    private var launchedFromNotification = false
    /**
     * Parsed once in onCreate; navigateFromScheme sets it to null so a scheme is not replayed on
     * later resumes.
     */
    private var launchedParams: LaunchedParams? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // コンフィグの準備ができていない場合はリスタートする
        if (!NautilusConfig.isReady()) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            // Returns before binding and navigation are set up, so no other member may assume they
            // exist after this path.
            return
        }

        // 通知チャンネルを作成する
        NautilusNotificationHandler.createNotificationChannel(applicationContext)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.homeNavigation.labelVisibilityMode = 1
        setUpBottomNavigation(binding.homeNavigation)

        // 起動パラメータ抽出
        this.launchedParams = LaunchedParams.parse(intent.extras)
        // A launch counts as from a notification only when the parsed extras carry a push command,
        // not merely a push id.
        this.launchedFromNotification = launchedParams?.appLaunchPushCommand != null

        // Runs when notification permission is denied; on Android 13 and later the device is still
        // registered, unless the install-id migration handled registration and returned true.
        val deniedAction = Runnable {
            // EyeCityAnalyticsUserPropertyの設定
            checkLocationPermission()

            EyeCityAnalyticsUserProperty.setNotificationPermit(false)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (MA1MigrationHelper.registerInstallIdIfNeeded()) return@Runnable

                NautilusNotification.registerNotificationDevice(object : NautilusNotification.NotificationDeviceRegistrationResponseListener {
                    override fun onSuccess(result: String) {
                        Plank.d("registerNotificationDevice success: device id = $result")
                        // The CId is registered only after the device registration succeeds, since
                        // it targets that registered device.
                        registerCid(this@MainActivity)
                    }

                    override fun onApiProcessFailure(error: NotificationApiError) {
                        Plank.d("registerNotificationDevice failure: error = $error")
                    }

                    override fun onFailure(exception: Exception) {
                        Plank.d("registerNotificationDevice failure: exception = $exception")
                    }
                })
            }
        }
        // Runs when notification permission is granted; a true result from the migration helper
        // ends it early and also skips the worker enqueue.
        val grantedAction = Runnable {
            // EyeCityAnalyticsUserPropertyの設定
            checkLocationPermission()

            EyeCityAnalyticsUserProperty.setNotificationPermit(true)

            if (MA1MigrationHelper.registerInstallIdIfNeeded()) return@Runnable

            // 既にnotification_device_idが登録されている場合は、push-targetsにCIdを登録する
            if (!NautilusNotification.getNotificationDeviceId().isNullOrBlank()) {
                registerCid(this@MainActivity)
            }

            // 通知許可を行った場合のみ登録ワーカーをエンキューする
            NautilusMessagingWorkerManager.enqueueRegistrationWorker(applicationContext)
        }

        // 通知権限まわり
        val permitNotificationRequest = PermitNotificationRequest(
            fragment = this,
            denied = deniedAction,
            granted = grantedAction,
        )

        // Observing the lifecycle lets the request object follow the activity's lifecycle events.
        this.lifecycle.addObserver(permitNotificationRequest)

        // repeatOnLifecycle starts the block once the activity reaches CREATED and cancels it when
        // the activity is destroyed.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                permitNotificationBlock(permitNotificationRequest)
            }
        }
    }

    /**
     * 初期化済みの場合に、CIdをプッシュ通知の登録対象として登録します
     */
    private fun registerCid(activity: MainActivity) {
        // Does nothing unless the application is an MAApplication whose initialization flag is
        // set, and nothing when no CId exists yet.
        val application = activity.application as? MAApplication ?: return
        if (application.isInitialized().get().not()) {
            return
        }

        val cId = NautilusIdentify.getCId() ?: return
        // CIdをpush-targetsに登録する
        NautilusNotification.registerPushTarget(
            RegistrationTarget.CId(cId),
            object : NautilusNotification.RegisterPushTargetResponseListener {
                // Results are only logged; a failed registration is not retried here.
                override fun onSuccess(result: Unit) {
                    Plank.d("registerCid#onSuccess ")
                }

                override fun onApiProcessFailure(error: NotificationApiError) {
                    Plank.d("registerCid#onApiProcessFailure $error")
                }

                override fun onFailure(exception: Exception) {
                    Plank.d("registerCid#onFailure $exception")
                }
            },
        )
    }

    // 位置情報の権限確認
    private fun checkLocationPermission() {
        // Returns at once when settings say permission prompts must be skipped, or when both
        // location permissions are already granted.
        if (AppSettings.needSkipRequestPermission()) return

        val context = this

        val fineLocation = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
        val coarseLocation = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        if (fineLocation == PackageManager.PERMISSION_GRANTED && coarseLocation == PackageManager.PERMISSION_GRANTED) return

        // If either permission is missing, both are requested together; the denied message offers
        // a button that opens the system settings.
        TedPermission.create()
            .setPermissionListener(
                object : PermissionListener {
                    override fun onPermissionGranted() {
                        Plank.d("")
                    }
                    override fun onPermissionDenied(deniedPermissions: List<String>) {
                        Plank.d("onPermissionDenied")
                    }
                },
            )
            .setGotoSettingButtonText("設定")
            .setDeniedMessage(
                "現在、位置情報取得の許可はオフになっています。現在位置情報を利用するには設定画面から位置情報取得の許可をオンにしてください。",
            )
            .setPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
            )
            .check()
    }

    /**
     * Fixed ids used as the graph id and as both menu item and destination ids for tab positions 1
     * to 6.
     */
    object nav_graph {

        const val id = 1

        object dest {

            const val tab1 = 2
            const val tab2 = 3
            const val tab3 = 4
            const val tab4 = 5
            const val tab5 = 6
            const val tab6 = 7
        }
    }

    /**
     * Maps a one-based tab position to its id, e.g. position 3 gives 4; positions outside 1 to 6
     * give null.
     */
    private fun destId(tabPos: Int) = when (tabPos) {
        1 -> nav_graph.dest.tab1
        2 -> nav_graph.dest.tab2
        3 -> nav_graph.dest.tab3
        4 -> nav_graph.dest.tab4
        5 -> nav_graph.dest.tab5
        6 -> nav_graph.dest.tab6
        else -> null
    }
    /**
     * Inverse of destId, e.g. id 4 gives position 3; any other id gives null.
     */
    private fun tabIndex(destId: Int) = when (destId) {
        nav_graph.dest.tab1 -> 1
        nav_graph.dest.tab2 -> 2
        nav_graph.dest.tab3 -> 3
        nav_graph.dest.tab4 -> 4
        nav_graph.dest.tab5 -> 5
        nav_graph.dest.tab6 -> 6
        else -> null
    }

    /**
     * Builds menu items and graph destinations from config keys of the form
     * app_tab_bar_item_N_..., stopping at the first position whose entries are missing.
     */
    private fun setUpBottomNavigation(bottomNavigationView: BottomNavigationView) {

        // メニューをいったんクリアする
        val menu = bottomNavigationView.menu
        menu.clear()

        // Positions 1 to 6; the first missing title or image ends the loop, as does a position
        // where both are blank, so the tabs shown are always a contiguous run from position 1.
        for (tabPos in 1 until 7) {
            val title = tabBarItemTitle(tabPos) ?: break
            val image = tabBarItemImage(tabPos) ?: break
            if (title.isBlank() && image.isBlank()) break

            val selectedImage = tabBarItemSelectedImage(tabPos)
            val itemId = destId(tabPos) ?: break

            // Items are added in position order, so menu index i holds tab position i + 1;
            // navigateFromSchemeOrPush relies on this.
            val menuItem = menu.add(0, itemId, 0, title)
            // Falls back to the small push notification icon when the configured image name cannot
            // be resolved.
            val defaultDrawable = ImagingUtil.getDrawableFromConfig(this, R.drawable::class.java, image, R.drawable.ma2_push_notification_icon_small)

            if (!selectedImage.isNullOrBlank()) { // selected_imageが空の場合は選択時の画像なし
                val selectedDrawable = ImagingUtil.getDrawableFromConfig(this, R.drawable::class.java, selectedImage, R.drawable.ma2_push_notification_icon_small)
                selectedDrawable?.let {
                    // The selected state is added first because a StateListDrawable uses the first
                    // state that matches.
                    menuItem.setIcon(
                        StateListDrawable().apply {
                            addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)
                            addState(intArrayOf(-android.R.attr.state_selected), defaultDrawable)
                        },
                    )
                } ?: menuItem.setIcon(defaultDrawable)
            } else {
                menuItem.setIcon(defaultDrawable)
            }
        }

        val navHostFragment = (supportFragmentManager.findFragmentById(R.id.home_main_content_view) as NavHostFragment)

        val navController = navHostFragment.navController
        // tab1 is the start destination, so position 1 must have a configured screen for the graph
        // to be valid.
        val navGraph = NavGraphBuilder(
            navController.navigatorProvider,
            nav_graph.id,
            nav_graph.dest.tab1,
        ) // startDestination 設定
        // Stops at the first position with a missing or empty screen path, so menu items and
        // destinations can differ in count.
        for (tabPos in 1 until 7) {
            val path = tabBarItemScreenType(tabPos) ?: break
            val destId = destId(tabPos) ?: break
            if (path.isEmpty()) break

            Plank.d(TAG, "screen:$path destId:$destId")

            NautilusNavigation.addFragmentDestination(
                navGraphBuilder = navGraph,
                path = path,
                destId = destId,
            )
        }
        navController.setGraph(navGraph.build())

        // The item-selected listener installed here is replaced by the one set below, so tab taps
        // are handled by NautilusNavigation.
        bottomNavigationView.setupWithNavController(navHostFragment.navController)

        // バックスタックをリセットし、別のタブが選択された場合はその画面へ遷移する
        bottomNavigationView.setOnItemSelectedListener {
            // Clears every fragment back stack entry, including the first, so a tab change never
            // returns to screens opened under another tab.
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

            for (tabPos in 1 until 7) {
                val screen = tabBarItemScreenType(tabPos) ?: break
                val title = tabBarItemTitle(tabPos) ?: break

                // Tabs are matched by title, so when two positions share a title the lower
                // position wins.
                if (it.title == title) {
                    val currentNavigation = bottomNavigationView.selectedItemId

                    // Reselecting the current tab keeps the selection and does not navigate again.
                    if (currentNavigation == it.itemId) return@setOnItemSelectedListener true

                    NautilusNavigation.navigate(
                        path = screen,
                        containerViewId = R.id.fragment_container,
                    )
                    return@setOnItemSelectedListener true
                }
            }
            // Returning false leaves the selection unchanged when no configured title matches.
            false
        }
    }

    /**
     * Each of these reads one string for a tab position, with an empty string as the config
     * default.
     */
    private fun tabBarItemTitle(tabPos: Int): String? {
        return NautilusConfig.getValueForKey("app_tab_bar_item_${tabPos}_title", "")
            ?.getStringValue()
    }
    private fun tabBarItemImage(tabPos: Int): String? {
        return NautilusConfig.getValueForKey("app_tab_bar_item_${tabPos}_image", "")
            ?.getStringValue()
    }
    private fun tabBarItemSelectedImage(tabPos: Int): String? {
        return NautilusConfig.getValueForKey("app_tab_bar_item_${tabPos}_selected_image", "")
            ?.getStringValue()
    }
    private fun tabBarItemScreenType(tabPos: Int): String? {
        return NautilusConfig.getValueForKey("app_tab_bar_item_${tabPos}_screen", "")
            ?.getStringValue()
    }

    /**
     * Holds at most one pending request; a new request replaces it, and every result path sets it
     * to null so it is completed at most once.
     */
    private var locationCallback: NautilusLocationProvider.Callback? = null

    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun requestLocation() {
        // lastLocation can succeed with a null location, which is reported as a failure.
        LocationServices.getFusedLocationProviderClient(this).lastLocation?.apply {
            addOnSuccessListener {
                if (it != null) {
                    locationCallback?.onSuccessUpdateLocation(it)
                    locationCallback = null
                }
                // After a non-null location the callback is already null here, so this failure
                // call does nothing in that case.
                locationCallback?.onFailureUpdateLocation()
                locationCallback = null
            }
            addOnFailureListener {
                locationCallback?.onFailureUpdateLocation()
                locationCallback = null
            }
        } ?: run {
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    @OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun showRationaleForLocation(request: PermissionRequest) {
        // If the permission is already granted, the location is fetched directly without showing
        // the dialog.
        if (isAccessCoarseLocationGranted()) {
            requestLocation()
            return
        }

        // The dialog cannot be dismissed, so the user must press allow or deny; proceed
        // re-requests the permission and cancel routes to onLocationDenied.
        AlertDialog.Builder(this)
            .setPositiveButton("許可") { _, _ ->
                request.proceed()
            }
            .setNegativeButton("拒否") { _, _ ->
                request.cancel()
            }
            .setCancelable(false)
            .setTitle("位置情報許諾")
            .setMessage("現在位置の取得を行うため、位置情報にアクセスを行います")
            .create().show()
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun onLocationDenied() {
        if (isAccessCoarseLocationGranted()) {
            requestLocation()
            return
        }
        // Reports failure so the waiting caller is not left pending.
        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun onLocationNeverAskAgain() {
        if (isAccessCoarseLocationGranted()) {
            requestLocation()
            return
        }
        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
    }

    private fun isAccessCoarseLocationGranted(): Boolean {
        // True only on Android 12 and later with coarse location granted; on older versions the
        // handlers above always report failure.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && checkSelfPermission(
            Manifest.permission.ACCESS_COARSE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED
    }

    // 位置情報は以下
    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) {
        this.locationCallback = callback
        // The generated wrapper runs requestLocation when permitted, or the rationale or denial
        // handlers otherwise.
        requestLocationWithPermissionCheck()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards results to the generated dispatcher, which calls the annotated handlers above.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()

        // 起動パラメータにスキームがあればナビゲーションする
        val launchedParams = this.launchedParams
        if (launchedParams !== null) {
            launchedParams.appLaunchUrlScheme?.let {
                val uri = Uri.parse(it)
                if (uri != null) {
                    val showPath = uri.host + uri.path?.replace("/", ":")
                    // This sets launchedParams to null, so when a scheme was present the push
                    // block below finds no command or push id.
                    navigateFromScheme(showPath)
                }
            }
        }

        // プッシュ通知から起動した場合のみ遷移する
        if (launchedFromNotification) {
            // 画面遷移
            this.launchedParams?.appLaunchPushCommand?.let { navigateFromSchemeOrPush(it) }

            // プッシュ通知の閲覧完了を報告する
            registerOpenPushMessage()
            // Must run after the report above because it ends the notification state; the next
            // resume then takes the else branch.
            clearAppLaunchPushNotification()
        } else {
            // Removes all shown notifications when the app is opened other than from a
            // notification.
            NotificationManagerCompat.from(applicationContext).cancelAll()
        }
        // 起動種別をクリアする
        AppSettings.setAppLaunchType(null)
    }

    /**
     * プッシュメッセージ閲覧完了を報告する
     */
    private fun registerOpenPushMessage() {
        // Reports only when both the push id and its type parse as integers; otherwise nothing is
        // sent.
        launchedParams?.appLaunchPushId?.toIntOrNull()?.let { pushId ->
            launchedParams?.appLaunchPushIdType?.toIntOrNull()?.let { typeId ->
                NautilusNotification.registerOpenPushMessage(
                    pushId = pushId,
                    pushIdType = typeId,
                    pushOpenType = PushOpenType.NOTIFICATION,
                    location = NautilusApp.getLatestLocation(),
                )
            }
        }
    }

    /**
     * 通知起動の状態をクリアする
     */
    private fun clearAppLaunchPushNotification() {
        // 通知起動の再参照を防ぐために上書きする
        intent.replaceExtras(Bundle())
        // Together with the cleared extras, stops a later resume from treating the launch as from
        // a notification again.
        launchedFromNotification = false
    }

    /**
     * Translates legacy paths, then selects the tab whose configured screen equals the result;
     * returns false when no tab shows that path.
     */
    override fun navigate(path: String): Boolean {
        // MA1互換のパスはMA2用に置き換える
        val destination = MA1CompatibleNavigation.values().firstOrNull {
            // A trailing colon is matched against the legacy path plus a colon, e.g. coupon:
            // matches an entry whose path is coupon.
            if (path.endsWith(":")) "${it.path}:" == path else it.path == path
        }
        val ma2Path = destination?.ma2Path ?: path

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.home_main_content_view) as NavHostFragment

        // 現在のTAB一群のdestinationを取得
        val menuPath = navHostFragment.navController.graph.mapNotNull {
            Plank.d("path:${tabBarItemScreenType(it.id)}, id:${it.id}")
            // Graph nodes whose id is not a tab destination are skipped.
            val destPos = tabIndex(it.id) ?: return@mapNotNull null // BottomNavigationのdestinationを選択

            if (tabBarItemScreenType(destPos) == ma2Path) it.also {
                it.id
            } else null
        }.firstOrNull() // 最初に一致したdestinationを取得

        if (menuPath != null) {
            // Setting selectedItemId fires the item-selected listener, which performs the actual
            // navigation.
            binding.homeNavigation.selectedItemId = menuPath.id
            return true
        } else {
            return false
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Pops the fragment back stack first, then lets the default up handling run.
        supportFragmentManager.popBackStack()
        return super.onSupportNavigateUp()
    }

    /**
     * どこを押してもキーボードを隠す
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Hides the keyboard on every touch before the event is dispatched.
        EyeCityUtil.hideKeyBoard(this)
        return super.dispatchTouchEvent(ev)
    }

    private fun navigateFromScheme(scheme: String) {
        // Clearing this prevents onResume from replaying the launch scheme.
        launchedParams = null
        // Scheme queries are kept only for paths starting with check.
        if (!scheme.startsWith("check")) {
            // check で始まるスキーム以外はスキームクエリをクリアする
            AppSettings.schemeQuery.clear()
        }
        navigateFromSchemeOrPush(scheme)
    }

    /**
     * 指定されたパスで遷移する
     */
    fun navigateWithCurrentTab(path: String) {
        navigateFromScheme(path)
    }

    /**
     * スキーム・プッシュ通知からの遷移を処理する
     */
    private fun navigateFromSchemeOrPush(transitionParams: String) {
        // 空の場合は最初のタブを選択する
        if (transitionParams.isBlank()) {
            // A blank route selects the first menu item.
            binding.homeNavigation.selectedItemId = binding.homeNavigation.menu.getItem(0).itemId
            return
        }
        // Splits the route on colons with each segment trimmed, e.g. coupon_list:12 gives the path
        // coupon_list and the id 12; split always returns at least one element.
        val domains = transitionParams.split(":").map { it.trim() }
        val path = domains.getOrNull(0) ?: return

        // コンテンツ・クーポンについては画面を単体で遷移させる
        // クーポン
        when (path) {
            CoreAppNavigation.COUPON_LIST.path -> if (domains.size > 1) {
                // Without an id the path goes on to the tabs below. With one, non-members get no
                // navigation at all, and an empty or non-numeric id also does nothing but returns.
                if (EyeCityDataManager.getMemberStatus() != MemberStatus.MEMBER) return
                domains.getOrNull(1)?.toIntOrNull()?.let {
                    startActivity(NautilusCoupon.router.routeCouponDetail(this, CouponDetailNavParams.createBundle(it, null, CouponType.COMMON)))
                }
                return
            }
            "individual_coupon" -> {
                // Non-members, or a missing or non-numeric id, end routing with no navigation.
                if (EyeCityDataManager.getMemberStatus() != MemberStatus.MEMBER) return
                val couponId = domains.getOrNull(1)?.toIntOrNull() ?: return
                startActivity(NautilusCoupon.router.routeCouponDetail(this, CouponDetailNavParams.createBundle(couponId, null, CouponType.PRIVATE)))
                return
            }
            MA1CompatibleNavigation.CONTENT_LIST.path -> {
                // Opens common content detail for a numeric id; without one it still returns
                // rather than falling through to the tabs.
                domains.getOrNull(1)?.toIntOrNull()?.let {
                    startActivity(ContentDetailActivity.createIntent(this, it, ContentType.COMMON))
                }
                return
            }
            "benefit_individual" -> {
                // Same as above with private content, e.g. benefit_individual:15 opens private
                // content 15.
                domains.getOrNull(1)?.toIntOrNull()?.let {
                    startActivity(ContentDetailActivity.createIntent(this, it, ContentType.PRIVATE))
                }
                return
            }
        }

        // The whole route must equal a tab's screen path; position N selects menu index N - 1.
        for (tabPos in 1 until 7) {
            val screen = tabBarItemScreenType(tabPos) ?: break
            if (transitionParams == screen) {
                binding.homeNavigation.selectedItemId = binding.homeNavigation.menu.getItem(tabPos - 1).itemId
                return
            }
        }

        // TAB以外の遷移のうち、全画面で表示され、なにもない描画で遷移されるものはここに記述する
        when (path) {

            else -> {
                // Any route not handled above opens as a screen in the fragment container using
                // the full colon-separated string.
                NautilusNavigation.navigate(
                    path = transitionParams,
                    containerViewId = R.id.fragment_container,
                    name = null,
                )
            }
        }
    }

    /**
     * BottomNavigationView のBadge設定を行う
     *
     * @param tabPos    対象となるBottomNavigationのTab番号
     * @param isShow    true: Badgeを表示, false: Badgeを非表示
     */
    fun showTabBadge(tabPos: Int, isShow: Boolean) {
        // Calls arriving before onCreate has finished setting up the binding are ignored.
        if (this::binding.isInitialized.not()) return

        // tabPos here is a zero-based menu index, unlike the one-based positions used elsewhere.
        val itemId = binding.homeNavigation.menu.getItem(tabPos).itemId
        val badge = binding.homeNavigation.getOrCreateBadge(itemId)
        badge.isVisible = isShow

        // タブバッジ仕様
        // OffsetX: -7dp, OffsetY: 5dp
        badge.backgroundColor = getColor(R.color.eye_city_navigation_badge_color)
        // Offsets are set in pixels, e.g. at density 3.0 the offsets are -21 and 15 pixels.
        badge.horizontalOffset = dpToPixel(this, -7f).toInt()
        badge.verticalOffset = dpToPixel(this, 5f).toInt()
    }

    private fun dpToPixel(activity: MainActivity, dp: Float): Float {
        // Scales dp by display density, e.g. 5dp at density 2.625 gives 13.125, which callers
        // truncate to 13.
        return dp * activity.resources.displayMetrics.density
    }

    companion object {
        /**
         * Used as the log tag in setUpBottomNavigation.
         */
        private val TAG = MainActivity::class.java.simpleName

        fun createIntent(context: Context): Intent = Intent(context, MainActivity::class.java)
    }
}
