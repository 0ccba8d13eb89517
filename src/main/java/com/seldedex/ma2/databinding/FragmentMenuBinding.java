/*
 * Holds typed references to the root ConstraintLayout and six child views of the menu layout: a
 * top contents layout, a refresh layout, a progress bar, two RecyclerViews and a toolbar. Callers
 * get an instance from inflate, which builds the tree and passes it to bind, or call bind on an
 * existing tree. bind succeeds only when all six IDs resolve; the fields are then final and
 * non-null for the life of the instance.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

public final class FragmentMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout eyecityTopContentsLayout;

  @NonNull
  public final SwipeRefreshLayout layoutRefresh;

  @NonNull
  public final ProgressBar pbOtherBannerList;

  @NonNull
  public final RecyclerView rvOtherBannerList;

  @NonNull
  public final RecyclerView rvOtherList;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout eyecityTopContentsLayout,
      @NonNull SwipeRefreshLayout layoutRefresh, @NonNull ProgressBar pbOtherBannerList,
      @NonNull RecyclerView rvOtherBannerList, @NonNull RecyclerView rvOtherList,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.eyecityTopContentsLayout = eyecityTopContentsLayout;
    this.layoutRefresh = layoutRefresh;
    this.pbOtherBannerList = pbOtherBannerList;
    this.rvOtherBannerList = rvOtherBannerList;
    this.rvOtherList = rvOtherList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view bind received, typed as ConstraintLayout because bind casts it to that
    // type.
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root proper layout params and
    // still returns the root itself; the manual addView below then attaches it. A true flag with a
    // null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      // Lookups search the root's descendants by ID and run in order of ID name; id always holds
      // the ID being tried, so a break leaves it set to the first view not found.
      id = R.id.eyecity_top_contents_layout;
      ConstraintLayout eyecityTopContentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (eyecityTopContentsLayout == null) {
        break missingId;
      }

      id = R.id.layout_refresh;
      SwipeRefreshLayout layoutRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layoutRefresh == null) {
        break missingId;
      }

      id = R.id.pb_other_banner_list;
      ProgressBar pbOtherBannerList = ViewBindings.findChildViewById(rootView, id);
      if (pbOtherBannerList == null) {
        break missingId;
      }

      // Both RecyclerViews are matched only by ID, so swapping rv_other_banner_list and
      // rv_other_list in the layout would silently swap the fields.
      id = R.id.rv_other_banner_list;
      RecyclerView rvOtherBannerList = ViewBindings.findChildViewById(rootView, id);
      if (rvOtherBannerList == null) {
        break missingId;
      }

      id = R.id.rv_other_list;
      RecyclerView rvOtherList = ViewBindings.findChildViewById(rootView, id);
      if (rvOtherList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; another root type throws ClassCastException in this
      // cast.
      return new FragmentMenuBinding((ConstraintLayout) rootView, eyecityTopContentsLayout,
          layoutRefresh, pbOtherBannerList, rvOtherBannerList, rvOtherList, toolbar);
    }
    // Reached only through a break, and turns the stored ID into a readable resource name such as
    // package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
