/*
 * Reads the check-in <info> response, collecting each check_in_result element into a CheckInResult
 * next to the common fields.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.CheckInResult;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * チェックイン結果
 */
@Root(name = "info", strict = false)
public class MaBaasApiCheckInResult extends MaBaasApiBaseResult {

    /**
     * Null if the list element is absent.
     */
    @ElementList(name = "check_in_result_list", entry = "check_in_result", required = false) public List<CheckInResult> checkInResultList;
}
