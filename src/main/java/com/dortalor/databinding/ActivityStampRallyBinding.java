/*
 * Holds the views of activity_stamp_rally and the binding for its included content_stamp_rally
 * layout, all found by one mapBindings walk when the binding is built. The array has 7 slots: the
 * root coordinator at 0, the app bar, collapsing layout, header image, toolbar and fab at 1 to 5,
 * and the ContentStampRallyBinding at 6. executeBindings first clears this binding's flags and
 * then runs the included binding, so rebinding the outer one covers both. Each static inflate and
 * bind overload reaches the constructor.
 */
package com.dortalor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dortalor.R;

/**
 * Holds typed references to the views of activity_stamp_rally, as the data binding compiler generates it. The content layout is an include with id content, a direct child of the root.
 */
public class ActivityStampRallyBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The include lives in slot 0's view, the root; its binding is created from
        // content_stamp_rally and stored at slot 6.
        sIncludes.setIncludes(0, new String[] {"content_stamp_rally"}, new int[] {6}, new int[] {R.layout.content_stamp_rally});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.toolbar_layout, 2);
        sViewsWithIds.put(R.id.header_image, 3);
        sViewsWithIds.put(R.id.tool_bar, 4);
        // The five ids take slots 1 to 5, leaving 6 for the include.
        sViewsWithIds.put(R.id.fab, 5);
    }

    public final AppBarLayout appBar;
    public final CollapsingToolbarLayout toolbarLayout;
    public final ImageView headerImage;
    public final Toolbar toolBar;
    public final FloatingActionButton fab;
    public final ContentStampRallyBinding content;
    public final CoordinatorLayout stampRallyCoordinator;
    /**
     * Every bit is set at start, so the binding reads as pending before the first rebind.
     */
    private long mDirtyFlags = -1;

    public ActivityStampRallyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Must match IncludedLayouts(7): root, five views and one include.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.appBar = (AppBarLayout) bindings[1];
        this.toolbarLayout = (CollapsingToolbarLayout) bindings[2];
        this.headerImage = (ImageView) bindings[3];
        this.toolBar = (Toolbar) bindings[4];
        this.fab = (FloatingActionButton) bindings[5];
        this.content = (ContentStampRallyBinding) bindings[6];
        this.stampRallyCoordinator = (CoordinatorLayout) bindings[0];
        // Clears the root's layout tag, so bind on this view again throws; setRootTag then stores
        // this binding on the root.
        this.stampRallyCoordinator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Queues executeBindings for a later frame rather than running it at once.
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
        // The binding watches no observable fields, so no change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Flushes the included binding in the same pass, so one rebind of this binding also
        // updates the content.
        executeBindingsOn(content);
    }

    public static ActivityStampRallyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityStampRallyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate finds the binding class through the mapper by layout id, and
        // attaches the view when attachToRoot is true.
        return DataBindingUtil.<ActivityStampRallyBinding>inflate(inflater, R.layout.activity_stamp_rally, root, attachToRoot, bindingComponent);
    }
    public static ActivityStampRallyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityStampRallyBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_stamp_rally, null, false), bindingComponent);
    }
    public static ActivityStampRallyBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityStampRallyBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of activity_stamp_rally carries this tag; other views throw.
        if (!"layout/activity_stamp_rally_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityStampRallyBinding(bindingComponent, view);
    }
}
