/*
 * Gives typed access to the item_menu_bottom_banner_left layout: a ConstraintLayout root holding a
 * MaterialButton and an ImageView. inflate builds the view hierarchy from the resource and hands
 * it to bind. bind finds the two children by id, button first and then image, and fails at once if
 * either is absent.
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

public final class ItemMenuBottomBannerLeftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnBottomMenuBanner;

  @NonNull
  public final ImageView imgBottomMenuBanner;

  private ItemMenuBottomBannerLeftBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemMenuBottomBannerLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuBottomBannerLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout's own root rather than
    // the parent. Attaching, when asked, is done by hand on the next lines.
    View root = inflater.inflate(R.layout.item_menu_bottom_banner_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuBottomBannerLeftBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be reported.
    int id;
    // id always holds the id of the lookup in progress. For example, if the button is found but
    // the image is not, id equals R.id.img_bottom_menu_banner when the block is left.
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

      return new ItemMenuBottomBannerLeftBinding((ConstraintLayout) rootView, btnBottomMenuBanner,
          imgBottomMenuBanner);
    }
    // getResourceName turns the int id into its full resource name, so the message is readable
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
