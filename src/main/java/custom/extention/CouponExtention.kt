/*
 * Works out the state a coupon is shown in by comparing its start, end and use times with the
 * current time, which is the server time or, if that is unavailable, the device time. The checks
 * run in a fixed order, and the first one that matches wins: not started yet, then a recorded use,
 * then expiry, then running out of sheets. The result of a recorded use depends on its own
 * validity end date, which decides between USED and USED_LIMITED. isUsableCoupon treats AVAILABLE
 * and USED as usable.
 */
package custom.extention

import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.view.CouponStateForView
import com.seldedex.ma2.coupon.view.CouponStateForView.AVAILABLE
import com.seldedex.ma2.coupon.view.CouponStateForView.BEFORE
import com.seldedex.ma2.coupon.view.CouponStateForView.LIMITED
import com.seldedex.ma2.coupon.view.CouponStateForView.USED
import com.seldedex.ma2.coupon.view.CouponStateForView.USED_LIMITED
import com.seldedex.ma2.server_time.NautilusServerTime

val Coupon.couponState: CouponStateForView
    get() {
        val useStartDateTime = useStartDateTime?.dateTimeString
            ?: return BEFORE // ダミー表示の場合
        // サーバー時刻が取れない場合は端末時刻
        val now = NautilusServerTime.now()?.dateTimeString ?: DatetimeUtil.now()
        return when {
            DatetimeUtil.isBefore(now, useStartDateTime) -> {
                //利用可能期間前
                BEFORE
            }
            else -> {
                // 利用可能期間は開始しているはず
                when {
                    // A recorded use is checked before the end date, so a used coupon that is past
                    // its end still reports USED or USED_LIMITED rather than LIMITED.
                    couponUseDateTime?.dateTimeString != null -> {
                        val usedCouponValidEndDate =
                            NautilusCoupon.calculateUsedCouponValidEndDate(couponUseDateTime?.dateTimeString)
                                ?.dateTimeString
                        if (usedCouponValidEndDate != null && DatetimeUtil.isBefore(now, usedCouponValidEndDate)) {
                            // 利用済みクーポン有効期限内
                            USED
                        } else {
                            // 利用済みクーポン有効期限後、または有効期限なし
                            USED_LIMITED
                        }
                    }

                    // A missing end time makes this expression null, which is not equal to true,
                    // so the check falls through to the sheet limit.
                    useEndDateTime?.dateTimeString?.let { DatetimeUtil.isAfter(now, it) } == true -> {
                        // 有効期限後
                        LIMITED
                    }

                    else -> {
                        val maxSheet = maxSheet
                        val useCount = useCount
                        // For example, maxSheet 3 and useCount 3 gives LIMITED. A maxSheet of 0,
                        // or a null value on either side, counts as no limit.
                        if (maxSheet != null && useCount != null && maxSheet > 0 && maxSheet <= useCount) {
                            // 枚数制限為
                            LIMITED
                        } else {
                            // 利用済、または、利用可能
                            AVAILABLE
                        }
                    }
                }
            }
        }
    }

fun Coupon.isUsableCoupon(): Boolean {

    return when (couponState) {
        AVAILABLE,
        USED ->
            true

        else ->
            false
  }
}
