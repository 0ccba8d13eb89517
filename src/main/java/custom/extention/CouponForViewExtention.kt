/*
 * Returns the image path with the lowest sortNo, or null if there are no images.
 */
package custom.extention

import com.seldedex.ma2.coupon.view.CouponForView

fun CouponForView.getThumbnailImagePath(): String? = couponImageList?.minByOrNull {
    it.sortNo
}?.imagePath
