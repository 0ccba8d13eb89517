/*
 * Binds the activity_eyecity_lenz_exchange_timer layout to typed fields for a content coordinator,
 * toolbar, tab strip, view pager and bottom navigation bar. The layout's root is a FrameLayout
 * held privately in mboundView0. inflate and bind both end in the constructor, which has
 * mapBindings fill a 6-slot array from the slot table and casts each entry. There are no variables
 * to bind, so the dirty flag only tracks whether a pass is pending.
 */
package com.dortalor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dortalor.R;

public class ActivityEyecityLenzExchangeTimerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 5 come from this table; slot 0 is kept for the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // main_content is a CoordinatorLayout inside the FrameLayout root, so it gets its own slot
        // rather than slot 0.
        sViewsWithIds.put(R.id.main_content, 1);
        sViewsWithIds.put(R.id.tool_bar, 2);
        sViewsWithIds.put(R.id.tabs, 3);
        sViewsWithIds.put(R.id.container, 4);
        sViewsWithIds.put(R.id.ah_bottom_navigation, 5);
    }

    // views
    public final com.aurelhubert.ahbottomnavigation.AHBottomNavigation ahBottomNavigation;
    public final android.support.v4.view.ViewPager container;
    public final android.support.design.widget.CoordinatorLayout mainContent;
    private final android.widget.FrameLayout mboundView0;
    public final android.support.design.widget.TabLayout tabs;
    public final android.support.v7.widget.Toolbar toolBar;
    // runtime
    private long mDirtyFlags = -1L;
    /**
     * Sets a single dirty bit, replacing the initial -1, before asking for a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    /**
     * Stays true until executeBindings clears the flag to 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * There are no variables here, so the result is always false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
            return variableSet;
    }
    /**
     * No observables are tracked, so this never reports a change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /**
     * The pass has nothing to set on the views and only resets the flag.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    public ActivityEyecityLenzExchangeTimerBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // The slot count of 6 is the highest slot, 5, plus one, so that slot 5, the bottom
        // navigation bar, fits.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ahBottomNavigation = (com.aurelhubert.ahbottomnavigation.AHBottomNavigation) bindings[5];
        // The tabs in slot 3 and the pager in slot 4 are separate fields; their casts fail if the
        // layout changes either view's type.
        this.container = (android.support.v4.view.ViewPager) bindings[4];
        this.mainContent = (android.support.design.widget.CoordinatorLayout) bindings[1];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's layout tag after mapping, so bind on the same view would later throw.
        this.mboundView0.setTag(null);
        this.tabs = (android.support.design.widget.TabLayout) bindings[3];
        this.toolBar = (android.support.v7.widget.Toolbar) bindings[2];
        // Lets the binding be found from the root view, then marks it dirty for the first pass.
        setRootTag(root);
        invalidateAll();
    }
    public static ActivityEyecityLenzExchangeTimerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityEyecityLenzExchangeTimerBinding>inflate(inflater, com.dortalor.R.layout.activity_eyecity_lenz_exchange_timer, root, attachToRoot, bindingComponent);
    }
    public static ActivityEyecityLenzExchangeTimerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityEyecityLenzExchangeTimerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent, so it does not attach, then reuses bind and its tag check.
     */
    public static ActivityEyecityLenzExchangeTimerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.dortalor.R.layout.activity_eyecity_lenz_exchange_timer, null, false), bindingComponent);
    }
    public static ActivityEyecityLenzExchangeTimerBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityEyecityLenzExchangeTimerBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Also rejects a view whose tag is null, since equals returns false for null.
        if (!"layout/activity_eyecity_lenz_exchange_timer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEyecityLenzExchangeTimerBinding(bindingComponent, view);
    }
   
}
