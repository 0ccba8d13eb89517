/*
 * Binds the point history response, turning each point_history element into a PointHistory entry
 * after the common fields.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.PointHistory;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * ポイント履歴
 */
@Root(name = "info", strict = false)
public class MaBaasApiGetPointHistoryListResult extends MaBaasApiBaseResult {

    /**
     * Null when point_history_list is absent.
     */
    @ElementList(name = "point_history_list", entry = "point_history", required = false) public List<PointHistory> pointHistoryList;
}
