/*
 * Wraps an inflated content_stamp_rally view tree so callers reach its seventeen id'd views
 * through public fields, with the root scroll view kept private. Each static inflate or bind path
 * ends in the constructor, which collects all views in a single tree walk, marks the binding dirty
 * and schedules a rebind. That rebind only clears the dirty flag, because the layout has no
 * variables or bound expressions; all content is written by callers through the fields.
 */
package com.dortalor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dortalor.R;

/**
 * Holds typed references to the views of content_stamp_rally, as the data binding compiler generates it.
 */
public class ContentStampRallyBinding extends ViewDataBinding {
    /**
     * Null tells the tree walk that the layout has no bound include tags to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array the constructor receives; these views have ids
     * but no binding tags, so the walk matches them by id alone.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Example: the view with id loading_progress_layout is stored in slot 1 and cast into
        // loadingProgressLayout; slot 0 is never listed here because it holds the root.
        sViewsWithIds.put(R.id.loading_progress_layout, 1);
        sViewsWithIds.put(R.id.stamp_rally_exists_layout, 2);
        sViewsWithIds.put(R.id.stamp_rally_overview_header, 3);
        sViewsWithIds.put(R.id.stamp_rally_completed_count, 4);
        sViewsWithIds.put(R.id.stamp_rally_expire_date, 5);
        sViewsWithIds.put(R.id.stamp_rally_collectable_term, 6);
        sViewsWithIds.put(R.id.stamp_rally_notice, 7);
        sViewsWithIds.put(R.id.stamp_images_table_layout, 8);
        sViewsWithIds.put(R.id.stamp_explain_button, 9);
        sViewsWithIds.put(R.id.square_check_in_button, 10);
        sViewsWithIds.put(R.id.prizes_layout, 11);
        sViewsWithIds.put(R.id.prizes_index_text, 12);
        sViewsWithIds.put(R.id.prizes_base_layout, 13);
        sViewsWithIds.put(R.id.no_stamp_rally_layout, 14);
        sViewsWithIds.put(R.id.no_stamp_rally_tips, 15);
        sViewsWithIds.put(R.id.no_stamp_rally_description, 16);
        sViewsWithIds.put(R.id.stamp_rally_remain_checkpoints, 17);
    }

    public final LinearLayout loadingProgressLayout;
    public final LinearLayout stampRallyExistsLayout;
    public final TextView stampRallyOverviewHeader;
    public final TextView stampRallyCompletedCount;
    public final TextView stampRallyExpireDate;
    public final TextView stampRallyCollectableTerm;
    public final TextView stampRallyNotice;
    public final TableLayout stampImagesTableLayout;
    public final Button stampExplainButton;
    public final Button squareCheckInButton;
    public final LinearLayout prizesLayout;
    public final TextView prizesIndexText;
    public final LinearLayout prizesBaseLayout;
    public final LinearLayout noStampRallyLayout;
    public final TextView noStampRallyTips;
    public final TextView noStampRallyDescription;
    public final TextView stampRallyRemainCheckpoints;
    private final NestedScrollView mboundView0;
    /**
     * Only bit 0x1 is used, meaning rebind everything; it starts with all bits set and the
     * constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1;

    public ContentStampRallyBinding(DataBindingComponent bindingComponent, View root) {
        // The final 0 means no observable fields are watched, so onFieldChange has nothing to
        // react to.
        super(bindingComponent, root, 0);
        // Asks for 18 slots, the root at 0 plus the 17 id'd views; each cast below throws
        // ClassCastException if the layout holds a different view type there.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.loadingProgressLayout = (LinearLayout) bindings[1];
        this.stampRallyExistsLayout = (LinearLayout) bindings[2];
        this.stampRallyOverviewHeader = (TextView) bindings[3];
        this.stampRallyCompletedCount = (TextView) bindings[4];
        this.stampRallyExpireDate = (TextView) bindings[5];
        this.stampRallyCollectableTerm = (TextView) bindings[6];
        this.stampRallyNotice = (TextView) bindings[7];
        this.stampImagesTableLayout = (TableLayout) bindings[8];
        this.stampExplainButton = (Button) bindings[9];
        this.squareCheckInButton = (Button) bindings[10];
        this.prizesLayout = (LinearLayout) bindings[11];
        this.prizesIndexText = (TextView) bindings[12];
        this.prizesBaseLayout = (LinearLayout) bindings[13];
        this.noStampRallyLayout = (LinearLayout) bindings[14];
        this.noStampRallyTips = (TextView) bindings[15];
        this.noStampRallyDescription = (TextView) bindings[16];
        this.stampRallyRemainCheckpoints = (TextView) bindings[17];
        this.mboundView0 = (NestedScrollView) bindings[0];
        // Clears the root's layout tag once matched, so the static bind below rejects this same
        // root if it is passed in again.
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
            // Any set bit counts, so this is true from construction until the scheduled
            // executeBindings has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is refused with false.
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
            // Taking and zeroing the flags under the lock keeps them consistent with invalidateAll
            // on another thread; the value is not used further since nothing is bound.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ContentStampRallyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ContentStampRallyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ContentStampRallyBinding>inflate(inflater, R.layout.content_stamp_rally, root, attachToRoot, bindingComponent);
    }
    public static ContentStampRallyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ContentStampRallyBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflating with a null parent means the root's layout parameters are not applied against
        // any container; the result then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.content_stamp_rally, null, false), bindingComponent);
    }
    public static ContentStampRallyBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ContentStampRallyBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of the content_stamp_rally layout carries this tag; any other view throws
        // RuntimeException.
        if (!"layout/content_stamp_rally_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ContentStampRallyBinding(bindingComponent, view);
    }
}
