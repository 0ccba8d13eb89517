/*
 * Binds the stamp rally response, turning each stamp_rally element in stamp_rally_list into a
 * StampRally.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.StampRally;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * スタンプラリー一覧
 */
@Root(name = "info", strict = false)
public class MaBaasApiGetStampRallyCardResult extends MaBaasApiBaseResult {

    /**
     * Null, not an empty list, when absent.
     */
    @ElementList(name = "stamp_rally_list", entry = "stamp_rally", required = false) public List<StampRally> stampRallyList;
}
