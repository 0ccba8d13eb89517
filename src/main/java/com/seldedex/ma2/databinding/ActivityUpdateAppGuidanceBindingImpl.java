/*
 * Connects the four IDed views of activity_update_app_guidance and its root LinearLayout to the
 * parent binding's typed fields, and keeps a one-bit dirty state. The public constructor collects
 * the views with mapBindings. The private constructor hands them to the parent and calls
 * invalidateAll, which sets the bit and asks for a rebind. executeBindings later clears the bit,
 * and hasPendingBindings reads it under the same lock.
 */
package com.seldedex.ma2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seldedex.ma2.R;

/**
 * Concrete binding for activity_update_app_guidance. It has no variables and no observed
 * fields, so a binding pass only clears the dirty flags.
 */
public class ActivityUpdateAppGuidanceBindingImpl extends ActivityUpdateAppGuidanceBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each ID maps to a slot in the bindings array and slot 0 is kept for the root, so with 5
        // slots button_update lands at index 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text_member_status_name, 1);
        sViewsWithIds.put(R.id.img_member_status_code, 2);
        sViewsWithIds.put(R.id.text_member_status_number, 3);
        sViewsWithIds.put(R.id.button_update, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityUpdateAppGuidanceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityUpdateAppGuidanceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed fields are tracked; the casts pick slots by the table above, so
        // index 4 becomes the MaterialButton.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Java runs the field initializer after the parent constructor returns, so the flags start
        // as all ones and are reset here to the single bit 0x1 before the first pass.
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
