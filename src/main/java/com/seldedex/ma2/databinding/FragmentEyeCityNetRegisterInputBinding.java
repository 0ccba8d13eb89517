/*
 * Gives typed access to the views of the fragment_eye_city_net_register_input layout: a button,
 * two checkboxes, two password text fields with their TextInputLayout wrappers, two labels and a
 * toolbar. inflate builds the tree from that layout and hands its root to bind. bind can also be
 * called on an existing tree. bind checks all ten required views in order before calling the
 * private constructor. The first one it cannot find is reported by resource name in a
 * NullPointerException.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.seldedex.ma2.R;

public final class FragmentEyeCityNetRegisterInputBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot. bind casts the view it was given to ConstraintLayout to
   * fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * None of the public fields can be null in a constructed instance, because bind constructs only
   * after every lookup returned a view.
   */
  @NonNull
  public final MaterialButton btnRegisterNetMembers;

  @NonNull
  public final MaterialCheckBox cbNetRegisterInputAutoLogin;

  @NonNull
  public final MaterialCheckBox cbNetRegisterInputMailMagazine;

  /**
   * The edit texts and their TextInputLayout containers are held as separate fields. Text is read
   * from the edit text, while Material hint and error display belong to the layout object.
   */
  @NonNull
  public final TextInputEditText editNetRegisterInputPassword;

  @NonNull
  public final TextInputEditText editNetRegisterInputPasswordConfirm;

  @NonNull
  public final TextInputLayout layoutEditNetRegisterInputPasswordConfirm;

  @NonNull
  public final TextInputLayout layoutEditRegisterPassword;

  @NonNull
  public final TextView textNetRegisterInputMailMagazine;

  @NonNull
  public final TextView textNetRegisterInputPassword;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so only bind creates instances, and only after its null checks pass.
   */
  private FragmentEyeCityNetRegisterInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnRegisterNetMembers,
      @NonNull MaterialCheckBox cbNetRegisterInputAutoLogin,
      @NonNull MaterialCheckBox cbNetRegisterInputMailMagazine,
      @NonNull TextInputEditText editNetRegisterInputPassword,
      @NonNull TextInputEditText editNetRegisterInputPasswordConfirm,
      @NonNull TextInputLayout layoutEditNetRegisterInputPasswordConfirm,
      @NonNull TextInputLayout layoutEditRegisterPassword,
      @NonNull TextView textNetRegisterInputMailMagazine,
      @NonNull TextView textNetRegisterInputPassword, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnRegisterNetMembers = btnRegisterNetMembers;
    this.cbNetRegisterInputAutoLogin = cbNetRegisterInputAutoLogin;
    this.cbNetRegisterInputMailMagazine = cbNetRegisterInputMailMagazine;
    this.editNetRegisterInputPassword = editNetRegisterInputPassword;
    this.editNetRegisterInputPasswordConfirm = editNetRegisterInputPasswordConfirm;
    this.layoutEditNetRegisterInputPasswordConfirm = layoutEditNetRegisterInputPasswordConfirm;
    this.layoutEditRegisterPassword = layoutEditRegisterPassword;
    this.textNetRegisterInputMailMagazine = textNetRegisterInputMailMagazine;
    this.textNetRegisterInputPassword = textNetRegisterInputPassword;
    this.toolbar = toolbar;
  }

  /**
   * Returns the exact object passed to bind, not a copy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attaching, so the caller must place the returned root into a container.
   */
  @NonNull
  public static FragmentEyeCityNetRegisterInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEyeCityNetRegisterInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root. The parent, if
    // given, is used only to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_eye_city_net_register_input, parent, false);
    // A null parent combined with attachToParent set to true throws NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, the root has already been added to parent when attachToParent was true.
    return bind(root);
  }

  @NonNull
  public static FragmentEyeCityNetRegisterInputBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the catch-all code after it knows which lookup failed.
    int id;
    // A break from any check skips the constructor call and falls through to the error code after
    // the block.
    missingId: {
      // Lookups run in this order, and the first missing ID is the one reported.
      id = R.id.btn_register_net_members;
      MaterialButton btnRegisterNetMembers = ViewBindings.findChildViewById(rootView, id);
      if (btnRegisterNetMembers == null) {
        break missingId;
      }

      id = R.id.cb_net_register_input_auto_login;
      MaterialCheckBox cbNetRegisterInputAutoLogin = ViewBindings.findChildViewById(rootView, id);
      if (cbNetRegisterInputAutoLogin == null) {
        break missingId;
      }

      id = R.id.cb_net_register_input_mail_magazine;
      MaterialCheckBox cbNetRegisterInputMailMagazine = ViewBindings.findChildViewById(rootView, id);
      if (cbNetRegisterInputMailMagazine == null) {
        break missingId;
      }

      id = R.id.edit_net_register_input_password;
      TextInputEditText editNetRegisterInputPassword = ViewBindings.findChildViewById(rootView, id);
      if (editNetRegisterInputPassword == null) {
        break missingId;
      }

      id = R.id.edit_net_register_input_password_confirm;
      TextInputEditText editNetRegisterInputPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (editNetRegisterInputPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.layout_edit_net_register_input_password_confirm;
      TextInputLayout layoutEditNetRegisterInputPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditNetRegisterInputPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.layout_edit_register_password;
      TextInputLayout layoutEditRegisterPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditRegisterPassword == null) {
        break missingId;
      }

      id = R.id.text_net_register_input_mail_magazine;
      TextView textNetRegisterInputMailMagazine = ViewBindings.findChildViewById(rootView, id);
      if (textNetRegisterInputMailMagazine == null) {
        break missingId;
      }

      id = R.id.text_net_register_input_password;
      TextView textNetRegisterInputPassword = ViewBindings.findChildViewById(rootView, id);
      if (textNetRegisterInputPassword == null) {
        break missingId;
      }

      // The ID toolbar is shared by name with the other bindings in this package. The search is
      // limited to views under this root.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Runs only after all ten lookups succeed. A root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new FragmentEyeCityNetRegisterInputBinding((ConstraintLayout) rootView,
          btnRegisterNetMembers, cbNetRegisterInputAutoLogin, cbNetRegisterInputMailMagazine,
          editNetRegisterInputPassword, editNetRegisterInputPasswordConfirm,
          layoutEditNetRegisterInputPasswordConfirm, layoutEditRegisterPassword,
          textNetRegisterInputMailMagazine, textNetRegisterInputPassword, toolbar);
    }
    // getResourceName gives the full package:id/entry name of the failed ID for the message that
    // follows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
