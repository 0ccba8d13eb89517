package com.lv.imanara.core.module.data.multi;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The choices of one extended member attribute.
 */
@Root(name = "list", strict = false)
public class ItemList {
    @ElementList(entry = "item", inline = true, required = false)
    public List<Item> list;
}
