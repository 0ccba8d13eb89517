// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): the SDK's navigation routes and their screens.
package com.seldedex.ma2.navigation

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.get
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.seldedex.ma2.appnavigation.NautilusBottomNavigationViewHost
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.content.ContentType
import com.seldedex.ma2.content.view.ContentDetailActivity
import com.seldedex.ma2.content.view.ContentDetailActivityIntentCreator
import com.seldedex.ma2.content.view.ContentDetailFragment
import com.seldedex.ma2.content.view.FavoriteContentListActivity
import com.seldedex.ma2.content.view.NautilusContentListFragment
import com.seldedex.ma2.core.NautilusBackend
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.view.CouponDetailActivity
import com.seldedex.ma2.coupon.view.NautilusCouponListFragment
import com.seldedex.ma2.lottery_ui.view.LotteryDetailActivity
import com.seldedex.ma2.lottery_ui.view.LotteryListActivity
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryDetailActivityIntentCreator
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListViewFragment
import com.seldedex.ma2.shop_ui.view.ShopDetailActivity
import com.seldedex.ma2.shop_ui.view.ShopListActivity
import com.seldedex.ma2.shop_ui.view.ShopSearchActivity
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyScreenType
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_ui.NautilusStampCardScreenType
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserActivity

/**
 * Builds a route's screen as an activity intent and/or a fragment; a route without either opens nothing. A route
 * with only an intent gives a [RouteIntentFragment] as its fragment in the app's tab host (whose container the
 * callers name), so that a caller who commits fragments only (MainActivity's push and link navigation) opens its
 * activity too.
 */
internal class RouteHandler(
    private val intent: ((Context, Map<String, String>) -> Intent?)? = null,
    private val fragment: ((Map<String, String>) -> Fragment?)? = null,
    private val fragmentClass: (() -> Class<out Fragment>?)? = null,
) : NautilusNavigation.Handler {
    override fun createIntent(context: Context, parameters: Map<String, String>): Intent? = intent?.invoke(context, parameters)

    override fun createFragment(parameters: Map<String, String>): Fragment? = if (fragment != null) fragment.invoke(parameters)
        else NautilusOnboardingNavigation.resumedActivity?.takeIf { it is NautilusBottomNavigationViewHost }
            ?.let { intent?.invoke(it, parameters) }?.let { RouteIntentFragment.newInstance(it) }

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
        val cls = fragmentClass?.invoke() ?: return
        navGraphBuilder.destination(FragmentNavigatorDestinationBuilder(navGraphBuilder.provider[FragmentNavigator::class], destId, cls.kotlin))
    }
}

/**
 * An intent-only route committed as a fragment: it starts the route's activity, then takes itself off the container
 * again: with a back stack (the three-argument navigate adds an entry) by popping it, so the screen below shows as
 * before; else by removing itself.
 */
class RouteIntentFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) startActivity(requireArguments().getParcelable<Intent>(INTENT)!!)
        parentFragmentManager.run { if (backStackEntryCount > 0) popBackStack() else beginTransaction().remove(this@RouteIntentFragment).commit() }
    }

    companion object {
        private const val INTENT = "intent"

        fun newInstance(intent: Intent) = RouteIntentFragment().apply { arguments = Bundle().apply { putParcelable(INTENT, intent) } }
    }
}

private fun Map<String, String>.id(key: String): Int? = this[key]?.toIntOrNull()

private fun couponDetail(type: CouponType) = RouteHandler(intent = { context, p ->
    p.id("coupon_id")?.let { CouponDetailActivity.createIntent(context, it, type) }
})

private fun contentDetail(type: ContentType) = RouteHandler(
    intent = { context, p -> p.id("content_id")?.let { ContentDetailActivity.createIntent(context, it, type) } },
    fragment = { p -> p.id("content_id")?.let { ContentDetailFragment.newInstance(it, type) } },
)

private val contentList = RouteHandler(fragment = { NautilusContentListFragment.newInstance(false) },
    fragmentClass = { NautilusContentListFragment::class.java })

