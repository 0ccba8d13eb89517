/*
 * Wraps one inflated rowdata_point_history row and exposes its date, description and count text
 * views and a border view, with the root LinearLayout private. Each inflate or bind path ends in
 * the constructor, which collects the five views in a single tree walk and schedules a rebind. The
 * rebind only clears the dirty flag since no data is bound, so callers work with the row's views
 * through the fields.
 */
package com.dortalor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortalor.R;

/**
 * Holds typed references to the views of rowdata_point_history, as the data binding compiler generates it.
 */
public class RowdataPointHistoryBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 follow the row's date, description, count and border; slot 0 is the root.
        sViewsWithIds.put(R.id.point_history_date, 1);
        sViewsWithIds.put(R.id.point_history_description, 2);
        sViewsWithIds.put(R.id.point_history_count, 3);
        sViewsWithIds.put(R.id.point_history_border, 4);
    }

    public final TextView pointHistoryDate;
    public final TextView pointHistoryDescription;
    public final TextView pointHistoryCount;
    /**
     * Typed as a plain View, so only View methods such as visibility are available without a cast.
     */
    public final View pointHistoryBorder;
    private final LinearLayout mboundView0;
    /**
     * All bits set at first; invalidateAll in the constructor narrows it to 0x1, the only bit
     * used.
     */
    private long mDirtyFlags = -1;

    public RowdataPointHistoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots, matching the four ids plus the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.pointHistoryDate = (TextView) bindings[1];
        this.pointHistoryDescription = (TextView) bindings[2];
        this.pointHistoryCount = (TextView) bindings[3];
        this.pointHistoryBorder = (View) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the matched tag means a second bind on this root fails the tag check.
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
            // Stays true until executeBindings has cleared the flags after construction or
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is declared for this layout, so any id returns false.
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

    public static RowdataPointHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RowdataPointHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RowdataPointHistoryBinding>inflate(inflater, R.layout.rowdata_point_history, root, attachToRoot, bindingComponent);
    }
    public static RowdataPointHistoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RowdataPointHistoryBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, so no container resolves the root's layout parameters before
        // bind checks its tag.
        return bind(inflater.inflate(R.layout.rowdata_point_history, null, false), bindingComponent);
    }
    public static RowdataPointHistoryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RowdataPointHistoryBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of rowdata_point_history carries this tag; any other view throws
        // RuntimeException.
        if (!"layout/rowdata_point_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowdataPointHistoryBinding(bindingComponent, view);
    }
}
