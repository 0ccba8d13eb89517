/*
 * An immutable triple of an attribute's property, its current value and its choices.
 * MemberAttributeMultiData extends it with title, description and order.
 */
package com.lv.imanara.core.module.data;

import java.util.List;

/**
 * A member attribute with its property, current value and choices.
 */
public class MemberAttributeData {
    private final MemberAttributeProperty property;
    private final String value;
    /**
     * The list is stored as passed, not copied, so later changes made through the caller's
     * reference show up here.
     */
    private final List<MemberAttributeMasterDataItem> masterData;

    public MemberAttributeData(MemberAttributeProperty property, String value, List<MemberAttributeMasterDataItem> masterData) {
        this.property = property;
        this.value = value;
        this.masterData = masterData;
    }

    public MemberAttributeProperty getProperty() { return property; }
    public String getValue() { return value; }
    public List<MemberAttributeMasterDataItem> getMasterData() { return masterData; }
}
