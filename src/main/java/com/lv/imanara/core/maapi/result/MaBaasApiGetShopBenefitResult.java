/*
 * Binds the shop benefit response; every benefit_data element under benefit_data_list becomes a
 * BenefitData.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.BenefitData;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 店舗特典一覧
 */
@Root(name = "info", strict = false)
public class MaBaasApiGetShopBenefitResult extends MaBaasApiBaseResult {

    /**
     * Stays null when the list is absent.
     */
    @ElementList(name = "benefit_data_list", entry = "benefit_data", required = false) public List<BenefitData> benefitDataList;
}
