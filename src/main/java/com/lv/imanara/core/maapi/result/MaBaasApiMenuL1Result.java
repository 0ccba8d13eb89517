/*
 * Maps the first menu layer response; each menu_l1_data entry becomes a MenuL1Data, whose
 * constructor sets layer 1.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.MenuL1Data;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * メニュー第1階層
 */
@Root(name = "info", strict = false)
public class MaBaasApiMenuL1Result extends MaBaasApiBaseResult {

    /**
     * An ArrayList that stays null when absent.
     */
    @ElementList(name = "menu_data_list", entry = "menu_l1_data", required = false) public ArrayList<MenuL1Data> menuDataList;
}
