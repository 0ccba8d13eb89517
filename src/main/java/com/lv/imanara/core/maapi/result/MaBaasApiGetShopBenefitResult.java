package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.BenefitData;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * 店舗特典一覧
 */
public class MaBaasApiGetShopBenefitResult extends MaBaasApiBaseResult {

    @ElementList(name = "benefit_data_list", entry = "benefit_data", required = false) public List<BenefitData> benefitDataList;
}
