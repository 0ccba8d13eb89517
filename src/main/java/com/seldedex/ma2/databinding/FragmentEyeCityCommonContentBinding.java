/*
 * Binds the common content layout, a ConstraintLayout holding a toolbar, a refresh wrapper, a
 * list, a state view and a progress image, into a typed holder. inflate builds the tree and calls
 * bind, which finds all five children in a fixed order before calling the private constructor. If
 * any child is missing, bind throws, so every field on an instance is non-null.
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

public final class FragmentEyeCityCommonContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is declared as AppCompatImageView, so the view under image_progress must be that class or
   * a subclass, or bind throws ClassCastException.
   */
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

  private FragmentEyeCityCommonContentBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentEyeCityCommonContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller gets a detached root with no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEyeCityCommonContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and the add below runs only on request. A true flag with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_eye_city_common_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEyeCityCommonContentBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // A failed lookup breaks out with id still set, and the fixed order picks which id is
    // reported. For example, if recycler and swipe_refresh were both missing, the error names
    // recycler, checked second, not swipe_refresh, checked fourth.
    missingId: {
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

      // The root is cast only after all five lookups pass, so a root of another class throws
      // ClassCastException here.
      return new FragmentEyeCityCommonContentBinding((ConstraintLayout) rootView, imageProgress,
          recycler, stateView, swipeRefresh, toolbar);
    }
    // This line is reached only by a break. The numeric id becomes a readable resource name before
    // the NullPointerException is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
