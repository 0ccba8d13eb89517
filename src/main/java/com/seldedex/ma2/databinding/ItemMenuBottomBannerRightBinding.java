/*
 * Binds the item_menu_bottom_banner_right layout to a ConstraintLayout root plus a MaterialButton
 * and an ImageView. The child ids it looks up are the same as in the left-banner binding, so only
 * the layout resource differs between the two. inflate creates the views and delegates to bind.
 * bind resolves the button first, then the image, and throws naming the first id it cannot find.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;

/**
 * Instances come only from bind, since the constructor is private, so every field is non-null once
 * an object exists.
 */
public final class ItemMenuBottomBannerRightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnBottomMenuBanner;

  @NonNull
  public final ImageView imgBottomMenuBanner;

  private ItemMenuBottomBannerRightBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnBottomMenuBanner, @NonNull ImageView imgBottomMenuBanner) {
    this.rootView = rootView;
    this.btnBottomMenuBanner = btnBottomMenuBanner;
    this.imgBottomMenuBanner = imgBottomMenuBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuBottomBannerRightBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form has no parent, so the root gets no layout params from a container and
    // is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuBottomBannerRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_menu_bottom_banner_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuBottomBannerRightBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be reported.
    int id;
    missingId: {
      id = R.id.btn_bottom_menu_banner;
      MaterialButton btnBottomMenuBanner = ViewBindings.findChildViewById(rootView, id);
      if (btnBottomMenuBanner == null) {
        break missingId;
      }

      id = R.id.img_bottom_menu_banner;
      ImageView imgBottomMenuBanner = ViewBindings.findChildViewById(rootView, id);
      if (imgBottomMenuBanner == null) {
        break missingId;
      }

      return new ItemMenuBottomBannerRightBinding((ConstraintLayout) rootView, btnBottomMenuBanner,
          imgBottomMenuBanner);
    }
    // Reached only when a lookup returned null; the exception carries the resource name of that
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
