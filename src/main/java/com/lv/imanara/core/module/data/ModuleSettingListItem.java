package com.lv.imanara.core.module.data;

/**
 * One item of a named list in ModuleSetting.xml: id, order and name attributes, optional color
 * attribute, and the element's text as value.
 */
public class ModuleSettingListItem {
    private final String id;
    private final int order;
    private final String name;
    private final String value;
    private final String color;

    public ModuleSettingListItem(String id, int order, String name, String value) {
        this(id, order, name, value, null);
    }

    public ModuleSettingListItem(String id, int order, String name, String value, String color) {
        this.id = id;
        this.order = order;
        this.name = name;
        this.value = value;
        this.color = color;
    }

    public String getId() { return id; }
    public int getOrder() { return order; }
    public String getName() { return name; }
    public String getValue() { return value; }
    public String getColor() { return color; }

    @Override
    public String toString() {
        return "ModuleSettingListItem{id=" + id + ", order=" + order + ", name=" + name + ", value=" + value + ", color=" + color + "}";
    }
}
