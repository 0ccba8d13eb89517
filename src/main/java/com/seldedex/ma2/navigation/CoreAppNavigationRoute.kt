/*
 * Registers a fixed set of navigation routes with NautilusNavigation, passing each route's path
 * and handler. The set covers the CoreAppNavigationRoute destinations plus several
 * MA1CompatibleNavigationRoute entries, with Url and Redirector placed at the end. The routes
 * themselves are defined as objects elsewhere, and this function only walks the list.
 */
package com.seldedex.ma2.navigation

import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.appnavigation.NautilusNavigation

/**
 * MAApplication に AppNavigation Routes を追加するための拡張関数
 */
internal fun addRoutesFromNautilus(application: MAApplication) {
    (listOf(
        // クーポン
        CoreAppNavigationRoute.CouponList,
        CoreAppNavigationRoute.CouponDetail,
        CoreAppNavigationRoute.PersonalizedCouponDetail,
        CoreAppNavigationRoute.ShopCouponDetail,
        CoreAppNavigationRoute.PrizeCouponDetail,
        CoreAppNavigationRoute.FavoriteCouponList,

        // 店舗
        CoreAppNavigationRoute.ShopSearch,
        CoreAppNavigationRoute.ShopDetail,
        CoreAppNavigationRoute.FavoriteShopList,
        CoreAppNavigationRoute.ShopList,

        // コンテンツ
        CoreAppNavigationRoute.ContentList,
        CoreAppNavigationRoute.CommonContentDetail,
        CoreAppNavigationRoute.PersonalizedContentDetail,
        CoreAppNavigationRoute.ShopContentDetail,
        CoreAppNavigationRoute.FavoriteContentList,

        // プッシュボックス
        CoreAppNavigationRoute.NotificationList,

        // 抽選
        CoreAppNavigationRoute.LotteryList,
        CoreAppNavigationRoute.LotteryDetail,

        // スタンプ
        CoreAppNavigationRoute.StampList,
        CoreAppNavigationRoute.StampDetail,

        // OSSライセンス
        CoreAppNavigationRoute.OssLicenses,

        // スタンプラリー
        CoreAppNavigationRoute.StampRallyList,
        CoreAppNavigationRoute.StampRallyDetail,

        // MA1互換ルート
        MA1CompatibleNavigationRoute.ContentList,
        MA1CompatibleNavigationRoute.CommonContentDetail,
        MA1CompatibleNavigationRoute.PersonalizedContentDetail,
        MA1CompatibleNavigationRoute.ShopContentDetail,
        MA1CompatibleNavigationRoute.ScratchList,

        // Misc
        CoreAppNavigationRoute.Url,
        CoreAppNavigationRoute.Redirector
    )).forEach {
        // Registration follows list order, so the coupon routes go first and Url and Redirector
        // are registered last.
        NautilusNavigation.register(it.path, it.handler)
    }
}
