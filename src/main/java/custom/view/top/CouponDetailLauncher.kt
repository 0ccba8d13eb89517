/*
 * Returns a lambda that opens the coupon detail screen, doing nothing when no intent is created.
 */
package custom.view.top

import com.seldedex.ma2.coupon.Coupon

fun EyeCityTopFragment.couponDetailLauncher(coupon: Coupon): () -> Unit? = {
  createCouponDetailActivityIntent(requireActivity(), coupon)?.let { intent ->
    startActivityForResult.launch(intent)
  }
}
