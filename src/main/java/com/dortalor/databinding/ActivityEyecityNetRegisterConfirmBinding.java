/*
 * Binds the net-register confirmation layout, with its card-number, birth, three-part phone and
 * two name EditText fields, to typed view references. A static id table assigns slots, and the
 * constructor has the library fill an array of those slots, then casts each one into a final
 * field. No variables or observed fields exist, so the binding's state is a dirty flag set by
 * invalidateAll and cleared by executeBindings. The inflate and bind factories all end at the
 * constructor, via DataBindingUtil or via bind's tag check.
 */
package com.dortalor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortalor.R;

public class ActivityEyecityNetRegisterConfirmBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null because no included layouts need their own binding objects.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives each view id a slot from 1 to 13; slot 0 goes to the root, found by its layout
        // tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.tool_bar, 2);
        sViewsWithIds.put(R.id.net_register_confirm_card_number, 3);
        sViewsWithIds.put(R.id.barcode_scan_icon, 4);
        sViewsWithIds.put(R.id.net_register_confirm_forgot_card_number, 5);
        sViewsWithIds.put(R.id.net_register_confirm_birth, 6);
        sViewsWithIds.put(R.id.net_register_confirm_phone_1, 7);
        sViewsWithIds.put(R.id.net_register_confirm_phone_2, 8);
        sViewsWithIds.put(R.id.net_register_confirm_phone_3, 9);
        sViewsWithIds.put(R.id.net_register_confirm_name_kana_first, 10);
        sViewsWithIds.put(R.id.net_register_confirm_name_kana_second, 11);
        sViewsWithIds.put(R.id.net_register_confirm_show_card_btn, 12);
        sViewsWithIds.put(R.id.ah_bottom_navigation, 13);
    }
    // views
    public final com.aurelhubert.ahbottomnavigation.AHBottomNavigation ahBottomNavigation;
    public final android.support.design.widget.AppBarLayout appbar;
    public final android.widget.ImageView barcodeScanIcon;
    /**
     * The root CoordinatorLayout from slot 0, held privately.
     */
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    public final android.widget.EditText netRegisterConfirmBirth;
    public final android.widget.EditText netRegisterConfirmCardNumber;
    public final android.widget.TextView netRegisterConfirmForgotCardNumber;
    public final android.widget.EditText netRegisterConfirmNameKanaFirst;
    public final android.widget.EditText netRegisterConfirmNameKanaSecond;
    public final android.widget.EditText netRegisterConfirmPhone1;
    public final android.widget.EditText netRegisterConfirmPhone2;
    public final android.widget.EditText netRegisterConfirmPhone3;
    public final android.widget.ImageButton netRegisterConfirmShowCardBtn;
    public final android.support.v7.widget.Toolbar toolBar;

    public ActivityEyecityNetRegisterConfirmBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 14 slots are the 13 views with ids plus the root. For example,
        // R.id.net_register_confirm_phone_2 maps to slot 8, which is cast to EditText for
        // netRegisterConfirmPhone2; a different view class there throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.ahBottomNavigation = (com.aurelhubert.ahbottomnavigation.AHBottomNavigation) bindings[13];
        this.appbar = (android.support.design.widget.AppBarLayout) bindings[1];
        this.barcodeScanIcon = (android.widget.ImageView) bindings[4];
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Clears the root's layout tag after mapping, so a repeated bind on this view is rejected.
        this.mboundView0.setTag(null);
        this.netRegisterConfirmBirth = (android.widget.EditText) bindings[6];
        this.netRegisterConfirmCardNumber = (android.widget.EditText) bindings[3];
        this.netRegisterConfirmForgotCardNumber = (android.widget.TextView) bindings[5];
        this.netRegisterConfirmNameKanaFirst = (android.widget.EditText) bindings[10];
        this.netRegisterConfirmNameKanaSecond = (android.widget.EditText) bindings[11];
        this.netRegisterConfirmPhone1 = (android.widget.EditText) bindings[7];
        this.netRegisterConfirmPhone2 = (android.widget.EditText) bindings[8];
        this.netRegisterConfirmPhone3 = (android.widget.EditText) bindings[9];
        this.netRegisterConfirmShowCardBtn = (android.widget.ImageButton) bindings[12];
        this.toolBar = (android.support.v7.widget.Toolbar) bindings[2];
        // Links this binding to the root view so it can be fetched from the view later.
        setRootTag(root);
        // Sets the pending bit and asks for the first rebind.
        invalidateAll();
    }

    /**
     * Sets the flags to 1 under the lock that executeBindings also uses, then schedules a rebind.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true while the flags are non-zero. That holds from construction, because the field
     * starts all ones, and after each invalidateAll, until executeBindings clears them.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for every variable id because this layout binds no variables.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = false;
            return variableSet;
    }

    /**
     * Always false, so no field change ever marks the binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reads and zeroes the flags atomically with respect to invalidateAll; no view is updated, so
     * this only clears the pending state.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Uses the default component; the root parent and attachToRoot pass straight to the
     * four-argument overload.
     */
    public static ActivityEyecityNetRegisterConfirmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Depends on DataBindingUtil resolving this layout id to this class; the cast fails otherwise.
     */
    public static ActivityEyecityNetRegisterConfirmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityEyecityNetRegisterConfirmBinding) DataBindingUtil.inflate(inflater, R.layout.activity_eyecity_net_register_confirm, root, attachToRoot, bindingComponent);
    }

    public static ActivityEyecityNetRegisterConfirmBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates detached with no parent, then validates the root tag through bind before
     * constructing.
     */
    public static ActivityEyecityNetRegisterConfirmBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_eyecity_net_register_confirm, null, false), bindingComponent);
    }

    public static ActivityEyecityNetRegisterConfirmBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEyecityNetRegisterConfirmBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without this layout's tag, including null or an already cleared tag, causes a
        // RuntimeException that names the tag it found.
        if (!"layout/activity_eyecity_net_register_confirm_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEyecityNetRegisterConfirmBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
