package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * マルチAPIレスポンスの共通部分: {@code <info stat="ok|ng">} のルートと install_id, error_msg。
 * Non-strict, so each subclass binds only the elements its callers read.
 */
@Root(name = "info", strict = false)
public class MaBaasApiBaseResult {

    @Attribute(name = "stat") public String stat;

    @Element(name = "error_msg", required = false) public String errorMsg;

    @Element(name = "install_id", required = false) public String installId;
}