private fun activity(context: Context, cls: Class<out Activity>?, key: String? = null, value: String? = null): Intent? =
    cls?.let { Intent(context, it).apply { if (key != null) putExtra(key, value?.toIntOrNull() ?: -1) } }

private val lotteryList = RouteHandler(intent = { context, _ -> Intent(context, LotteryListActivity::class.java) })

sealed class CoreAppNavigationRoute(val path: String, val handler: NautilusNavigation.Handler) {
    object Url : CoreAppNavigationRoute(CoreAppNavigation.URL.path, RouteHandler(intent = { _, p ->
        p[NautilusNavigation.urlVariableNameKey]?.let { CustomTabsIntent.Builder().build().intent.setData(Uri.parse(it)) }
    }))
    object Redirector : CoreAppNavigationRoute(CoreAppNavigation.REDIRECTOR.path, RouteHandler(intent = { context, p ->
        NautilusBackend.section("redirects").optString(p["redirect_key"] ?: "", "").takeIf { it.isNotEmpty() }
            ?.let { NautilusInAppBrowserActivity.createIntent(context, it, null, true) }
    }))

    object CouponList : CoreAppNavigationRoute(CoreAppNavigation.COUPON_LIST.path,
        RouteHandler(fragment = { NautilusCouponListFragment.newInstance(false) }))
    object CouponDetail : CoreAppNavigationRoute(CoreAppNavigation.COUPON_DETAIL.path, couponDetail(CouponType.COMMON))
    object PersonalizedCouponDetail : CoreAppNavigationRoute(CoreAppNavigation.PERSONALIZED_COUPON_DETAIL.path, couponDetail(CouponType.PRIVATE))
    object ShopCouponDetail : CoreAppNavigationRoute(CoreAppNavigation.SHOP_COUPON_DETAIL.path, couponDetail(CouponType.FAVORITE_SHOP))
    object PrizeCouponDetail : CoreAppNavigationRoute(CoreAppNavigation.PRIZE_COUPON_DETAIL.path, couponDetail(CouponType.PRIZE))
    object FavoriteCouponList : CoreAppNavigationRoute(CoreAppNavigation.FAVORITE_COUPON_LIST.path,
        RouteHandler(fragment = { NautilusCouponListFragment.newInstance(true) }))

    object ShopSearch : CoreAppNavigationRoute(CoreAppNavigation.SHOP_SEARCH.path, RouteHandler(intent = { context, _ ->
        Intent(context, ShopSearchActivity::class.java)
    }))
    object ShopDetail : CoreAppNavigationRoute(CoreAppNavigation.SHOP_DETAIL.path, RouteHandler(intent = { context, p ->
        p.id("shop_id")?.let { ShopDetailActivity.createIntent(context, it) }
    }))
    object FavoriteShopList : CoreAppNavigationRoute(CoreAppNavigation.FAVORITE_SHOP.path, RouteHandler(intent = { context, _ ->
        ShopListActivity.createIntent(context, favoriteOnly = true)
    }))
    object ShopList : CoreAppNavigationRoute(CoreAppNavigation.SHOP_LIST.path, RouteHandler(intent = { context, _ ->
        ShopListActivity.createIntent(context)
    }))

    object ContentList : CoreAppNavigationRoute(CoreAppNavigation.CONTENT_LIST.path, contentList)
    object CommonContentDetail : CoreAppNavigationRoute(CoreAppNavigation.COMMON_CONTENT_DETAIL.path, contentDetail(ContentType.COMMON))
    object PersonalizedContentDetail : CoreAppNavigationRoute(CoreAppNavigation.PERSONALIZED_CONTENT_DETAIL.path, contentDetail(ContentType.PRIVATE))
    object ShopContentDetail : CoreAppNavigationRoute(CoreAppNavigation.SHOP_CONTENT_DETAIL.path, contentDetail(ContentType.FAVORITE_SHOP))
    object FavoriteContentList : CoreAppNavigationRoute(CoreAppNavigation.FAVORITE_CONTENT_LIST.path, RouteHandler(
        intent = { context, _ -> FavoriteContentListActivity.createIntent(context) },
        fragment = { NautilusContentListFragment.newInstance(true) },
    ))

