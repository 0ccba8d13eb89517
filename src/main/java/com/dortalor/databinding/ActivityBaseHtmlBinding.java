/*
 * Keeps typed references to the views of activity_base_html, found once when the binding is built.
 * The constructor has mapBindings walk the inflated tree into an array whose slot 0 is the root
 * and whose other slots follow sViewsWithIds, then casts each slot into its field. With no
 * variables or observed fields, a rebind only clears the dirty flags. Every static inflate and
 * bind method ends in the constructor.
 */
package com.dortalor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import com.dortalor.R;

/**
 * Holds typed references to the views of activity_base_html, as the data binding compiler generates it.
 */
public class ActivityBaseHtmlBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each view id its slot in the mapBindings array; the numbers must match the indexes the
     * constructor reads, e.g. topWebView at 3.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 1);
        sViewsWithIds.put(R.id.need_register_view, 2);
        sViewsWithIds.put(R.id.topWebView, 3);
        sViewsWithIds.put(R.id.ah_bottom_navigation, 4);
    }

    public final Toolbar toolBar;
    public final View needRegisterView;
    public final WebView topWebView;
    public final AHBottomNavigation ahBottomNavigation;
    private final LinearLayout mboundView0;
    /**
     * Starts as -1, every bit set, so the binding stays pending until the first executeBindings.
     */
    private long mDirtyFlags = -1;

    public ActivityBaseHtmlBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 5 slots: the root at 0 and the four views with ids at 1 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.toolBar = (Toolbar) bindings[1];
        this.needRegisterView = (View) bindings[2];
        this.topWebView = (WebView) bindings[3];
        this.ahBottomNavigation = (AHBottomNavigation) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag once mapping is done, so a later bind on this same view
        // fails its tag check; setRootTag then stores this binding on the root.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is refused by returning false.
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

    public static ActivityBaseHtmlBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the component DataBindingUtil holds as its default, which is null unless one was
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBaseHtmlBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityBaseHtmlBinding>inflate(inflater, R.layout.activity_base_html, root, attachToRoot, bindingComponent);
    }
    public static ActivityBaseHtmlBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBaseHtmlBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_base_html, null, false), bindingComponent);
    }
    public static ActivityBaseHtmlBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBaseHtmlBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of activity_base_html carries this tag; any other view throws.
        if (!"layout/activity_base_html_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBaseHtmlBinding(bindingComponent, view);
    }
}
