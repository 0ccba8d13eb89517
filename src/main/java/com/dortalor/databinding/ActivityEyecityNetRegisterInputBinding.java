/*
 * Binds the views of the network register input screen to typed public fields, so callers can
 * reach them without calling findViewById. The static factories either check the tag of an
 * existing view (bind) or inflate the layout first (inflate). Both paths end in the constructor,
 * which uses the static id-to-slot table to pull each view out of the tree in a single pass. The
 * layout declares no variables and no observed fields, so the dirty flag only records whether the
 * one empty rebind pass has run yet.
 */
package com.dortalor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.dortalor.R;

public class ActivityEyecityNetRegisterInputBinding extends ViewDataBinding {
    /**
     * The layout has no included sub-layouts, so mapBindings gets null here and walks only this
     * layout's own tree.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is kept for the
     * root, which is found by its tag instead.
     */
    private static final SparseIntArray sViewsWithIds;
    public final AHBottomNavigation ahBottomNavigation;
    public final AppBarLayout appbar;
    /**
     * Bit 1 means a rebind is pending. The field starts at -1 (all bits set) so a fresh instance
     * reads as dirty even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    private final CoordinatorLayout mboundView0;
    public final Switch netRegisterInputAutoLoginSwitch;
    public final Switch netRegisterInputMailMagazineSwitch;
    public final EditText netRegisterInputPassword;
    public final EditText netRegisterInputPasswordConfirm;
    public final ImageButton registrationNetMembersBtn;
    public final Toolbar toolBar;

    public static ActivityEyecityNetRegisterInputBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEyecityNetRegisterInputBinding bind(View view, DataBindingComponent bindingComponent) {
        // Calling equals on the literal means an untagged view simply fails the check: a null tag
        // produces "view tag isn't correct on view:null" rather than a NullPointerException.
        if ("layout/activity_eyecity_net_register_input_0".equals(view.getTag())) {
            return new ActivityEyecityNetRegisterInputBinding(bindingComponent, view);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("view tag isn't correct on view:");
        stringBuilder.append(view.getTag());
        throw new RuntimeException(stringBuilder.toString());
    }

    public static ActivityEyecityNetRegisterInputBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEyecityNetRegisterInputBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the root of the returned binding is
        // detached and the caller must add it to a container.
        return bind(inflater.inflate(R.layout.activity_eyecity_net_register_input, null, false), bindingComponent);
    }

    public static ActivityEyecityNetRegisterInputBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEyecityNetRegisterInputBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and chooses the binding class for this layout id.
        // The cast holds only while that layout maps to this class.
        return (ActivityEyecityNetRegisterInputBinding) DataBindingUtil.inflate(inflater, R.layout.activity_eyecity_net_register_input, root, attachToRoot, bindingComponent);
    }

    static {
        // Slots 1 to 8 follow the order of the puts below. The constructor's casts read the same
        // numbers, so any change here needs the matching change there.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.tool_bar, 2);
        sViewsWithIds.put(R.id.net_register_input_password, 3);
        sViewsWithIds.put(R.id.net_register_input_password_confirm, 4);
        sViewsWithIds.put(R.id.net_register_input_mail_magazine_switch, 5);
        sViewsWithIds.put(R.id.net_register_input_auto_login_switch, 6);
        sViewsWithIds.put(R.id.registration_net_members_btn, 7);
        sViewsWithIds.put(R.id.ah_bottom_navigation, 8);
    }

    public ActivityEyecityNetRegisterInputBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 is the count of observed local fields, which is consistent with onFieldChange
        // never having one to handle.
        super(bindingComponent, root, 0);
        // Nine slots: index 0 holds the root CoordinatorLayout, and indexes 1 to 8 hold the eight
        // ids in sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.ahBottomNavigation = (AHBottomNavigation) bindings[8];
        this.appbar = (AppBarLayout) bindings[1];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Clears the layout tag that bind checked, now that the views have been mapped.
        this.mboundView0.setTag(null);
        this.netRegisterInputAutoLoginSwitch = (Switch) bindings[6];
        this.netRegisterInputMailMagazineSwitch = (Switch) bindings[5];
        this.netRegisterInputPassword = (EditText) bindings[3];
        this.netRegisterInputPasswordConfirm = (EditText) bindings[4];
        this.registrationNetMembersBtn = (ImageButton) bindings[7];
        this.toolBar = (Toolbar) bindings[2];
        // Stores this binding on the root view so that later lookups on that view find it.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only one flag bit exists because there are no variables. The lock keeps this write
            // consistent with the read-and-clear in executeBindings.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction or from invalidateAll until executeBindings clears
            // the flag.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is reported as not handled.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Clearing the flag is the whole pass: no expressions are bound, so no view is
            // updated.
            this.mDirtyFlags = 0;
            return;
        }
    }
}
