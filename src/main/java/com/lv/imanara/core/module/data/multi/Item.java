/*
 * Binds one item element of an extended attribute's choice list through Simple XML.
 */
package com.lv.imanara.core.module.data.multi;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One choice of an extended member attribute.
 */
@Root(name = "item", strict = false)
public class Item {
    @Element(name = "id", required = false) public String id;
    /**
     * The display text comes from a child element that is also named item.
     */
    @Element(name = "item", required = false) public String item;
    @Element(name = "category", required = false) public String category;
}
