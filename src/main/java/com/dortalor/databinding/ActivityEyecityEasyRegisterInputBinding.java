/*
 * Wraps the inflated activity_eyecity_easy_register_input layout in typed fields, so callers can
 * reach its toolbar, two text views, image, button and bottom navigation bar without looking each
 * one up. Every route to an instance ends in the constructor. The inflate overloads inflate the
 * layout, and the bind overloads check the root tag first. The constructor has mapBindings fill an
 * 8-slot array using the ID-to-slot table in sViewsWithIds, then casts each slot into its field.
 * The layout has no binding variables, so mDirtyFlags only records whether a binding pass is
 * pending.
 */
package com.dortalor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dortalor.R;

public class ActivityEyecityEasyRegisterInputBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view IDs to slots in the array that mapBindings fills. Slots run 1 to 7 and slot 0 is
     * the root, which gives the 8 entries the constructor asks for.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.tool_bar, 2);
        // Slot numbers must match the constructor's casts. easy_register_confirm_name goes to slot
        // 3, which is cast to TextView, so swapping two numbers here would put the wrong view in a
        // field or throw ClassCastException.
        sViewsWithIds.put(R.id.easy_register_confirm_name, 3);
        sViewsWithIds.put(R.id.eyecity_easy_register_confirm_barcode, 4);
        sViewsWithIds.put(R.id.easy_register_confirm_number, 5);
        sViewsWithIds.put(R.id.reregistration_mail_btn, 6);
        sViewsWithIds.put(R.id.ah_bottom_navigation, 7);
    }

    // views
    public final com.aurelhubert.ahbottomnavigation.AHBottomNavigation ahBottomNavigation;
    public final android.support.design.widget.AppBarLayout appbar;
    public final android.widget.TextView easyRegisterConfirmName;
    public final android.widget.TextView easyRegisterConfirmNumber;
    public final android.widget.ImageView eyecityEasyRegisterConfirmBarcode;
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    public final android.widget.ImageButton reregistrationMailBtn;
    public final android.support.v7.widget.Toolbar toolBar;
    // runtime
    private long mDirtyFlags = -1L;
    /**
     * Writes the flag before calling requestRebind, so the scheduled pass finds a change to
     * process.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    /**
     * Returns true from construction until executeBindings stores 0: the flag starts at -1, and
     * invalidateAll then sets it to 1.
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
     * The layout has no variables, so every id is refused and the value is ignored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
            return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /**
     * Only clears the flag, because there are no expressions to apply to the views.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    public ActivityEyecityEasyRegisterInputBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // The count must be one above the highest slot in sViewsWithIds, or a slot would fall
        // outside the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ahBottomNavigation = (com.aurelhubert.ahbottomnavigation.AHBottomNavigation) bindings[7];
        this.appbar = (android.support.design.widget.AppBarLayout) bindings[1];
        this.easyRegisterConfirmName = (android.widget.TextView) bindings[3];
        this.easyRegisterConfirmNumber = (android.widget.TextView) bindings[5];
        this.eyecityEasyRegisterConfirmBarcode = (android.widget.ImageView) bindings[4];
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Slot 0 is the root whose tag bind compared. Clearing that tag means a second bind on the
        // same view throws.
        this.mboundView0.setTag(null);
        this.reregistrationMailBtn = (android.widget.ImageButton) bindings[6];
        this.toolBar = (android.support.v7.widget.Toolbar) bindings[2];
        setRootTag(root);
        // Marks the binding dirty and requests the first binding pass.
        invalidateAll();
    }
    public static ActivityEyecityEasyRegisterInputBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityEyecityEasyRegisterInputBinding>inflate(inflater, com.dortalor.R.layout.activity_eyecity_easy_register_input, root, attachToRoot, bindingComponent);
    }
    public static ActivityEyecityEasyRegisterInputBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityEyecityEasyRegisterInputBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, then goes through bind so the tag check still
     * runs.
     */
    public static ActivityEyecityEasyRegisterInputBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.dortalor.R.layout.activity_eyecity_easy_register_input, null, false), bindingComponent);
    }
    public static ActivityEyecityEasyRegisterInputBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityEyecityEasyRegisterInputBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // A view with no tag also fails here, because equals on the literal returns false for
        // null.
        if (!"layout/activity_eyecity_easy_register_input_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEyecityEasyRegisterInputBinding(bindingComponent, view);
    }
   
}
