/*
 * Maps the contact code response, adding a single contact_code string to the common fields.
 */
package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 問い合わせコード
 */
@Root(name = "info", strict = false)
public class MaBaasApiGetContactCodeResult extends MaBaasApiBaseResult {

    @Element(name = "contact_code", required = false) public String contactCode;
}
