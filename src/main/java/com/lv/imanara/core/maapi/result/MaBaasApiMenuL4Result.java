/*
 * Binds the detail menu layer response; each menu_l4_data entry becomes a MenuL4Data, which
 * reports layer 4.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.MenuL4Data;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * メニュー第4階層
 */
@Root(name = "info", strict = false)
public class MaBaasApiMenuL4Result extends MaBaasApiBaseResult {

    /**
     * Shares the list name menu_data_list with layers 1 to 3; null when absent.
     */
    @ElementList(name = "menu_data_list", entry = "menu_l4_data", required = false) public ArrayList<MenuL4Data> menuDataList;
}
