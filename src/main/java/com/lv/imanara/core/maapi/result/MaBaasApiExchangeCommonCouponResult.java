/*
 * Maps the common coupon use response, which adds only a result code string to the common fields.
 */
package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 共通クーポン利用: result は ECC000 (成功) ほか
 */
@Root(name = "info", strict = false)
public class MaBaasApiExchangeCommonCouponResult extends MaBaasApiBaseResult {

    @Element(name = "result", required = false) public String result;
}
