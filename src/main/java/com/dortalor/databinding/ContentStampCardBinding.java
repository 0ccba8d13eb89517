/*
 * Keeps typed references to 24 views of content_stamp_card, found once at construction.
 * mapBindings walks the tree into a 25-slot array: slot 0 is the root NestedScrollView and slots 1
 * to 24 follow sViewsWithIds, each cast into its field. ActivityStampCardBinding builds this
 * binding for its include in slot 6 and flushes it from its own executeBindings, so inside that
 * screen the outer binding drives rebinds. With no variables or observed fields, a rebind here
 * only clears the dirty flags. The static inflate and bind methods serve the layout when used on
 * its own.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dortalor.R;

/**
 * Holds typed references to the views of content_stamp_card, as the data binding compiler generates it.
 */
public class ContentStampCardBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id's number is the array slot the constructor casts; e.g. stamp_card_progress_bar
        // is slot 19 and becomes a ProgressBar. Slot numbers and casts must change together, or
        // construction throws ClassCastException or reads the wrong view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading_progress_layout, 1);
        sViewsWithIds.put(R.id.stamp_card_exists_layout, 2);
        sViewsWithIds.put(R.id.stamp_card_overview_header, 3);
        sViewsWithIds.put(R.id.stamp_card_completed_count, 4);
        sViewsWithIds.put(R.id.stamp_card_expire_date, 5);
        sViewsWithIds.put(R.id.stamp_card_collectable_term, 6);
        sViewsWithIds.put(R.id.stamp_card_notice, 7);
        sViewsWithIds.put(R.id.stamp_images_table_layout, 8);
        sViewsWithIds.put(R.id.stamp_explain_button, 9);
        sViewsWithIds.put(R.id.square_check_in_button, 10);
        sViewsWithIds.put(R.id.prizes_layout, 11);
        sViewsWithIds.put(R.id.prizes_index_text, 12);
        sViewsWithIds.put(R.id.prizes_base_layout, 13);
        sViewsWithIds.put(R.id.no_stamp_cards_layout, 14);
        sViewsWithIds.put(R.id.no_stamp_cards_tips, 15);
        sViewsWithIds.put(R.id.no_stamp_cards_description, 16);
        sViewsWithIds.put(R.id.current_number_of_stamp_card_value, 17);
        sViewsWithIds.put(R.id.max_number_of_stamp_card_value, 18);
        sViewsWithIds.put(R.id.stamp_card_progress_bar, 19);
        sViewsWithIds.put(R.id.stamp_card_progresss_bar_min_label, 20);
        sViewsWithIds.put(R.id.stamp_card_progresss_bar_max_label, 21);
        sViewsWithIds.put(R.id.stamp_progress_bar_layout, 22);
        sViewsWithIds.put(R.id.congratulation_image, 23);
        // Slot 24 is the highest, which is why the array has 25 slots.
        sViewsWithIds.put(R.id.congratulation_image2, 24);
    }

    public final LinearLayout loadingProgressLayout;
    public final LinearLayout stampCardExistsLayout;
    public final TextView stampCardOverviewHeader;
    public final TextView stampCardCompletedCount;
    public final TextView stampCardExpireDate;
    public final TextView stampCardCollectableTerm;
    public final TextView stampCardNotice;
    public final TableLayout stampImagesTableLayout;
    public final Button stampExplainButton;
    public final Button squareCheckInButton;
    public final LinearLayout prizesLayout;
    public final TextView prizesIndexText;
    public final LinearLayout prizesBaseLayout;
    public final LinearLayout noStampCardsLayout;
    public final TextView noStampCardsTips;
    public final TextView noStampCardsDescription;
    public final TextView currentNumberOfStampCardValue;
    public final TextView maxNumberOfStampCardValue;
    public final ProgressBar stampCardProgressBar;
    public final TextView stampCardProgresssBarMinLabel;
    public final TextView stampCardProgresssBarMaxLabel;
    public final LinearLayout stampProgressBarLayout;
    public final ImageView congratulationImage;
    public final ImageView congratulationImage2;
    /**
     * The root is held privately; only its tag is touched.
     */
    private final NestedScrollView mboundView0;
    /**
     * -1 has every bit set, so the binding is pending until the first executeBindings.
     */
    private long mDirtyFlags = -1;

    public ContentStampCardBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means no field listeners are set up, and onFieldChange answers false anyway.
        super(bindingComponent, root, 0);
        // 25 is the root plus the 24 views with ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
        this.loadingProgressLayout = (LinearLayout) bindings[1];
        this.stampCardExistsLayout = (LinearLayout) bindings[2];
        this.stampCardOverviewHeader = (TextView) bindings[3];
        this.stampCardCompletedCount = (TextView) bindings[4];
        this.stampCardExpireDate = (TextView) bindings[5];
        this.stampCardCollectableTerm = (TextView) bindings[6];
        this.stampCardNotice = (TextView) bindings[7];
        this.stampImagesTableLayout = (TableLayout) bindings[8];
        this.stampExplainButton = (Button) bindings[9];
        this.squareCheckInButton = (Button) bindings[10];
        this.prizesLayout = (LinearLayout) bindings[11];
        this.prizesIndexText = (TextView) bindings[12];
        this.prizesBaseLayout = (LinearLayout) bindings[13];
        this.noStampCardsLayout = (LinearLayout) bindings[14];
        this.noStampCardsTips = (TextView) bindings[15];
        this.noStampCardsDescription = (TextView) bindings[16];
        this.currentNumberOfStampCardValue = (TextView) bindings[17];
        this.maxNumberOfStampCardValue = (TextView) bindings[18];
        this.stampCardProgressBar = (ProgressBar) bindings[19];
        this.stampCardProgresssBarMinLabel = (TextView) bindings[20];
        this.stampCardProgresssBarMaxLabel = (TextView) bindings[21];
        this.stampProgressBarLayout = (LinearLayout) bindings[22];
        this.congratulationImage = (ImageView) bindings[23];
        this.congratulationImage2 = (ImageView) bindings[24];
        this.mboundView0 = (NestedScrollView) bindings[0];
        // Clearing the root's layout tag means a later bind on this same view fails; setRootTag
        // then stores this binding on it for lookup.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the one dirty bit and asks for a rebind; the constructor calls it too, so a fresh
     * binding is always pending.
     */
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
            // True while any bit is set, e.g. the 1 from invalidateAll, until executeBindings
            // resets it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so false tells the caller the id was not accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Resetting the flags under the lock is the whole rebind; no view is updated.
            mDirtyFlags = 0;
        }
    }

    public static ContentStampCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the component DataBindingUtil holds as default.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ContentStampCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil.inflate resolves the binding from the layout id and
        // attaches the view when attachToRoot is true.
        return DataBindingUtil.<ContentStampCardBinding>inflate(inflater, R.layout.content_stamp_card, root, attachToRoot, bindingComponent);
    }
    public static ContentStampCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ContentStampCardBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Without a parent, the inflated view goes through bind and its tag check.
        return bind(inflater.inflate(R.layout.content_stamp_card, null, false), bindingComponent);
    }
    public static ContentStampCardBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ContentStampCardBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of content_stamp_card carries this tag; a view from another layout, or one
        // bound already, throws.
        if (!"layout/content_stamp_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ContentStampCardBinding(bindingComponent, view);
    }
}
