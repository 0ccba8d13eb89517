// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): coupon data.
package com.seldedex.ma2.coupon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.core.datetime.zoned
import com.seldedex.ma2.coupon.view.CouponDetailActivity
import org.json.JSONObject

enum class CouponType { COMMON, PRIVATE, FAVORITE_SHOP, PRIZE }

/** One coupon as the backend holds it when it was read. Date-times are ISO-8601 strings ("yyyy-MM-dd'T'HH:mm:ssZ"). */
class Coupon internal constructor(json: JSONObject) {
    val couponId: Int = json.getInt("coupon_id")
    val couponType: CouponType? = json.optString("coupon_type").let { t -> CouponType.values().firstOrNull { it.name == t } }
    val couponTitle: String? = json.optString("coupon_title", null)
    val couponText: String? = json.optString("coupon_text", null)
    val sortNumber: Int? = if (json.isNull("sort_number")) null else json.optInt("sort_number")
    val maxSheet: Int? = if (json.isNull("max_sheet")) null else json.optInt("max_sheet")
    val useCount: Int? = if (json.isNull("use_count")) null else json.optInt("use_count")
    val categoryIds: List<Int> = json.optJSONArray("category_ids")?.let { a -> (0 until a.length()).map { a.getInt(it) } } ?: emptyList()
    val isFavorite: Boolean = json.optBoolean("favorite")
    internal val releaseDatetimeString: String = json.optString("release_datetime", "")
    internal val useStartDateTimeString: String? = json.optString("use_start_datetime", null)
    internal val useEndDateTimeString: String? = if (json.isNull("use_end_datetime")) null else json.optString("use_end_datetime")
    internal val couponUseDateTimeString: String? = if (json.isNull("coupon_use_datetime")) null else json.optString("coupon_use_datetime")
    val useStartDateTime: NautilusZonedDateTime? get() = zoned(useStartDateTimeString)
    val useEndDateTime: NautilusZonedDateTime? get() = zoned(useEndDateTimeString)
    val couponUseDateTime: NautilusZonedDateTime? get() = zoned(couponUseDateTimeString)
    internal val images: List<Pair<Int, String>> = json.optJSONArray("images")?.let { a ->
        (0 until a.length()).map { a.getJSONObject(it).let { i -> i.optInt("sort_no") to i.optString("image_path") } }
    } ?: emptyList()
}

class CouponCategory internal constructor(json: JSONObject) {
    val categoryId: Int = json.getInt("category_id")
    val categoryName: String = json.optString("category_name")
    val alias: String = json.optString("alias")
}

/** An error that the coupon API reports (as opposed to a failed connection). */
data class CouponApiError(
    val date: NautilusZonedDateTime,
    val errorMessage: String,
    val errorCode: NautilusErrorCode,
    val errorCodeString: String,
    val pId: String?
)

/** A coupon to add to or remove from the favourites; [couponType] may be left out. */
data class NautilusCouponIdInfo(val couponId: Int, val couponType: CouponType?)

class NautilusCouponRouter {
    /** The coupon detail screen for a bundle made by CouponDetailNavParams.createBundle. */
    fun routeCouponDetail(context: Context, bundle: Bundle): Intent =
        Intent(context, CouponDetailActivity::class.java).putExtras(bundle).also {
            if (context !is android.app.Activity) it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
}
