/*
 * Concrete binding for fragment_eyecity_lenz_exchange. The constructor asks mapBindings to collect
 * the root ScrollView and seventeen views with ids into an 18-slot array, then hands those slots
 * to the superclass fields. The layout has no binding variables or observed fields. As a result,
 * the dirty flag only tracks whether a rebind is pending, and executeBindings has nothing to apply
 * beyond clearing it.
 */
package com.seldedex.ma2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seldedex.ma2.R;

public class FragmentEyecityLenzExchangeBindingImpl extends FragmentEyecityLenzExchangeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to its slot in the bindings array; slot 0 is kept for the root view.
        sViewsWithIds.put(R.id.lens_type_text, 1);
        sViewsWithIds.put(R.id.segment_control, 2);
        sViewsWithIds.put(R.id.timer_view, 3);
        sViewsWithIds.put(R.id.lens_remains_date_text, 4);
        sViewsWithIds.put(R.id.minus_button, 5);
        sViewsWithIds.put(R.id.remains_date, 6);
        sViewsWithIds.put(R.id.plus_button, 7);
        sViewsWithIds.put(R.id.due_date_text, 8);
        sViewsWithIds.put(R.id.notice_checkbox, 9);
        sViewsWithIds.put(R.id.text_notify_time, 10);
        sViewsWithIds.put(R.id.layout_input_time, 11);
        sViewsWithIds.put(R.id.hour_spinner, 12);
        sViewsWithIds.put(R.id.hour_text, 13);
        sViewsWithIds.put(R.id.minute_spinner, 14);
        sViewsWithIds.put(R.id.minute_text, 15);
        sViewsWithIds.put(R.id.start_button, 16);
        sViewsWithIds.put(R.id.cancel_button, 17);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentEyecityLenzExchangeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the array size: slot 0 for the root plus the seventeen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentEyecityLenzExchangeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast in the superclass parameter order, not in slot order; for example,
        // cancelButton is the first parameter and takes bindings[17], the slot given to
        // R.id.cancel_button above, while localFieldCount is 0 because nothing is observed.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[8]
            , (android.widget.Spinner) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.Spinner) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[9]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (custom.view.timer.view.SegmentedControlView) bindings[2]
            , (android.widget.ImageButton) bindings[16]
            , (android.widget.TextView) bindings[10]
            , (custom.view.timer.view.EyecityLenzTimerView) bindings[3]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the root's layout tag, which mapBindings has already read by this point.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks the binding dirty so that a first pass gets scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag used; setting it replaces the all-ones starting value.
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so the id is ignored and true comes back for any id without anything
        // being stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Empty switch: there are no observed fields, so no field change ever calls for a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing needs applying, so clearing the flags under the same lock that invalidateAll
            // uses is the whole pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
