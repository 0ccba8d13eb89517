/*
 * Wraps one inflated rowdata_prize row, exposing its image, title, text, close date, use limit,
 * required point, current point and exchange button through fields, with the root LinearLayout
 * private. Every inflate or bind path ends in the constructor, which fills nine slots in one tree
 * walk and schedules a rebind. That rebind only clears the dirty flag because the layout binds no
 * data; callers work with the views through the fields.
 */
package com.dortalor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortalor.R;

/**
 * Holds typed references to the views of rowdata_prize, as the data binding compiler generates it.
 */
public class RowdataPrizeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.prize_image, 1);
        sViewsWithIds.put(R.id.prize_title, 2);
        sViewsWithIds.put(R.id.prize_text, 3);
        sViewsWithIds.put(R.id.prize_close_date, 4);
        sViewsWithIds.put(R.id.use_limit, 5);
        sViewsWithIds.put(R.id.prize_require_point, 6);
        sViewsWithIds.put(R.id.current_point, 7);
        // Example: the view with id prize_exchange_button goes to slot 8 and is cast into
        // prizeExchangeButton; slot 0 is the root, matched by its tag.
        sViewsWithIds.put(R.id.prize_exchange_button, 8);
    }

    public final ImageView prizeImage;
    public final TextView prizeTitle;
    public final TextView prizeText;
    public final TextView prizeCloseDate;
    public final TextView useLimit;
    public final TextView prizeRequirePoint;
    public final TextView currentPoint;
    public final Button prizeExchangeButton;
    private final LinearLayout mboundView0;
    /**
     * All bits set at first; the constructor's invalidateAll narrows it to 0x1, the only bit this
     * class uses.
     */
    private long mDirtyFlags = -1;

    public RowdataPrizeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the root plus eight id'd views; a changed view type in the layout makes its
        // cast throw ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.prizeImage = (ImageView) bindings[1];
        this.prizeTitle = (TextView) bindings[2];
        this.prizeText = (TextView) bindings[3];
        this.prizeCloseDate = (TextView) bindings[4];
        this.useLimit = (TextView) bindings[5];
        this.prizeRequirePoint = (TextView) bindings[6];
        this.currentPoint = (TextView) bindings[7];
        this.prizeExchangeButton = (Button) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the matched tag makes a second bind on this root fail the tag check.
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
            // True from construction until the scheduled executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is refused.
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
            // Flags are read and zeroed under the lock, matching invalidateAll; nothing more runs
            // as no expression is bound.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static RowdataPrizeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RowdataPrizeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // With attachToRoot true the row is added to root; in both cases the binding is built from
        // the inflated view.
        return DataBindingUtil.<RowdataPrizeBinding>inflate(inflater, R.layout.rowdata_prize, root, attachToRoot, bindingComponent);
    }
    public static RowdataPrizeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RowdataPrizeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.rowdata_prize, null, false), bindingComponent);
    }
    public static RowdataPrizeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RowdataPrizeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of rowdata_prize carries this tag; any other view throws RuntimeException.
        if (!"layout/rowdata_prize_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowdataPrizeBinding(bindingComponent, view);
    }
}
