/*
 * Wraps an inflated recycler_induction_add_favorite view tree and exposes its message text view
 * and its RecyclerView by id, keeping the root LinearLayout private. Every inflate or bind path
 * ends in the constructor, which finds the three views in one tree walk and schedules a rebind.
 * Because the layout binds no data, that rebind only clears the dirty flag, and callers fill the
 * message and the list through the public fields.
 */
package com.dortalor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortalor.R;

/**
 * Holds typed references to the views of recycler_induction_add_favorite, as the data binding compiler generates it.
 */
public class RecyclerInductionAddFavoriteBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 holds the message and slot 2 the list; slot 0 is reserved for the root, which is
        // matched by its layout tag instead.
        sViewsWithIds.put(R.id.dialog_message, 1);
        sViewsWithIds.put(R.id.induction_add_favorite_recycler, 2);
    }

    public final TextView dialogMessage;
    public final RecyclerView inductionAddFavoriteRecycler;
    private final LinearLayout mboundView0;
    /**
     * Starts with all bits set; invalidateAll in the constructor narrows it to 0x1, the only bit
     * this class uses.
     */
    private long mDirtyFlags = -1;

    public RecyclerInductionAddFavoriteBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots in all; the casts throw ClassCastException if the layout holds other view
        // types there.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.dialogMessage = (TextView) bindings[1];
        this.inductionAddFavoriteRecycler = (RecyclerView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the matched layout tag, so passing this root to bind again fails the tag check.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the scheduled executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist for this layout, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static RecyclerInductionAddFavoriteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RecyclerInductionAddFavoriteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RecyclerInductionAddFavoriteBinding>inflate(inflater, R.layout.recycler_induction_add_favorite, root, attachToRoot, bindingComponent);
    }
    public static RecyclerInductionAddFavoriteBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RecyclerInductionAddFavoriteBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.recycler_induction_add_favorite, null, false), bindingComponent);
    }
    public static RecyclerInductionAddFavoriteBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RecyclerInductionAddFavoriteBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of recycler_induction_add_favorite carries this tag; any other view throws
        // RuntimeException.
        if (!"layout/recycler_induction_add_favorite_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RecyclerInductionAddFavoriteBinding(bindingComponent, view);
    }
}
