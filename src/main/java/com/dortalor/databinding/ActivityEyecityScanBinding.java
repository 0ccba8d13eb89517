/*
 * Gives callers typed references to the views of the activity_eyecity_scan layout: app bar,
 * toolbar, a target area view, bottom navigation and two unnamed containers. The constructor runs
 * mapBindings once over the inflated tree, uses sViewsWithIds to put each identified view at a
 * fixed slot, and casts the slots into final fields. No variables are bound, so the dirty flag
 * only records that a rebind was requested, and executeBindings just clears it. Instances come
 * from the inflate overloads or from bind, which checks the root's tag first.
 */
package com.dortalor.databinding;

import com.dortalor.R;

public class ActivityEyecityScanBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its array slot. tool_bar maps to 3, so the constructor reads the Toolbar
     * from bindings[3]. Slots 0 and 1 have no entry here.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.tool_bar, 3);
        sViewsWithIds.put(R.id.idViewTargetArea, 4);
        sViewsWithIds.put(R.id.ah_bottom_navigation, 5);
    }
    /**
     * Starts with all bits set, so a new binding reports pending work. Every read and write holds
     * the lock on this.
     */
    private long mDirtyFlags = -1L;
    // views
    public final com.aurelhubert.ahbottomnavigation.AHBottomNavigation ahBottomNavigation;
    public final android.support.design.widget.AppBarLayout appbar;
    public final android.view.View idViewTargetArea;
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    private final android.widget.FrameLayout mboundView1;
    public final android.support.v7.widget.Toolbar toolBar;

    public ActivityEyecityScanBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Six slots cover indices 0 to 5. A cast below throws ClassCastException if the layout
        // holds another view type at that slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ahBottomNavigation = (com.aurelhubert.ahbottomnavigation.AHBottomNavigation) bindings[5];
        this.appbar = (android.support.design.widget.AppBarLayout) bindings[2];
        this.idViewTargetArea = (android.view.View) bindings[4];
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.toolBar = (android.support.v7.widget.Toolbar) bindings[3];
        // Attaches this binding to the root so DataBindingUtil can hand it back for that view.
        // invalidateAll then schedules the first executeBindings pass.
        setRootTag(root);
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityEyecityScanBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityEyecityScanBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityEyecityScanBinding)android.databinding.DataBindingUtil.<ActivityEyecityScanBinding>inflate(inflater, com.dortalor.R.layout.activity_eyecity_scan, root, attachToRoot, bindingComponent);
    }
    public static ActivityEyecityScanBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityEyecityScanBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Passes no parent and attachToRoot false, so no container is involved. The result then
        // goes through bind and its tag check.
        return bind(inflater.inflate(com.dortalor.R.layout.activity_eyecity_scan, null, false), bindingComponent);
    }
    public static ActivityEyecityScanBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityEyecityScanBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root from any other layout, or one with no tag, fails here with the tag it found in
        // the message, such as null.
        if (!"layout/activity_eyecity_scan_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEyecityScanBinding(bindingComponent, view);
    }
}
