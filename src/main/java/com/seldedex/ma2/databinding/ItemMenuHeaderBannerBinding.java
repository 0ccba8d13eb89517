/*
 * Wraps the item_menu_header_banner layout, a ConstraintLayout root holding one TextView,
 * textService. inflate creates the views and passes the root to bind, which looks up that single
 * id and throws if it is missing.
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

import com.seldedex.ma2.R;

public final class ItemMenuHeaderBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child view held. bind fills it, so it cannot be null in a constructed binding.
   */
  @NonNull
  public final TextView textService;

  private ItemMenuHeaderBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textService) {
    this.rootView = rootView;
    this.textService = textService;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuHeaderBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuHeaderBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, provides layout params for the root. Attaching is left to the next
    // step, so the root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.item_menu_header_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuHeaderBannerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be reported.
    int id;
    missingId: {
      id = R.id.text_service;
      TextView textService = ViewBindings.findChildViewById(rootView, id);
      if (textService == null) {
        break missingId;
      }

      return new ItemMenuHeaderBannerBinding((ConstraintLayout) rootView, textService);
    }
    // Because there is only one lookup, id here is always R.id.text_service.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
