package com.lv.imanara.core.base.logic.network.result;

import com.lv.imanara.core.module.data.AddressComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * 住所検索の結果: item ごとの AddressComponent。
 */
public class ApiGeocodingListResult extends BaseResult {

    private final List<AddressComponent> addressComponentList = new ArrayList<>();

    public ApiGeocodingListResult(CommonResult common) {
        super(common);
    }

    public List<AddressComponent> getAddressComponentList() {
        return addressComponentList;
    }
}
