/*
 * Maps the shop detail response; shop_list entries bind to a private field that is exposed only
 * through a getter.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.Shop;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 店舗詳細
 */
@Root(name = "info", strict = false)
public class MaBaasApiShopDetailResult extends MaBaasApiBaseResult {

    @ElementList(name = "shop_list", entry = "shop", required = false) private List<Shop> shopList;

    /**
     * Returns the field's list, or null when shop_list was absent.
     */
    public List<Shop> getShopList() {
        return shopList;
    }
}
