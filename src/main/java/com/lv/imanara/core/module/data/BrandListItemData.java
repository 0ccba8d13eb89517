/*
 * A mutable row bean filled through setters. Only brandId and value can be read back.
 */
package com.lv.imanara.core.module.data;

/**
 * One row of the brand master table.
 */
public class BrandListItemData {
    /**
     * Every column is kept as text, including sortNo, and each field stays null until its setter
     * runs.
     */
    private String brandId;
    private String paramType;
    private String paramId;
    private String value;
    private String sortNo;

    public String getBrandId() { return brandId; }
    public void setBrandId(String brandId) { this.brandId = brandId; }
    public void setParamType(String paramType) { this.paramType = paramType; }
    public void setParamId(String paramId) { this.paramId = paramId; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public void setSortNo(String sortNo) { this.sortNo = sortNo; }
}
