/*
 * Wraps a view tree inflated from the fragment_eyecity_lenz_next_buy layout and exposes its five
 * spinners with their labels, the notice switch and the start and cancel controls as typed final
 * fields. A static table assigns each view id a slot. The constructor has mapBindings fill a
 * 17-slot array, casts every slot into its field, and then marks the binding dirty. Because the
 * layout declares no variables and no observed fields, a binding pass does nothing beyond clearing
 * the flag. The inflate overloads and bind are the entry points, and bind checks the root's layout
 * tag before building the object.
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
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.dortalor.R;

public class FragmentEyecityLenzNextBuyBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table handed to mapBindings; slot 0 is reserved for the root and so does not
     * appear here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final TextView cancelButton;
    public final Spinner dateSpinner;
    public final TextView dateText;
    public final Spinner hourSpinner;
    public final TextView hourText;
    public final Spinner minuteSpinner;
    public final TextView minuteText;
    public final Spinner monthSpinner;
    public final TextView monthText;
    public final TextView nextBuyNoticeText;
    public final TextView nextTimeText;
    public final Switch noticeSwitch;
    public final TextView noticeText;
    public final ImageButton startButton;
    public final Spinner yearSpinner;
    public final TextView yearText;

    private final ScrollView scrollView;

    /**
     * -1 sets every bit, so hasPendingBindings is true from the moment the object exists.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.next_time_text, 1);
        sViewsWithIds.put(R.id.year_spinner, 2);
        sViewsWithIds.put(R.id.year_text, 3);
        sViewsWithIds.put(R.id.month_spinner, 4);
        sViewsWithIds.put(R.id.month_text, 5);
        sViewsWithIds.put(R.id.date_spinner, 6);
        sViewsWithIds.put(R.id.date_text, 7);
        sViewsWithIds.put(R.id.next_buy_notice_text, 8);
        sViewsWithIds.put(R.id.hour_spinner, 9);
        sViewsWithIds.put(R.id.hour_text, 10);
        sViewsWithIds.put(R.id.minute_spinner, 11);
        sViewsWithIds.put(R.id.minute_text, 12);
        sViewsWithIds.put(R.id.notice_text, 13);
        sViewsWithIds.put(R.id.notice_switch, 14);
        sViewsWithIds.put(R.id.start_button, 15);
        sViewsWithIds.put(R.id.cancel_button, 16);
    }

    public FragmentEyecityLenzNextBuyBinding(DataBindingComponent bindingComponent, View root) {
        // Passing 0 registers no observable fields, which leaves onFieldChange nothing to react
        // to.
        super(bindingComponent, root, 0);
        // 17 slots are the 16 ids below plus the root at slot 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.cancelButton = (TextView) bindings[16];
        this.dateSpinner = (Spinner) bindings[6];
        this.dateText = (TextView) bindings[7];
        this.hourSpinner = (Spinner) bindings[9];
        this.hourText = (TextView) bindings[10];
        this.scrollView = (ScrollView) bindings[0];
        // Drops the tag that identified the root to mapBindings, now that the root sits in slot 0.
        this.scrollView.setTag(null);
        this.minuteSpinner = (Spinner) bindings[11];
        this.minuteText = (TextView) bindings[12];
        this.monthSpinner = (Spinner) bindings[4];
        this.monthText = (TextView) bindings[5];
        this.nextBuyNoticeText = (TextView) bindings[8];
        this.nextTimeText = (TextView) bindings[1];
        this.noticeSwitch = (Switch) bindings[14];
        this.noticeText = (TextView) bindings[13];
        this.startButton = (ImageButton) bindings[15];
        this.yearSpinner = (Spinner) bindings[2];
        this.yearText = (TextView) bindings[3];
        // Links this binding to the root view so that it can be retrieved from the view
        // afterwards.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                // Collapses any pending state to the one dirty bit, under the lock shared with
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        // Requests a pass instead of running it inline, so the flag remains set until that pass
        // runs.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero value means a pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // No variable ids exist for this layout, so the call always reports it was not handled.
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
            // The read and the reset happen under one lock so that a concurrent invalidateAll is
            // not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentEyecityLenzNextBuyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentEyecityLenzNextBuyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates the layout resource and casts the binding that DataBindingUtil produces for it.
        return (FragmentEyecityLenzNextBuyBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_eyecity_lenz_next_buy, root, attachToRoot, bindingComponent);
    }
    public static FragmentEyecityLenzNextBuyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentEyecityLenzNextBuyBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Uses a null parent with attachToRoot false and then delegates to bind, which applies the
        // tag check.
        return bind(inflater.inflate(R.layout.fragment_eyecity_lenz_next_buy, null, false), bindingComponent);
    }
    public static FragmentEyecityLenzNextBuyBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentEyecityLenzNextBuyBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_eyecity_lenz_next_buy_0".equals(view.getTag())) {
            // A view inflated from a different layout, or with a null tag, fails this comparison
            // and causes the exception.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEyecityLenzNextBuyBinding(bindingComponent, view);
    }

}
