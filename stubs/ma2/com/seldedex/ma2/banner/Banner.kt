// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): banner data and the banner list view.
package com.seldedex.ma2.banner

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.seldedex.ma2.core.NautilusApiException
import com.seldedex.ma2.core.NautilusBackend
import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.core.datetime.zoned
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import org.json.JSONObject

enum class NautilusBannerLinkType { NONE, EXT, INTERNAL, FUNC }

enum class BannerActionType { IMPRESSION, TAP }

class NautilusBannerAppLink(val transParam: String?)

class NautilusBannerWebLink(val linkUrl: String?)

/** A banner and its publish period. */
class Banner(
    val headerTitle: String?,
    val bannerId: Int,
    val bannerManageTitle: String,
    val publishStartDatetime: NautilusZonedDateTime,
    val publishEndDatetime: NautilusZonedDateTime?,
    val imagePath: String?,
    val categoryId: Int?,
    val sortNo: Int?,
    val linkType: NautilusBannerLinkType?,
    val webLink: NautilusBannerWebLink?,
    val appLink: NautilusBannerAppLink?,
    val cohort: List<String>?,
    val alias: String?,
    val gaTag: String?,
) {
    internal companion object {
        /** Null when the banner has no readable publish start. */
        fun from(json: JSONObject): Banner? = zoned(json.optString("publish_start_datetime", null))?.let { start -> Banner(
            json.optString("header_title", null), json.getInt("banner_id"), json.optString("banner_manage_title"),
            start, zoned(if (json.isNull("publish_end_datetime")) null else json.optString("publish_end_datetime")),
            json.optString("image_path", null), json.optInt("category_id"), json.optInt("sort_no"),
            NautilusBannerLinkType.values().firstOrNull { it.name == json.optString("link_type") },
            if (json.isNull("link_url")) null else NautilusBannerWebLink(json.optString("link_url")),
            if (json.isNull("trans_param")) null else NautilusBannerAppLink(json.optString("trans_param")),
            json.optJSONArray("cohort")?.let { a -> (0 until a.length()).map { a.getString(it) } },
            json.optString("alias", null), json.optString("ga_tag", null),
        ) }
    }
}

class BannerCategory(val categoryId: Int?, val categoryName: String?, val alias: String)

/** An error that the banner API reports (as opposed to a failed connection). */
data class BannerApiError(
    val date: NautilusZonedDateTime,
    val errorMessage: String,
    val errorCode: NautilusErrorCode,
    val errorCodeString: String,
    val pId: String?
)

/** What the user did with a banner, and when. */
class BannerLog(val banner: Banner, val dateTime: NautilusZonedDateTime, val actionType: BannerActionType)

/** Lets the app take over a tap; returning false from a web link leaves the default (open the page). */
interface NautilusBannerViewActionListener {
    fun onClickBannerExternalLink(banner: Banner, link: NautilusBannerWebLink): Boolean
    fun onClickBannerInAppLink(banner: Banner, link: NautilusBannerAppLink)
    fun onClickBannerInternalLink(banner: Banner, link: NautilusBannerWebLink): Boolean
}

internal object BannerStore {
    fun now(): NautilusZonedDateTime = NautilusZonedDateTime(DatetimeUtil.now())

    fun error(e: NautilusApiException) = BannerApiError(now(), e.message ?: "", e.errorCode, e.errorCode.code, NautilusIdentify.getPId())

    fun categories(): List<BannerCategory> = NautilusBackend.list("banner_categories").let { a ->
        (0 until a.length()).map { a.getJSONObject(it) }.map {
            BannerCategory(it.optInt("category_id"), it.optString("category_name", null), it.optString("alias"))
        }
    }

    /** Banners of the category (all when null) whose publish period holds now, by sortNo. */
    fun banners(categoryId: Int?): List<Banner> = synchronized(NautilusBackend) {
        val now = DatetimeUtil.now()
        NautilusBackend.list("banners").let { a -> (0 until a.length()).mapNotNull { Banner.from(a.getJSONObject(it)) } }
            .filter { categoryId == null || it.categoryId == categoryId }
            .filter { !DatetimeUtil.isAfter(it.publishStartDatetime.dateTimeString, now) &&
                (it.publishEndDatetime?.let { end -> !DatetimeUtil.isBefore(end.dateTimeString, now) } ?: true) }
            .sortedBy { it.sortNo ?: Int.MAX_VALUE }
    }

    private val pending = mutableListOf<BannerLog>()

    fun record(log: BannerLog) = synchronized(pending) { pending.add(log) }

    fun flush(): List<BannerLog> = synchronized(pending) { pending.toList().also { pending.clear() } }

    fun store(logs: List<BannerLog>) = synchronized(NautilusBackend) {
        val list = NautilusBackend.list("banner_logs")
        logs.forEach {
            list.put(JSONObject().put("banner_id", it.banner.bannerId).put("action", it.actionType.name).put("datetime", it.dateTime.dateTimeString))
        }
    }
}

/** The banners of one category, one under another; a tap follows the banner's link. */
class NautilusBannerListView(context: Context) : FrameLayout(context) {

    private var listener: NautilusBannerViewActionListener? = null
    private val list: RecyclerView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_banner_list, this, true)
        list = findViewById<RecyclerView>(R.id.list)!!
        list.layoutManager = LinearLayoutManager(context)
    }

    fun setBannerActionListener(listener: NautilusBannerViewActionListener) { this.listener = listener }

    fun setCurrentBannerCategory(category: BannerCategory) {
        val banners = BannerStore.banners(category.categoryId)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = banners.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.view_banner_item, parent, false)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val banner = banners[position]
                val image = holder.itemView.findViewById<ImageView>(R.id.item_image)!!
                Coil.imageLoader(context).enqueue(ImageRequest.Builder(context).data(banner.imagePath)
                    .placeholder(R.drawable.ma_banner_placeholder_image).error(R.drawable.ma_banner_placeholder_image)
                    .target(image).build())
                holder.itemView.setOnClickListener { tap(banner) }
            }
        }
    }

    private fun tap(banner: Banner) {
        BannerStore.record(BannerLog(banner, BannerStore.now(), BannerActionType.TAP))
        val web = banner.webLink
        when (banner.linkType) {
            NautilusBannerLinkType.EXT -> if (web != null && listener?.onClickBannerExternalLink(banner, web) != true) open(web, URLBrowseType.CHROME_CUSTOM_TABS)
            NautilusBannerLinkType.INTERNAL -> if (web != null && listener?.onClickBannerInternalLink(banner, web) != true) open(web, URLBrowseType.IN_APP_BROWSER)
            NautilusBannerLinkType.FUNC -> banner.appLink?.let { listener?.onClickBannerInAppLink(banner, it) }
            else -> {}
        }
    }

    private fun open(link: NautilusBannerWebLink, type: URLBrowseType) {
        link.linkUrl?.let { NautilusWebHelper.launchUrl(context, Uri.parse(it), type) }
    }
}
