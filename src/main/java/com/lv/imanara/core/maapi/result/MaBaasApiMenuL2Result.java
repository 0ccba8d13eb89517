/*
 * Binds the second menu layer response: menu_data_list holds menu_l2_data entries, bound to
 * MenuL2Data with layer 2.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.MenuL2Data;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * メニュー第2階層
 */
@Root(name = "info", strict = false)
public class MaBaasApiMenuL2Result extends MaBaasApiBaseResult {

    /**
     * Only the entry name tells this list apart from the other layers.
     */
    @ElementList(name = "menu_data_list", entry = "menu_l2_data", required = false) public ArrayList<MenuL2Data> menuDataList;
}
