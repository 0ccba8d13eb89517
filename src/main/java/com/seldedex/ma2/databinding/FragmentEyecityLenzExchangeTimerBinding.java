/*
 * Wraps fragment_eyecity_lenz_exchange_timer's root LinearLayout and three child views found by
 * ID. inflate always inflates without attaching and then adds the view itself. Both inflate forms
 * end in bind, which looks up each view in turn and throws on the first missing one.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.seldedex.ma2.R;

/**
 * Typed handles to the views of fragment_eyecity_lenz_exchange_timer: toolbar, tabs and pager.
 */
public final class FragmentEyecityLenzExchangeTimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolBar;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager container;

  private FragmentEyecityLenzExchangeTimerBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolBar, @NonNull TabLayout tabs, @NonNull ViewPager container) {
    this.rootView = rootView;
    this.toolBar = toolBar;
    this.tabs = tabs;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEyecityLenzExchangeTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEyecityLenzExchangeTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false still lets the parent supply layout parameters for the
    // root.
    View root = inflater.inflate(R.layout.fragment_eyecity_lenz_exchange_timer, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEyecityLenzExchangeTimerBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the missing view; if no
    // tabs view is found, id is R.id.tabs when the exception is built.
    missingId: {
      id = R.id.tool_bar;
      MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.container;
      ViewPager container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new FragmentEyecityLenzExchangeTimerBinding((LinearLayout) rootView, toolBar, tabs, container);
    }
    // getResourceName returns the full package:id/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
