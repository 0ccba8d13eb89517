/*
 * Orders coupons by ascending sortNumber, with compareValues placing null sortNumbers before any
 * non-null ones.
 */
package custom.view.top

import com.seldedex.ma2.coupon.Coupon
import kotlin.comparisons.compareValues

/**
 * Sort number comparator
 */
class CouponSortNumberComparator : Comparator<Coupon> {
  override fun compare(o1: Coupon, o2: Coupon): Int =
      compareValues(
          o1.sortNumber,
          o2.sortNumber
      )
}
