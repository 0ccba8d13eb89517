/*
 * Inflates and binds the item_top_member_status_temp layout. inflate creates the view tree,
 * optionally adds it to a parent, and passes the root to bind. bind resolves twelve required child
 * views in a fixed order and builds an instance only if all are present and the root is a
 * ConstraintLayout. If any view is missing, bind throws, and no partial binding is returned. The
 * field set matches the easy binding except for the temp delete text and the temp limit time text,
 * which take the place of the easy-specific explanation text.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;

/**
 * Holds the root and twelve child views of one inflated copy of the layout. The references are
 * fixed for the instance's lifetime.
 */
public final class ItemTopMemberStatusTempBinding implements ViewBinding {
  /**
   * Private so the root is read only through getRoot, which ViewBinding requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnMemberStatusLight;

  @NonNull
  public final MaterialButton btnMemberStatusProgressFinish;

  @NonNull
  public final Guideline guidelineVertical;

  @NonNull
  public final ImageView imgMemberStatusCode;

  @NonNull
  public final View memberStatusColor;

  @NonNull
  public final TextView memberStatusTitle;

  @NonNull
  public final TextView textMemberStatusExplanation;

  @NonNull
  public final AppCompatTextView textMemberStatusName;

  @NonNull
  public final AppCompatTextView textMemberStatusNumber;

  @NonNull
  public final TextView textMemberStatusTempDeleteExplanation;

  /**
   * A plain TextView; whatever it shows is set by callers through this field.
   */
  @NonNull
  public final TextView textMemberStatusTempLimitTime;

  @NonNull
  public final View viewBoundaryLine;

  /**
   * Stores the references bind already checked. Arguments of the same type sit next to each other,
   * so the parameter order has to stay in step with the call in bind.
   */
  private ItemTopMemberStatusTempBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnMemberStatusLight,
      @NonNull MaterialButton btnMemberStatusProgressFinish,
      @NonNull Guideline guidelineVertical, @NonNull ImageView imgMemberStatusCode,
      @NonNull View memberStatusColor, @NonNull TextView memberStatusTitle,
      @NonNull TextView textMemberStatusExplanation,
      @NonNull AppCompatTextView textMemberStatusName,
      @NonNull AppCompatTextView textMemberStatusNumber,
      @NonNull TextView textMemberStatusTempDeleteExplanation,
      @NonNull TextView textMemberStatusTempLimitTime, @NonNull View viewBoundaryLine) {
    this.rootView = rootView;
    this.btnMemberStatusLight = btnMemberStatusLight;
    this.btnMemberStatusProgressFinish = btnMemberStatusProgressFinish;
    this.guidelineVertical = guidelineVertical;
    this.imgMemberStatusCode = imgMemberStatusCode;
    this.memberStatusColor = memberStatusColor;
    this.memberStatusTitle = memberStatusTitle;
    this.textMemberStatusExplanation = textMemberStatusExplanation;
    this.textMemberStatusName = textMemberStatusName;
    this.textMemberStatusNumber = textMemberStatusNumber;
    this.textMemberStatusTempDeleteExplanation = textMemberStatusTempDeleteExplanation;
    this.textMemberStatusTempLimitTime = textMemberStatusTempLimitTime;
    this.viewBoundaryLine = viewBoundaryLine;
  }

  /**
   * Returns the exact view passed to bind, the one to add to a container or return from an
   * adapter's holder.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attachment, so the root's layout_ attributes get no
   * LayoutParams from a container.
   */
  @NonNull
  public static ItemTopMemberStatusTempBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopMemberStatusTempBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes the inflater return the layout's own root, which bind
    // must receive. parent still supplies LayoutParams when non-null.
    View root = inflater.inflate(R.layout.item_top_member_status_temp, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    // The view is added before bind, so a later bind failure leaves it in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopMemberStatusTempBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Only a break reaches the lines after this block. The successful path returns from inside it.
    missingId: {
      // Lookups run in this order and stop at the first miss. If
      // text_member_status_temp_limit_time and view_boundary_line were both absent, only
      // text_member_status_temp_limit_time would be reported.
      id = R.id.btn_member_status_light;
      // The generic findChildViewById result is assigned straight to the field type. A view of a
      // different class under this id would throw ClassCastException here instead of being
      // skipped.
      ImageButton btnMemberStatusLight = ViewBindings.findChildViewById(rootView, id);
      if (btnMemberStatusLight == null) {
        break missingId;
      }

      id = R.id.btn_member_status_progress_finish;
      MaterialButton btnMemberStatusProgressFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnMemberStatusProgressFinish == null) {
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

      id = R.id.member_status_color;
      View memberStatusColor = ViewBindings.findChildViewById(rootView, id);
      if (memberStatusColor == null) {
        break missingId;
      }

      id = R.id.member_status_title;
      TextView memberStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (memberStatusTitle == null) {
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
      AppCompatTextView textMemberStatusNumber = ViewBindings.findChildViewById(rootView, id);
      if (textMemberStatusNumber == null) {
        break missingId;
      }

      id = R.id.text_member_status_temp_delete_explanation;
      TextView textMemberStatusTempDeleteExplanation = ViewBindings.findChildViewById(rootView, id);
      if (textMemberStatusTempDeleteExplanation == null) {
        break missingId;
      }

      id = R.id.text_member_status_temp_limit_time;
      TextView textMemberStatusTempLimitTime = ViewBindings.findChildViewById(rootView, id);
      if (textMemberStatusTempLimitTime == null) {
        break missingId;
      }

      id = R.id.view_boundary_line;
      View viewBoundaryLine = ViewBindings.findChildViewById(rootView, id);
      if (viewBoundaryLine == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. Another root type throws ClassCastException
      // here even after all twelve children were found.
      return new ItemTopMemberStatusTempBinding((ConstraintLayout) rootView, btnMemberStatusLight,
          btnMemberStatusProgressFinish, guidelineVertical, imgMemberStatusCode, memberStatusColor,
          memberStatusTitle, textMemberStatusExplanation, textMemberStatusName,
          textMemberStatusNumber, textMemberStatusTempDeleteExplanation,
          textMemberStatusTempLimitTime, viewBoundaryLine);
    }
    // id holds the lookup that failed, e.g. "com.seldedex.ma2:id/view_boundary_line".
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so it propagates through bind and both inflate overloads
    // without being declared.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
