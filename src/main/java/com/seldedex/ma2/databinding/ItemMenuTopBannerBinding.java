/*
 * Gives typed access to the item_menu_top_banner layout: a ConstraintLayout root with a
 * MaterialButton, btnTopMenuBanner, and an ImageView, imgTopMenuBanner. Both inflate forms build
 * the views and end in bind. bind finds the button and then the image by id, and returns the
 * binding only when both exist.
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

public final class ItemMenuTopBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnTopMenuBanner;

  @NonNull
  public final ImageView imgTopMenuBanner;

  private ItemMenuTopBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnTopMenuBanner, @NonNull ImageView imgTopMenuBanner) {
    this.rootView = rootView;
    this.btnTopMenuBanner = btnTopMenuBanner;
    this.imgTopMenuBanner = imgTopMenuBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuTopBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent and attach false, so the root is created
    // detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuTopBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_menu_top_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuTopBannerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be reported.
    int id;
    // Each lookup sets id first, so on a null result the break leaves behind the id of that very
    // view. If the button is missing, the image is never looked up.
    missingId: {
      id = R.id.btn_top_menu_banner;
      MaterialButton btnTopMenuBanner = ViewBindings.findChildViewById(rootView, id);
      if (btnTopMenuBanner == null) {
        break missingId;
      }

      id = R.id.img_top_menu_banner;
      ImageView imgTopMenuBanner = ViewBindings.findChildViewById(rootView, id);
      if (imgTopMenuBanner == null) {
        break missingId;
      }

      return new ItemMenuTopBannerBinding((ConstraintLayout) rootView, btnTopMenuBanner,
          imgTopMenuBanner);
    }
    // Turns the id into its resource name, so the message reads as a name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
