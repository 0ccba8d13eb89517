/*
 * Builds a new CommonCoupon on each call with a fixed category id, name and order 1, so callers
 * may modify the result without affecting later calls.
 */
package com.lv.imanara.custom.coupon;

import com.lv.imanara.core.maapi.result.entity.CommonCoupon;

public class CommonCouponCategoryUtil {

    public static final CommonCoupon getDefaultCategoryCommonCoupon() {
        CommonCoupon result = new CommonCoupon();
        result.categoryId = "293";
        result.categoryName = "全ユーザー";
        result.categoryOrder = 1;
        return result;
    }

}
