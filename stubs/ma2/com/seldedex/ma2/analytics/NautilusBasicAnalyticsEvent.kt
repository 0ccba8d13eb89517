// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.analytics

/** The events the SDK and its screens define. */
sealed class NautilusBasicAnalyticsEvent : NautilusAnalyticsEvent() {

    enum class StartupTrigger(val label: String) { PUSH_NOTIFICATION("push"), URL_SCHEME("url scheme"), OTHER("other") }

    enum class StartupState(val label: String) { INITIAL_LAUNCH("initial"), UPGRADED_LAUNCH("upgraded"), USUALLY_LAUNCH("usually") }

    enum class BannerDisplayedType { LIST, CAROUSEL }

    enum class CouponType { COMMON, PRIVATE, FAVORITE_SHOP, PRIZE }

    enum class ContentType { ALL, PRIVATE, SHOP }

    /** An event whose properties are the common ones plus [extra]. */
    abstract class WithProperties(override val eventName: String, private val extra: Map<String, Any?>) : NautilusBasicAnalyticsEvent() {
        override fun buildEventProperties(
            previousEvent: PreviousEvent,
            latitude: Latitude,
            longitude: Longitude,
            sessionId: SessionId,
            eventDateTime: EventDateTime,
            segmentId: SegmentId
        ) {
            super.buildEventProperties(previousEvent, latitude, longitude, sessionId, eventDateTime, segmentId)
            _eventProperties.putAll(extra)
        }
    }

    class MoveAppBackground : WithProperties("move app background", emptyMap())

    class MoveAppForeground(
        startupTrigger: StartupTrigger,
        pushId: String?,
        pushTitle: String?,
        command: String?,
        url: String?,
        startupState: StartupState,
        isStartApp: Boolean
    ) : WithProperties(
        "move app foreground",
        mapOf(
            "startup_trigger" to startupTrigger.label,
            "push_id" to pushId,
            "push_title" to pushTitle,
            "command" to command,
            "url" to url,
            "startup_state" to startupState.label,
            "is_start_app" to isStartApp
        )
    )

    class ShowTopPage : WithProperties("show top page", emptyMap())

    class ShowPushList : WithProperties("show push list", emptyMap())

    class TapPushListHistory(pushId: Int, title: String?, transitionParameter: String) : WithProperties(
        "tap push list history",
        mapOf("push_id" to pushId, "title" to title, "transition_parameter" to transitionParameter)
    )

    class ShowCouponListAll : WithProperties("show coupon list all", emptyMap())

    class TapCouponFavoriteAdd(couponId: Int, couponText: String?, categoryNames: List<String>, couponType: CouponType?) :
        WithProperties("tap coupon favorite add", couponProperties(couponId, couponText, categoryNames, couponType))

    class TapCouponFavoriteDelete(couponId: Int, couponText: String?, categoryNames: List<String>, couponType: CouponType?) :
        WithProperties("tap coupon favorite delete", couponProperties(couponId, couponText, categoryNames, couponType))

    class ShowContentsListAll : WithProperties("show contents list all", emptyMap())

    class TapContentsFavoriteAdd(contentId: Int, contentTitle: String?, categoryNames: List<String>, contentType: ContentType?) :
        WithProperties("tap contents favorite add", contentProperties(contentId, contentTitle, categoryNames, contentType))

    class TapContentsFavoriteDelete(contentId: Int, contentTitle: String?, categoryNames: List<String>, contentType: ContentType?) :
        WithProperties("tap contents favorite delete", contentProperties(contentId, contentTitle, categoryNames, contentType))

    class ShowTermsOfUse : WithProperties("show terms of use", emptyMap())
}

private fun couponProperties(id: Int, text: String?, categories: List<String>, type: NautilusBasicAnalyticsEvent.CouponType?) =
    mapOf("coupon_id" to id, "coupon_text" to text, "category_names" to categories, "coupon_type" to type?.name)

private fun contentProperties(id: Int, title: String?, categories: List<String>, type: NautilusBasicAnalyticsEvent.ContentType?) =
    mapOf("content_id" to id, "content_title" to title, "category_names" to categories, "content_type" to type?.name)
