package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;

/**
 * 問い合わせコード
 */
public class MaBaasApiGetContactCodeResult extends MaBaasApiBaseResult {

    @Element(name = "contact_code", required = false) public String contactCode;
}
