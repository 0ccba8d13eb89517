/*
 * Marks menu_l2_data items as layer 2, with all fields and parceling inherited.
 */
package com.lv.imanara.core.maapi.result.entity;

import org.simpleframework.xml.Root;

/**
 * メニュー第2階層の項目 (menu_l2_data 要素)。
 */
@Root(name = "menu_l2_data", strict = false)
public class MenuL2Data extends MenuData {

    public MenuL2Data() {
        layer = 2;
    }
}
