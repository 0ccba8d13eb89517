/*
 * Holds the display data for one menu banner. Only the ID, management title and publish start are
 * required; every other field defaults to null, except viewType, which defaults to 1.
 */
package custom.view.menu

import com.seldedex.ma2.banner.NautilusBannerAppLink
import com.seldedex.ma2.banner.NautilusBannerLinkType
import com.seldedex.ma2.banner.NautilusBannerWebLink
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/**
 * As a data class, equality and copy cover every constructor field listed here.
 */
data class MenuBannerForView(
    val headerTitle: String? = null,
    val bannerId: Int,
    val bannerManageTitle: String,
    val publishStartDatetime: NautilusZonedDateTime,
    val publishEndDatetime: NautilusZonedDateTime? = null,
    val imagePath: String? = null,
    val categoryId: Int? = null,
    val sortNo: Int? = null,
    val linkType: NautilusBannerLinkType? = null,
    val webLink: NautilusBannerWebLink? = null,
    val appLink: NautilusBannerAppLink? = null,
    val cohort: List<String>? = null,
    val alias: String? = null,
    val gaTag: String? = null,
    val viewType: Int = 1,
    val categoryType: String? = null
)
