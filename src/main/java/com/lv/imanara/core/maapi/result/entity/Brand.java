/*
 * Binds one brand element; its fields are private and are read through getId and two getters that
 * take a Brand to read from.
 */
package com.lv.imanara.core.maapi.result.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ブランド (brand_list の brand 要素)、会員属性のブランドマスタになる。
 */
@Root(name = "brand", strict = false)
public class Brand {

    @Element(name = "id", required = false) private String id;
    @Element(name = "company_name", required = false) private String companyName;
    @Element(name = "sort_id", required = false) private String sortId;

    public String getId() {
        return id;
    }

    /**
     * Reads the field from the argument rather than from this instance.
     */
    public String getCompanyName(Brand brand) {
        return brand.companyName;
    }

    public String getSortId(Brand brand) {
        return brand.sortId;
    }
}
