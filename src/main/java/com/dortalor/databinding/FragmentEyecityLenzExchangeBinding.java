/*
 * Wraps a view tree inflated from the fragment_eyecity_lenz_exchange layout and exposes its
 * spinners, buttons, switch, texts and custom views as typed final fields. The static table pairs
 * each view id with a slot. The constructor has mapBindings fill an 18-slot array from the tree,
 * casts each slot into its field, and then marks the binding dirty. The binding declares no
 * variables and observes nothing, so a binding pass only clears the dirty flag. Callers get
 * instances through the inflate overloads or bind, and bind rejects any view whose root tag does
 * not match this layout.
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

import jp.co.caltavio.view.EyecityLenzTimerView;
import jp.co.caltavio.view.SegmentedControlView;

public class FragmentEyecityLenzExchangeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is not in the table because the
     * constructor reads the root ScrollView from it.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final TextView cancelButton;
    public final TextView dueDateText;
    public final TextView exchangeNoticeText;
    public final Spinner hourSpinner;
    public final TextView hourText;
    public final TextView lensRemainsDateText;
    public final TextView lensTypeText;
    public final ImageButton minusButton;
    public final Spinner minuteSpinner;
    public final TextView minuteText;
    public final Switch noticeSwitch;
    public final TextView noticeText;
    public final ImageButton plusButton;
    public final TextView remainsDate;
    public final SegmentedControlView segmentControl;
    public final ImageButton startButton;
    public final EyecityLenzTimerView timerView;

    private final ScrollView scrollView;

    /**
     * Bit field of pending work. Starting at -1, with every bit set, makes a fresh binding count
     * as pending until the constructor's invalidateAll replaces it with 1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.lens_type_text, 1);
        sViewsWithIds.put(R.id.segment_control, 2);
        sViewsWithIds.put(R.id.timer_view, 3);
        sViewsWithIds.put(R.id.lens_remains_date_text, 4);
        sViewsWithIds.put(R.id.minus_button, 5);
        sViewsWithIds.put(R.id.remains_date, 6);
        sViewsWithIds.put(R.id.plus_button, 7);
        sViewsWithIds.put(R.id.due_date_text, 8);
        sViewsWithIds.put(R.id.exchange_notice_text, 9);
        sViewsWithIds.put(R.id.hour_spinner, 10);
        sViewsWithIds.put(R.id.hour_text, 11);
        sViewsWithIds.put(R.id.minute_spinner, 12);
        sViewsWithIds.put(R.id.minute_text, 13);
        sViewsWithIds.put(R.id.notice_text, 14);
        sViewsWithIds.put(R.id.notice_switch, 15);
        sViewsWithIds.put(R.id.start_button, 16);
        sViewsWithIds.put(R.id.cancel_button, 17);
    }

    public FragmentEyecityLenzExchangeBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 tells the base class there are no observable fields to watch, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        // 18 slots hold the 17 ids from the static table plus the root at slot 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.cancelButton = (TextView) bindings[17];
        this.dueDateText = (TextView) bindings[8];
        this.exchangeNoticeText = (TextView) bindings[9];
        this.hourSpinner = (Spinner) bindings[10];
        this.hourText = (TextView) bindings[11];
        this.lensRemainsDateText = (TextView) bindings[4];
        this.lensTypeText = (TextView) bindings[1];
        this.scrollView = (ScrollView) bindings[0];
        // Clears the root's tag once mapBindings has used it to place the root in slot 0.
        this.scrollView.setTag(null);
        this.minusButton = (ImageButton) bindings[5];
        this.minuteSpinner = (Spinner) bindings[12];
        this.minuteText = (TextView) bindings[13];
        this.noticeSwitch = (Switch) bindings[15];
        this.noticeText = (TextView) bindings[14];
        this.plusButton = (ImageButton) bindings[7];
        this.remainsDate = (TextView) bindings[6];
        this.segmentControl = (SegmentedControlView) bindings[2];
        this.startButton = (ImageButton) bindings[16];
        this.timerView = (EyecityLenzTimerView) bindings[3];
        // Attaches this binding to the root view so that it can be found from that view later.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                // Sets the single dirty bit under the same lock that executeBindings takes, so a
                // pass running at the same time cannot lose the update.
                mDirtyFlags = 0x1L;
        }
        // Only schedules a binding pass, so the flag stays set until executeBindings clears it.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero value counts, so this is true from construction until the first pass
            // and again after each invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is refused and the value is ignored.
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
            // Takes and resets the flags in one locked step, after which hasPendingBindings
            // reports false until the next invalidateAll.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentEyecityLenzExchangeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentEyecityLenzExchangeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentEyecityLenzExchangeBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_eyecity_lenz_exchange, root, attachToRoot, bindingComponent);
    }
    public static FragmentEyecityLenzExchangeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentEyecityLenzExchangeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and with attachToRoot false, then passes through bind, so the
        // tag check also guards this path.
        return bind(inflater.inflate(R.layout.fragment_eyecity_lenz_exchange, null, false), bindingComponent);
    }
    public static FragmentEyecityLenzExchangeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentEyecityLenzExchangeBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root from any other layout, or one with a null tag, fails this equals test and raises
        // the exception, whose message shows the tag that was found.
        if (!"layout/fragment_eyecity_lenz_exchange_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEyecityLenzExchangeBinding(bindingComponent, view);
    }

}
