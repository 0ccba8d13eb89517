package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * マルチAPIレスポンスの共通部分: {@code <info stat="ok|ng">} のルートと date, install_id,
 * error_code, error_msg。Simple XML takes strictness from each class's own @Root, so a subclass
 * without one (as the publish coupon results) reads strictly: every common element is bound here.
 */
@Root(name = "info", strict = false)
public class MaBaasApiBaseResult {

    @Attribute(name = "stat") public String stat;

    @Element(name = "date", required = false) public String date;

    @Element(name = "error_code", required = false) public String errorCode;

    @Element(name = "error_msg", required = false) public String errorMsg;

    @Element(name = "install_id", required = false) public String installId;
}
