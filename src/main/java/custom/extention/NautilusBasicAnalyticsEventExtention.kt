/*
 * Maps each banner display type to a fixed Japanese label. Because the when has no else branch, a
 * new type must be given its own label.
 */
package custom.extention

import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent

val NautilusBasicAnalyticsEvent.BannerDisplayedType.displayType: String
    get() {
        return when (this) {
            NautilusBasicAnalyticsEvent.BannerDisplayedType.LIST ->
                "リスト"
            NautilusBasicAnalyticsEvent.BannerDisplayedType.CAROUSEL ->
                "カルーセル"
        }
    }
