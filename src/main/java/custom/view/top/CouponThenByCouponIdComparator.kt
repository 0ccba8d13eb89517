/*
 * Wraps another coupon comparator and breaks its ties by couponId, so coupons it ranks equal still
 * get a fixed order.
 */
package custom.view.top

import com.seldedex.ma2.coupon.Coupon
import kotlin.comparisons.compareValues

/**
 * Where the base comparator finds coupons equal, sort by couponId
 */
class CouponThenByCouponIdComparator(private val baseComparator: Comparator<Coupon>) : Comparator<Coupon> {
  override fun compare(o1: Coupon, o2: Coupon): Int =
      when (val delegateResult = baseComparator.compare(o1, o2)) {
        // Only on a tie does the couponId comparison decide.
        0 ->
          compareValues(
              o1.couponId,
              o2.couponId
          )
        else ->
          delegateResult
      }
}
