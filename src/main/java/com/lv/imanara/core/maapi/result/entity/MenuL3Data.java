/*
 * Works like the other layer classes, for menu_l3_data items at layer 3.
 */
package com.lv.imanara.core.maapi.result.entity;

import org.simpleframework.xml.Root;

/**
 * メニュー第3階層の項目 (menu_l3_data 要素)。
 */
@Root(name = "menu_l3_data", strict = false)
public class MenuL3Data extends MenuData {

    public MenuL3Data() {
        layer = 3;
    }
}
