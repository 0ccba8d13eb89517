/*
 * Binds the views of the full member registration form to typed public fields. The form covers
 * name, kana name, sex, birth date, a postal code in two parts with search and help, prefecture,
 * city, address, building, a three-part phone number, password and confirmation, lens-experience
 * checkboxes, usage spinners, a mail magazine switch and a register button. Callers get an
 * instance either from bind, which checks the layout tag on an existing view, or from inflate,
 * which inflates the layout and binds it. The constructor fills every field in one tree walk
 * driven by the static id-to-slot table. Because the layout has no variables or observed fields,
 * the only state is a dirty flag that the empty rebind pass clears.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.dortalor.R;

public class ActivityEyecityRegisterBinding extends ViewDataBinding {
    /**
     * The layout has no included sub-layouts, so mapBindings gets null and searches only this
     * tree.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to the array slot the constructor reads. Slot 0 is reserved for the root,
     * so the ids use slots 1 to 33.
     */
    private static final SparseIntArray sViewsWithIds;
    public final AHBottomNavigation ahBottomNavigation;
    public final AppBarLayout appbar;
    /**
     * Each public view field is final and set once, in the constructor, from the slot its id holds
     * in sViewsWithIds. For example, the password pair comes from slots 20 and 21, and the three
     * phone parts from slots 17, 18 and 19.
     */
    public final EditText eyecityRegisterAddress;
    public final EditText eyecityRegisterBirth;
    public final EditText eyecityRegisterBuilding;
    public final EditText eyecityRegisterCity;
    public final CheckBox eyecityRegisterLensExpColor;
    public final CheckBox eyecityRegisterLensExpDispo;
    public final CheckBox eyecityRegisterLensExpHard;
    /**
     * The container for the lens-experience checkboxes takes slot 22, just before the five
     * checkboxes in slots 23 to 27.
     */
    public final LinearLayout eyecityRegisterLensExpLayout;
    public final CheckBox eyecityRegisterLensExpNo;
    public final CheckBox eyecityRegisterLensExpSoft;
    public final Switch eyecityRegisterMailMagazineSwitch;
    public final EditText eyecityRegisterNameFirst;
    public final EditText eyecityRegisterNameKanaFirst;
    public final EditText eyecityRegisterNameKanaSecond;
    public final EditText eyecityRegisterNameSecond;
    public final EditText eyecityRegisterPassword;
    public final EditText eyecityRegisterPasswordConfirm;
    public final EditText eyecityRegisterPhone1;
    public final EditText eyecityRegisterPhone2;
    public final EditText eyecityRegisterPhone3;
    public final ImageButton eyecityRegisterRegister;
    public final Spinner eyecityRegisterSpinnerPrefecture;
    public final Spinner eyecityRegisterSpinnerSex;
    public final Spinner eyecityRegisterSpinnerUseDays;
    public final Spinner eyecityRegisterSpinnerUseEndHour;
    public final Spinner eyecityRegisterSpinnerUseStartHour;
    public final EditText eyecityRegisterZip1;
    public final EditText eyecityRegisterZip2;
    public final TextView eyecityRegisterZipForgot;
    public final ImageButton eyecityRegisterZipSearch;
    /**
     * Begins at -1 (all bits set) so a new binding is already dirty. invalidateAll in the
     * constructor then sets it to bit 1.
     */
    private long mDirtyFlags = -1L;
    private final CoordinatorLayout mboundView0;
    public final Toolbar toolBar;

    public static ActivityEyecityRegisterBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEyecityRegisterBinding bind(View view, DataBindingComponent bindingComponent) {
        // Because equals is called on the literal, a null tag fails the match and reaches the
        // RuntimeException, whose message then ends in "null".
        if ("layout/activity_eyecity_register_0".equals(view.getTag())) {
            return new ActivityEyecityRegisterBinding(bindingComponent, view);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("view tag isn't correct on view:");
        stringBuilder.append(view.getTag());
        throw new RuntimeException(stringBuilder.toString());
    }

    public static ActivityEyecityRegisterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEyecityRegisterBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, so the root's layout parameters from
        // the parent are not applied and the caller must place the view in a container.
        return bind(inflater.inflate(R.layout.activity_eyecity_register, null, false), bindingComponent);
    }

    public static ActivityEyecityRegisterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEyecityRegisterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and selects the binding class registered for this
        // layout id. The cast depends on that class being this one.
        return (ActivityEyecityRegisterBinding) DataBindingUtil.inflate(inflater, R.layout.activity_eyecity_register, root, attachToRoot, bindingComponent);
    }

    static {
        // The slot numbers run in the order of the puts below, from appbar at 1 to the bottom
        // navigation at 33. Each number must match the index cast in the constructor, or a view
        // would be cast to the wrong type and throw ClassCastException.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.tool_bar, 2);
        sViewsWithIds.put(R.id.eyecity_register_name_first, 3);
        sViewsWithIds.put(R.id.eyecity_register_name_second, 4);
        sViewsWithIds.put(R.id.eyecity_register_name_kana_first, 5);
        sViewsWithIds.put(R.id.eyecity_register_name_kana_second, 6);
        sViewsWithIds.put(R.id.eyecity_register_spinner_sex, 7);
        sViewsWithIds.put(R.id.eyecity_register_birth, 8);
        // The postal code is split into two fields, slots 9 and 10, followed by the search button
        // at 11 and the help text at 12.
        sViewsWithIds.put(R.id.eyecity_register_zip_1, 9);
        sViewsWithIds.put(R.id.eyecity_register_zip_2, 10);
        sViewsWithIds.put(R.id.eyecity_register_zip_search, 11);
        sViewsWithIds.put(R.id.eyecity_register_zip_forgot, 12);
        sViewsWithIds.put(R.id.eyecity_register_spinner_prefecture, 13);
        sViewsWithIds.put(R.id.eyecity_register_city, 14);
        sViewsWithIds.put(R.id.eyecity_register_address, 15);
        sViewsWithIds.put(R.id.eyecity_register_building, 16);
        sViewsWithIds.put(R.id.eyecity_register_phone_1, 17);
        sViewsWithIds.put(R.id.eyecity_register_phone_2, 18);
        sViewsWithIds.put(R.id.eyecity_register_phone_3, 19);
        sViewsWithIds.put(R.id.eyecity_register_password, 20);
        sViewsWithIds.put(R.id.eyecity_register_password_confirm, 21);
        sViewsWithIds.put(R.id.eyecity_register_lens_exp_layout, 22);
        sViewsWithIds.put(R.id.eyecity_register_lens_exp_dispo, 23);
        sViewsWithIds.put(R.id.eyecity_register_lens_exp_color, 24);
        sViewsWithIds.put(R.id.eyecity_register_lens_exp_hard, 25);
        sViewsWithIds.put(R.id.eyecity_register_lens_exp_soft, 26);
        sViewsWithIds.put(R.id.eyecity_register_lens_exp_no, 27);
        sViewsWithIds.put(R.id.eyecity_register_spinner_use_days, 28);
        // The start-hour spinner is slot 29 and the end-hour spinner is slot 30; the constructor
        // reads them in that order into the matching fields.
        sViewsWithIds.put(R.id.eyecity_register_spinner_use_start_hour, 29);
        sViewsWithIds.put(R.id.eyecity_register_spinner_use_end_hour, 30);
        sViewsWithIds.put(R.id.eyecity_register_mail_magazine_switch, 31);
        sViewsWithIds.put(R.id.eyecity_register_register, 32);
        sViewsWithIds.put(R.id.ah_bottom_navigation, 33);
    }

    public ActivityEyecityRegisterBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 is the number of observed local fields, consistent with onFieldChange having
        // nothing to react to.
        super(bindingComponent, root, 0);
        // 34 slots: 33 mapped ids plus slot 0 for the root CoordinatorLayout.
        Object[] bindings = mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds);
        // Casts are listed by field name, not by slot, so the slot indexes jump around. Each index
        // still has to match the put for the same id in the static block.
        this.ahBottomNavigation = (AHBottomNavigation) bindings[33];
        this.appbar = (AppBarLayout) bindings[1];
        this.eyecityRegisterAddress = (EditText) bindings[15];
        this.eyecityRegisterBirth = (EditText) bindings[8];
        this.eyecityRegisterBuilding = (EditText) bindings[16];
        this.eyecityRegisterCity = (EditText) bindings[14];
        this.eyecityRegisterLensExpColor = (CheckBox) bindings[24];
        this.eyecityRegisterLensExpDispo = (CheckBox) bindings[23];
        this.eyecityRegisterLensExpHard = (CheckBox) bindings[25];
        this.eyecityRegisterLensExpLayout = (LinearLayout) bindings[22];
        this.eyecityRegisterLensExpNo = (CheckBox) bindings[27];
        this.eyecityRegisterLensExpSoft = (CheckBox) bindings[26];
        this.eyecityRegisterMailMagazineSwitch = (Switch) bindings[31];
        this.eyecityRegisterNameFirst = (EditText) bindings[3];
        this.eyecityRegisterNameKanaFirst = (EditText) bindings[5];
        this.eyecityRegisterNameKanaSecond = (EditText) bindings[6];
        this.eyecityRegisterNameSecond = (EditText) bindings[4];
        this.eyecityRegisterPassword = (EditText) bindings[20];
        this.eyecityRegisterPasswordConfirm = (EditText) bindings[21];
        this.eyecityRegisterPhone1 = (EditText) bindings[17];
        this.eyecityRegisterPhone2 = (EditText) bindings[18];
        this.eyecityRegisterPhone3 = (EditText) bindings[19];
        this.eyecityRegisterRegister = (ImageButton) bindings[32];
        this.eyecityRegisterSpinnerPrefecture = (Spinner) bindings[13];
        this.eyecityRegisterSpinnerSex = (Spinner) bindings[7];
        this.eyecityRegisterSpinnerUseDays = (Spinner) bindings[28];
        this.eyecityRegisterSpinnerUseEndHour = (Spinner) bindings[30];
        this.eyecityRegisterSpinnerUseStartHour = (Spinner) bindings[29];
        this.eyecityRegisterZip1 = (EditText) bindings[9];
        this.eyecityRegisterZip2 = (EditText) bindings[10];
        this.eyecityRegisterZipForgot = (TextView) bindings[12];
        this.eyecityRegisterZipSearch = (ImageButton) bindings[11];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Removes the layout tag string that bind checked, now that mapping is finished.
        this.mboundView0.setTag(null);
        this.toolBar = (Toolbar) bindings[2];
        // Stores this binding on the root view so that later lookups on that view can return it.
        setRootTag(root);
        // Sets the dirty bit and schedules the first rebind pass.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag in use, since there are no variables or observed fields to
            // track separately. The lock pairs with the read-and-clear in executeBindings.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true after construction or invalidateAll, and false once executeBindings has
            // reset the flag.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so any variable id is reported as unhandled.
        return false;
    }

    /**
     * The binding registered no observed fields (0 in the constructor), so no field change
     * applies.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Resetting the flag is the entire pass; there are no binding expressions, so no view
            // is touched.
            this.mDirtyFlags = 0;
        }
    }
}
