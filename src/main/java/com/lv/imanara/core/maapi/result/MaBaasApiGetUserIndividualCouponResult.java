/*
 * Maps the per-user coupon response, binding each common_coupon element in common_coupon_list to a
 * CommonCoupon.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.CommonCoupon;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * ユーザー別付与クーポン一覧
 */
@Root(name = "info", strict = false)
public class MaBaasApiGetUserIndividualCouponResult extends MaBaasApiBaseResult {

    /**
     * Null when the server sends no list element.
     */
    @ElementList(name = "common_coupon_list", entry = "common_coupon", required = false) public List<CommonCoupon> commonCouponList;
}
