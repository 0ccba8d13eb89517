/*
 * Lists the in-app destinations, each tied to a path pattern string. Detail entries carry a named
 * placeholder after a colon.
 */
package com.seldedex.ma2.navigation

/**
 * アプリ内画面遷移情報
 */
internal enum class CoreAppNavigation(val path: String) {

    /**
     * The backslash escapes the dollar sign, so the string holds the literal text ${url} rather
     * than a Kotlin template.
     */
    URL("\${url}"),
    REDIRECTOR("web:\${redirect_key}"),

    COUPON_LIST("common_coupon"),
    /**
     * Lists and details can share a prefix and differ only by the suffix. For example, COUPON_LIST
     * is common_coupon and COUPON_DETAIL is common_coupon:${coupon_id}.
     */
    COUPON_DETAIL("common_coupon:\${coupon_id}"),
    PERSONALIZED_COUPON_DETAIL("individual_coupon:\${coupon_id}"),
    SHOP_COUPON_DETAIL("coupon_store:\${coupon_id}"),
    PRIZE_COUPON_DETAIL("individual_active_coupon:\${coupon_id}"),
    FAVORITE_COUPON_LIST("favorite_coupon"),

    SHOP_SEARCH("shop_search"),
    SHOP_DETAIL("shop_detail:\${shop_id}"),
    FAVORITE_SHOP("shop_favorite"),
    SHOP_LIST("shop_list"),

    CONTENT_LIST("content"),
    COMMON_CONTENT_DETAIL("content:\${content_id}"),
    PERSONALIZED_CONTENT_DETAIL("private_content:\${content_id}"),
    SHOP_CONTENT_DETAIL("favorite_shop_content:\${content_id}"),
    FAVORITE_CONTENT_LIST("favorite_content"),

    NOTIFICATION_LIST("pushbox"),

    LOTTERY_LIST("lottery"),
    LOTTERY_DETAIL("lottery:\${lottery_id}"),

    STAMP_LIST("stamp"),
    STAMP_DETAIL("stamp:\${stamp_id}"),

    OSS_LICENSES("oss_licenses"),

    STAMP_RALLY_LIST("stamp_rally"),
    STAMP_RALLY_DETAIL("stamp_rally:\${stamp_rally_id}"),

    COMMON_CAMPAIGN("common_campaign:\${campaign_id}"),
    ENQUETE("enquete:\${enquete_id}")
}
