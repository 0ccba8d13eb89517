/*
 * Binds the eight IDed views of fragment_eyecity_lenz_next_buy and its root ScrollView into the
 * parent's fields, and keeps a one-bit dirty state. The public constructor fills a 9-slot array
 * through mapBindings. The private constructor casts the slots and calls invalidateAll to schedule
 * a pass, and executeBindings clears the bit again.
 */
package com.seldedex.ma2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seldedex.ma2.R;

/**
 * Concrete binding for fragment_eyecity_lenz_next_buy. It has no variables and no observed
 * fields, so a binding pass only clears the dirty flags.
 */
public class FragmentEyecityLenzNextBuyBindingImpl extends FragmentEyecityLenzNextBuyBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root, so the table starts at 1: year_spinner is slot 1 and
        // cancel_button is slot 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.year_spinner, 1);
        sViewsWithIds.put(R.id.month_spinner, 2);
        sViewsWithIds.put(R.id.date_spinner, 3);
        sViewsWithIds.put(R.id.notice_checkbox, 4);
        sViewsWithIds.put(R.id.hour_spinner, 5);
        sViewsWithIds.put(R.id.minute_spinner, 6);
        sViewsWithIds.put(R.id.start_button, 7);
        sViewsWithIds.put(R.id.cancel_button, 8);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentEyecityLenzNextBuyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentEyecityLenzNextBuyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent expects the cancel button first, so slot 8 is read before slot 3; the
        // argument order follows the parent's field list, not the table.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[8]
            , (android.widget.Spinner) bindings[3]
            , (android.widget.Spinner) bindings[5]
            , (android.widget.Spinner) bindings[6]
            , (android.widget.Spinner) bindings[2]
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[4]
            , (android.widget.Button) bindings[7]
            , (android.widget.Spinner) bindings[1]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // With the root's layout tag cleared, setRootTag links this binding to the root view so it
        // can be found from that view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer has set the flags to all ones, so the first pass starts
        // from the single bit 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Any variableId returns true and nothing is kept.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
