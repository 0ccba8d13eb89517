/*
 * Binds the member attribute definition response, reading the nested append_attribute_properties
 * element into an AppendAttributeProperties object.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.module.data.multi.AppendAttributeProperties;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 会員属性の項目定義
 */
@Root(name = "info", strict = false)
public class MaBaasApiMemberInfoMultiListResult extends MaBaasApiBaseResult {

    /**
     * Null when the element is missing.
     */
    @Element(name = "append_attribute_properties", required = false) public AppendAttributeProperties appendAttributeProperties;
}
