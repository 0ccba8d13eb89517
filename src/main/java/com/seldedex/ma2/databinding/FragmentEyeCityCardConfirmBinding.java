/*
 * Gives typed access to the card confirmation screen's twenty child views plus its
 * ConstraintLayout root. inflate builds the layout and calls bind, which looks up each child by id
 * in a fixed order. Only when all twenty are found does bind call the private constructor. Because
 * the fields are final and set only there, every instance holds non-null references tied to the
 * one tree it was bound to. Binding a different tree means calling bind again and getting a new
 * instance.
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

public final class FragmentEyeCityCardConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCardConfirmShowCard;

  @NonNull
  public final ConstraintLayout cardConfirmCardNumberContainer;

  @NonNull
  public final ConstraintLayout cardConfirmPhoneContainer;

  @NonNull
  public final EditText editCardConfirmBirth;

  @NonNull
  public final EditText editCardConfirmCardNumber;

  @NonNull
  public final EditText editCardConfirmNameFirst;

  @NonNull
  public final EditText editCardConfirmNameSecond;

  @NonNull
  public final EditText editCardConfirmPhoneFirst;

  @NonNull
  public final EditText editCardConfirmPhoneSecond;

  @NonNull
  public final EditText editCardConfirmPhoneThird;

  @NonNull
  public final ImageView imgBarcodeScan;

  @NonNull
  public final TextView textCardConfirmForgotCardNumber;

  @NonNull
  public final TextView textCardConfirmLabelBirth;

  @NonNull
  public final TextView textCardConfirmLabelCardNumber;

  @NonNull
  public final TextView textCardConfirmLabelName;

  @NonNull
  public final TextView textCardConfirmLabelPhone;

  @NonNull
  public final TextView textCardConfirmLoginMemberRegister;

  @NonNull
  public final TextView textPhoneHyphen;

  @NonNull
  public final TextView textPhoneHyphen2;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentEyeCityCardConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCardConfirmShowCard,
      @NonNull ConstraintLayout cardConfirmCardNumberContainer,
      @NonNull ConstraintLayout cardConfirmPhoneContainer, @NonNull EditText editCardConfirmBirth,
      @NonNull EditText editCardConfirmCardNumber, @NonNull EditText editCardConfirmNameFirst,
      @NonNull EditText editCardConfirmNameSecond, @NonNull EditText editCardConfirmPhoneFirst,
      @NonNull EditText editCardConfirmPhoneSecond, @NonNull EditText editCardConfirmPhoneThird,
      @NonNull ImageView imgBarcodeScan, @NonNull TextView textCardConfirmForgotCardNumber,
      @NonNull TextView textCardConfirmLabelBirth,
      @NonNull TextView textCardConfirmLabelCardNumber, @NonNull TextView textCardConfirmLabelName,
      @NonNull TextView textCardConfirmLabelPhone,
      @NonNull TextView textCardConfirmLoginMemberRegister, @NonNull TextView textPhoneHyphen,
      @NonNull TextView textPhoneHyphen2, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnCardConfirmShowCard = btnCardConfirmShowCard;
    this.cardConfirmCardNumberContainer = cardConfirmCardNumberContainer;
    this.cardConfirmPhoneContainer = cardConfirmPhoneContainer;
    this.editCardConfirmBirth = editCardConfirmBirth;
    this.editCardConfirmCardNumber = editCardConfirmCardNumber;
    this.editCardConfirmNameFirst = editCardConfirmNameFirst;
    this.editCardConfirmNameSecond = editCardConfirmNameSecond;
    this.editCardConfirmPhoneFirst = editCardConfirmPhoneFirst;
    this.editCardConfirmPhoneSecond = editCardConfirmPhoneSecond;
    this.editCardConfirmPhoneThird = editCardConfirmPhoneThird;
    this.imgBarcodeScan = imgBarcodeScan;
    this.textCardConfirmForgotCardNumber = textCardConfirmForgotCardNumber;
    this.textCardConfirmLabelBirth = textCardConfirmLabelBirth;
    this.textCardConfirmLabelCardNumber = textCardConfirmLabelCardNumber;
    this.textCardConfirmLabelName = textCardConfirmLabelName;
    this.textCardConfirmLabelPhone = textCardConfirmLabelPhone;
    this.textCardConfirmLoginMemberRegister = textCardConfirmLoginMemberRegister;
    this.textPhoneHyphen = textPhoneHyphen;
    this.textPhoneHyphen2 = textPhoneHyphen2;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEyeCityCardConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and is not attached.
    // The caller must add it to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEyeCityCardConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can build matching layout params; false stops it from
    // adding the view. The add below runs only on request and needs a non-null parent, otherwise
    // addView fails before bind is reached.
    View root = inflater.inflate(R.layout.fragment_eye_city_card_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEyeCityCardConfirmBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // Each lookup sets id first, so a break leaves the failing id for the error message below.
    // Order decides which id is reported when several are missing. For example, if both
    // img_barcode_scan and toolbar were absent, the message names img_barcode_scan, checked
    // eleventh, not toolbar, checked last of twenty.
    missingId: {
      id = R.id.btn_card_confirm_show_card;
      // The lookup result is cast to the declared type. A view with this id but another class
      // throws ClassCastException instead of breaking out, so the message below covers only absent
      // views.
      MaterialButton btnCardConfirmShowCard = ViewBindings.findChildViewById(rootView, id);
      if (btnCardConfirmShowCard == null) {
        break missingId;
      }

      id = R.id.card_confirm_card_number_container;
      ConstraintLayout cardConfirmCardNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardConfirmCardNumberContainer == null) {
        break missingId;
      }

      id = R.id.card_confirm_phone_container;
      ConstraintLayout cardConfirmPhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardConfirmPhoneContainer == null) {
        break missingId;
      }

      id = R.id.edit_card_confirm_birth;
      EditText editCardConfirmBirth = ViewBindings.findChildViewById(rootView, id);
      if (editCardConfirmBirth == null) {
        break missingId;
      }

      id = R.id.edit_card_confirm_card_number;
      EditText editCardConfirmCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (editCardConfirmCardNumber == null) {
        break missingId;
      }

      id = R.id.edit_card_confirm_name_first;
      EditText editCardConfirmNameFirst = ViewBindings.findChildViewById(rootView, id);
      if (editCardConfirmNameFirst == null) {
        break missingId;
      }

      id = R.id.edit_card_confirm_name_second;
      EditText editCardConfirmNameSecond = ViewBindings.findChildViewById(rootView, id);
      if (editCardConfirmNameSecond == null) {
        break missingId;
      }

      id = R.id.edit_card_confirm_phone_first;
      EditText editCardConfirmPhoneFirst = ViewBindings.findChildViewById(rootView, id);
      if (editCardConfirmPhoneFirst == null) {
        break missingId;
      }

      id = R.id.edit_card_confirm_phone_second;
      EditText editCardConfirmPhoneSecond = ViewBindings.findChildViewById(rootView, id);
      if (editCardConfirmPhoneSecond == null) {
        break missingId;
      }

      id = R.id.edit_card_confirm_phone_third;
      EditText editCardConfirmPhoneThird = ViewBindings.findChildViewById(rootView, id);
      if (editCardConfirmPhoneThird == null) {
        break missingId;
      }

      id = R.id.img_barcode_scan;
      ImageView imgBarcodeScan = ViewBindings.findChildViewById(rootView, id);
      if (imgBarcodeScan == null) {
        break missingId;
      }

      id = R.id.text_card_confirm_forgot_card_number;
      TextView textCardConfirmForgotCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (textCardConfirmForgotCardNumber == null) {
        break missingId;
      }

      id = R.id.text_card_confirm_label_birth;
      TextView textCardConfirmLabelBirth = ViewBindings.findChildViewById(rootView, id);
      if (textCardConfirmLabelBirth == null) {
        break missingId;
      }

      id = R.id.text_card_confirm_label_card_number;
      TextView textCardConfirmLabelCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (textCardConfirmLabelCardNumber == null) {
        break missingId;
      }

      id = R.id.text_card_confirm_label_name;
      TextView textCardConfirmLabelName = ViewBindings.findChildViewById(rootView, id);
      if (textCardConfirmLabelName == null) {
        break missingId;
      }

      id = R.id.text_card_confirm_label_phone;
      TextView textCardConfirmLabelPhone = ViewBindings.findChildViewById(rootView, id);
      if (textCardConfirmLabelPhone == null) {
        break missingId;
      }

      id = R.id.text_card_confirm_login_member_register;
      TextView textCardConfirmLoginMemberRegister = ViewBindings.findChildViewById(rootView, id);
      if (textCardConfirmLoginMemberRegister == null) {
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

      id = R.id.toolbar;
      // The same toolbar id appears in other layouts. Lookups search only this root's subtree, so
      // that sharing does not mix them up.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null, which is why every field can be
      // marked NonNull.
      return new FragmentEyeCityCardConfirmBinding((ConstraintLayout) rootView,
          btnCardConfirmShowCard, cardConfirmCardNumberContainer, cardConfirmPhoneContainer,
          editCardConfirmBirth, editCardConfirmCardNumber, editCardConfirmNameFirst,
          editCardConfirmNameSecond, editCardConfirmPhoneFirst, editCardConfirmPhoneSecond,
          editCardConfirmPhoneThird, imgBarcodeScan, textCardConfirmForgotCardNumber,
          textCardConfirmLabelBirth, textCardConfirmLabelCardNumber, textCardConfirmLabelName,
          textCardConfirmLabelPhone, textCardConfirmLoginMemberRegister, textPhoneHyphen,
          textPhoneHyphen2, toolbar);
    }
    // The numeric id is turned into its package:type/entry resource name, so the exception names
    // the missing view. A NullPointerException is thrown here rather than returning a binding with
    // empty slots.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
