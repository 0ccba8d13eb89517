/*
 * Wraps the item_top_coupon_thumbnail layout: a ConstraintLayout root with two
 * ShapeableImageViews, exchangeResultImage and imgThumbnailCoupon. The inflate overloads create
 * the views from the resource and pass the root to bind. bind resolves exchange_result_image
 * before img_thumbnail_coupon and throws on the first one that is absent.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.seldedex.ma2.R;

public final class ItemTopCouponThumbnailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Views found under these ids must be ShapeableImageViews. The typed assignment in bind casts
   * each result, so a view of another class throws ClassCastException.
   */
  @NonNull
  public final ShapeableImageView exchangeResultImage;

  @NonNull
  public final ShapeableImageView imgThumbnailCoupon;

  private ItemTopCouponThumbnailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView exchangeResultImage,
      @NonNull ShapeableImageView imgThumbnailCoupon) {
    this.rootView = rootView;
    this.exchangeResultImage = exchangeResultImage;
    this.imgThumbnailCoupon = imgThumbnailCoupon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopCouponThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopCouponThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false gives the root layout params from the parent but
    // returns the root itself. The manual addView follows only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_top_coupon_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopCouponThumbnailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be reported.
    int id;
    // For example, if exchange_result_image is found and img_thumbnail_coupon is not, id is
    // R.id.img_thumbnail_coupon when the break runs, and that name goes into the message.
    missingId: {
      id = R.id.exchange_result_image;
      ShapeableImageView exchangeResultImage = ViewBindings.findChildViewById(rootView, id);
      if (exchangeResultImage == null) {
        break missingId;
      }

      id = R.id.img_thumbnail_coupon;
      ShapeableImageView imgThumbnailCoupon = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnailCoupon == null) {
        break missingId;
      }

      return new ItemTopCouponThumbnailBinding((ConstraintLayout) rootView, exchangeResultImage,
          imgThumbnailCoupon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
