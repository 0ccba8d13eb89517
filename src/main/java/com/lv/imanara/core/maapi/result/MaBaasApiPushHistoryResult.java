/*
 * Binds the push history response, turning each push_history element into a PushHistory entry
 * after the common fields.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.PushHistory;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * PUSH履歴
 */
@Root(name = "info", strict = false)
public class MaBaasApiPushHistoryResult extends MaBaasApiBaseResult {

    /**
     * Null when push_history_list is missing.
     */
    @ElementList(name = "push_history_list", entry = "push_history", required = false) public List<PushHistory> pushHistoryList;
}
