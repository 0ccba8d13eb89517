/*
 * Exposes the views of the activity_eyecity_temp_register_send_mail layout as typed final fields:
 * two EditText fields, a Switch and two ImageButtons, plus the app bar, toolbar and bottom
 * navigation. A single mapBindings pass in the constructor fills an array in which sViewsWithIds
 * sets each view's slot, and each field is a cast of one slot. The binding declares no variables
 * or observed fields, so its only state is mDirtyFlags, set by invalidateAll and cleared by
 * executeBindings. Use inflate to build the tree, or call bind on a root that already carries this
 * layout's tag.
 */
package com.dortalor.databinding;

import com.dortalor.R;

public class ActivityEyecityTempRegisterSendMailBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids take slots 1 through 8 in the order listed. Slot 0, the root CoordinatorLayout, needs no
     * entry. Field order below does not follow slot order: the contract button sits at slot 5 and
     * the send button at 7.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.tool_bar, 2);
        sViewsWithIds.put(R.id.temp_register_send_mail_address, 3);
        sViewsWithIds.put(R.id.temp_register_send_mail_address_confirm, 4);
        sViewsWithIds.put(R.id.temp_register_send_mail_contract_btn, 5);
        sViewsWithIds.put(R.id.temp_register_send_mail_agree_switch, 6);
        sViewsWithIds.put(R.id.temp_register_send_mail_btn, 7);
        sViewsWithIds.put(R.id.ah_bottom_navigation, 8);
    }
    /**
     * A non-zero value means a rebind is pending. The lock on this keeps invalidateAll and
     * executeBindings from interleaving.
     */
    private long mDirtyFlags = -1L;
    // views
    public final com.aurelhubert.ahbottomnavigation.AHBottomNavigation ahBottomNavigation;
    public final android.support.design.widget.AppBarLayout appbar;
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    public final android.widget.EditText tempRegisterSendMailAddress;
    public final android.widget.EditText tempRegisterSendMailAddressConfirm;
    public final android.widget.Switch tempRegisterSendMailAgreeSwitch;
    public final android.widget.ImageButton tempRegisterSendMailBtn;
    public final android.widget.ImageButton tempRegisterSendMailContractBtn;
    public final android.support.v7.widget.Toolbar toolBar;

    public ActivityEyecityTempRegisterSendMailBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Nine slots, indices 0 to 8. Changing an id or slot in sViewsWithIds without updating
        // these indices would cast the wrong view.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.ahBottomNavigation = (com.aurelhubert.ahbottomnavigation.AHBottomNavigation) bindings[8];
        this.appbar = (android.support.design.widget.AppBarLayout) bindings[1];
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tempRegisterSendMailAddress = (android.widget.EditText) bindings[3];
        this.tempRegisterSendMailAddressConfirm = (android.widget.EditText) bindings[4];
        this.tempRegisterSendMailAgreeSwitch = (android.widget.Switch) bindings[6];
        this.tempRegisterSendMailBtn = (android.widget.ImageButton) bindings[7];
        this.tempRegisterSendMailContractBtn = (android.widget.ImageButton) bindings[5];
        this.toolBar = (android.support.v7.widget.Toolbar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used because there are no variables to track. Any non-zero value
                // makes hasPendingBindings return true.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is rejected, and false tells the caller nothing was set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot and the reset happen under the lock, so an invalidateAll that runs at
            // the same time is not lost. With no expressions, nothing else runs.
            mDirtyFlags = 0;
        }
    }

    public static ActivityEyecityTempRegisterSendMailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityEyecityTempRegisterSendMailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityEyecityTempRegisterSendMailBinding)android.databinding.DataBindingUtil.<ActivityEyecityTempRegisterSendMailBinding>inflate(inflater, com.dortalor.R.layout.activity_eyecity_temp_register_send_mail, root, attachToRoot, bindingComponent);
    }
    public static ActivityEyecityTempRegisterSendMailBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityEyecityTempRegisterSendMailBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then relies on bind to verify the root tag before building
        // the binding.
        return bind(inflater.inflate(com.dortalor.R.layout.activity_eyecity_temp_register_send_mail, null, false), bindingComponent);
    }
    public static ActivityEyecityTempRegisterSendMailBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityEyecityTempRegisterSendMailBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_eyecity_temp_register_send_mail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEyecityTempRegisterSendMailBinding(bindingComponent, view);
    }
}
