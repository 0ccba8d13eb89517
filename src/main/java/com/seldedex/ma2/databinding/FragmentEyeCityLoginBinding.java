/*
 * Gives typed access to sixteen views of the fragment_eye_city_login layout: an app bar, a
 * toolbar, two buttons, a checkbox, two TextInputEditText fields, two TextInputLayout views and
 * seven text views. inflate builds the tree from that layout and calls bind on its root. bind
 * resolves each view by id in field order and throws NullPointerException naming the first id that
 * has no view. Otherwise it passes all sixteen to the private constructor, and callers then read
 * the public fields directly.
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

public final class FragmentEyeCityLoginBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot. It is the same view bind was given, narrowed to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * appbar and toolbar are separate lookups with separate ids. bind does not derive one from the
   * other, so the layout must contain both.
   */
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialButton btnLoginShowCard;

  @NonNull
  public final MaterialCheckBox cbAutoLoginSwitch;

  /**
   * The two TextInputEditText fields and the two TextInputLayout fields below are each resolved by
   * their own id, and this class keeps no link between them.
   */
  @NonNull
  public final TextInputEditText editLoginCardNumber;

  @NonNull
  public final TextInputEditText editLoginPassword;

  @NonNull
  public final TextInputLayout editLoginPasswordLayout;

  @NonNull
  public final TextInputLayout loginCardNumberContainer;

  @NonNull
  public final TextView textLoginExplanation;

  @NonNull
  public final TextView textLoginExplanationNeedLogin;

  @NonNull
  public final TextView textLoginForgotCardNumber;

  @NonNull
  public final TextView textLoginForgotPassword;

  @NonNull
  public final TextView textLoginLabelCardNumber;

  @NonNull
  public final TextView textLoginLabelNetMemberPassword;

  @NonNull
  public final TextView textLoginMemberRegister;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this, once every one of the sixteen lookups has returned a view. The
   * constructor stores each argument without checking it.
   */
  private FragmentEyeCityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull MaterialButton btnLogin,
      @NonNull MaterialButton btnLoginShowCard, @NonNull MaterialCheckBox cbAutoLoginSwitch,
      @NonNull TextInputEditText editLoginCardNumber, @NonNull TextInputEditText editLoginPassword,
      @NonNull TextInputLayout editLoginPasswordLayout,
      @NonNull TextInputLayout loginCardNumberContainer,
      @NonNull TextView textLoginExplanation, @NonNull TextView textLoginExplanationNeedLogin,
      @NonNull TextView textLoginForgotCardNumber, @NonNull TextView textLoginForgotPassword,
      @NonNull TextView textLoginLabelCardNumber,
      @NonNull TextView textLoginLabelNetMemberPassword,
      @NonNull TextView textLoginMemberRegister, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnLogin = btnLogin;
    this.btnLoginShowCard = btnLoginShowCard;
    this.cbAutoLoginSwitch = cbAutoLoginSwitch;
    this.editLoginCardNumber = editLoginCardNumber;
    this.editLoginPassword = editLoginPassword;
    this.editLoginPasswordLayout = editLoginPasswordLayout;
    this.loginCardNumberContainer = loginCardNumberContainer;
    this.textLoginExplanation = textLoginExplanation;
    this.textLoginExplanationNeedLogin = textLoginExplanationNeedLogin;
    this.textLoginForgotCardNumber = textLoginForgotCardNumber;
    this.textLoginForgotPassword = textLoginForgotPassword;
    this.textLoginLabelCardNumber = textLoginLabelCardNumber;
    this.textLoginLabelNetMemberPassword = textLoginLabelNetMemberPassword;
    this.textLoginMemberRegister = textLoginMemberRegister;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEyeCityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the tree is detached and the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEyeCityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and when attachToParent is true the root is added
    // by hand. That needs a non-null parent, since parent.addView on null throws
    // NullPointerException before bind runs.
    View root = inflater.inflate(R.layout.fragment_eye_city_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEyeCityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The sixteen lookups run from appbar to toolbar. If a layout lacks cb_auto_login_switch and
      // text_login_forgot_password, the block is left at the fourth lookup and the message names
      // only cb_auto_login_switch.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_login;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_login_show_card;
      MaterialButton btnLoginShowCard = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginShowCard == null) {
        break missingId;
      }

      id = R.id.cb_auto_login_switch;
      MaterialCheckBox cbAutoLoginSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cbAutoLoginSwitch == null) {
        break missingId;
      }

      id = R.id.edit_login_card_number;
      TextInputEditText editLoginCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (editLoginCardNumber == null) {
        break missingId;
      }

      id = R.id.edit_login_password;
      TextInputEditText editLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (editLoginPassword == null) {
        break missingId;
      }

      id = R.id.edit_login_password_layout;
      TextInputLayout editLoginPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLoginPasswordLayout == null) {
        break missingId;
      }

      id = R.id.login_card_number_container;
      TextInputLayout loginCardNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginCardNumberContainer == null) {
        break missingId;
      }

      id = R.id.text_login_explanation;
      TextView textLoginExplanation = ViewBindings.findChildViewById(rootView, id);
      if (textLoginExplanation == null) {
        break missingId;
      }

      id = R.id.text_login_explanation_need_login;
      TextView textLoginExplanationNeedLogin = ViewBindings.findChildViewById(rootView, id);
      if (textLoginExplanationNeedLogin == null) {
        break missingId;
      }

      id = R.id.text_login_forgot_card_number;
      TextView textLoginForgotCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (textLoginForgotCardNumber == null) {
        break missingId;
      }

      id = R.id.text_login_forgot_password;
      TextView textLoginForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (textLoginForgotPassword == null) {
        break missingId;
      }

      id = R.id.text_login_label_card_number;
      TextView textLoginLabelCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (textLoginLabelCardNumber == null) {
        break missingId;
      }

      id = R.id.text_login_label_net_member_password;
      TextView textLoginLabelNetMemberPassword = ViewBindings.findChildViewById(rootView, id);
      if (textLoginLabelNetMemberPassword == null) {
        break missingId;
      }

      id = R.id.text_login_member_register;
      TextView textLoginMemberRegister = ViewBindings.findChildViewById(rootView, id);
      if (textLoginMemberRegister == null) {
        break missingId;
      }

      // Last lookup. Once it succeeds no further check remains, so the next statement always
      // builds the binding.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Constructor arguments follow the same order as the lookups. The cast to ConstraintLayout
      // is not checked beforehand, so a root of any other type throws ClassCastException here,
      // after all lookups passed.
      return new FragmentEyeCityLoginBinding((ConstraintLayout) rootView, appbar, btnLogin,
          btnLoginShowCard, cbAutoLoginSwitch, editLoginCardNumber, editLoginPassword,
          editLoginPasswordLayout, loginCardNumberContainer, textLoginExplanation,
          textLoginExplanationNeedLogin, textLoginForgotCardNumber, textLoginForgotPassword,
          textLoginLabelCardNumber, textLoginLabelNetMemberPassword, textLoginMemberRegister,
          toolbar);
    }
    // id still holds the last id tried, which is the missing one. Its full name, such as
    // "com.seldedex.ma2:id/toolbar", goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
