/*
 * Maps the point prize list response, binding each prize_data element to a PrizeData alongside the
 * common fields.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.PrizeData;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * ポイント景品一覧
 */
@Root(name = "info", strict = false)
public class MaBaasApiGetPointPrizeListResult extends MaBaasApiBaseResult {

    /**
     * Null if prize_data_list is absent.
     */
    @ElementList(name = "prize_data_list", entry = "prize_data", required = false) public List<PrizeData> prizeDataList;
}
