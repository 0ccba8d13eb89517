/*
 * Exposes the coupon detail layout's views as typed public fields: the image with its load
 * progress and inactive overlay, title, close date, exchange button and timer, body text, URL,
 * notice, barcode image and number, and a cover frame. A caller gets an instance from inflate or
 * bind, and either path ends in the constructor. The constructor asks mapBindings for 23 slots
 * keyed by sViewsWithIds and casts each one into its field. No variables or observable fields are
 * declared, so the binding's only state is a dirty flag that invalidateAll sets and
 * executeBindings clears without touching any view.
 */
package com.dortalor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.dortalor.R;

public class ActivityEyecityCouponDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * View id to slot index; slots 1 through 22 are named views and slot 0 is the root, so a new
     * view needs both an entry here and a larger slot count in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    public final AHBottomNavigation ahBottomNavigation;
    public final AppBarLayout appbar;
    public final ImageView eyecityCouponDetailBarcodeImage;
    public final TextView eyecityCouponDetailBarcodeNumber;
    public final TextView eyecityCouponDetailBarcodeTitle;
    public final ImageButton eyecityCouponDetailButtonExchange;
    public final TextView eyecityCouponDetailCloseDate;
    public final FrameLayout eyecityCouponDetailContentsCoverFrame;
    public final ImageView eyecityCouponDetailExchangeAfterImageView;
    public final LinearLayout eyecityCouponDetailExchangeLayout;
    public final ImageView eyecityCouponDetailImage;
    public final ProgressBar eyecityCouponDetailImageLoadProgress;
    public final ImageView eyecityCouponDetailInactiveImage;
    public final ImageView eyecityCouponDetailIndividualIcon;
    public final TextView eyecityCouponDetailNotics;
    public final TextView eyecityCouponDetailNoticsTitle;
    public final ScrollView eyecityCouponDetailScrollView;
    public final TextView eyecityCouponDetailText;
    public final TextView eyecityCouponDetailTimer;
    public final TextView eyecityCouponDetailTitle;
    public final TextView eyecityCouponDetailUrl;
    /**
     * Pending-rebind marker guarded by this object's monitor; 0 means bindings are current.
     */
    private long mDirtyFlags;
    private final CoordinatorLayout mboundView0;
    public final Toolbar toolBar;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.tool_bar, 2);
        sViewsWithIds.put(R.id.eyecity_coupon_detail_scroll_view, 3);
        sViewsWithIds.put(R.id.eyecity_coupon_detail_image, 4);
        sViewsWithIds.put(R.id.eyecity_coupon_detail_inactive_image, 5);
        sViewsWithIds.put(R.id.eyecity_coupon_detail_image_load_progress, 6);
        sViewsWithIds.put(R.id.eyecity_coupon_detail_individual_icon, 7);
        sViewsWithIds.put(R.id.eyecity_coupon_detail_title, 8);
        sViewsWithIds.put(R.id.eyecity_coupon_detail_close_date, 9);
        sViewsWithIds.put(R.id.eyecity_coupon_detail_exchange_layout, 10);
        sViewsWithIds.put(R.id.eyecity_coupon_detail_button_exchange, 11);
        sViewsWithIds.put(R.id.eyecity_coupon_detail_timer, 12);
        sViewsWithIds.put(R.id.eyecity_coupon_detail_text, 13);
        sViewsWithIds.put(R.id.eyecity_coupon_detail_url, 14);
        sViewsWithIds.put(R.id.eyecity_coupon_detail_notics_title, 15);
        sViewsWithIds.put(R.id.eyecity_coupon_detail_notics, 16);
        sViewsWithIds.put(R.id.eyecity_coupon_detail_barcode_title, 17);
        sViewsWithIds.put(R.id.eyecity_coupon_detail_barcode_image, 18);
        sViewsWithIds.put(R.id.eyecity_coupon_detail_barcode_number, 19);
        sViewsWithIds.put(R.id.eyecity_coupon_detail_contents_cover_frame, 20);
        sViewsWithIds.put(R.id.eyecity_coupon_detail_exchange_after_imageView, 21);
        sViewsWithIds.put(R.id.ah_bottom_navigation, 22);
    }

    public ActivityEyecityCouponDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Slot count 23 is the root plus 22 mapped ids; for example, the id put with index 21
        // lands in bindings[21] and becomes eyecityCouponDetailExchangeAfterImageView.
        Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.ahBottomNavigation = (AHBottomNavigation) bindings[22];
        this.appbar = (AppBarLayout) bindings[1];
        this.eyecityCouponDetailBarcodeImage = (ImageView) bindings[18];
        this.eyecityCouponDetailBarcodeNumber = (TextView) bindings[19];
        this.eyecityCouponDetailBarcodeTitle = (TextView) bindings[17];
        this.eyecityCouponDetailButtonExchange = (ImageButton) bindings[11];
        this.eyecityCouponDetailCloseDate = (TextView) bindings[9];
        this.eyecityCouponDetailContentsCoverFrame = (FrameLayout) bindings[20];
        this.eyecityCouponDetailExchangeAfterImageView = (ImageView) bindings[21];
        this.eyecityCouponDetailExchangeLayout = (LinearLayout) bindings[10];
        this.eyecityCouponDetailImage = (ImageView) bindings[4];
        this.eyecityCouponDetailImageLoadProgress = (ProgressBar) bindings[6];
        this.eyecityCouponDetailInactiveImage = (ImageView) bindings[5];
        this.eyecityCouponDetailIndividualIcon = (ImageView) bindings[7];
        this.eyecityCouponDetailNotics = (TextView) bindings[16];
        this.eyecityCouponDetailNoticsTitle = (TextView) bindings[15];
        this.eyecityCouponDetailScrollView = (ScrollView) bindings[3];
        this.eyecityCouponDetailText = (TextView) bindings[13];
        this.eyecityCouponDetailTimer = (TextView) bindings[12];
        this.eyecityCouponDetailTitle = (TextView) bindings[8];
        this.eyecityCouponDetailUrl = (TextView) bindings[14];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Drops the layout-name tag on the root before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        this.toolBar = (Toolbar) bindings[2];
        setRootTag(root);
        // Starts dirty, so hasPendingBindings reports true until the first executeBindings.
        invalidateAll();
    }

    /**
     * Writes the flag inside the lock but calls requestRebind after releasing it.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Reads the flag under the same lock that executeBindings uses to clear it.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * No layout variables exist, so any variable id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observable fields are tracked, so a field change never asks for a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Resets the dirty flag and has no view updates to apply, since the layout binds no
     * expressions.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Uses the default component; the four-argument overload passes the parent and attach flag to
     * DataBindingUtil.inflate.
     */
    public static ActivityEyecityCouponDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEyecityCouponDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityEyecityCouponDetailBinding) DataBindingUtil.inflate(inflater, R.layout.activity_eyecity_coupon_detail, root, attachToRoot, bindingComponent);
    }

    public static ActivityEyecityCouponDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEyecityCouponDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflating with a null parent and no attach produces a detached tree, which bind then
        // validates and wraps.
        return bind(inflater.inflate(R.layout.activity_eyecity_coupon_detail, null, false), bindingComponent);
    }

    public static ActivityEyecityCouponDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEyecityCouponDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a view whose tag names this layout; a null tag or any other string throws
        // RuntimeException, and the message echoes the tag it found.
        if ("layout/activity_eyecity_coupon_detail_0".equals(view.getTag())) {
            return new ActivityEyecityCouponDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
