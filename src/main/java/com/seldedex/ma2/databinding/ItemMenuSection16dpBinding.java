/*
 * Wraps item_menu_section_16dp and exposes just its root ConstraintLayout. Like the 10dp binding
 * it has no child fields, so bind has nothing to look up.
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

public final class ItemMenuSection16dpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemMenuSection16dpBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuSection16dpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuSection16dpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given, the inflater uses it for the root's layout params. addView on the next
    // lines attaches only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_menu_section_16dp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuSection16dpBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only check on the view's type, so a root of another class fails here with
    // ClassCastException.
    return new ItemMenuSection16dpBinding((ConstraintLayout) rootView);
  }
}
