package com.lv.imanara.core.module.data;

/**
 * Whether a member attribute is used, must be filled in, and may be changed later.
 */
public class MemberAttributeProperty {
    private final boolean use;
    private final boolean nessesary;
    private final boolean updateEnable;

    public MemberAttributeProperty(boolean use, boolean nessesary, boolean updateEnable) {
        this.use = use;
        this.nessesary = nessesary;
        this.updateEnable = updateEnable;
    }

    public boolean isUse() { return use; }
    public boolean isNessesary() { return nessesary; }
    public boolean isUpdateEnable() { return updateEnable; }
}
