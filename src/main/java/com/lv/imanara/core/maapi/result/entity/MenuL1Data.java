/*
 * Marks menu_l1_data items as layer 1; binding and parceling come from MenuData.
 */
package com.lv.imanara.core.maapi.result.entity;

import org.simpleframework.xml.Root;

/**
 * メニュー第1階層の項目 (menu_l1_data 要素)。
 */
@Root(name = "menu_l1_data", strict = false)
public class MenuL1Data extends MenuData {

    public MenuL1Data() {
        layer = 1;
    }
}
