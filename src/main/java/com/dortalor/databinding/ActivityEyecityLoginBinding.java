/*
 * Gives typed access to the 15 non-root views of the activity_eyecity_login layout: labels and
 * link-like text views, two text inputs, a switch, an image, two image buttons, the toolbar and
 * the bottom navigation bar. The inflate overloads and the tag-checked bind overloads all end in
 * the constructor. The constructor has mapBindings fill a 16-slot array through sViewsWithIds and
 * casts each slot into a field. No variables are bound, so mDirtyFlags only signals whether a
 * binding pass is still pending.
 */
package com.dortalor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dortalor.R;

public class ActivityEyecityLoginBinding extends ViewDataBinding {
    /**
     * Null, so mapBindings builds no bindings for included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each entry places one view ID at a fixed array slot from 1 to 15. The constructor's casts
     * rely on these exact numbers.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.tool_bar, 2);
        sViewsWithIds.put(R.id.eyecity_login_explanation, 3);
        sViewsWithIds.put(R.id.eyecity_login_explanation_need_login, 4);
        sViewsWithIds.put(R.id.eyecity_login_label_card_number, 5);
        // The card number field is slot 6 and the constructor casts it to EditText. Swapping it
        // with eyecity_login_label_card_number (slot 5, a TextView) would make one of those casts
        // throw ClassCastException.
        sViewsWithIds.put(R.id.eyecity_login_card_number, 6);
        sViewsWithIds.put(R.id.barcode_scan_icon, 7);
        sViewsWithIds.put(R.id.eyecity_login_forgot_card_number, 8);
        // The password input is slot 9, between the forgot-card-number text in slot 8 and the
        // forgot-password text in slot 10.
        sViewsWithIds.put(R.id.eyecity_login_password, 9);
        sViewsWithIds.put(R.id.eyecity_login_forgot_password, 10);
        sViewsWithIds.put(R.id.eyecity_login_auto_login_switch, 11);
        sViewsWithIds.put(R.id.eyecity_login_login, 12);
        sViewsWithIds.put(R.id.eyecity_login_member_register, 13);
        sViewsWithIds.put(R.id.eyecity_login_show_card, 14);
        sViewsWithIds.put(R.id.ah_bottom_navigation, 15);
    }

    // views
    public final com.aurelhubert.ahbottomnavigation.AHBottomNavigation ahBottomNavigation;
    public final android.support.design.widget.AppBarLayout appbar;
    public final android.widget.ImageView barcodeScanIcon;
    public final android.widget.Switch eyecityLoginAutoLoginSwitch;
    public final android.widget.EditText eyecityLoginCardNumber;
    public final android.widget.TextView eyecityLoginExplanation;
    public final android.widget.TextView eyecityLoginExplanationNeedLogin;
    public final android.widget.TextView eyecityLoginForgotCardNumber;
    public final android.widget.TextView eyecityLoginForgotPassword;
    public final android.widget.TextView eyecityLoginLabelCardNumber;
    public final android.widget.ImageButton eyecityLoginLogin;
    public final android.widget.TextView eyecityLoginMemberRegister;
    public final android.widget.EditText eyecityLoginPassword;
    public final android.widget.ImageButton eyecityLoginShowCard;
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    public final android.support.v7.widget.Toolbar toolBar;
    // runtime
    private long mDirtyFlags = -1L;
    /**
     * Replaces any flag value with the single dirty bit, then requests the pass that will clear
     * it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    /**
     * Returns true while the flag is nonzero. It starts at -1, so this holds from construction
     * until the first pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * No binding variables exist, so every call returns false and nothing is stored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
            return variableSet;
    }
    /**
     * No fields are observed, so no change notification leads to a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /**
     * The pass only clears the flag. There are no expressions to write into the text views or
     * inputs.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Only bind calls this after the tag check, and the inflate overloads reach it through bind or
     * DataBindingUtil.
     */
    public ActivityEyecityLoginBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // 16 slots: the 15 table entries use slots 1 through 15, and slot 0 holds the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        // Fields are filled by slot number rather than in declaration order. For example, slot 15
        // is the bottom navigation bar and slot 1 is the app bar.
        this.ahBottomNavigation = (com.aurelhubert.ahbottomnavigation.AHBottomNavigation) bindings[15];
        this.appbar = (android.support.design.widget.AppBarLayout) bindings[1];
        this.barcodeScanIcon = (android.widget.ImageView) bindings[7];
        this.eyecityLoginAutoLoginSwitch = (android.widget.Switch) bindings[11];
        this.eyecityLoginCardNumber = (android.widget.EditText) bindings[6];
        this.eyecityLoginExplanation = (android.widget.TextView) bindings[3];
        this.eyecityLoginExplanationNeedLogin = (android.widget.TextView) bindings[4];
        this.eyecityLoginForgotCardNumber = (android.widget.TextView) bindings[8];
        this.eyecityLoginForgotPassword = (android.widget.TextView) bindings[10];
        this.eyecityLoginLabelCardNumber = (android.widget.TextView) bindings[5];
        // The login button is slot 12, and the show-card button two lines below is slot 14. Both
        // are cast to ImageButton.
        this.eyecityLoginLogin = (android.widget.ImageButton) bindings[12];
        this.eyecityLoginMemberRegister = (android.widget.TextView) bindings[13];
        this.eyecityLoginPassword = (android.widget.EditText) bindings[9];
        this.eyecityLoginShowCard = (android.widget.ImageButton) bindings[14];
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Clears the tag on the root in slot 0, the view bind checked, so a second bind on it
        // throws.
        this.mboundView0.setTag(null);
        this.toolBar = (android.support.v7.widget.Toolbar) bindings[2];
        setRootTag(root);
        // Marks the new binding dirty and schedules the first pass.
        invalidateAll();
    }
    /**
     * DataBindingUtil supplies the binding for this layout. attachToRoot decides whether the
     * inflated view joins root.
     */
    public static ActivityEyecityLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityEyecityLoginBinding>inflate(inflater, com.dortalor.R.layout.activity_eyecity_login, root, attachToRoot, bindingComponent);
    }
    public static ActivityEyecityLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityEyecityLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with a null parent and without attaching, then sends the view through bind and its
     * tag check.
     */
    public static ActivityEyecityLoginBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.dortalor.R.layout.activity_eyecity_login, null, false), bindingComponent);
    }
    public static ActivityEyecityLoginBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityEyecityLoginBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Fails when the tag is missing too, because the literal's equals returns false for null;
        // the message then prints null.
        if (!"layout/activity_eyecity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEyecityLoginBinding(bindingComponent, view);
    }
   
}
