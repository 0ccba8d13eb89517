/*
 * Binds the views of the register-by-mail screen (two address fields, an agree switch, two image
 * buttons, a toolbar and bottom navigation) to typed public fields. A caller either passes an
 * already inflated view to bind, which checks its layout tag, or calls inflate, which inflates the
 * layout and then binds it. The constructor resolves every view in one tree walk, using the static
 * table that maps ids to array slots. No variables or observed fields exist, so rebinding only
 * clears a single dirty flag.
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
import android.widget.Switch;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.dortalor.R;

public class ActivityEyecityNetRegisterSendMailBinding extends ViewDataBinding {
    /**
     * The layout has no included sub-layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds id-to-slot pairs for mapBindings. The root view is not listed here because it always
     * takes slot 0.
     */
    private static final SparseIntArray sViewsWithIds;
    public final AHBottomNavigation ahBottomNavigation;
    public final AppBarLayout appbar;
    /**
     * Starts at -1 so the binding counts as dirty from the moment it exists. invalidateAll then
     * narrows it to the single bit 1.
     */
    private long mDirtyFlags = -1L;
    private final CoordinatorLayout mboundView0;
    public final EditText netRegisterSendMailAddress;
    public final EditText netRegisterSendMailAddressConfirm;
    public final Switch netRegisterSendMailAgreeSwitch;
    public final ImageButton netRegisterSendMailBtn;
    public final ImageButton netRegisterSendMailContractBtn;
    public final Toolbar toolBar;

    public static ActivityEyecityNetRegisterSendMailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEyecityNetRegisterSendMailBinding bind(View view, DataBindingComponent bindingComponent) {
        // The literal is the receiver of equals, so a view without a tag fails the check and
        // throws the RuntimeException below, not a NullPointerException.
        if ("layout/activity_eyecity_net_register_send_mail_0".equals(view.getTag())) {
            return new ActivityEyecityNetRegisterSendMailBinding(bindingComponent, view);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("view tag isn't correct on view:");
        stringBuilder.append(view.getTag());
        throw new RuntimeException(stringBuilder.toString());
    }

    public static ActivityEyecityNetRegisterSendMailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEyecityNetRegisterSendMailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With a null parent and attachToRoot false, the inflated tree is returned unattached and
        // must be added to a container by the caller.
        return bind(inflater.inflate(R.layout.activity_eyecity_net_register_send_mail, null, false), bindingComponent);
    }

    public static ActivityEyecityNetRegisterSendMailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEyecityNetRegisterSendMailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // This path lets DataBindingUtil pick the binding class for the layout id, then casts the
        // result. It relies on that layout mapping to this class.
        return (ActivityEyecityNetRegisterSendMailBinding) DataBindingUtil.inflate(inflater, R.layout.activity_eyecity_net_register_send_mail, root, attachToRoot, bindingComponent);
    }

    static {
        // The numbers put below are the array indexes that the constructor later casts. For
        // example, the contract button is 5 and the agree switch is 6, so the two lists must stay
        // in step.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.tool_bar, 2);
        sViewsWithIds.put(R.id.net_register_send_mail_address, 3);
        sViewsWithIds.put(R.id.net_register_send_mail_address_confirm, 4);
        sViewsWithIds.put(R.id.net_register_send_mail_contract_btn, 5);
        sViewsWithIds.put(R.id.net_register_send_mail_agree_switch, 6);
        sViewsWithIds.put(R.id.net_register_send_mail_btn, 7);
        sViewsWithIds.put(R.id.ah_bottom_navigation, 8);
    }

    public ActivityEyecityNetRegisterSendMailBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument, 0, says the binding observes no local fields, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // The array size is 9: slot 0 for the root plus the eight mapped ids, 1 through 8.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.ahBottomNavigation = (AHBottomNavigation) bindings[8];
        this.appbar = (AppBarLayout) bindings[1];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Drops the layout tag string that bind matched on, now that mapping is done.
        this.mboundView0.setTag(null);
        this.netRegisterSendMailAddress = (EditText) bindings[3];
        this.netRegisterSendMailAddressConfirm = (EditText) bindings[4];
        this.netRegisterSendMailAgreeSwitch = (Switch) bindings[6];
        this.netRegisterSendMailBtn = (ImageButton) bindings[7];
        this.netRegisterSendMailContractBtn = (ImageButton) bindings[5];
        this.toolBar = (Toolbar) bindings[2];
        // Attaches this binding to the root view so later lookups on that view return it.
        setRootTag(root);
        // Sets the dirty bit and requests the first rebind pass.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag, since there are no variables or observed fields to track
            // separately.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings has run once after construction or after
            // invalidateAll.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared in the layout, so every variable id is rejected.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // The pass consists only of resetting the flag under the lock; no view properties are
            // set from expressions.
            this.mDirtyFlags = 0;
            return;
        }
    }
}
