package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;

/**
 * 共通クーポン利用: result は ECC000 (成功) ほか
 */
public class MaBaasApiExchangeCommonCouponResult extends MaBaasApiBaseResult {

    @Element(name = "result", required = false) public String result;
}