    object NotificationList : CoreAppNavigationRoute(CoreAppNavigation.NOTIFICATION_LIST.path, RouteHandler(
        fragment = { NautilusNotificationListViewFragment.newInstance() },
        fragmentClass = { NautilusNotificationListViewFragment::class.java },
    ))

    object LotteryList : CoreAppNavigationRoute(CoreAppNavigation.LOTTERY_LIST.path, lotteryList)
    object LotteryDetail : CoreAppNavigationRoute(CoreAppNavigation.LOTTERY_DETAIL.path, RouteHandler(intent = { context, p ->
        p.id("lottery_id")?.let { LotteryDetailActivity.createIntent(context, it) }
    }))

    object StampList : CoreAppNavigationRoute(CoreAppNavigation.STAMP_LIST.path, RouteHandler(intent = { context, _ ->
        activity(context, NautilusStampCardUI.router.activityFor(NautilusStampCardScreenType.STAMP_CARD_LIST))
    }))
    object StampDetail : CoreAppNavigationRoute(CoreAppNavigation.STAMP_DETAIL.path, RouteHandler(intent = { context, p ->
        activity(context, NautilusStampCardUI.router.activityFor(NautilusStampCardScreenType.STAMP_CARD_DETAIL), "stamp_id", p["stamp_id"])
    }))

    object OssLicenses : CoreAppNavigationRoute(CoreAppNavigation.OSS_LICENSES.path, RouteHandler(intent = { context, _ ->
        Intent(context, OssLicensesMenuActivity::class.java)
    }))

    object StampRallyList : CoreAppNavigationRoute(CoreAppNavigation.STAMP_RALLY_LIST.path, RouteHandler(intent = { context, _ ->
        activity(context, NautilusStampRallyUI.router.activityFor(NautilusStampRallyScreenType.STAMP_RALLY_LIST))
    }))
    object StampRallyDetail : CoreAppNavigationRoute(CoreAppNavigation.STAMP_RALLY_DETAIL.path, RouteHandler(intent = { context, p ->
        activity(context, NautilusStampRallyUI.router.activityFor(NautilusStampRallyScreenType.STAMP_RALLY_DETAIL),
            "stamp_rally_id", p["stamp_rally_id"])
    }))
}

/** The paths of the earlier app (ma1), still accepted in pushes, schemes and messages. */
enum class MA1CompatibleNavigation(val path: String, val ma2Path: String) {
    CONTENT_LIST("benefit_app", CoreAppNavigation.CONTENT_LIST.path),
}

sealed class MA1CompatibleNavigationRoute(path: String, handler: NautilusNavigation.Handler) : CoreAppNavigationRoute(path, handler) {
    object ContentList : MA1CompatibleNavigationRoute(MA1CompatibleNavigation.CONTENT_LIST.path, contentList)
    object CommonContentDetail : MA1CompatibleNavigationRoute("benefit_app:\${content_id}", contentDetail(ContentType.COMMON))
    object PersonalizedContentDetail : MA1CompatibleNavigationRoute("benefit_individual:\${content_id}", contentDetail(ContentType.PRIVATE))
    object ShopContentDetail : MA1CompatibleNavigationRoute("benefit_store:\${content_id}", contentDetail(ContentType.FAVORITE_SHOP))
    object ScratchList : MA1CompatibleNavigationRoute("scratch", lotteryList)
}

/** Opens content details and lottery details for a host activity that delegates to it. */
object CoreAppIntentCreatorDispatcher : ContentDetailActivityIntentCreator, NautilusLotteryDetailActivityIntentCreator

/** Lets NautilusOnboardingNavigation follow the activities of the app. */
fun addOnboardingNavigation(application: Application) {
    NautilusOnboardingNavigation.attach(application)
}
