/*
 * Gives typed access to the views of the easy registration confirm layout: two name fields, a
 * password and its confirmation, a mail address button, the toolbar, the app bar and bottom
 * navigation. Both inflate and bind end in the constructor, which fills 9 slots through
 * mapBindings using sViewsWithIds and casts each slot to its field. With no variables or
 * observable fields, the only state is the dirty flag, set by invalidateAll and cleared by
 * executeBindings.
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

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.dortalor.R;

public class ActivityEyecityEasyRegisterConfirmBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1 through 8; slot 0 holds the root CoordinatorLayout.
     */
    private static final SparseIntArray sViewsWithIds;
    public final AHBottomNavigation ahBottomNavigation;
    public final AppBarLayout appbar;
    public final EditText easyRegisterConfirmNameFirst;
    public final EditText easyRegisterConfirmNameSecond;
    public final EditText easyRegisterConfirmPassword;
    public final EditText easyRegisterConfirmPasswordConfirm;
    public final ImageButton entranceMailAddressBtn;
    /**
     * Guarded by this object's lock; any nonzero value means a rebind is still pending.
     */
    private long mDirtyFlags;
    private final CoordinatorLayout mboundView0;
    public final Toolbar toolBar;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.tool_bar, 2);
        sViewsWithIds.put(R.id.easy_register_confirm_name_first, 3);
        sViewsWithIds.put(R.id.easy_register_confirm_name_second, 4);
        sViewsWithIds.put(R.id.easy_register_confirm_password, 5);
        sViewsWithIds.put(R.id.easy_register_confirm_password_confirm, 6);
        sViewsWithIds.put(R.id.entrance_mail_address_btn, 7);
        sViewsWithIds.put(R.id.ah_bottom_navigation, 8);
    }

    public ActivityEyecityEasyRegisterConfirmBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Nine slots hold the root plus the eight ids above, so for example bindings[7] becomes
        // entranceMailAddressBtn.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.ahBottomNavigation = (AHBottomNavigation) bindings[8];
        this.appbar = (AppBarLayout) bindings[1];
        this.easyRegisterConfirmNameFirst = (EditText) bindings[3];
        this.easyRegisterConfirmNameSecond = (EditText) bindings[4];
        this.easyRegisterConfirmPassword = (EditText) bindings[5];
        this.easyRegisterConfirmPasswordConfirm = (EditText) bindings[6];
        this.entranceMailAddressBtn = (ImageButton) bindings[7];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Clears the root's layout tag, then setRootTag keys this binding to the root.
        this.mboundView0.setTag(null);
        this.toolBar = (Toolbar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flag and schedules a rebind; the constructor calls it so the first pass runs.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Reports pending work until executeBindings has reset the flag to 0.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Rejects every variable id because the layout declares none.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flag only; nothing is written to the views.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ActivityEyecityEasyRegisterConfirmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEyecityEasyRegisterConfirmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityEyecityEasyRegisterConfirmBinding) DataBindingUtil.inflate(inflater, R.layout.activity_eyecity_easy_register_confirm, root, attachToRoot, bindingComponent);
    }

    public static ActivityEyecityEasyRegisterConfirmBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEyecityEasyRegisterConfirmBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then bind checks the tag and builds the binding.
        return bind(inflater.inflate(R.layout.activity_eyecity_easy_register_confirm, null, false), bindingComponent);
    }

    public static ActivityEyecityEasyRegisterConfirmBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEyecityEasyRegisterConfirmBinding bind(View view, DataBindingComponent bindingComponent) {
        // A missing or different tag throws a RuntimeException that names the tag it found.
        if ("layout/activity_eyecity_easy_register_confirm_0".equals(view.getTag())) {
            return new ActivityEyecityEasyRegisterConfirmBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
