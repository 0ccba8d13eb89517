/*
 * Puts coupons with sortNumber 0 last, since false sorts before true; a null sortNumber counts as
 * non-zero.
 */
package custom.view.top

import com.seldedex.ma2.coupon.Coupon
import kotlin.comparisons.compareValues

/**
 * Place sortNumber = 0 last
 */
class CouponZeroSortComparator : Comparator<Coupon> {
  override fun compare(o1: Coupon, o2: Coupon): Int =
      compareValues(
          (o1.sortNumber?.toInt() == 0),
          (o2.sortNumber?.toInt() == 0)
      )
}
