/*
 * Binds one property element through Simple XML, including its nested list element of choices,
 * which is parsed into an ItemList.
 */
package com.lv.imanara.core.module.data.multi;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One extended member attribute.
 */
@Root(name = "property", strict = false)
public class property {
    @Element(name = "key_name", required = false) public String key_name;
    @Element(name = "title", required = false) public String title;
    @Element(name = "description", required = false) public String description;
    /**
     * These flags are bound as ints, so an absent element reads as 0.
     */
    @Element(name = "necessary", required = false) public int necessary;
    @Element(name = "update_enable", required = false) public int update_enable;
    @Element(name = "field_type", required = false) public String field_type;
    @Element(name = "order", required = false) public String order;
    @Element(name = "select", required = false) public String select;
    @Element(name = "text_min", required = false) public String text_min;
    @Element(name = "text_max", required = false) public String text_max;
    /**
     * Stays null when the property has no list element.
     */
    @Element(name = "list", required = false) public ItemList list;
}
