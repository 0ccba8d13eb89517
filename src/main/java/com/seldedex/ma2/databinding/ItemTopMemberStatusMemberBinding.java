/*
 * Inflates and binds the item_top_member_status_member layout. inflate builds the tree, optionally
 * adds it to a parent, and hands the root to bind. bind resolves fourteen required views,
 * including two containers, and passes them to the private constructor. An instance therefore
 * exists only when every id was found and the root is a ConstraintLayout; any gap stops bind with
 * an exception naming the first missing id. Fields are final, so a binding always refers to the
 * tree it was built from.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * Holds the root plus fourteen views of one inflated copy of the layout. Unlike the easy and temp
 * bindings, it has reload, net order, point and expiration fields and no progress-finish button.
 */
public final class ItemTopMemberStatusMemberBinding implements ViewBinding {
  /**
   * Private and returned only by getRoot. Its type is fixed by the cast at the end of bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnMemberStatusLight;

  /**
   * Typed AppCompatImageView, not a button class. It gets clicks the way any View does, through a
   * listener set on this field.
   */
  @NonNull
  public final AppCompatImageView btnMemberStatusNetOrder;

  @NonNull
  public final ImageButton btnMemberStatusReload;

  /**
   * A nested ConstraintLayout, separate from rootView. It is resolved by id like the other
   * children, so it must have its own id in the layout.
   */
  @NonNull
  public final ConstraintLayout clMemberBottomContainer;

  @NonNull
  public final FrameLayout flMemberTopContainer;

  @NonNull
  public final Guideline guidelineVertical;

  @NonNull
  public final ImageView imgMemberStatusCode;

  @NonNull
  public final TextView textMemberStatusExpirationDate;

  @NonNull
  public final TextView textMemberStatusExplanation;

  @NonNull
  public final AppCompatTextView textMemberStatusName;

  /**
   * Declared as TextView, while the easy and temp bindings use AppCompatTextView for the same id.
   * Only TextView members are reachable through this field without a cast.
   */
  @NonNull
  public final TextView textMemberStatusNumber;

  @NonNull
  public final TextView textMemberStatusPoint;

  @NonNull
  public final TextView textMemberStatusPointTitle;

  @NonNull
  public final TextView textMemberStatusPrescriptionExplanation;

