/*
 * Wraps the item_menu_section_10dp layout, whose root ConstraintLayout is the only view it
 * exposes. bind looks up no children, so it only checks for null and casts.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.seldedex.ma2.R;

public final class ItemMenuSection10dpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemMenuSection10dpBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuSection10dpBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given: the root is neither attached nor given layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuSection10dpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_menu_section_10dp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuSection10dpBinding bind(@NonNull View rootView) {
    // Any non-null view passes this check; a view that is not a ConstraintLayout then fails the
    // cast with ClassCastException. A null input raises NullPointerException with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemMenuSection10dpBinding((ConstraintLayout) rootView);
  }
}
