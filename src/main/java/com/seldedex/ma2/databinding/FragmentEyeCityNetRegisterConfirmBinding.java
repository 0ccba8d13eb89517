/*
 * Holds typed references to the views of the fragment_eye_city_net_register_confirm layout, so
 * callers use fields instead of looking views up by ID. An instance comes from inflate, which
 * builds the tree from that layout and passes its root to bind, or from bind on a tree that
 * already exists. bind looks up each required view in a fixed order and calls the private
 * constructor only once all 19 are found. If any is missing, it throws and names the resource of
 * the first ID that failed. Apart from these final view references, the instance keeps no state.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;

public final class FragmentEyeCityNetRegisterConfirmBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed only through getRoot. bind fills it by casting the view it was
   * given to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below is non-null in any instance, because bind returns only after each
   * lookup has succeeded. Callers can use them without null checks.
   */
  @NonNull
  public final MaterialButton btnNetRegisterShowCard;

  @NonNull
  public final EditText editNetRegisterBirth;

  @NonNull
  public final EditText editNetRegisterCardNumber;

  @NonNull
  public final EditText editNetRegisterNameFirst;

  @NonNull
  public final EditText editNetRegisterNameSecond;

  @NonNull
  public final EditText editNetRegisterPhoneFirst;

  @NonNull
  public final EditText editNetRegisterPhoneSecond;

  @NonNull
  public final EditText editNetRegisterPhoneThird;

  @NonNull
  public final ImageView imgBarcodeScan;

  @NonNull
  public final ConstraintLayout netRegisterCardNumberContainer;

  @NonNull
  public final ConstraintLayout netRegisterPhoneContainer;

  @NonNull
  public final TextView textNetRegisterForgotCardNumber;

  @NonNull
  public final TextView textNetRegisterLabelBirth;

  @NonNull
  public final TextView textNetRegisterLabelCardNumber;

  @NonNull
  public final TextView textNetRegisterLabelName;

  @NonNull
  public final TextView textNetRegisterLabelPhone;

  @NonNull
  public final TextView textPhoneHyphen;

  @NonNull
  public final TextView textPhoneHyphen2;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so bind is the only way to build an instance, and the non-null guarantee on the
   * fields depends on bind's checks.
   */
  private FragmentEyeCityNetRegisterConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnNetRegisterShowCard, @NonNull EditText editNetRegisterBirth,
      @NonNull EditText editNetRegisterCardNumber, @NonNull EditText editNetRegisterNameFirst,
      @NonNull EditText editNetRegisterNameSecond, @NonNull EditText editNetRegisterPhoneFirst,
      @NonNull EditText editNetRegisterPhoneSecond, @NonNull EditText editNetRegisterPhoneThird,
      @NonNull ImageView imgBarcodeScan, @NonNull ConstraintLayout netRegisterCardNumberContainer,
      @NonNull ConstraintLayout netRegisterPhoneContainer,
      @NonNull TextView textNetRegisterForgotCardNumber,
      @NonNull TextView textNetRegisterLabelBirth, @NonNull TextView textNetRegisterLabelCardNumber,
      @NonNull TextView textNetRegisterLabelName, @NonNull TextView textNetRegisterLabelPhone,
      @NonNull TextView textPhoneHyphen, @NonNull TextView textPhoneHyphen2,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnNetRegisterShowCard = btnNetRegisterShowCard;
    this.editNetRegisterBirth = editNetRegisterBirth;
    this.editNetRegisterCardNumber = editNetRegisterCardNumber;
    this.editNetRegisterNameFirst = editNetRegisterNameFirst;
    this.editNetRegisterNameSecond = editNetRegisterNameSecond;
    this.editNetRegisterPhoneFirst = editNetRegisterPhoneFirst;
    this.editNetRegisterPhoneSecond = editNetRegisterPhoneSecond;
    this.editNetRegisterPhoneThird = editNetRegisterPhoneThird;
    this.imgBarcodeScan = imgBarcodeScan;
    this.netRegisterCardNumberContainer = netRegisterCardNumberContainer;
    this.netRegisterPhoneContainer = netRegisterPhoneContainer;
    this.textNetRegisterForgotCardNumber = textNetRegisterForgotCardNumber;
    this.textNetRegisterLabelBirth = textNetRegisterLabelBirth;
    this.textNetRegisterLabelCardNumber = textNetRegisterLabelCardNumber;
    this.textNetRegisterLabelName = textNetRegisterLabelName;
    this.textNetRegisterLabelPhone = textNetRegisterLabelPhone;
    this.textPhoneHyphen = textPhoneHyphen;
    this.textPhoneHyphen2 = textPhoneHyphen2;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same view object that bind received, not a copy, so changes made through it show
   * up in the bound tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is neither attached nor given layout params from a parent. The
   * caller must add it to a container.
   */
  @NonNull
  public static FragmentEyeCityNetRegisterConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEyeCityNetRegisterConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root itself rather than
    // the parent. Passing parent still lets it create layout params suited to that parent.
    View root = inflater.inflate(R.layout.fragment_eye_city_net_register_confirm, parent, false);
    // When attachToParent is true, parent must be non-null, or addView on null throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching. If a required view is missing, root is already in parent when
    // the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FragmentEyeCityNetRegisterConfirmBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID of the lookup
    // that failed.
    int id;
    // Each break jumps past this block to the error code below. The only normal exit is the return
    // at the end of the block.
    missingId: {
      // The lookup order decides which ID is reported when several are missing. For example, if
      // both this button and the toolbar are absent, the message names btn_net_register_show_card.
      id = R.id.btn_net_register_show_card;
      // findChildViewById searches the views below rootView. Its generic result is cast to the
      // variable's type, so a view with this ID but a different class throws ClassCastException
      // here instead of breaking out.
      MaterialButton btnNetRegisterShowCard = ViewBindings.findChildViewById(rootView, id);
      if (btnNetRegisterShowCard == null) {
        break missingId;
      }

      id = R.id.edit_net_register_birth;
      EditText editNetRegisterBirth = ViewBindings.findChildViewById(rootView, id);
      if (editNetRegisterBirth == null) {
        break missingId;
      }

      id = R.id.edit_net_register_card_number;
      EditText editNetRegisterCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (editNetRegisterCardNumber == null) {
        break missingId;
      }

      id = R.id.edit_net_register_name_first;
      EditText editNetRegisterNameFirst = ViewBindings.findChildViewById(rootView, id);
      if (editNetRegisterNameFirst == null) {
        break missingId;
      }

      id = R.id.edit_net_register_name_second;
      EditText editNetRegisterNameSecond = ViewBindings.findChildViewById(rootView, id);
      if (editNetRegisterNameSecond == null) {
        break missingId;
      }

      id = R.id.edit_net_register_phone_first;
      EditText editNetRegisterPhoneFirst = ViewBindings.findChildViewById(rootView, id);
      if (editNetRegisterPhoneFirst == null) {
        break missingId;
      }

      id = R.id.edit_net_register_phone_second;
      EditText editNetRegisterPhoneSecond = ViewBindings.findChildViewById(rootView, id);
      if (editNetRegisterPhoneSecond == null) {
        break missingId;
      }

      id = R.id.edit_net_register_phone_third;
      EditText editNetRegisterPhoneThird = ViewBindings.findChildViewById(rootView, id);
      if (editNetRegisterPhoneThird == null) {
        break missingId;
      }

      id = R.id.img_barcode_scan;
      ImageView imgBarcodeScan = ViewBindings.findChildViewById(rootView, id);
      if (imgBarcodeScan == null) {
        break missingId;
      }

      // Looked up as ConstraintLayout, so the view with this ID must be that class or a subclass,
      // by the same cast rule as the other lookups.
      id = R.id.net_register_card_number_container;
      ConstraintLayout netRegisterCardNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (netRegisterCardNumberContainer == null) {
        break missingId;
      }

      id = R.id.net_register_phone_container;
      ConstraintLayout netRegisterPhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (netRegisterPhoneContainer == null) {
        break missingId;
      }

      id = R.id.text_net_register_forgot_card_number;
      TextView textNetRegisterForgotCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (textNetRegisterForgotCardNumber == null) {
        break missingId;
      }

      id = R.id.text_net_register_label_birth;
      TextView textNetRegisterLabelBirth = ViewBindings.findChildViewById(rootView, id);
      if (textNetRegisterLabelBirth == null) {
        break missingId;
      }

      id = R.id.text_net_register_label_card_number;
      TextView textNetRegisterLabelCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (textNetRegisterLabelCardNumber == null) {
        break missingId;
      }

      id = R.id.text_net_register_label_name;
      TextView textNetRegisterLabelName = ViewBindings.findChildViewById(rootView, id);
      if (textNetRegisterLabelName == null) {
        break missingId;
      }

      id = R.id.text_net_register_label_phone;
      TextView textNetRegisterLabelPhone = ViewBindings.findChildViewById(rootView, id);
      if (textNetRegisterLabelPhone == null) {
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

      // The ID name toolbar is also used by the other bindings in this package. Each binding
      // searches only under its own root, so the shared name does not cause a clash.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all 19 lookups succeed. rootView must itself be a ConstraintLayout, or
      // this cast throws ClassCastException.
      return new FragmentEyeCityNetRegisterConfirmBinding((ConstraintLayout) rootView,
          btnNetRegisterShowCard, editNetRegisterBirth, editNetRegisterCardNumber,
          editNetRegisterNameFirst, editNetRegisterNameSecond, editNetRegisterPhoneFirst,
          editNetRegisterPhoneSecond, editNetRegisterPhoneThird, imgBarcodeScan,
          netRegisterCardNumberContainer, netRegisterPhoneContainer,
          textNetRegisterForgotCardNumber, textNetRegisterLabelBirth,
          textNetRegisterLabelCardNumber, textNetRegisterLabelName, textNetRegisterLabelPhone,
          textPhoneHyphen, textPhoneHyphen2, toolbar);
    }
    // Turns the stored integer ID into its full resource name, in the form package:id/entry. For
    // example, a missing toolbar gives a message ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never gets a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
