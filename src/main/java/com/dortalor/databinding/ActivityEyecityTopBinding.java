/*
 * Turns the activity_eyecity_top layout into one object whose final fields point at its 25
 * identified views: toolbar, app bar and bottom navigation, six ImageButtons, two
 * SwipeRefreshLayout views, three NonScrollListView banners with wrapper layouts, member and
 * non-member layouts, a coupon RecyclerView, and text views for empty states and limits. The
 * constructor fills these fields in one mapBindings pass over the tree, and sViewsWithIds chooses
 * each view's slot. Nothing is bound through expressions: setVariable and onFieldChange always
 * return false, and executeBindings only clears mDirtyFlags. Get an instance from inflate, or from
 * bind on a root tagged for this layout.
 */
package com.dortalor.databinding;

import com.dortalor.R;

public class ActivityEyecityTopBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 25 follow this insertion order, so eyecity_top_coupon_list lands in bindings[14]
     * and ah_bottom_navigation in bindings[25]. Slot 0 is the root and has no id entry.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.tool_bar, 2);
        sViewsWithIds.put(R.id.eyecity_top_menu, 3);
        sViewsWithIds.put(R.id.eyecity_top_my_page, 4);
        sViewsWithIds.put(R.id.eyecity_top_timer, 5);
        sViewsWithIds.put(R.id.eyecity_top_swipe_refresh, 6);
        sViewsWithIds.put(R.id.eyecity_top_header_banner, 7);
        sViewsWithIds.put(R.id.eyecity_top_no_member_layout, 8);
        sViewsWithIds.put(R.id.eyecity_top_member, 9);
        sViewsWithIds.put(R.id.eyecity_top_no_member, 10);
        sViewsWithIds.put(R.id.eyecity_top_member_layout, 11);
        sViewsWithIds.put(R.id.eyecity_top_coupon_list_layout, 12);
        sViewsWithIds.put(R.id.eyecity_top_coupon_empty_text, 13);
        sViewsWithIds.put(R.id.eyecity_top_coupon_list, 14);
        sViewsWithIds.put(R.id.eyecity_top_coupon_refresh, 15);
        sViewsWithIds.put(R.id.eyecity_top_limit, 16);
        sViewsWithIds.put(R.id.eyecity_top_net_order, 17);
        sViewsWithIds.put(R.id.eyecity_top_limit_other, 18);
        sViewsWithIds.put(R.id.eyecity_top_middle_banner_layout, 19);
        sViewsWithIds.put(R.id.eyecity_top_middle_banner_title, 20);
        sViewsWithIds.put(R.id.eyecity_top_middle_banner, 21);
        sViewsWithIds.put(R.id.eyecity_top_footer_banner_layout, 22);
        sViewsWithIds.put(R.id.eyecity_top_pick_up_empty_text, 23);
        sViewsWithIds.put(R.id.eyecity_top_footer_banner, 24);
        sViewsWithIds.put(R.id.ah_bottom_navigation, 25);
    }
    /**
     * Every bit is set at first, which marks the new binding dirty. All access holds the lock on
     * this.
     */
    private long mDirtyFlags = -1L;
    // views
    public final com.aurelhubert.ahbottomnavigation.AHBottomNavigation ahBottomNavigation;
    public final android.support.design.widget.AppBarLayout appbar;
    public final android.widget.TextView eyecityTopCouponEmptyText;
    public final android.support.v7.widget.RecyclerView eyecityTopCouponList;
    public final android.widget.LinearLayout eyecityTopCouponListLayout;
    public final android.support.v4.widget.SwipeRefreshLayout eyecityTopCouponRefresh;
    public final jp.co.caltavio.view.NonScrollListView eyecityTopFooterBanner;
    public final android.widget.LinearLayout eyecityTopFooterBannerLayout;
    public final jp.co.caltavio.view.NonScrollListView eyecityTopHeaderBanner;
    public final android.widget.TextView eyecityTopLimit;
    public final android.widget.TextView eyecityTopLimitOther;
    public final android.widget.ImageButton eyecityTopMember;
    public final android.widget.LinearLayout eyecityTopMemberLayout;
    public final android.widget.ImageButton eyecityTopMenu;
    public final jp.co.caltavio.view.NonScrollListView eyecityTopMiddleBanner;
    public final android.widget.LinearLayout eyecityTopMiddleBannerLayout;
    public final android.widget.ImageView eyecityTopMiddleBannerTitle;
    public final android.widget.ImageButton eyecityTopMyPage;
    public final android.widget.ImageButton eyecityTopNetOrder;
    public final android.widget.ImageButton eyecityTopNoMember;
    public final android.widget.LinearLayout eyecityTopNoMemberLayout;
    public final android.widget.TextView eyecityTopPickUpEmptyText;
    public final android.support.v4.widget.SwipeRefreshLayout eyecityTopSwipeRefresh;
    public final android.widget.ImageButton eyecityTopTimer;
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    public final android.support.v7.widget.Toolbar toolBar;

    public ActivityEyecityTopBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // 26 is the array length, one more than the highest slot, 25. A smaller count would leave
        // bindings[25] out of range.
        final Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        this.ahBottomNavigation = (com.aurelhubert.ahbottomnavigation.AHBottomNavigation) bindings[25];
        this.appbar = (android.support.design.widget.AppBarLayout) bindings[1];
        this.eyecityTopCouponEmptyText = (android.widget.TextView) bindings[13];
        this.eyecityTopCouponList = (android.support.v7.widget.RecyclerView) bindings[14];
        this.eyecityTopCouponListLayout = (android.widget.LinearLayout) bindings[12];
        // This refresh view at slot 15 is separate from eyecityTopSwipeRefresh at slot 6, so the
        // two fields must keep distinct indices.
        this.eyecityTopCouponRefresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[15];
        this.eyecityTopFooterBanner = (jp.co.caltavio.view.NonScrollListView) bindings[24];
        this.eyecityTopFooterBannerLayout = (android.widget.LinearLayout) bindings[22];
        this.eyecityTopHeaderBanner = (jp.co.caltavio.view.NonScrollListView) bindings[7];
        this.eyecityTopLimit = (android.widget.TextView) bindings[16];
        this.eyecityTopLimitOther = (android.widget.TextView) bindings[18];
        this.eyecityTopMember = (android.widget.ImageButton) bindings[9];
        this.eyecityTopMemberLayout = (android.widget.LinearLayout) bindings[11];
        this.eyecityTopMenu = (android.widget.ImageButton) bindings[3];
        this.eyecityTopMiddleBanner = (jp.co.caltavio.view.NonScrollListView) bindings[21];
        this.eyecityTopMiddleBannerLayout = (android.widget.LinearLayout) bindings[19];
        // The middle banner title is a plain ImageView at slot 20, not an ImageButton like the
        // other image views here.
        this.eyecityTopMiddleBannerTitle = (android.widget.ImageView) bindings[20];
        this.eyecityTopMyPage = (android.widget.ImageButton) bindings[4];
        this.eyecityTopNetOrder = (android.widget.ImageButton) bindings[17];
        this.eyecityTopNoMember = (android.widget.ImageButton) bindings[10];
        this.eyecityTopNoMemberLayout = (android.widget.LinearLayout) bindings[8];
        this.eyecityTopPickUpEmptyText = (android.widget.TextView) bindings[23];
        this.eyecityTopSwipeRefresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[6];
        this.eyecityTopTimer = (android.widget.ImageButton) bindings[5];
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Only the root lacks an id, so it is the one slot whose plain tag is cleared here.
        this.mboundView0.setTag(null);
        this.toolBar = (android.support.v7.widget.Toolbar) bindings[2];
        setRootTag(root);
        // setRootTag lets DataBindingUtil find this binding from the root, and invalidateAll
        // queues the first pass through executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 alone signals a full rebind. There are no per-variable bits because the
                // layout has no variables.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until executeBindings resets the flag, and again
            // after each invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false for every id tells callers this layout has no variable with that id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and resets the flag under the lock. No view expressions follow, so a pass
            // only drops the pending state.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityEyecityTopBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityEyecityTopBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaching it when attachToRoot is true,
        // and returns the binding built for it.
        return (ActivityEyecityTopBinding)android.databinding.DataBindingUtil.<ActivityEyecityTopBinding>inflate(inflater, com.dortalor.R.layout.activity_eyecity_top, root, attachToRoot, bindingComponent);
    }
    public static ActivityEyecityTopBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityEyecityTopBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // With no parent, the root's XML layout params are not applied against a container. bind
        // then checks the tag.
        return bind(inflater.inflate(com.dortalor.R.layout.activity_eyecity_top, null, false), bindingComponent);
    }
    public static ActivityEyecityTopBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityEyecityTopBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag marks a root inflated from activity_eyecity_top. Any other root throws, with the
        // tag it found in the message.
        if (!"layout/activity_eyecity_top_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEyecityTopBinding(bindingComponent, view);
    }
}
