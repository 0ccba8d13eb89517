package com.lv.imanara.core.module.data.multi;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The extended member attributes of the platform API's member_info_multi_list answer; stored as
 * XML and read back with Simple XML.
 */
@Root(name = "append_attribute_properties", strict = false)
public class AppendAttributeProperties {
    @ElementList(name = "property", entry = "property", inline = true, required = false)
    public List<property> property;
}
