/*
 * Maps an API response that adds an optional coupon_count element, kept as text, to the base
 * result.
 */
package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;

/**
 * レスポンス：発行可能なクーポン数レスポンス
 */

public class MaBaasApiGetPublishableCouponCountResult extends MaBaasApiBaseResult {

    @Element(name = "coupon_count", required = false)
    public String coupon_count;

}
