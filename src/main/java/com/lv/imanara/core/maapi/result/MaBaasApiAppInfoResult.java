/*
 * Maps an <info> response carrying a new-item count and a list of InfoData entries on top of the
 * inherited common fields.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.module.data.InfoData;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * お知らせ一覧: new_match は前回以降の新着数
 */
@Root(name = "info", strict = false)
public class MaBaasApiAppInfoResult extends MaBaasApiBaseResult {

    /**
     * Left at 0 when new_match is absent.
     */
    @Element(name = "new_match", required = false) public int newMatch;

    @ElementList(name = "info_data_list", entry = "info_data", required = false) public List<InfoData> infoDataList;
}
