/*
 * Binds the member-card screen layout to typed view references. A static table gives each view
 * that has an id a slot number. The constructor has the library walk the inflated tree into an
 * array of those slots and casts each entry into a final field. The layout takes no variables or
 * observable fields, so setVariable and onFieldChange accept nothing and executeBindings only
 * clears the pending flag. Instances come from the static inflate and bind factories, which reach
 * the constructor either through DataBindingUtil or through the tag check in bind.
 */
package com.dortalor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortalor.R;

public class ActivityEyecityMemberCardBinding extends android.databinding.ViewDataBinding  {

    /**
     * Stays null because the layout has no included layouts with bindings of their own for
     * mapBindings to resolve.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view resource id to its index in the bindings array. Slot 0 is kept for the
        // root, which the library finds by its layout tag rather than by an id, so numbering
        // starts at 1 and ends at 18.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.tool_bar, 2);
        sViewsWithIds.put(R.id.eyecity_member_card_update, 3);
        sViewsWithIds.put(R.id.eyecity_member_card_card_image_view, 4);
        sViewsWithIds.put(R.id.eyecity_member_card_not_member_layout, 5);
        sViewsWithIds.put(R.id.eyecity_member_card_member_button, 6);
        sViewsWithIds.put(R.id.eyecity_member_card_not_member_button, 7);
        sViewsWithIds.put(R.id.eyecity_member_card_member_layout, 8);
        sViewsWithIds.put(R.id.eyecity_member_card_name_layout, 9);
        sViewsWithIds.put(R.id.eyecity_member_card_name_text_view, 10);
        sViewsWithIds.put(R.id.eyecity_member_card_name_title_text_view, 11);
        sViewsWithIds.put(R.id.eyecity_member_card_time_text_view, 12);
        sViewsWithIds.put(R.id.eyecity_member_card_barcord_image_view, 13);
        sViewsWithIds.put(R.id.eyecity_member_card_member_number_text_view, 14);
        sViewsWithIds.put(R.id.eyecity_member_card_description_text_view, 15);
        sViewsWithIds.put(R.id.eyecity_member_card_valid_prescription, 16);
        sViewsWithIds.put(R.id.eyecity_member_card_my_page_button, 17);
        sViewsWithIds.put(R.id.ah_bottom_navigation, 18);
    }
    // views
    public final com.aurelhubert.ahbottomnavigation.AHBottomNavigation ahBottomNavigation;
    public final android.support.design.widget.AppBarLayout appbar;
    public final android.widget.ImageView eyecityMemberCardBarcordImageView;
    public final android.widget.ImageView eyecityMemberCardCardImageView;
    public final android.widget.TextView eyecityMemberCardDescriptionTextView;
    public final android.widget.ImageButton eyecityMemberCardMemberButton;
    public final android.widget.LinearLayout eyecityMemberCardMemberLayout;
    public final android.widget.TextView eyecityMemberCardMemberNumberTextView;
    public final android.widget.ImageButton eyecityMemberCardMyPageButton;
    public final android.widget.RelativeLayout eyecityMemberCardNameLayout;
    public final android.widget.TextView eyecityMemberCardNameTextView;
    public final android.widget.TextView eyecityMemberCardNameTitleTextView;
    public final android.widget.ImageButton eyecityMemberCardNotMemberButton;
    public final android.widget.LinearLayout eyecityMemberCardNotMemberLayout;
    public final android.widget.TextView eyecityMemberCardTimeTextView;
    public final android.widget.ImageButton eyecityMemberCardUpdate;
    public final android.widget.TextView eyecityMemberCardValidPrescription;
    /**
     * Root CoordinatorLayout, kept private in slot 0; it has no entry in the id table.
     */
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    public final android.support.v7.widget.Toolbar toolBar;

    public ActivityEyecityMemberCardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 19 is the array size: the 18 views with ids in slots 1 to 18, plus the root in slot 0.
        // Each cast below assumes the layout's view for that id has the matching class; a mismatch
        // throws ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.ahBottomNavigation = (com.aurelhubert.ahbottomnavigation.AHBottomNavigation) bindings[18];
        this.appbar = (android.support.design.widget.AppBarLayout) bindings[1];
        this.eyecityMemberCardBarcordImageView = (android.widget.ImageView) bindings[13];
        this.eyecityMemberCardCardImageView = (android.widget.ImageView) bindings[4];
        this.eyecityMemberCardDescriptionTextView = (android.widget.TextView) bindings[15];
        this.eyecityMemberCardMemberButton = (android.widget.ImageButton) bindings[6];
        this.eyecityMemberCardMemberLayout = (android.widget.LinearLayout) bindings[8];
        this.eyecityMemberCardMemberNumberTextView = (android.widget.TextView) bindings[14];
        this.eyecityMemberCardMyPageButton = (android.widget.ImageButton) bindings[17];
        this.eyecityMemberCardNameLayout = (android.widget.RelativeLayout) bindings[9];
        this.eyecityMemberCardNameTextView = (android.widget.TextView) bindings[10];
        this.eyecityMemberCardNameTitleTextView = (android.widget.TextView) bindings[11];
        this.eyecityMemberCardNotMemberButton = (android.widget.ImageButton) bindings[7];
        this.eyecityMemberCardNotMemberLayout = (android.widget.LinearLayout) bindings[5];
        this.eyecityMemberCardTimeTextView = (android.widget.TextView) bindings[12];
        this.eyecityMemberCardUpdate = (android.widget.ImageButton) bindings[3];
        this.eyecityMemberCardValidPrescription = (android.widget.TextView) bindings[16];
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Clears the layout marker tag from the root after mapping has read it. A second bind on
        // the same view then fails the tag check and throws.
        this.mboundView0.setTag(null);
        this.toolBar = (android.support.v7.widget.Toolbar) bindings[2];
        // Attaches this binding to the root view under a keyed tag, so the library can later
        // return it from the view instead of building a new one.
        setRootTag(root);
        // Marks the dirty bit and schedules a rebind; hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    /**
     * Sets the flags to 1, the one bit this binding uses, then asks the base class to schedule
     * executeBindings. The lock is the same one executeBindings takes, so this set and that clear
     * cannot interleave.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true from construction until executeBindings zeroes the flags, because the field
     * starts with all 64 bits set. It returns true again after each invalidateAll.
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
     * Returns false for every variable id because this binding accepts none, which tells the
     * caller the value was not applied.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = false;
            return variableSet;
    }

    /**
     * Always false: no observable fields are registered, so a change notification never marks
     * anything dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Snapshots and zeroes the flags under the lock, so later hasPendingBindings calls return
     * false. No view is written afterwards, so a rebind here only resets the pending state.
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
     * Uses the app-wide default component. With a non-null root and attachToRoot false, the root
     * only supplies layout parameters.
     */
    public static ActivityEyecityMemberCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEyecityMemberCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding registered for its layout id.
        // The cast holds as long as that id resolves to this class.
        return (ActivityEyecityMemberCardBinding) DataBindingUtil.inflate(inflater, R.layout.activity_eyecity_member_card, root, attachToRoot, bindingComponent);
    }

    public static ActivityEyecityMemberCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the top view is not attached and gets no parent layout
     * parameters. The result then goes through bind and its tag check.
     */
    public static ActivityEyecityMemberCardBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_eyecity_member_card, null, false), bindingComponent);
    }

    public static ActivityEyecityMemberCardBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEyecityMemberCardBinding bind(View view, DataBindingComponent bindingComponent) {
        // The constant string is on the left, so an untagged view fails the check instead of
        // throwing NullPointerException. A view from another layout, or one already bound with its
        // tag cleared, ends in the exception with its real tag, e.g. "view:null".
        if (!"layout/activity_eyecity_member_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEyecityMemberCardBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
