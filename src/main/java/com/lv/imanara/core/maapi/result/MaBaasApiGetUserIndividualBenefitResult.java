/*
 * Maps the per-user benefit response; it reads the same benefit_data_list layout as the shop
 * benefit result into BenefitData entries.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.BenefitData;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * ユーザー別特典一覧
 */
@Root(name = "info", strict = false)
public class MaBaasApiGetUserIndividualBenefitResult extends MaBaasApiBaseResult {

    /**
     * Null when absent.
     */
    @ElementList(name = "benefit_data_list", entry = "benefit_data", required = false) public List<BenefitData> benefitDataList;
}
