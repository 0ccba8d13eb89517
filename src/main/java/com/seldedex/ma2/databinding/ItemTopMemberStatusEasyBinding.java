/*
 * Inflates and binds the item_top_member_status_easy layout. inflate builds the view tree, adds it
 * to a parent if asked, and passes the root to bind. bind looks up eleven required child views by
 * id and keeps them in public final fields of a new instance. bind is the only caller of the
 * private constructor, so an instance exists only when every lookup succeeded and the root cast to
 * ConstraintLayout; otherwise it throws and nothing is built. The fields are set once and never
 * reassigned, so callers read the views from them instead of calling findViewById again.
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
 * Holds the root and eleven child views of one inflated copy of the layout. Each instance is tied
 * to the single view tree that was passed to bind.
 */
public final class ItemTopMemberStatusEasyBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires. Its
   * type matches the cast applied in bind.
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
  public final TextView textMemberStatusEasyDeleteExplanation;

  @NonNull
  public final TextView textMemberStatusEasyExplanation;

  @NonNull
  public final AppCompatTextView textMemberStatusName;

  @NonNull
  public final AppCompatTextView textMemberStatusNumber;

  @NonNull
  public final View viewBoundaryLine;

  private ItemTopMemberStatusEasyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnMemberStatusLight,
      @NonNull MaterialButton btnMemberStatusProgressFinish,
      @NonNull Guideline guidelineVertical, @NonNull ImageView imgMemberStatusCode,
      @NonNull View memberStatusColor, @NonNull TextView memberStatusTitle,
      @NonNull TextView textMemberStatusEasyDeleteExplanation,
      @NonNull TextView textMemberStatusEasyExplanation,
      @NonNull AppCompatTextView textMemberStatusName,
      @NonNull AppCompatTextView textMemberStatusNumber, @NonNull View viewBoundaryLine) {
    this.rootView = rootView;
    this.btnMemberStatusLight = btnMemberStatusLight;
    this.btnMemberStatusProgressFinish = btnMemberStatusProgressFinish;
    this.guidelineVertical = guidelineVertical;
    this.imgMemberStatusCode = imgMemberStatusCode;
    this.memberStatusColor = memberStatusColor;
    this.memberStatusTitle = memberStatusTitle;
    this.textMemberStatusEasyDeleteExplanation = textMemberStatusEasyDeleteExplanation;
    this.textMemberStatusEasyExplanation = textMemberStatusEasyExplanation;
    this.textMemberStatusName = textMemberStatusName;
    this.textMemberStatusNumber = textMemberStatusNumber;
    this.viewBoundaryLine = viewBoundaryLine;
  }

  /**
   * Returns the exact view passed to bind, so attaching getRoot() to a container also places every
   * child field on screen.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the root's layout_ attributes get no
   * LayoutParams from a container, and the caller must attach getRoot() itself.
   */
  @NonNull
  public static ItemTopMemberStatusEasyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopMemberStatusEasyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build the root's LayoutParams. attachToRoot is
    // always false here, so inflate returns the layout root rather than the parent, and that root
    // is what bind needs.
    View root = inflater.inflate(R.layout.item_top_member_status_easy, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException. The view is added before bind runs, so a bind that throws leaves it
    // already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopMemberStatusEasyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // A return from inside the labeled block skips the throw below, so the lines after the block
    // run only after a break.
    missingId: {
      // Lookups run in declaration order and stop at the first miss. If btn_member_status_light
      // and view_boundary_line were both absent, only btn_member_status_light would be named in
      // the message.
      id = R.id.btn_member_status_light;
      // findChildViewById searches the views under rootView. Its generic return type lets each
      // result go into its declared type without a written cast, so a view of the wrong class
      // under this id would fail at this assignment.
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

      id = R.id.text_member_status_easy_delete_explanation;
      TextView textMemberStatusEasyDeleteExplanation = ViewBindings.findChildViewById(rootView, id);
      if (textMemberStatusEasyDeleteExplanation == null) {
        break missingId;
      }

      id = R.id.text_member_status_easy_explanation;
      TextView textMemberStatusEasyExplanation = ViewBindings.findChildViewById(rootView, id);
      if (textMemberStatusEasyExplanation == null) {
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

      id = R.id.view_boundary_line;
      View viewBoundaryLine = ViewBindings.findChildViewById(rootView, id);
      if (viewBoundaryLine == null) {
        break missingId;
      }

      // Needs rootView to be a ConstraintLayout. Any other root type throws ClassCastException
      // here, even when all eleven children were found.
      return new ItemTopMemberStatusEasyBinding((ConstraintLayout) rootView, btnMemberStatusLight,
          btnMemberStatusProgressFinish, guidelineVertical, imgMemberStatusCode, memberStatusColor,
          memberStatusTitle, textMemberStatusEasyDeleteExplanation, textMemberStatusEasyExplanation,
          textMemberStatusName, textMemberStatusNumber, viewBoundaryLine);
    }
    // id still holds the failed lookup, so the message names that entry, e.g. "Missing required
    // view with ID: com.seldedex.ma2:id/guideline_vertical".
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither bind nor the inflate overloads declare it.
    // Callers meet it at inflation or bind time, not when reading the fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
