package com.lv.imanara.core.module.data;

/**
 * One choice of an extended member attribute, with its category and sort order.
 */
public class MemberAttributeMultiMasterDataItem extends MemberAttributeMasterDataItem {
    public String order;
    private String category;

    public MemberAttributeMultiMasterDataItem(String id, String value) {
        super(id, value);
    }

    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
}
