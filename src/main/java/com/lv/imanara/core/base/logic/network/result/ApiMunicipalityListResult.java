package com.lv.imanara.core.base.logic.network.result;

import com.lv.imanara.core.module.data.MemberAttributeMasterDataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 市区町村一覧: municipality ごとの id と名前。
 */
public class ApiMunicipalityListResult extends BaseResult {

    private final List<MemberAttributeMasterDataItem> municipalityList = new ArrayList<>();

    public ApiMunicipalityListResult(CommonResult common) {
        super(common);
    }

    public List<MemberAttributeMasterDataItem> getMunicipalityList() {
        return municipalityList;
    }
}
