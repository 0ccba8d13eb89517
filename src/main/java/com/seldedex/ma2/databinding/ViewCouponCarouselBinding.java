/*
 * Inflates and binds the view_coupon_carousel layout. Its RelativeLayout root must contain a
 * PageIndicator and a ViewPager2, looked up by id in that order. inflate builds the tree,
 * optionally adds it to a parent, and passes it to bind, which either builds the binding or throws
 * naming the first missing id. Both fields are final and non-null for the life of an instance.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.seldedex.ma2.R;
import com.seldedex.ma2.view.PageIndicator;

public final class ViewCouponCarouselBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PageIndicator pageIndicator;

  @NonNull
  public final ViewPager2 pager;

  private ViewCouponCarouselBinding(@NonNull RelativeLayout rootView,
      @NonNull PageIndicator pageIndicator, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.pageIndicator = pageIndicator;
    this.pager = pager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCouponCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCouponCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the RelativeLayout root is returned for bind.
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.view_coupon_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCouponCarouselBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // page_indicator is checked first. If both views are absent, the message names
      // page_indicator and pager is never looked up.
      id = R.id.page_indicator;
      PageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; any other root type throws ClassCastException here after
      // both lookups succeed.
      return new ViewCouponCarouselBinding((RelativeLayout) rootView, pageIndicator, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
