/*
 * Wraps a view tree inflated from the fragment_eyecity_lenz_next_buy_set layout and exposes its
 * four texts and its change and release controls as typed final fields. The constructor has
 * mapBindings fill a 7-slot array from the static id table, casts each slot, and requests a
 * rebind. The layout has no variables and no observed fields, so a pass only resets the dirty
 * flag. Instances come from the inflate overloads or bind, and bind rejects roots tagged for
 * another layout.
 */
package com.dortalor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortalor.R;

public class FragmentEyecityLenzNextBuySetBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers for the six ids; the root ScrollView occupies slot 0 and is not listed.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final ImageButton changeButton;
    public final TextView nextBuyNotice;
    public final TextView nextBuyNoticeText;
    public final TextView nextTime;
    public final TextView nextTimeText;
    public final TextView releaseButton;

    private final ScrollView scrollView;

    /**
     * All bits set at construction, so the binding reads as pending until its first pass.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.next_time_text, 1);
        sViewsWithIds.put(R.id.next_time, 2);
        sViewsWithIds.put(R.id.next_buy_notice_text, 3);
        sViewsWithIds.put(R.id.next_buy_notice, 4);
        sViewsWithIds.put(R.id.change_button, 5);
        sViewsWithIds.put(R.id.release_button, 6);
    }

    public FragmentEyecityLenzNextBuySetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 7 slots are the six ids plus the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.changeButton = (ImageButton) bindings[5];
        this.scrollView = (ScrollView) bindings[0];
        // Clears the root's layout tag after mapBindings has used it.
        this.scrollView.setTag(null);
        this.nextBuyNotice = (TextView) bindings[4];
        this.nextBuyNoticeText = (TextView) bindings[3];
        this.nextTime = (TextView) bindings[2];
        this.nextTimeText = (TextView) bindings[1];
        this.releaseButton = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                // Sets the one dirty bit under the lock that executeBindings also holds.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Non-zero means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so the value is ignored and false is returned for
        // every id.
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
            // Takes and zeroes the flags in one locked step.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentEyecityLenzNextBuySetBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentEyecityLenzNextBuySetBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentEyecityLenzNextBuySetBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_eyecity_lenz_next_buy_set, root, attachToRoot, bindingComponent);
    }
    public static FragmentEyecityLenzNextBuySetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentEyecityLenzNextBuySetBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and sends the result through bind and its tag check.
        return bind(inflater.inflate(R.layout.fragment_eyecity_lenz_next_buy_set, null, false), bindingComponent);
    }
    public static FragmentEyecityLenzNextBuySetBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentEyecityLenzNextBuySetBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any root whose tag is not this layout's, a null tag included.
        if (!"layout/fragment_eyecity_lenz_next_buy_set_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEyecityLenzNextBuySetBinding(bindingComponent, view);
    }

}
