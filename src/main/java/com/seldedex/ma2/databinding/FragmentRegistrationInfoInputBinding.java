/*
 * Gives typed access to every view in the fragment_registration_info_input layout through final
 * fields, so callers skip repeated ID lookups. Instances come from inflate, which inflates the
 * layout and can add the root to a parent, or straight from bind when the view tree already
 * exists. bind looks up each child by resource ID in a fixed order and calls the private
 * constructor only when all of them are found. If any ID is absent it throws a
 * NullPointerException naming that resource, so a caller either gets a binding whose fields are
 * all non-null or gets no binding. getRoot hands back the ConstraintLayout the other views were
 * found under, which is the view a fragment returns as its content.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.seldedex.ma2.R;

/**
 * Implements ViewBinding so generic code can call getRoot without knowing this type; the class is
 * final and its constructor private, so bind is the only path that builds one.
 */
public final class FragmentRegistrationInfoInputBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot; it is the same object passed to bind, cast to
   * ConstraintLayout, so the layout's root element must be a ConstraintLayout or bind fails with a
   * ClassCastException after all lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public final fields are set once in the constructor and never reassigned; the NonNull marks
   * hold because bind returns early through the missing-ID path before the constructor runs if any
   * lookup yields null.
   */
  @NonNull
  public final MaterialButton btnRegister;

  @NonNull
  public final MaterialButton btnRegisterZipCodeSearch;

  /**
   * Each check box field is typed MaterialCheckBox, so the layout element with this ID must be
   * that class or a subclass, since the lookup result is assigned without an explicit check and a
   * mismatch surfaces as a ClassCastException in bind.
   */
  @NonNull
  public final MaterialCheckBox cbRegisterLensExpColor;

  @NonNull
  public final MaterialCheckBox cbRegisterLensExpDisposable;

  @NonNull
  public final MaterialCheckBox cbRegisterLensExpEtc;

  @NonNull
  public final MaterialCheckBox cbRegisterLensExpHard;

  @NonNull
  public final MaterialCheckBox cbRegisterLensExpNo;

  @NonNull
  public final MaterialCheckBox cbRegisterMailMagazine;

  /**
   * ConstraintLayout fields here are nested containers inside the root; they are bound like any
   * other view, and their own children are also reachable directly through the fields below
   * because the lookup searches the whole tree under the root.
   */
  @NonNull
  public final ConstraintLayout clLensExp;

  @NonNull
  public final ConstraintLayout clPhone;

  @NonNull
  public final ConstraintLayout clUseHour;

  @NonNull
  public final ConstraintLayout clZipCode;

  /**
   * Plain EditText fields accept any EditText subclass in the layout; only the lookup's declared
   * type constrains what the layout may use for these IDs.
   */
  @NonNull
  public final EditText editRegisterAddress;

  @NonNull
  public final EditText editRegisterBirth;

  @NonNull
  public final EditText editRegisterBuilding;

  @NonNull
  public final EditText editRegisterCity;

  @NonNull
  public final EditText editRegisterNameFirst;

  @NonNull
  public final EditText editRegisterNameKanaFirst;

  @NonNull
  public final EditText editRegisterNameKanaSecond;

  @NonNull
  public final EditText editRegisterNameSecond;

  /**
   * Typed TextInputEditText rather than EditText, so the element with this ID must be that
   * Material class; it sits alongside the TextInputLayout fields further down, each of which is
   * bound separately by its own ID.
   */
  @NonNull
  public final TextInputEditText editRegisterPassword;

  @NonNull
  public final TextInputEditText editRegisterPasswordConfirm;

  @NonNull
  public final EditText editRegisterPhoneFirst;

  @NonNull
  public final EditText editRegisterPhoneSecond;

  @NonNull
  public final EditText editRegisterPhoneThird;

  @NonNull
  public final EditText editRegisterZipCodeFirst;

  @NonNull
  public final EditText editRegisterZipCodeSecond;

  /**
   * Guideline is a ConstraintLayout helper view; it is bound and null-checked like the rest, so
   * removing it from the layout makes bind throw even if no code reads this field.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  /**
   * TextInputLayout wrappers are bound as their own fields, separate from the TextInputEditText
   * fields, so code that sets error text or end icons goes through these rather than through the
   * edit fields.
   */
  @NonNull
  public final TextInputLayout layoutEditRegisterPassword;

  @NonNull
  public final TextInputLayout layoutEditRegisterPasswordConfirm;

  /**
   * Spinner fields carry no adapter from the binding; whatever populates them must do so after
   * bind returns, since the binding only stores the references.
   */
  @NonNull
  public final Spinner spinnerRegisterPrefecture;

  @NonNull
  public final Spinner spinnerRegisterSex;

  @NonNull
  public final Spinner spinnerRegisterUseDays;

  @NonNull
  public final Spinner spinnerUseEndHour;

  @NonNull
  public final Spinner spinnerUseStartHour;

  /**
   * The numbered fields follow the numbering of their layout IDs; fields and lookups are ordered
   * by name as strings, which places textAsterisk10 and textAsterisk11 before textAsterisk2.
   */
  @NonNull
  public final TextView textAsterisk;

  @NonNull
  public final TextView textAsterisk10;

  @NonNull
  public final TextView textAsterisk11;

  @NonNull
  public final TextView textAsterisk2;

  @NonNull
  public final TextView textAsterisk3;

  @NonNull
  public final TextView textAsterisk4;

  @NonNull
  public final TextView textAsterisk5;

  @NonNull
  public final TextView textAsterisk6;

  @NonNull
  public final TextView textAsterisk7;

  @NonNull
  public final TextView textAsterisk8;

  @NonNull
  public final TextView textAsterisk9;

  /**
   * The two fields are distinguished only by their ID suffix; both are TextView and both are
   * mandatory for bind to succeed.
   */
  @NonNull
  public final TextView textPhoneHyphen;

  @NonNull
  public final TextView textPhoneHyphen2;

  @NonNull
  public final TextView textRegisterAddress;

  @NonNull
  public final TextView textRegisterBirth;

  @NonNull
  public final TextView textRegisterBuilding;

  @NonNull
  public final TextView textRegisterCity;

  @NonNull
  public final TextView textRegisterExplanation;

  @NonNull
  public final TextView textRegisterLensExp;

  @NonNull
  public final TextView textRegisterMailMagazineExplanation;

  @NonNull
  public final TextView textRegisterName;

  @NonNull
  public final TextView textRegisterNameKana;

  @NonNull
  public final TextView textRegisterPassword;

  @NonNull
  public final TextView textRegisterPhone;

  @NonNull
  public final TextView textRegisterPhoneExplanation;

  @NonNull
  public final TextView textRegisterPrefecture;

  @NonNull
  public final TextView textRegisterSex;

  @NonNull
  public final TextView textRegisterUseDays;

  @NonNull
  public final TextView textRegisterUseHour;

  @NonNull
  public final TextView textRegisterZipCode;

  @NonNull
  public final TextView textRegistrationRequired;

  @NonNull
  public final TextView textUseEndHourUpTo;

  @NonNull
  public final TextView textUseStartHourFrom;

  @NonNull
  public final TextView textZipCodeForgot;

  @NonNull
  public final TextView textZipCodeHyphen;

  @NonNull
  public final TextView textZipCodeSymbol;

  /**
   * MaterialToolbar is the last lookup in bind, so a layout missing every view reports
   * btn_register first and a layout missing only the toolbar reports toolbar.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private so that only bind can call it, after confirming every argument is non-null; the
   * parameter list runs in the same order as the fields, and bind passes values positionally, so
   * reordering parameters without updating the call in bind would silently swap same-typed views.
   */
  private FragmentRegistrationInfoInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnRegister, @NonNull MaterialButton btnRegisterZipCodeSearch,
      @NonNull MaterialCheckBox cbRegisterLensExpColor,
      @NonNull MaterialCheckBox cbRegisterLensExpDisposable,
      @NonNull MaterialCheckBox cbRegisterLensExpEtc,
      @NonNull MaterialCheckBox cbRegisterLensExpHard,
      @NonNull MaterialCheckBox cbRegisterLensExpNo,
      @NonNull MaterialCheckBox cbRegisterMailMagazine, @NonNull ConstraintLayout clLensExp,
      @NonNull ConstraintLayout clPhone, @NonNull ConstraintLayout clUseHour,
      @NonNull ConstraintLayout clZipCode, @NonNull EditText editRegisterAddress,
      @NonNull EditText editRegisterBirth, @NonNull EditText editRegisterBuilding,
      @NonNull EditText editRegisterCity, @NonNull EditText editRegisterNameFirst,
      @NonNull EditText editRegisterNameKanaFirst, @NonNull EditText editRegisterNameKanaSecond,
      @NonNull EditText editRegisterNameSecond,
      @NonNull TextInputEditText editRegisterPassword,
      @NonNull TextInputEditText editRegisterPasswordConfirm,
      @NonNull EditText editRegisterPhoneFirst, @NonNull EditText editRegisterPhoneSecond,
      @NonNull EditText editRegisterPhoneThird, @NonNull EditText editRegisterZipCodeFirst,
      @NonNull EditText editRegisterZipCodeSecond, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull TextInputLayout layoutEditRegisterPassword,
      @NonNull TextInputLayout layoutEditRegisterPasswordConfirm,
      @NonNull Spinner spinnerRegisterPrefecture, @NonNull Spinner spinnerRegisterSex,
      @NonNull Spinner spinnerRegisterUseDays, @NonNull Spinner spinnerUseEndHour,
      @NonNull Spinner spinnerUseStartHour, @NonNull TextView textAsterisk,
      @NonNull TextView textAsterisk10, @NonNull TextView textAsterisk11,
      @NonNull TextView textAsterisk2, @NonNull TextView textAsterisk3,
      @NonNull TextView textAsterisk4, @NonNull TextView textAsterisk5,
      @NonNull TextView textAsterisk6, @NonNull TextView textAsterisk7,
      @NonNull TextView textAsterisk8, @NonNull TextView textAsterisk9,
      @NonNull TextView textPhoneHyphen, @NonNull TextView textPhoneHyphen2,
      @NonNull TextView textRegisterAddress, @NonNull TextView textRegisterBirth,
      @NonNull TextView textRegisterBuilding, @NonNull TextView textRegisterCity,
      @NonNull TextView textRegisterExplanation, @NonNull TextView textRegisterLensExp,
      @NonNull TextView textRegisterMailMagazineExplanation, @NonNull TextView textRegisterName,
      @NonNull TextView textRegisterNameKana, @NonNull TextView textRegisterPassword,
      @NonNull TextView textRegisterPhone, @NonNull TextView textRegisterPhoneExplanation,
      @NonNull TextView textRegisterPrefecture, @NonNull TextView textRegisterSex,
      @NonNull TextView textRegisterUseDays, @NonNull TextView textRegisterUseHour,
      @NonNull TextView textRegisterZipCode, @NonNull TextView textRegistrationRequired,
      @NonNull TextView textUseEndHourUpTo, @NonNull TextView textUseStartHourFrom,
      @NonNull TextView textZipCodeForgot, @NonNull TextView textZipCodeHyphen,
      @NonNull TextView textZipCodeSymbol, @NonNull MaterialToolbar toolbar) {
    // Assignments only; the constructor does no lookups or validation of its own and relies on
    // bind having checked each reference first.
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.btnRegisterZipCodeSearch = btnRegisterZipCodeSearch;
    this.cbRegisterLensExpColor = cbRegisterLensExpColor;
    this.cbRegisterLensExpDisposable = cbRegisterLensExpDisposable;
    this.cbRegisterLensExpEtc = cbRegisterLensExpEtc;
    this.cbRegisterLensExpHard = cbRegisterLensExpHard;
    this.cbRegisterLensExpNo = cbRegisterLensExpNo;
    this.cbRegisterMailMagazine = cbRegisterMailMagazine;
    this.clLensExp = clLensExp;
    this.clPhone = clPhone;
    this.clUseHour = clUseHour;
    this.clZipCode = clZipCode;
    this.editRegisterAddress = editRegisterAddress;
    this.editRegisterBirth = editRegisterBirth;
    this.editRegisterBuilding = editRegisterBuilding;
    this.editRegisterCity = editRegisterCity;
    this.editRegisterNameFirst = editRegisterNameFirst;
    this.editRegisterNameKanaFirst = editRegisterNameKanaFirst;
    this.editRegisterNameKanaSecond = editRegisterNameKanaSecond;
    this.editRegisterNameSecond = editRegisterNameSecond;
    this.editRegisterPassword = editRegisterPassword;
    this.editRegisterPasswordConfirm = editRegisterPasswordConfirm;
    this.editRegisterPhoneFirst = editRegisterPhoneFirst;
    this.editRegisterPhoneSecond = editRegisterPhoneSecond;
    this.editRegisterPhoneThird = editRegisterPhoneThird;
    this.editRegisterZipCodeFirst = editRegisterZipCodeFirst;
    this.editRegisterZipCodeSecond = editRegisterZipCodeSecond;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.layoutEditRegisterPassword = layoutEditRegisterPassword;
    this.layoutEditRegisterPasswordConfirm = layoutEditRegisterPasswordConfirm;
    this.spinnerRegisterPrefecture = spinnerRegisterPrefecture;
    this.spinnerRegisterSex = spinnerRegisterSex;
    this.spinnerRegisterUseDays = spinnerRegisterUseDays;
    this.spinnerUseEndHour = spinnerUseEndHour;
    this.spinnerUseStartHour = spinnerUseStartHour;
    this.textAsterisk = textAsterisk;
    this.textAsterisk10 = textAsterisk10;
    this.textAsterisk11 = textAsterisk11;
    this.textAsterisk2 = textAsterisk2;
    this.textAsterisk3 = textAsterisk3;
    this.textAsterisk4 = textAsterisk4;
    this.textAsterisk5 = textAsterisk5;
    this.textAsterisk6 = textAsterisk6;
    this.textAsterisk7 = textAsterisk7;
    this.textAsterisk8 = textAsterisk8;
    this.textAsterisk9 = textAsterisk9;
    this.textPhoneHyphen = textPhoneHyphen;
    this.textPhoneHyphen2 = textPhoneHyphen2;
    this.textRegisterAddress = textRegisterAddress;
    this.textRegisterBirth = textRegisterBirth;
    this.textRegisterBuilding = textRegisterBuilding;
    this.textRegisterCity = textRegisterCity;
    this.textRegisterExplanation = textRegisterExplanation;
    this.textRegisterLensExp = textRegisterLensExp;
    this.textRegisterMailMagazineExplanation = textRegisterMailMagazineExplanation;
    this.textRegisterName = textRegisterName;
    this.textRegisterNameKana = textRegisterNameKana;
    this.textRegisterPassword = textRegisterPassword;
    this.textRegisterPhone = textRegisterPhone;
    this.textRegisterPhoneExplanation = textRegisterPhoneExplanation;
    this.textRegisterPrefecture = textRegisterPrefecture;
    this.textRegisterSex = textRegisterSex;
    this.textRegisterUseDays = textRegisterUseDays;
    this.textRegisterUseHour = textRegisterUseHour;
    this.textRegisterZipCode = textRegisterZipCode;
    this.textRegistrationRequired = textRegistrationRequired;
    this.textUseEndHourUpTo = textUseEndHourUpTo;
    this.textUseStartHourFrom = textUseStartHourFrom;
    this.textZipCodeForgot = textZipCodeForgot;
    this.textZipCodeHyphen = textZipCodeHyphen;
    this.textZipCodeSymbol = textZipCodeSymbol;
    this.toolbar = toolbar;
  }

  /**
   * Returns the stored root, not a fresh lookup, so it is the exact view that was inflated or
   * passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload for a detached root; it delegates with a null parent and attachToParent
   * false, so the root gets no layout parameters from any parent.
   */
  @NonNull
  public static FragmentRegistrationInfoInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing false here matters, because a true flag with the null parent would reach
    // parent.addView on null.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, since the code calls
   * addView on it without a check; when false, parent may be null and only serves for layout
   * parameters.
   */
  @NonNull
  public static FragmentRegistrationInfoInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false even when the caller asked to attach.
    // LayoutInflater.inflate returns the parent rather than the new view when attaching, and bind
    // needs the layout root itself; inflating detached and adding afterwards keeps root pointing
    // at the inflated view while still using parent for layout parameters.
    View root = inflater.inflate(R.layout.fragment_registration_info_input, parent, false);
    // Attaching happens before bind runs, so if bind later throws for a missing ID the inflated
    // view has already been added to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Delegates all lookups to bind, so both creation paths share the same checks and the same
    // failure message.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is this layout's root, including one inflated elsewhere;
   * every lookup runs against rootView, and a missing ID or wrong root type ends in an exception
   * rather than a partly filled binding.
   */
  @NonNull
  public static FragmentRegistrationInfoInputBinding bind(@NonNull View rootView) {
    // Any view that is not found breaks out so its ID can be reported below.
    int id;
    // Labeled block used as a forward jump: each failed lookup breaks to the code after the block,
    // carrying the ID of the view that was not found in id, while success returns from inside the
    // block, so the code after it only runs on failure.
    missingId: {
      // id is reassigned before every lookup so that, on a break, it holds the ID of the view that
      // just came back null; for example a layout lacking only cb_register_lens_exp_etc passes the
      // first four lookups, sets id to that check box ID, gets null and breaks with that value.
      id = R.id.btn_register;
      // findChildViewById searches the descendants of rootView for the ID and returns null when
      // none matches; the result is assigned straight to the declared type, so the layout element
      // must match that type.
      MaterialButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      // The first null ends the whole binding; later views are not looked up, so at most one
      // missing ID is ever reported per call, even when several are absent.
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btn_register_zip_code_search;
      MaterialButton btnRegisterZipCodeSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnRegisterZipCodeSearch == null) {
        break missingId;
      }

      id = R.id.cb_register_lens_exp_color;
      MaterialCheckBox cbRegisterLensExpColor = ViewBindings.findChildViewById(rootView, id);
      if (cbRegisterLensExpColor == null) {
        break missingId;
      }

      id = R.id.cb_register_lens_exp_disposable;
      MaterialCheckBox cbRegisterLensExpDisposable = ViewBindings.findChildViewById(rootView, id);
      if (cbRegisterLensExpDisposable == null) {
        break missingId;
      }

      id = R.id.cb_register_lens_exp_etc;
      MaterialCheckBox cbRegisterLensExpEtc = ViewBindings.findChildViewById(rootView, id);
      if (cbRegisterLensExpEtc == null) {
        break missingId;
      }

      id = R.id.cb_register_lens_exp_hard;
      MaterialCheckBox cbRegisterLensExpHard = ViewBindings.findChildViewById(rootView, id);
      if (cbRegisterLensExpHard == null) {
        break missingId;
      }

      id = R.id.cb_register_lens_exp_no;
      MaterialCheckBox cbRegisterLensExpNo = ViewBindings.findChildViewById(rootView, id);
      if (cbRegisterLensExpNo == null) {
        break missingId;
      }

      id = R.id.cb_register_mail_magazine;
      MaterialCheckBox cbRegisterMailMagazine = ViewBindings.findChildViewById(rootView, id);
      if (cbRegisterMailMagazine == null) {
        break missingId;
      }

      id = R.id.cl_lens_exp;
      ConstraintLayout clLensExp = ViewBindings.findChildViewById(rootView, id);
      if (clLensExp == null) {
        break missingId;
      }

      id = R.id.cl_phone;
      ConstraintLayout clPhone = ViewBindings.findChildViewById(rootView, id);
      if (clPhone == null) {
        break missingId;
      }

      id = R.id.cl_use_hour;
      ConstraintLayout clUseHour = ViewBindings.findChildViewById(rootView, id);
      if (clUseHour == null) {
        break missingId;
      }

      id = R.id.cl_zip_code;
      ConstraintLayout clZipCode = ViewBindings.findChildViewById(rootView, id);
      if (clZipCode == null) {
        break missingId;
      }

      id = R.id.edit_register_address;
      EditText editRegisterAddress = ViewBindings.findChildViewById(rootView, id);
      if (editRegisterAddress == null) {
        break missingId;
      }

      id = R.id.edit_register_birth;
      EditText editRegisterBirth = ViewBindings.findChildViewById(rootView, id);
      if (editRegisterBirth == null) {
        break missingId;
      }

      id = R.id.edit_register_building;
      EditText editRegisterBuilding = ViewBindings.findChildViewById(rootView, id);
      if (editRegisterBuilding == null) {
        break missingId;
      }

      id = R.id.edit_register_city;
      EditText editRegisterCity = ViewBindings.findChildViewById(rootView, id);
      if (editRegisterCity == null) {
        break missingId;
      }

      id = R.id.edit_register_name_first;
      EditText editRegisterNameFirst = ViewBindings.findChildViewById(rootView, id);
      if (editRegisterNameFirst == null) {
        break missingId;
      }

      id = R.id.edit_register_name_kana_first;
      EditText editRegisterNameKanaFirst = ViewBindings.findChildViewById(rootView, id);
      if (editRegisterNameKanaFirst == null) {
        break missingId;
      }

      id = R.id.edit_register_name_kana_second;
      EditText editRegisterNameKanaSecond = ViewBindings.findChildViewById(rootView, id);
      if (editRegisterNameKanaSecond == null) {
        break missingId;
      }

      id = R.id.edit_register_name_second;
      EditText editRegisterNameSecond = ViewBindings.findChildViewById(rootView, id);
      if (editRegisterNameSecond == null) {
        break missingId;
      }

      // The password fields resolve to TextInputEditText, so the layout must declare that class
      // for these two IDs; a plain EditText there would fail the assignment even though the ID is
      // present.
      id = R.id.edit_register_password;
      TextInputEditText editRegisterPassword = ViewBindings.findChildViewById(rootView, id);
      if (editRegisterPassword == null) {
        break missingId;
      }

      id = R.id.edit_register_password_confirm;
      TextInputEditText editRegisterPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (editRegisterPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.edit_register_phone_first;
      EditText editRegisterPhoneFirst = ViewBindings.findChildViewById(rootView, id);
      if (editRegisterPhoneFirst == null) {
        break missingId;
      }

      id = R.id.edit_register_phone_second;
      EditText editRegisterPhoneSecond = ViewBindings.findChildViewById(rootView, id);
      if (editRegisterPhoneSecond == null) {
        break missingId;
      }

      id = R.id.edit_register_phone_third;
      EditText editRegisterPhoneThird = ViewBindings.findChildViewById(rootView, id);
      if (editRegisterPhoneThird == null) {
        break missingId;
      }

      id = R.id.edit_register_zip_code_first;
      EditText editRegisterZipCodeFirst = ViewBindings.findChildViewById(rootView, id);
      if (editRegisterZipCodeFirst == null) {
        break missingId;
      }

      id = R.id.edit_register_zip_code_second;
      EditText editRegisterZipCodeSecond = ViewBindings.findChildViewById(rootView, id);
      if (editRegisterZipCodeSecond == null) {
        break missingId;
      }

      // Guidelines have no visible content but are still required here; deleting either from the
      // layout turns every bind call into a NullPointerException naming it.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.layout_edit_register_password;
      TextInputLayout layoutEditRegisterPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditRegisterPassword == null) {
        break missingId;
      }

      id = R.id.layout_edit_register_password_confirm;
      TextInputLayout layoutEditRegisterPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditRegisterPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.spinner_register_prefecture;
      Spinner spinnerRegisterPrefecture = ViewBindings.findChildViewById(rootView, id);
      if (spinnerRegisterPrefecture == null) {
        break missingId;
      }

      id = R.id.spinner_register_sex;
      Spinner spinnerRegisterSex = ViewBindings.findChildViewById(rootView, id);
      if (spinnerRegisterSex == null) {
        break missingId;
      }

      id = R.id.spinner_register_use_days;
      Spinner spinnerRegisterUseDays = ViewBindings.findChildViewById(rootView, id);
      if (spinnerRegisterUseDays == null) {
        break missingId;
      }

      id = R.id.spinner_use_end_hour;
      Spinner spinnerUseEndHour = ViewBindings.findChildViewById(rootView, id);
      if (spinnerUseEndHour == null) {
        break missingId;
      }

      id = R.id.spinner_use_start_hour;
      Spinner spinnerUseStartHour = ViewBindings.findChildViewById(rootView, id);
      if (spinnerUseStartHour == null) {
        break missingId;
      }

      // The text_asterisk IDs are looked up in string order of their names, matching the field
      // order, so if text_asterisk2 and text_asterisk10 were both missing the error would name
      // text_asterisk10.
      id = R.id.text_asterisk;
      TextView textAsterisk = ViewBindings.findChildViewById(rootView, id);
      if (textAsterisk == null) {
        break missingId;
      }

      id = R.id.text_asterisk10;
      TextView textAsterisk10 = ViewBindings.findChildViewById(rootView, id);
      if (textAsterisk10 == null) {
        break missingId;
      }

      id = R.id.text_asterisk11;
      TextView textAsterisk11 = ViewBindings.findChildViewById(rootView, id);
      if (textAsterisk11 == null) {
        break missingId;
      }

      id = R.id.text_asterisk2;
      TextView textAsterisk2 = ViewBindings.findChildViewById(rootView, id);
      if (textAsterisk2 == null) {
        break missingId;
      }

      id = R.id.text_asterisk3;
      TextView textAsterisk3 = ViewBindings.findChildViewById(rootView, id);
      if (textAsterisk3 == null) {
        break missingId;
      }

      id = R.id.text_asterisk4;
      TextView textAsterisk4 = ViewBindings.findChildViewById(rootView, id);
      if (textAsterisk4 == null) {
        break missingId;
      }

      id = R.id.text_asterisk5;
      TextView textAsterisk5 = ViewBindings.findChildViewById(rootView, id);
      if (textAsterisk5 == null) {
        break missingId;
      }

      id = R.id.text_asterisk6;
      TextView textAsterisk6 = ViewBindings.findChildViewById(rootView, id);
      if (textAsterisk6 == null) {
        break missingId;
      }

      id = R.id.text_asterisk7;
      TextView textAsterisk7 = ViewBindings.findChildViewById(rootView, id);
      if (textAsterisk7 == null) {
        break missingId;
      }

      id = R.id.text_asterisk8;
      TextView textAsterisk8 = ViewBindings.findChildViewById(rootView, id);
      if (textAsterisk8 == null) {
        break missingId;
      }

      id = R.id.text_asterisk9;
      TextView textAsterisk9 = ViewBindings.findChildViewById(rootView, id);
      if (textAsterisk9 == null) {
        break missingId;
      }

      id = R.id.text_phone_hyphen;
      TextView textPhoneHyphen = ViewBindings.findChildViewById(rootView, id);
      if (textPhoneHyphen == null) {
        break missingId;
      }

      id = R.id.text_phone_hyphen2;
      TextView textPhoneHyphen2 = ViewBindings.findChildViewById(rootView, id);
      if (textPhoneHyphen2 == null) {
        break missingId;
      }

      id = R.id.text_register_address;
      TextView textRegisterAddress = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterAddress == null) {
        break missingId;
      }

      id = R.id.text_register_birth;
      TextView textRegisterBirth = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterBirth == null) {
        break missingId;
      }

      id = R.id.text_register_building;
      TextView textRegisterBuilding = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterBuilding == null) {
        break missingId;
      }

      id = R.id.text_register_city;
      TextView textRegisterCity = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterCity == null) {
        break missingId;
      }

      id = R.id.text_register_explanation;
      TextView textRegisterExplanation = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterExplanation == null) {
        break missingId;
      }

      id = R.id.text_register_lens_exp;
      TextView textRegisterLensExp = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterLensExp == null) {
        break missingId;
      }

      id = R.id.text_register_mail_magazine_explanation;
      TextView textRegisterMailMagazineExplanation = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterMailMagazineExplanation == null) {
        break missingId;
      }

      id = R.id.text_register_name;
      TextView textRegisterName = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterName == null) {
        break missingId;
      }

      id = R.id.text_register_name_kana;
      TextView textRegisterNameKana = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterNameKana == null) {
        break missingId;
      }

      id = R.id.text_register_password;
      TextView textRegisterPassword = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterPassword == null) {
        break missingId;
      }

      id = R.id.text_register_phone;
      TextView textRegisterPhone = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterPhone == null) {
        break missingId;
      }

      id = R.id.text_register_phone_explanation;
      TextView textRegisterPhoneExplanation = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterPhoneExplanation == null) {
        break missingId;
      }

      id = R.id.text_register_prefecture;
      TextView textRegisterPrefecture = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterPrefecture == null) {
        break missingId;
      }

      id = R.id.text_register_sex;
      TextView textRegisterSex = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterSex == null) {
        break missingId;
      }

      id = R.id.text_register_use_days;
      TextView textRegisterUseDays = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterUseDays == null) {
        break missingId;
      }

      id = R.id.text_register_use_hour;
      TextView textRegisterUseHour = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterUseHour == null) {
        break missingId;
      }

      id = R.id.text_register_zip_code;
      TextView textRegisterZipCode = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterZipCode == null) {
        break missingId;
      }

      id = R.id.text_registration_required;
      TextView textRegistrationRequired = ViewBindings.findChildViewById(rootView, id);
      if (textRegistrationRequired == null) {
        break missingId;
      }

      id = R.id.text_use_end_hour_up_to;
      TextView textUseEndHourUpTo = ViewBindings.findChildViewById(rootView, id);
      if (textUseEndHourUpTo == null) {
        break missingId;
      }

      id = R.id.text_use_start_hour_from;
      TextView textUseStartHourFrom = ViewBindings.findChildViewById(rootView, id);
      if (textUseStartHourFrom == null) {
        break missingId;
      }

      id = R.id.text_zip_code_forgot;
      TextView textZipCodeForgot = ViewBindings.findChildViewById(rootView, id);
      if (textZipCodeForgot == null) {
        break missingId;
      }

      id = R.id.text_zip_code_hyphen;
      TextView textZipCodeHyphen = ViewBindings.findChildViewById(rootView, id);
      if (textZipCodeHyphen == null) {
        break missingId;
      }

      id = R.id.text_zip_code_symbol;
      TextView textZipCodeSymbol = ViewBindings.findChildViewById(rootView, id);
      if (textZipCodeSymbol == null) {
        break missingId;
      }

      // Final lookup; reaching the return below means every earlier check passed, so the
      // constructor receives only non-null references.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast of rootView to ConstraintLayout happens only here, after all lookups, so a root
      // of the wrong type passes the ID checks and then throws ClassCastException instead of the
      // missing-view exception.
      return new FragmentRegistrationInfoInputBinding((ConstraintLayout) rootView, btnRegister,
          btnRegisterZipCodeSearch, cbRegisterLensExpColor, cbRegisterLensExpDisposable,
          cbRegisterLensExpEtc, cbRegisterLensExpHard, cbRegisterLensExpNo, cbRegisterMailMagazine,
          clLensExp, clPhone, clUseHour, clZipCode, editRegisterAddress, editRegisterBirth,
          editRegisterBuilding, editRegisterCity, editRegisterNameFirst,
          editRegisterNameKanaFirst, editRegisterNameKanaSecond, editRegisterNameSecond,
          editRegisterPassword, editRegisterPasswordConfirm, editRegisterPhoneFirst,
          editRegisterPhoneSecond, editRegisterPhoneThird, editRegisterZipCodeFirst,
          editRegisterZipCodeSecond, guideline, guideline2, layoutEditRegisterPassword,
          layoutEditRegisterPasswordConfirm, spinnerRegisterPrefecture, spinnerRegisterSex,
          spinnerRegisterUseDays, spinnerUseEndHour, spinnerUseStartHour, textAsterisk,
          textAsterisk10, textAsterisk11, textAsterisk2, textAsterisk3, textAsterisk4,
          textAsterisk5, textAsterisk6, textAsterisk7, textAsterisk8, textAsterisk9,
          textPhoneHyphen, textPhoneHyphen2, textRegisterAddress, textRegisterBirth,
          textRegisterBuilding, textRegisterCity, textRegisterExplanation, textRegisterLensExp,
          textRegisterMailMagazineExplanation, textRegisterName, textRegisterNameKana,
          textRegisterPassword, textRegisterPhone, textRegisterPhoneExplanation,
          textRegisterPrefecture, textRegisterSex, textRegisterUseDays, textRegisterUseHour,
          textRegisterZipCode, textRegistrationRequired, textUseEndHourUpTo, textUseStartHourFrom,
          textZipCodeForgot, textZipCodeHyphen, textZipCodeSymbol, toolbar);
    }
    // Reached only through a break, so id holds the failed ID; getResourceName turns it into a
    // package-qualified resource name for the message, and it throws Resources.NotFoundException
    // if the ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name appended, so a crash log shows which
    // layout ID bind could not find.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
