package com.lv.imanara.core.maapi.result;

/**
 * マルチAPIレスポンス: callers read only the common part.
 */
public class MaBaasApiCommonCouponViewIncResult extends MaBaasApiBaseResult {
}
