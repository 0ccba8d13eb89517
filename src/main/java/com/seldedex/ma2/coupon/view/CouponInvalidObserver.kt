/*
 * Reacts to a coupon on the detail screen being reported invalid by switching the shown
 * CouponDetailFragment to a used state. The fragment's binding and config are read directly when
 * the callback arrives.
 */
package com.seldedex.ma2.coupon.view

import android.view.View
import androidx.core.view.isVisible
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.R
import com.seldedex.ma2.util.imaging.ImagingUtil

/**
 * 表示クーポンが無効化された場合のオブザーバ
 */
internal class CouponInvalidObserver(private val fragment: CouponDetailFragment) :
    NautilusCoupon.NautilusCouponUseValidObserver {
    override fun onCouponInvalid(coupon: Coupon) {
        // If the fragment's binding is null, as when its view is gone, the callback changes
        // nothing.
        fragment._binding?.let { binding ->
            if (fragment.config.detailShowCouponUseExpiredText && binding.containerBarcode.isVisible) {
                // バーコード表示を非表示にし、使用できないメッセージを表示
                binding.containerBarcode.visibility = View.GONE
                // This swap happens only when the config flag is set and the barcode is currently
                // visible, so a hidden barcode is left alone.
                binding.couponDetailExpired.visibility = View.VISIBLE
            }
            // オーバーレイを表示
            binding.imageViewOverlay.isVisible = true
            // The overlay is shown even when the barcode swap was skipped. The drawable comes from
            // ImagingUtil, given the resource name and the bundled ma_coupon_detail_overlay_used
            // id.
            binding.imageViewOverlay.setImageDrawable(
                ImagingUtil.getDrawableFromConfig(
                    binding.root.context,
                    R.drawable::class.java,
                    "ma_coupon_detail_overlay_used",
                    R.drawable.ma_coupon_detail_overlay_used
                )
            )
        }
    }
}
