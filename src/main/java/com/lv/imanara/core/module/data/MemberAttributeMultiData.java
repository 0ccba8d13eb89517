package com.lv.imanara.core.module.data;

import java.util.List;

/**
 * An extended member attribute: sorted by the order of its property.
 */
public class MemberAttributeMultiData extends MemberAttributeData {
    public String title;
    public String description;
    public String order;

    public MemberAttributeMultiData(MemberAttributeMultiProperty property, String value, List<MemberAttributeMasterDataItem> masterData) {
        super(property, value, masterData);
        this.order = property.order;
    }
}
