/*
 * Binds the thirteen IDed views of fragment_eyecity_lenz_exchange_remains_date and its root
 * ScrollView into the parent's fields, and tracks one dirty bit. mapBindings fills a 14-slot array
 * from the ID table. The private constructor casts each slot into the parent's argument order and
 * schedules a first pass through invalidateAll. executeBindings clears the bit, and
 * hasPendingBindings reads it under the same lock.
 */
package com.seldedex.ma2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seldedex.ma2.R;

/**
 * Concrete binding for fragment_eyecity_lenz_exchange_remains_date. It has no variables and no observed
 * fields, so a binding pass only clears the dirty flags.
 */
public class FragmentEyecityLenzExchangeRemainsDateBindingImpl extends FragmentEyecityLenzExchangeRemainsDateBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow this table, not the parent constructor's argument order:
        // change_button is slot 12 yet goes first, and lens_type_text is slot 1 but eighth.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lens_type_text, 1);
        sViewsWithIds.put(R.id.timer_view, 2);
        sViewsWithIds.put(R.id.layout_remain_date, 3);
        sViewsWithIds.put(R.id.lens_remains_date_text, 4);
        sViewsWithIds.put(R.id.remains_date, 5);
        sViewsWithIds.put(R.id.text_exchange_today, 6);
        sViewsWithIds.put(R.id.change_image, 7);
        sViewsWithIds.put(R.id.due_date_text, 8);
        sViewsWithIds.put(R.id.layout_notify, 9);
        sViewsWithIds.put(R.id.set_time_text, 10);
        sViewsWithIds.put(R.id.layout_no_notify, 11);
        sViewsWithIds.put(R.id.change_button, 12);
        sViewsWithIds.put(R.id.release_button, 13);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentEyecityLenzExchangeRemainsDateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the root at slot 0 plus the thirteen mapped views, so the highest index read below
        // is 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentEyecityLenzExchangeRemainsDateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A new ID in the table needs a larger slot count, a cast here and a parent field; a cast
        // to the wrong view type fails with ClassCastException while the binding is built.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[12]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (custom.view.timer.view.EyecityLenzTimerView) bindings[2]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the layout tag on the root ScrollView; setRootTag then attaches this binding to
        // the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because 0x1 is the only bit this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The lock pairs with the writes in invalidateAll and executeBindings, so a reader on
            // another thread sees a consistent value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports true for any variableId and stores nothing, as there are no variables to hold.
        boolean variableSet = true;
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
