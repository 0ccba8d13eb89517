/*
 * Holds typed references to the root ConstraintLayout and eight child views of the registration
 * mail layout, including the email input layout and its edit text, a checkbox, two text views, a
 * button and the app bar with its toolbar. The inflate overloads create the tree and defer to
 * bind, which resolves each ID in turn and throws on the first absent one. A successful bind
 * yields an instance whose public fields are final and non-null; it never inflates or searches
 * again.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.seldedex.ma2.R;

public final class FragmentRegistrationMailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final MaterialButton btnSendConfirmMail;

  @NonNull
  public final MaterialCheckBox cbRegisterMemberContract;

  @NonNull
  public final TextInputEditText editEmail;

  @NonNull
  public final TextInputLayout inputEmail;

  @NonNull
  public final TextView textRegisterMemberContract;

  @NonNull
  public final TextView textRegistrationMail;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentRegistrationMailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull MaterialButton btnSendConfirmMail,
      @NonNull MaterialCheckBox cbRegisterMemberContract, @NonNull TextInputEditText editEmail,
      @NonNull TextInputLayout inputEmail, @NonNull TextView textRegisterMemberContract,
      @NonNull TextView textRegistrationMail, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnSendConfirmMail = btnSendConfirmMail;
    this.cbRegisterMemberContract = cbRegisterMemberContract;
    this.editEmail = editEmail;
    this.inputEmail = inputEmail;
    this.textRegisterMemberContract = textRegisterMemberContract;
    this.textRegistrationMail = textRegistrationMail;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Overrides ViewBinding.getRoot with the narrower ConstraintLayout type that bind casts the
    // root to.
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationMailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent lets it create matching layout params, while false makes it
    // return the new root instead of parent. When attachToParent is true the root is added by
    // hand, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_registration_mail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationMailBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      // Before each lookup id is overwritten with the ID about to be searched, so a break leaves
      // id on the first missing view. Lookups go in order of ID name: with edit_email and toolbar
      // both absent, the message names edit_email.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_send_confirm_mail;
      MaterialButton btnSendConfirmMail = ViewBindings.findChildViewById(rootView, id);
      if (btnSendConfirmMail == null) {
        break missingId;
      }

      id = R.id.cb_register_member_contract;
      MaterialCheckBox cbRegisterMemberContract = ViewBindings.findChildViewById(rootView, id);
      if (cbRegisterMemberContract == null) {
        break missingId;
      }

      id = R.id.edit_email;
      TextInputEditText editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      // editEmail and inputEmail are found by separate IDs; bind does not check that one sits
      // inside the other.
      id = R.id.input_email;
      TextInputLayout inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.text_register_member_contract;
      TextView textRegisterMemberContract = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterMemberContract == null) {
        break missingId;
      }

      id = R.id.text_registration_mail;
      TextView textRegistrationMail = ViewBindings.findChildViewById(rootView, id);
      if (textRegistrationMail == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException for any other
      // type.
      return new FragmentRegistrationMailBinding((ConstraintLayout) rootView, appbar,
          btnSendConfirmMail, cbRegisterMemberContract, editEmail, inputEmail,
          textRegisterMemberContract, textRegistrationMail, toolbar);
    }
    // getResourceName resolves the stored ID to a package:id/entry name, for example one ending in
    // id/input_email, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
