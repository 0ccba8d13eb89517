// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): coupons as the list screens show them.
package com.seldedex.ma2.coupon.view

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DiffUtil
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponStore
import com.seldedex.ma2.coupon.CouponType

enum class CouponStateForView { AVAILABLE, BEFORE, LIMITED, USED, USED_LIMITED }

class CouponImageForView(val sortNo: Int, val imagePath: String)

class CouponForView(coupon: Coupon) {
    val couponId: Int = coupon.couponId
    val couponType: CouponType? = coupon.couponType
    val couponTitle: String? = coupon.couponTitle
    val couponText: String? = coupon.couponText
    val categoryIds: List<Int>? = coupon.categoryIds
    val isFavorite: Boolean = coupon.isFavorite
    /** ISO-8601, so it sorts as text. */
    val releaseDatetime: String = coupon.releaseDatetimeString
    val useEndDatetime: String? = coupon.useEndDateTimeString
    val couponImageList: List<CouponImageForView>? = coupon.images.map { CouponImageForView(it.first, it.second) }
    val state: CouponStateForView = CouponStateForView.valueOf(CouponStore.state(coupon).name)
}

object CouponForViewComparator : DiffUtil.ItemCallback<CouponForView>() {
    override fun areItemsTheSame(oldItem: CouponForView, newItem: CouponForView) =
        oldItem.couponId == newItem.couponId && oldItem.couponType == newItem.couponType

    override fun areContentsTheSame(oldItem: CouponForView, newItem: CouponForView) =
        areItemsTheSame(oldItem, newItem) && oldItem.state == newItem.state && oldItem.isFavorite == newItem.isFavorite &&
            oldItem.couponTitle == newItem.couponTitle
}

enum class CouponRequestType(val typeValue: Int) {
    SET_FAVORITE_COUPON(1),
    DELETE_FAVORITE_COUPON(2);

    companion object {
        fun fromTypeValue(value: Int): CouponRequestType? = values().firstOrNull { it.typeValue == value }
    }
}

object CouponDetailNavParams {
    internal const val COUPON_ID = "campaignId"
    internal const val CONTENTS_ID = "campaignContentsId"
    internal const val COUPON_TYPE = "couponType"

    /**
     * The app names the coupon either as (campaignId, campaignContentsId) or as (couponId, couponName);
     * both name the same coupon id. Throws IllegalArgumentException when neither id is given.
     */
    fun createBundle(
        campaignId: Int? = null,
        campaignContentsId: Int? = null,
        couponType: CouponType,
        couponId: Int? = null,
        @Suppress("UNUSED_PARAMETER") couponName: String? = null,
    ): Bundle = bundleOf(
        COUPON_ID to requireNotNull(campaignId ?: couponId) { "no coupon id" },
        CONTENTS_ID to campaignContentsId,
        COUPON_TYPE to couponType.name
    )
}
