/*
 * Holds the root LinearLayout of activity_main and three of its child views in final fields.
 * inflate builds the view tree, attaches it only on request, and then passes it to bind. bind
 * looks up each required id in turn and either builds the holder or throws, naming the first id it
 * could not find.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.seldedex.ma2.R;

/**
 * Typed handles to the views of activity_main: the navigation host, the fragment container the
 * routes replace into, and the bottom navigation.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView homeMainContentView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final BottomNavigationView homeNavigation;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull FragmentContainerView homeMainContentView, @NonNull FrameLayout fragmentContainer, @NonNull BottomNavigationView homeNavigation) {
    this.rootView = rootView;
    this.homeMainContentView = homeMainContentView;
    this.fragmentContainer = fragmentContainer;
    this.homeNavigation = homeNavigation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root's layout_ attributes are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, so bind
    // gets the view it expects. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; with a null parent this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Always holds the id most recently looked up, so the error below names the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and landing on the
    // error path.
    missingId: {
      id = R.id.home_main_content_view;
      FragmentContainerView homeMainContentView = ViewBindings.findChildViewById(rootView, id);
      if (homeMainContentView == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.home_navigation;
      BottomNavigationView homeNavigation = ViewBindings.findChildViewById(rootView, id);
      if (homeNavigation == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityMainBinding((LinearLayout) rootView, homeMainContentView, fragmentContainer, homeNavigation);
    }
    // getResourceName returns the full package:type/name form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
