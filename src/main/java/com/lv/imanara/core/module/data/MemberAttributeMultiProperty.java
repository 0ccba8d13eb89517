package com.lv.imanara.core.module.data;

/**
 * The property of an extended (multi) member attribute, with its form settings.
 */
public class MemberAttributeMultiProperty extends MemberAttributeProperty {
    public String keyName;
    public String field_type;
    public String order;
    public String select;
    public String text_min;
    public String text_max;

    public MemberAttributeMultiProperty(boolean use, boolean nessesary, boolean updateEnable) {
        super(use, nessesary, updateEnable);
    }
}
