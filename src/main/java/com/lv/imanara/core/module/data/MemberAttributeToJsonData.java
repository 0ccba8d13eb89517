package com.lv.imanara.core.module.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The member attributes as handed to the HTML pages as JSON.
 */
public class MemberAttributeToJsonData {
    public boolean register;
    public Map<String, MemberAttributeData> member_attribute_data = new LinkedHashMap<>();
    public Map<String, MemberAttributeMultiData> member_attribute_multi_data = new LinkedHashMap<>();
}
