/*
 * Wraps a view tree inflated from the fragment_eyecity_lenz_exchange_remains_date layout and
 * exposes its buttons, image, texts and timer view as typed final fields. The constructor has
 * mapBindings fill an 11-slot array using the static id table, casts each slot into its field,
 * then requests a rebind. There are no variables and no observed fields, so a binding pass only
 * resets the dirty flag. Instances come from the inflate overloads or bind, and bind verifies the
 * root's layout tag first.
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
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortalor.R;

import jp.co.caltavio.view.EyecityLenzTimerView;

public class FragmentEyecityLenzExchangeRemainsDateBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each id its slot index; the root ScrollView is not listed and is taken from slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final ImageButton changeButton;
    public final ImageView changeImage;
    public final TextView dueDateText;
    public final TextView exchangeNoticeText;
    public final TextView lensRemainsDateText;
    public final TextView lensTypeText;
    public final TextView releaseButton;
    public final TextView remainsDate;
    public final TextView setTimeText;
    public final EyecityLenzTimerView timerView;

    private final ScrollView scrollView;

    /**
     * Starts with all bits set, so the binding reports pending work even before invalidateAll
     * narrows it to 1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.lens_type_text, 1);
        sViewsWithIds.put(R.id.timer_view, 2);
        sViewsWithIds.put(R.id.lens_remains_date_text, 3);
        sViewsWithIds.put(R.id.remains_date, 4);
        sViewsWithIds.put(R.id.change_image, 5);
        sViewsWithIds.put(R.id.due_date_text, 6);
        sViewsWithIds.put(R.id.exchange_notice_text, 7);
        sViewsWithIds.put(R.id.set_time_text, 8);
        sViewsWithIds.put(R.id.change_button, 9);
        sViewsWithIds.put(R.id.release_button, 10);
    }

    public FragmentEyecityLenzExchangeRemainsDateBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 11 slots cover the 10 ids in the table plus the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.changeButton = (ImageButton) bindings[9];
        this.changeImage = (ImageView) bindings[5];
        this.dueDateText = (TextView) bindings[6];
        this.exchangeNoticeText = (TextView) bindings[7];
        this.lensRemainsDateText = (TextView) bindings[3];
        this.lensTypeText = (TextView) bindings[1];
        this.scrollView = (ScrollView) bindings[0];
        // Removes the tag that mapBindings relied on to put the root in slot 0.
        this.scrollView.setTag(null);
        this.releaseButton = (TextView) bindings[10];
        this.remainsDate = (TextView) bindings[4];
        this.setTimeText = (TextView) bindings[8];
        this.timerView = (EyecityLenzTimerView) bindings[2];
        setRootTag(root);
        // Runs last so that the first binding pass is requested only after every field is
        // assigned.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                // Locked because executeBindings reads and clears the same field, possibly while
                // this runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any dirty bit is set, that is, between an invalidateAll and the next
            // pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // Nothing is bindable here, so any variable id is refused.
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
            // Copies and zeroes the flags under the lock, so a later invalidateAll starts from a
            // clean state.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentEyecityLenzExchangeRemainsDateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentEyecityLenzExchangeRemainsDateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentEyecityLenzExchangeRemainsDateBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_eyecity_lenz_exchange_remains_date, root, attachToRoot, bindingComponent);
    }
    public static FragmentEyecityLenzExchangeRemainsDateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentEyecityLenzExchangeRemainsDateBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then routes through bind so that the tag check still
        // runs.
        return bind(inflater.inflate(R.layout.fragment_eyecity_lenz_exchange_remains_date, null, false), bindingComponent);
    }
    public static FragmentEyecityLenzExchangeRemainsDateBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentEyecityLenzExchangeRemainsDateBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root whose tag differs from this layout's, including a null tag, throws here, and
        // the message reports the tag that was found.
        if (!"layout/fragment_eyecity_lenz_exchange_remains_date_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEyecityLenzExchangeRemainsDateBinding(bindingComponent, view);
    }

}