  /**
   * Only assigns references. The order of parameters must match the argument order in bind
   * exactly, since several neighbouring parameters share the type TextView and a swap would still
   * compile.
   */
  private ItemTopMemberStatusMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnMemberStatusLight,
      @NonNull AppCompatImageView btnMemberStatusNetOrder,
      @NonNull ImageButton btnMemberStatusReload,
      @NonNull ConstraintLayout clMemberBottomContainer,
      @NonNull FrameLayout flMemberTopContainer, @NonNull Guideline guidelineVertical,
      @NonNull ImageView imgMemberStatusCode,
      @NonNull TextView textMemberStatusExpirationDate,
      @NonNull TextView textMemberStatusExplanation,
      @NonNull AppCompatTextView textMemberStatusName,
      @NonNull TextView textMemberStatusNumber, @NonNull TextView textMemberStatusPoint,
      @NonNull TextView textMemberStatusPointTitle,
      @NonNull TextView textMemberStatusPrescriptionExplanation) {
    this.rootView = rootView;
    this.btnMemberStatusLight = btnMemberStatusLight;
    this.btnMemberStatusNetOrder = btnMemberStatusNetOrder;
    this.btnMemberStatusReload = btnMemberStatusReload;
    this.clMemberBottomContainer = clMemberBottomContainer;
    this.flMemberTopContainer = flMemberTopContainer;
    this.guidelineVertical = guidelineVertical;
    this.imgMemberStatusCode = imgMemberStatusCode;
    this.textMemberStatusExpirationDate = textMemberStatusExpirationDate;
    this.textMemberStatusExplanation = textMemberStatusExplanation;
    this.textMemberStatusName = textMemberStatusName;
    this.textMemberStatusNumber = textMemberStatusNumber;
    this.textMemberStatusPoint = textMemberStatusPoint;
    this.textMemberStatusPointTitle = textMemberStatusPointTitle;
    this.textMemberStatusPrescriptionExplanation = textMemberStatusPrescriptionExplanation;
  }

  /**
   * Returns the view given to bind. Adding it to a container brings every bound child with it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false). The root is created without a parent, and the
   * caller attaches getRoot() later.
   */
  @NonNull
  public static ItemTopMemberStatusMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopMemberStatusMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root. A non-null parent is
    // still used to build the root's LayoutParams.
    View root = inflater.inflate(R.layout.item_top_member_status_member, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException. The addition happens before bind, so a bind failure leaves the view
    // attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopMemberStatusMemberBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The labeled block gives all fourteen lookups one shared exit. The return inside it bypasses
    // the throw, so reaching the throw means some lookup broke out.
    missingId: {
      // Checks run top to bottom and stop at the first null. For example, if both
      // btn_member_status_reload and text_member_status_point are missing, the message names
      // btn_member_status_reload and the later ids are never looked up.
      id = R.id.btn_member_status_light;
      ImageButton btnMemberStatusLight = ViewBindings.findChildViewById(rootView, id);
      if (btnMemberStatusLight == null) {
        break missingId;
      }

      id = R.id.btn_member_status_net_order;
      AppCompatImageView btnMemberStatusNetOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnMemberStatusNetOrder == null) {
        break missingId;
      }

      id = R.id.btn_member_status_reload;
      ImageButton btnMemberStatusReload = ViewBindings.findChildViewById(rootView, id);
      if (btnMemberStatusReload == null) {
        break missingId;
      }

      id = R.id.cl_member_bottom_container;
      // findChildViewById looks through the descendants of rootView, not only its direct children.
      // Views nested inside containers can therefore be found too.
      ConstraintLayout clMemberBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (clMemberBottomContainer == null) {
        break missingId;
      }

      id = R.id.fl_member_top_container;
      FrameLayout flMemberTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (flMemberTopContainer == null) {
        break missingId;
      }

      id = R.id.guideline_vertical;
      Guideline guidelineVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical == null) {
        break missingId;
      }

      id = R.id.img_member_status_code;
      ImageView imgMemberStatusCode = ViewBindings.findChildViewById(rootView, id);
      if (imgMemberStatusCode == null) {
        break missingId;
      }

      id = R.id.text_member_status_expiration_date;
      TextView textMemberStatusExpirationDate = ViewBindings.findChildViewById(rootView, id);
      if (textMemberStatusExpirationDate == null) {
        break missingId;
      }

      id = R.id.text_member_status_explanation;
      TextView textMemberStatusExplanation = ViewBindings.findChildViewById(rootView, id);
      if (textMemberStatusExplanation == null) {
        break missingId;
      }

      id = R.id.text_member_status_name;
      AppCompatTextView textMemberStatusName = ViewBindings.findChildViewById(rootView, id);
      if (textMemberStatusName == null) {
        break missingId;
      }

      id = R.id.text_member_status_number;
      TextView textMemberStatusNumber = ViewBindings.findChildViewById(rootView, id);
      if (textMemberStatusNumber == null) {
        break missingId;
      }

      id = R.id.text_member_status_point;
      TextView textMemberStatusPoint = ViewBindings.findChildViewById(rootView, id);
      if (textMemberStatusPoint == null) {
        break missingId;
      }

      id = R.id.text_member_status_point_title;
      TextView textMemberStatusPointTitle = ViewBindings.findChildViewById(rootView, id);
      if (textMemberStatusPointTitle == null) {
        break missingId;
      }

      id = R.id.text_member_status_prescription_explanation;
      TextView textMemberStatusPrescriptionExplanation = ViewBindings.findChildViewById(rootView, id);
      if (textMemberStatusPrescriptionExplanation == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after every lookup succeeds. A root of another type
      // throws ClassCastException here instead of the NullPointerException below.
      return new ItemTopMemberStatusMemberBinding((ConstraintLayout) rootView,
          btnMemberStatusLight, btnMemberStatusNetOrder, btnMemberStatusReload,
          clMemberBottomContainer, flMemberTopContainer, guidelineVertical, imgMemberStatusCode,
          textMemberStatusExpirationDate, textMemberStatusExplanation, textMemberStatusName,
          textMemberStatusNumber, textMemberStatusPoint, textMemberStatusPointTitle,
          textMemberStatusPrescriptionExplanation);
    }
    // getResourceName turns the failed id into "package:id/name", e.g.
    // "com.seldedex.ma2:id/text_member_status_point".
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so no signature here declares it. It reaches the caller of bind or inflate
    // unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
