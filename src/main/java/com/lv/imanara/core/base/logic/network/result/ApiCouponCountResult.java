package com.lv.imanara.core.base.logic.network.result;

/**
 * クーポン数 (coupon_count)。
 */
public class ApiCouponCountResult extends BaseResult {

    private String couponCount;

    public ApiCouponCountResult(CommonResult common) {
        super(common);
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    /** 0 when absent or not a number. */
    public int getCouponCountToInt() {
        try {
            return Integer.parseInt(couponCount.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }
}
