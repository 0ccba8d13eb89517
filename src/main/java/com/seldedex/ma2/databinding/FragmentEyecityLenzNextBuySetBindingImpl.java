/*
 * Binds the six IDed views of fragment_eyecity_lenz_next_buy_set and its root ScrollView into the
 * parent's fields, and keeps one dirty bit. mapBindings fills a 7-slot array. The private
 * constructor casts each slot and triggers a first pass with invalidateAll. executeBindings clears
 * the bit that hasPendingBindings reports.
 */
package com.seldedex.ma2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seldedex.ma2.R;

/**
 * Concrete binding for fragment_eyecity_lenz_next_buy_set. It has no variables and no observed
 * fields, so a binding pass only clears the dirty flags.
 */
public class FragmentEyecityLenzNextBuySetBindingImpl extends FragmentEyecityLenzNextBuySetBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from next_time at 1 to release_button at 6; slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.next_time, 1);
        sViewsWithIds.put(R.id.layout_notice_on, 2);
        sViewsWithIds.put(R.id.next_buy_notice, 3);
        sViewsWithIds.put(R.id.layout_notice_off, 4);
        sViewsWithIds.put(R.id.change_button, 5);
        sViewsWithIds.put(R.id.release_button, 6);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentEyecityLenzNextBuySetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus the six mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentEyecityLenzNextBuySetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 is read first because the parent's first field is the change button; reordering
        // the table means these casts must follow it.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting bit 0 and then calling requestRebind queues a pass; executeBindings
                // later resets the flags to 0.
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields the switch has no cases, and returning false tells the base that
        // no rebind is needed.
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
