package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.CheckInResult;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * チェックイン結果
 */
public class MaBaasApiCheckInResult extends MaBaasApiBaseResult {

    @ElementList(name = "check_in_result_list", entry = "check_in_result", required = false) public List<CheckInResult> checkInResultList;
}
