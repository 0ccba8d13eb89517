/*
 * Maps the common coupon download response: a result code and the id of the recorded download.
 */
package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 共通クーポンダウンロード: result は DCC000 (成功) ほか
 */
@Root(name = "info", strict = false)
public class MaBaasApiDownloadCommonCouponResult extends MaBaasApiBaseResult {

    /**
     * Held as text and null when the element is missing.
     */
    @Element(name = "result", required = false) public String result;
    /**
     * Null if the server sends no download id.
     */
    @Element(name = "common_coupon_download_id", required = false) public String commonCouponDownloadId;
}
