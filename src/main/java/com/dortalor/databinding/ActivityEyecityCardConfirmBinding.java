/*
 * Holds direct references to every view in the card confirmation layout, which has a card number,
 * a birth date, three phone parts, two name parts and action controls. Static factories inflate or
 * bind a view, and the static id table maps each view id to a slot in the array that mapBindings
 * fills. The constructor then casts each slot into a public field. The layout declares no
 * variables or observable fields, so the dirty-flag methods only track whether a rebind is
 * pending, and executeBindings writes nothing to the views.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.dortalor.R;

public class ActivityEyecityCardConfirmBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings gets null for the include table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a layout view id to its slot in the bindings array; slot 0 is kept for the root, so ids
     * take slots 1 to 14.
     */
    private static final SparseIntArray sViewsWithIds;
    public final AHBottomNavigation ahBottomNavigation;
    public final AppBarLayout appbar;
    public final ImageView barcodeScanIcon;
    public final EditText eyecityCardConfirmBirth;
    public final EditText eyecityCardConfirmCardNumber;
    public final TextView eyecityCardConfirmForgotCardNumber;
    public final EditText eyecityCardConfirmName1;
    public final EditText eyecityCardConfirmName2;
    public final EditText eyecityCardConfirmPhone1;
    public final EditText eyecityCardConfirmPhone2;
    public final EditText eyecityCardConfirmPhone3;
    public final ImageButton eyecityCardConfirmShowCard;
    public final TextView eyecityLoginMemberRegister;
    /**
     * Nonzero means a rebind is pending; only the synchronized blocks below read or write it.
     */
    private long mDirtyFlags;
    /**
     * Root CoordinatorLayout, held privately at slot 0.
     */
    private final CoordinatorLayout mboundView0;
    public final Toolbar toolBar;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.tool_bar, 2);
        sViewsWithIds.put(R.id.eyecity_card_confirm_card_number, 3);
        sViewsWithIds.put(R.id.barcode_scan_icon, 4);
        sViewsWithIds.put(R.id.eyecity_card_confirm_forgot_card_number, 5);
        sViewsWithIds.put(R.id.eyecity_card_confirm_birth, 6);
        sViewsWithIds.put(R.id.eyecity_card_confirm_phone_1, 7);
        sViewsWithIds.put(R.id.eyecity_card_confirm_phone_2, 8);
        sViewsWithIds.put(R.id.eyecity_card_confirm_phone_3, 9);
        sViewsWithIds.put(R.id.eyecity_card_confirm_name_1, 10);
        sViewsWithIds.put(R.id.eyecity_card_confirm_name_2, 11);
        sViewsWithIds.put(R.id.eyecity_card_confirm_show_card, 12);
        sViewsWithIds.put(R.id.eyecity_login_member_register, 13);
        sViewsWithIds.put(R.id.ah_bottom_navigation, 14);
    }

    public ActivityEyecityCardConfirmBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // 15 slots cover the root plus the 14 ids in sViewsWithIds; each cast below must match the
        // view type in the layout, or construction fails with ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.ahBottomNavigation = (AHBottomNavigation) bindings[14];
        this.appbar = (AppBarLayout) bindings[1];
        this.barcodeScanIcon = (ImageView) bindings[4];
        this.eyecityCardConfirmBirth = (EditText) bindings[6];
        this.eyecityCardConfirmCardNumber = (EditText) bindings[3];
        this.eyecityCardConfirmForgotCardNumber = (TextView) bindings[5];
        this.eyecityCardConfirmName1 = (EditText) bindings[10];
        this.eyecityCardConfirmName2 = (EditText) bindings[11];
        this.eyecityCardConfirmPhone1 = (EditText) bindings[7];
        this.eyecityCardConfirmPhone2 = (EditText) bindings[8];
        this.eyecityCardConfirmPhone3 = (EditText) bindings[9];
        this.eyecityCardConfirmShowCard = (ImageButton) bindings[12];
        this.eyecityLoginMemberRegister = (TextView) bindings[13];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Clears the layout tag that bind() checked on the root, after which setRootTag attaches
        // this binding to the root view.
        this.mboundView0.setTag(null);
        this.toolBar = (Toolbar) bindings[2];
        setRootTag(root);
        // Marks the binding dirty so the first pass runs through executeBindings.
        invalidateAll();
    }

    /**
     * Sets the single dirty bit under the lock, then asks for a rebind outside it.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * True from construction or invalidateAll until executeBindings resets the flags to 0.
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
     * The layout has no variables, so every id is rejected with false.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flags under the lock; with no expressions there is nothing to push into the
     * views.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ActivityEyecityCardConfirmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEyecityCardConfirmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityEyecityCardConfirmBinding) DataBindingUtil.inflate(inflater, R.layout.activity_eyecity_card_confirm, root, attachToRoot, bindingComponent);
    }

    public static ActivityEyecityCardConfirmBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEyecityCardConfirmBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, then goes through bind so the tag check still applies.
        return bind(inflater.inflate(R.layout.activity_eyecity_card_confirm, null, false), bindingComponent);
    }

    public static ActivityEyecityCardConfirmBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEyecityCardConfirmBinding bind(View view, DataBindingComponent bindingComponent) {
        // The literal is on the left, so a view with a null tag fails the check instead of
        // throwing NullPointerException; any other tag, such as another layout's, ends in the
        // RuntimeException below with the tag in its message.
        if ("layout/activity_eyecity_card_confirm_0".equals(view.getTag())) {
            return new ActivityEyecityCardConfirmBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
