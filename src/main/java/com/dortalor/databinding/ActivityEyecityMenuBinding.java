/*
 * Binds the eyecity menu layout to typed view references. A static table assigns each view with an
 * id a slot. The constructor has the library collect the tree into an array of those slots and
 * casts every slot into a final field. Several menu entries are CardView or RelativeLayout
 * containers rather than Button widgets. The layout has no variables, so the binding keeps only a
 * dirty flag: invalidateAll sets it, executeBindings clears it, and hasPendingBindings reads it.
 * The static inflate and bind overloads all arrive at the constructor, either directly after
 * bind's tag check or through DataBindingUtil.
 */
package com.dortalor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortalor.R;

public class ActivityEyecityMenuBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null because the layout includes no sub-layouts that carry their own bindings.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each put pairs a view id with an array slot. For example, R.id.notice_buy_timer_text
        // goes to slot 7, and the constructor casts bindings[7] to TextView for
        // noticeBuyTimerText. Slot 0 is left for the tagged root, so the ids fill slots 1 to 20.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.tool_bar, 2);
        sViewsWithIds.put(R.id.eyecity_menu_login_button, 3);
        sViewsWithIds.put(R.id.eyecity_menu_send_mail_button, 4);
        sViewsWithIds.put(R.id.eyecity_menu_my_page_button, 5);
        sViewsWithIds.put(R.id.eyecity_menu_notice_buy_timer_button, 6);
        sViewsWithIds.put(R.id.notice_buy_timer_text, 7);
        sViewsWithIds.put(R.id.eyecity_menu_search_shop_button, 8);
        sViewsWithIds.put(R.id.eyecity_menu_introduction_button, 9);
        sViewsWithIds.put(R.id.eyecity_menu_use_button, 10);
        sViewsWithIds.put(R.id.eyecity_menu_faq_button, 11);
        sViewsWithIds.put(R.id.eyecity_menu_inquiry_button, 12);
        sViewsWithIds.put(R.id.eyecity_menu_mail_register_button, 13);
        sViewsWithIds.put(R.id.eyecity_menu_app_contract_button, 14);
        sViewsWithIds.put(R.id.eyecity_menu_member_contract_button, 15);
        sViewsWithIds.put(R.id.eyecity_menu_privacy_policy_button, 16);
        sViewsWithIds.put(R.id.eyecity_menu_staff_recruit_button, 17);
        sViewsWithIds.put(R.id.eyecity_menu_app_init_button, 18);
        sViewsWithIds.put(R.id.eyecity_menu_logout_button, 19);
        sViewsWithIds.put(R.id.ah_bottom_navigation, 20);
    }
    // views
    public final com.aurelhubert.ahbottomnavigation.AHBottomNavigation ahBottomNavigation;
    public final android.support.design.widget.AppBarLayout appbar;
    public final android.widget.RelativeLayout eyecityMenuAppContractButton;
    public final android.widget.RelativeLayout eyecityMenuAppInitButton;
    public final android.widget.RelativeLayout eyecityMenuFaqButton;
    public final android.widget.RelativeLayout eyecityMenuInquiryButton;
    public final android.widget.RelativeLayout eyecityMenuIntroductionButton;
    public final android.support.v7.widget.CardView eyecityMenuLoginButton;
    public final android.widget.RelativeLayout eyecityMenuLogoutButton;
    public final android.widget.RelativeLayout eyecityMenuMailRegisterButton;
    public final android.widget.RelativeLayout eyecityMenuMemberContractButton;
    public final android.support.v7.widget.CardView eyecityMenuMyPageButton;
    public final android.support.v7.widget.CardView eyecityMenuNoticeBuyTimerButton;
    public final android.widget.RelativeLayout eyecityMenuPrivacyPolicyButton;
    public final android.support.v7.widget.CardView eyecityMenuSearchShopButton;
    public final android.support.v7.widget.CardView eyecityMenuSendMailButton;
    public final android.support.v7.widget.CardView eyecityMenuStaffRecruitButton;
    public final android.widget.RelativeLayout eyecityMenuUseButton;
    /**
     * Root of the layout, taken from slot 0 and not exposed to callers.
     */
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    public final android.widget.TextView noticeBuyTimerText;
    public final android.support.v7.widget.Toolbar toolBar;

    public ActivityEyecityMenuBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 21 covers the 20 views with ids plus the root. A view whose id is missing from the
        // inflated layout leaves its slot null, and the matching field stays null.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.ahBottomNavigation = (com.aurelhubert.ahbottomnavigation.AHBottomNavigation) bindings[20];
        this.appbar = (android.support.design.widget.AppBarLayout) bindings[1];
        this.eyecityMenuAppContractButton = (android.widget.RelativeLayout) bindings[14];
        this.eyecityMenuAppInitButton = (android.widget.RelativeLayout) bindings[18];
        this.eyecityMenuFaqButton = (android.widget.RelativeLayout) bindings[11];
        this.eyecityMenuInquiryButton = (android.widget.RelativeLayout) bindings[12];
        this.eyecityMenuIntroductionButton = (android.widget.RelativeLayout) bindings[9];
        this.eyecityMenuLoginButton = (android.support.v7.widget.CardView) bindings[3];
        this.eyecityMenuLogoutButton = (android.widget.RelativeLayout) bindings[19];
        this.eyecityMenuMailRegisterButton = (android.widget.RelativeLayout) bindings[13];
        this.eyecityMenuMemberContractButton = (android.widget.RelativeLayout) bindings[15];
        this.eyecityMenuMyPageButton = (android.support.v7.widget.CardView) bindings[5];
        this.eyecityMenuNoticeBuyTimerButton = (android.support.v7.widget.CardView) bindings[6];
        this.eyecityMenuPrivacyPolicyButton = (android.widget.RelativeLayout) bindings[16];
        this.eyecityMenuSearchShopButton = (android.support.v7.widget.CardView) bindings[8];
        this.eyecityMenuSendMailButton = (android.support.v7.widget.CardView) bindings[4];
        this.eyecityMenuStaffRecruitButton = (android.support.v7.widget.CardView) bindings[17];
        this.eyecityMenuUseButton = (android.widget.RelativeLayout) bindings[10];
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Removes the root's layout tag once mapping is done, so passing this view to bind again
        // raises the tag exception.
        this.mboundView0.setTag(null);
        this.noticeBuyTimerText = (android.widget.TextView) bindings[7];
        this.toolBar = (android.support.v7.widget.Toolbar) bindings[2];
        // Stores this binding on the root view, so the library can look it up from the view later.
        setRootTag(root);
        // Queues the first rebind; the flags are non-zero until it runs.
        invalidateAll();
    }

    /**
     * Narrows the flags to the single bit 1 inside the lock shared with executeBindings, then
     * requests a rebind outside the lock.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns a non-zero flag value as true: the initial all-ones value, or 1 after invalidateAll.
     * Only executeBindings brings it back to zero.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any variable id, since the menu layout declares none to store.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = false;
            return variableSet;
    }

    /**
     * Returns false for every notification, so nothing observed can request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies the flags and zeroes them in one locked step. No view update follows, so running it
     * only ends the pending state.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Passes the default binding component; whether the inflated tree joins root depends on
     * attachToRoot.
     */
    public static ActivityEyecityMenuBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast relies on DataBindingUtil mapping this layout id to this binding class.
     */
    public static ActivityEyecityMenuBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityEyecityMenuBinding) DataBindingUtil.inflate(inflater, R.layout.activity_eyecity_menu, root, attachToRoot, bindingComponent);
    }

    public static ActivityEyecityMenuBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEyecityMenuBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then routes the view through bind so
        // the root tag is checked before construction.
        return bind(inflater.inflate(R.layout.activity_eyecity_menu, null, false), bindingComponent);
    }

    public static ActivityEyecityMenuBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEyecityMenuBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a view tagged for this menu layout. Any other tag, including null or a tag
        // already cleared by an earlier bind, throws with the actual value in the message.
        if (!"layout/activity_eyecity_menu_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEyecityMenuBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
