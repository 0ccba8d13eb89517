/*
 * Gives typed access to the ten views of the fragment_eye_city_easy_register_confirm layout: a
 * button, two plain EditText fields, two TextInputEditText fields, two TextInputLayout views, two
 * text views and a toolbar. Both inflate overloads build the tree from that layout and pass its
 * root to bind. bind looks up each view by id in the order of the fields and throws
 * NullPointerException naming the first id it cannot find. Only when all ten are present does it
 * call the private constructor, so no field of an instance is null.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.seldedex.ma2.R;

public final class FragmentEyeCityEasyRegisterConfirmBinding implements ViewBinding {
  /**
   * Root view that bind received, cast to ConstraintLayout. getRoot returns it, and it is the view
   * a caller must attach when inflate is called without a parent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnRegister;

  @NonNull
  public final EditText editRegisterNameFirst;

  @NonNull
  public final EditText editRegisterNameSecond;

  @NonNull
  public final TextInputEditText editRegisterPassword;

  @NonNull
  public final TextInputEditText editRegisterPasswordConfirm;

  @NonNull
  public final TextInputLayout layoutEditRegisterPassword;

  @NonNull
  public final TextInputLayout layoutEditRegisterPasswordConfirm;

  @NonNull
  public final TextView textRegisterConfirmPassword;

  @NonNull
  public final TextView textRegisterName;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private so that bind is the only way to build an instance. It copies the arguments as they are
   * and checks none of them, relying on bind having rejected every null.
   */
  private FragmentEyeCityEasyRegisterConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnRegister, @NonNull EditText editRegisterNameFirst,
      @NonNull EditText editRegisterNameSecond, @NonNull TextInputEditText editRegisterPassword,
      @NonNull TextInputEditText editRegisterPasswordConfirm,
      @NonNull TextInputLayout layoutEditRegisterPassword,
      @NonNull TextInputLayout layoutEditRegisterPasswordConfirm,
      @NonNull TextView textRegisterConfirmPassword, @NonNull TextView textRegisterName,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.editRegisterNameFirst = editRegisterNameFirst;
    this.editRegisterNameSecond = editRegisterNameSecond;
    this.editRegisterPassword = editRegisterPassword;
    this.editRegisterPasswordConfirm = editRegisterPasswordConfirm;
    this.layoutEditRegisterPassword = layoutEditRegisterPassword;
    this.layoutEditRegisterPasswordConfirm = layoutEditRegisterPasswordConfirm;
    this.textRegisterConfirmPassword = textRegisterConfirmPassword;
    this.textRegisterName = textRegisterName;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEyeCityEasyRegisterConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached: with no parent there is nothing to attach to, so
    // attachToParent is false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEyeCityEasyRegisterConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false here and attaching is done by hand below. The root still
    // gets layout params from parent, but attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_eye_city_easy_register_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEyeCityEasyRegisterConfirmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checks follow field order from btn_register to toolbar. A layout missing only
      // edit_register_password_confirm and toolbar passes the first four lookups, then leaves the
      // block with id set to R.id.edit_register_password_confirm.
      id = R.id.btn_register;
      MaterialButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.edit_register_name_first;
      EditText editRegisterNameFirst = ViewBindings.findChildViewById(rootView, id);
      if (editRegisterNameFirst == null) {
        break missingId;
      }

      id = R.id.edit_register_name_second;
      EditText editRegisterNameSecond = ViewBindings.findChildViewById(rootView, id);
      if (editRegisterNameSecond == null) {
        break missingId;
      }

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

      id = R.id.layout_edit_register_password;
      // Each TextInputLayout is found by its own id, separately from the edit field lookups above,
      // so the layout must carry both ids of each pair for bind to succeed.
      TextInputLayout layoutEditRegisterPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditRegisterPassword == null) {
        break missingId;
      }

      id = R.id.layout_edit_register_password_confirm;
      TextInputLayout layoutEditRegisterPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditRegisterPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.text_register_confirm_password;
      TextView textRegisterConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterConfirmPassword == null) {
        break missingId;
      }

      id = R.id.text_register_name;
      TextView textRegisterName = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned a view. The cast assumes the layout's root is
      // a ConstraintLayout; any other root type throws ClassCastException here instead of the
      // NullPointerException below.
      return new FragmentEyeCityEasyRegisterConfirmBinding((ConstraintLayout) rootView, btnRegister,
          editRegisterNameFirst, editRegisterNameSecond, editRegisterPassword,
          editRegisterPasswordConfirm, layoutEditRegisterPassword,
          layoutEditRegisterPasswordConfirm, textRegisterConfirmPassword, textRegisterName, toolbar);
    }
    // getResourceName returns "package:type/entry", so the message reads like "Missing required
    // view with ID: com.seldedex.ma2:id/btn_register".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
