package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;

/**
 * 共通クーポンダウンロード: result は DCC000 (成功) ほか
 */
public class MaBaasApiDownloadCommonCouponResult extends MaBaasApiBaseResult {

    @Element(name = "result", required = false) public String result;
    @Element(name = "common_coupon_download_id", required = false) public String commonCouponDownloadId;
}
