/*
 * Maps the third menu layer response; each menu_l3_data entry becomes a MenuL3Data carrying layer
 * 3.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.MenuL3Data;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * メニュー第3階層
 */
@Root(name = "info", strict = false)
public class MaBaasApiMenuL3Result extends MaBaasApiBaseResult {

    /**
     * Same list name as the other layers, with menu_l3_data entries; null when absent.
     */
    @ElementList(name = "menu_data_list", entry = "menu_l3_data", required = false) public ArrayList<MenuL3Data> menuDataList;
}
