/*
 * Keeps a typed reference to the single ImageView of cell_stamp_rally_image, found at construction
 * by a mapBindings walk that puts the root FrameLayout in slot 0 and the image in slot 1. No
 * variables or observed fields exist, so a rebind only resets the dirty flags. Overloads given a
 * parent go through DataBindingUtil.inflate; the others inflate without a parent and pass bind's
 * tag check.
 */
package com.dortalor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dortalor.R;

/**
 * Holds typed references to the views of cell_stamp_rally_image, as the data binding compiler generates it.
 */
public class CellStampRallyImageBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // stamp_rally_image takes slot 1, the index the constructor reads.
        sViewsWithIds.put(R.id.stamp_rally_image, 1);
    }

    public final ImageView stampRallyImage;
    private final FrameLayout mboundView0;
    /**
     * -1 keeps the binding pending until its first executeBindings.
     */
    private long mDirtyFlags = -1;

    public CellStampRallyImageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 2 slots: the root and the image.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.stampRallyImage = (ImageView) bindings[1];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Defers executeBindings to a later frame instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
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
            // Clearing the flags is the whole rebind; afterwards hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }

    public static CellStampRallyImageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static CellStampRallyImageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<CellStampRallyImageBinding>inflate(inflater, R.layout.cell_stamp_rally_image, root, attachToRoot, bindingComponent);
    }
    public static CellStampRallyImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static CellStampRallyImageBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflating with a null parent leaves the root's layout params unresolved and the view
        // attached nowhere.
        return bind(inflater.inflate(R.layout.cell_stamp_rally_image, null, false), bindingComponent);
    }
    public static CellStampRallyImageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static CellStampRallyImageBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any view whose tag is not this layout's root tag, including one already
        // bound.
        if (!"layout/cell_stamp_rally_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CellStampRallyImageBinding(bindingComponent, view);
    }
}
