/*
 * Maps an <info> response whose brand_list element holds Brand entries, alongside the inherited
 * common fields.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.Brand;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * ブランド一覧
 */
@Root(name = "info", strict = false)
public class MaBaasApiBrandListResult extends MaBaasApiBaseResult {

    /**
     * Stays null when brand_list is missing.
     */
    @ElementList(name = "brand_list", entry = "brand", required = false) public List<Brand> brandList;
}
