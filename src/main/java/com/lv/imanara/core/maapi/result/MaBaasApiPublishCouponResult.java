/*
 * Maps a coupon-publishing response whose optional common_coupon element is read into a
 * CommonCoupon.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.CommonCoupon;

import org.simpleframework.xml.Element;

/**
 * クーポンのレスポンス
 */
public class MaBaasApiPublishCouponResult extends MaBaasApiBaseResult {
    @Element(name = CommonCoupon.TAG_KEY_S_SHOP, required = false)public CommonCoupon commonCoupon;
}
