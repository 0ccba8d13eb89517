package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.module.data.multi.AppendAttributeProperties;

import org.simpleframework.xml.Element;

/**
 * 会員属性の項目定義
 */
public class MaBaasApiMemberInfoMultiListResult extends MaBaasApiBaseResult {

    @Element(name = "append_attribute_properties", required = false) public AppendAttributeProperties appendAttributeProperties;
}
