/*
 * Holds typed references to the views of the activity_eyecity_easy_register_send_mail layout: two
 * text inputs, a switch, two image buttons, the toolbar and the bottom navigation bar. Instances
 * come only from the constructor, reached through the inflate overloads or through bind after its
 * root tag check. The constructor passes the ID-to-slot table in sViewsWithIds to mapBindings,
 * gets back a 9-slot array and casts each slot to its field's type. No variables or observed
 * fields exist, so the binding pass does nothing beyond clearing mDirtyFlags.
 */
package com.dortalor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dortalor.R;

public class ActivityEyecityEasyRegisterSendMailBinding extends ViewDataBinding {
    /**
     * Null tells mapBindings that there are no included layouts, so no nested bindings are built.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled once per class load. Each entry gives the array slot for one view ID, from 1 to 8.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.tool_bar, 2);
        sViewsWithIds.put(R.id.easy_register_send_mail_address, 3);
        sViewsWithIds.put(R.id.easy_register_send_mail_address_confirm, 4);
        sViewsWithIds.put(R.id.easy_register_send_mail_contract_btn, 5);
        // The switch is slot 6 and is cast to Switch in the constructor. A view of another type
        // under this ID would throw ClassCastException when the binding is built.
        sViewsWithIds.put(R.id.easy_register_send_mail_agree_switch, 6);
        sViewsWithIds.put(R.id.easy_register_send_mail_btn, 7);
        sViewsWithIds.put(R.id.ah_bottom_navigation, 8);
    }

    // views
    public final com.aurelhubert.ahbottomnavigation.AHBottomNavigation ahBottomNavigation;
    public final android.support.design.widget.AppBarLayout appbar;
    public final android.widget.EditText easyRegisterSendMailAddress;
    public final android.widget.EditText easyRegisterSendMailAddressConfirm;
    public final android.widget.Switch easyRegisterSendMailAgreeSwitch;
    public final android.widget.ImageButton easyRegisterSendMailBtn;
    public final android.widget.ImageButton easyRegisterSendMailContractBtn;
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    public final android.support.v7.widget.Toolbar toolBar;
    // runtime
    private long mDirtyFlags = -1L;
    /**
     * Collapses the flags to one dirty bit under the instance lock, then schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    /**
     * Reads the flag under the same lock that invalidateAll and executeBindings write it with.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Always returns false, because this layout binds no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
            return variableSet;
    }
    /**
     * Nothing is observed, so no field change can trigger a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /**
     * Clearing to 0 is the whole pass; afterwards hasPendingBindings reports false until
     * invalidateAll runs again.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    public ActivityEyecityEasyRegisterSendMailBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Asks for 9 slots: the highest table slot is 8, plus slot 0 for the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        // Fields are assigned by slot, not in declaration order. For example, slot 5
        // (easy_register_send_mail_contract_btn) feeds the contract button field below.
        this.ahBottomNavigation = (com.aurelhubert.ahbottomnavigation.AHBottomNavigation) bindings[8];
        this.appbar = (android.support.design.widget.AppBarLayout) bindings[1];
        this.easyRegisterSendMailAddress = (android.widget.EditText) bindings[3];
        this.easyRegisterSendMailAddressConfirm = (android.widget.EditText) bindings[4];
        this.easyRegisterSendMailAgreeSwitch = (android.widget.Switch) bindings[6];
        this.easyRegisterSendMailBtn = (android.widget.ImageButton) bindings[7];
        this.easyRegisterSendMailContractBtn = (android.widget.ImageButton) bindings[5];
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Removes the tag that bind checked from the root in slot 0, so this root cannot be bound
        // a second time.
        this.mboundView0.setTag(null);
        this.toolBar = (android.support.v7.widget.Toolbar) bindings[2];
        setRootTag(root);
        // Starts the first binding pass.
        invalidateAll();
    }
    /**
     * DataBindingUtil picks the binding for this layout. With attachToRoot false, the returned
     * view is not added to root.
     */
    public static ActivityEyecityEasyRegisterSendMailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityEyecityEasyRegisterSendMailBinding>inflate(inflater, com.dortalor.R.layout.activity_eyecity_easy_register_send_mail, root, attachToRoot, bindingComponent);
    }
    public static ActivityEyecityEasyRegisterSendMailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityEyecityEasyRegisterSendMailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes null as the parent and false for attaching, and relies on bind for the tag check.
     */
    public static ActivityEyecityEasyRegisterSendMailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.dortalor.R.layout.activity_eyecity_easy_register_send_mail, null, false), bindingComponent);
    }
    public static ActivityEyecityEasyRegisterSendMailBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityEyecityEasyRegisterSendMailBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Throws for any other tag, including none, and shows the tag actually found in the
        // message.
        if (!"layout/activity_eyecity_easy_register_send_mail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEyecityEasyRegisterSendMailBinding(bindingComponent, view);
    }
   
}
