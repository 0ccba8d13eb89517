/*
 * Holds typed references to the root ConstraintLayout and eight child views of the web service
 * layout: two LinearLayouts, a progress bar, the toolbar with its app bar container, logo and
 * title, and a RelativeLayout. inflate creates the tree and calls bind, which resolves every ID
 * and builds the instance only when all are present, throwing on the first missing one. The fields
 * are final and non-null, so the instance stays tied to the tree it was bound to.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

public final class FragmentWebServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout containerWebViewParent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarContainer;

  @NonNull
  public final ImageView toolbarLogo;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final RelativeLayout webviewParent;

  /**
   * Reached only from bind, after every child lookup has returned a non-null view.
   */
  private FragmentWebServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout containerWebViewParent, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout progressLayout, @NonNull MaterialToolbar toolbar,
      @NonNull AppBarLayout toolbarContainer, @NonNull ImageView toolbarLogo,
      @NonNull TextView toolbarTitle, @NonNull RelativeLayout webviewParent) {
    this.rootView = rootView;
    this.containerWebViewParent = containerWebViewParent;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
    this.toolbarLogo = toolbarLogo;
    this.toolbarTitle = toolbarTitle;
    this.webviewParent = webviewParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows ViewBinding's View return type to ConstraintLayout, matching the cast in bind.
    return rootView;
  }

  @NonNull
  public static FragmentWebServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the root detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; false makes inflate return the new root rather
    // than parent, and attaching is done on the next line. A true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_web_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebServiceBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      // Before each search id is set to the ID being tried, so after a break it names the first
      // view not found. Lookups go in order of ID name, not nesting order.
      id = R.id.container_web_view_parent;
      LinearLayout containerWebViewParent = ViewBindings.findChildViewById(rootView, id);
      if (containerWebViewParent == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // toolbar is searched before toolbar_container in name order, so if both are absent the
      // message names toolbar.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      AppBarLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_logo;
      ImageView toolbarLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLogo == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.webview_parent;
      RelativeLayout webviewParent = ViewBindings.findChildViewById(rootView, id);
      if (webviewParent == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new FragmentWebServiceBinding((ConstraintLayout) rootView, containerWebViewParent,
          progressBar, progressLayout, toolbar, toolbarContainer, toolbarLogo, toolbarTitle,
          webviewParent);
    }
    // Reached only by a break; getResourceName turns the stored ID into a package:id/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
