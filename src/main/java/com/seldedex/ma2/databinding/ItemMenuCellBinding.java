/*
 * Holds the item_menu_cell layout, whose root is a LinearLayout, along with three children: an
 * AppCompatImageView arrow, a ConstraintLayout and a MaterialTextView. inflate creates the
 * hierarchy and passes it to bind. bind resolves the three ids in the order arrow, constraint,
 * text_view and stops at the first one that is absent.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.seldedex.ma2.R;

public final class ItemMenuCellBinding implements ViewBinding {
  /**
   * Here the root is a LinearLayout, not a ConstraintLayout, so bind requires the passed view to
   * be one, and getRoot's return type narrows to match.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrow;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final MaterialTextView textView;

  private ItemMenuCellBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView arrow,
      @NonNull ConstraintLayout constraint, @NonNull MaterialTextView textView) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.constraint = constraint;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_menu_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuCellBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be reported.
    int id;
    // Checks run in field order. If both arrow and text_view are missing, the message names arrow,
    // because the block is left before text_view is tried.
    missingId: {
      id = R.id.arrow;
      AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.text_view;
      MaterialTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast happens only after all three lookups succeed. A layout with a wrong root type
      // therefore still reports a missing child first if one is absent.
      return new ItemMenuCellBinding((LinearLayout) rootView, arrow, constraint, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
