package com.lv.imanara.core.module.data;

/**
 * One choice of a member attribute: its id and its display value.
 */
public class MemberAttributeMasterDataItem {
    private String id;
    private String value;

    public MemberAttributeMasterDataItem(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
