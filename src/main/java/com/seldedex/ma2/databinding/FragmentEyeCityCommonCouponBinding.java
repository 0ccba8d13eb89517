/*
 * Gives typed access to the views of the fragment_eye_city_common_coupon layout. Either inflate
 * overload builds the view tree from that layout and passes its root to bind. bind looks up five
 * child views by id in a fixed order. If any lookup comes back null, bind throws a
 * NullPointerException naming that id; otherwise it hands all five views and the root to the
 * private constructor, so each field of an instance holds a non-null view.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;
import com.seldedex.ma2.view.NautilusListStateView;

public final class FragmentEyeCityCommonCouponBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the view bind received, cast to
   * ConstraintLayout, so a root of any other type fails in bind with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageProgress;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final NautilusListStateView stateView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentEyeCityCommonCouponBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageProgress, @NonNull RecyclerView recycler,
      @NonNull NautilusListStateView stateView, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.imageProgress = imageProgress;
    this.recycler = recycler;
    this.stateView = stateView;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEyeCityCommonCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated detached, and the layout attributes on its root element
    // have no container to build params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEyeCityCommonCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can create fitting layout params for the root, and
    // attaching is left to the next step. So attachToParent true with a null parent fails at
    // addView with NullPointerException.
    View root = inflater.inflate(R.layout.fragment_eye_city_common_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEyeCityCommonCouponBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups go in field order, and the block is left at the first null. When both recycler and
      // toolbar are absent, id still holds R.id.recycler and only that view is named.
      id = R.id.image_progress;
      AppCompatImageView imageProgress = ViewBindings.findChildViewById(rootView, id);
      if (imageProgress == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.state_view;
      NautilusListStateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view, so no field is ever set to null.
      return new FragmentEyeCityCommonCouponBinding((ConstraintLayout) rootView, imageProgress,
          recycler, stateView, swipeRefresh, toolbar);
    }
    // Gives the full name, such as "com.seldedex.ma2:id/toolbar", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
