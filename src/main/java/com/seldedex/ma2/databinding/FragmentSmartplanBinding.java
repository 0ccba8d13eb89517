/*
 * Holds typed references to the root ConstraintLayout and thirteen child views of the smartplan
 * layout: two banner containers, an order button, progress and reload images, a refresh layout, a
 * scroll view, five text views and a toolbar. inflate builds the tree and passes it to bind, and
 * bind can also wrap a tree inflated elsewhere. bind fills every field only after all thirteen IDs
 * resolve, otherwise it throws and returns nothing, so an instance never has a null field.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

public final class FragmentSmartplanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final FrameLayout bannerContainer2;

  @NonNull
  public final AppCompatButton buttonOrder;

  @NonNull
  public final AppCompatImageView imageProgress;

  @NonNull
  public final ImageView imageReload;

  @NonNull
  public final SwipeRefreshLayout layoutRefresh;

  @NonNull
  public final AppCompatTextView limitDate;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatTextView textLimit;

  @NonNull
  public final AppCompatTextView textMatomewari;

  @NonNull
  public final AppCompatTextView textOrderHistory;

  @NonNull
  public final AppCompatTextView textPrescriptionStatus;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already confirmed every argument is
   * non-null.
   */
  private FragmentSmartplanBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bannerContainer, @NonNull FrameLayout bannerContainer2,
      @NonNull AppCompatButton buttonOrder, @NonNull AppCompatImageView imageProgress,
      @NonNull ImageView imageReload, @NonNull SwipeRefreshLayout layoutRefresh,
      @NonNull AppCompatTextView limitDate, @NonNull ScrollView scrollView,
      @NonNull AppCompatTextView textLimit, @NonNull AppCompatTextView textMatomewari,
      @NonNull AppCompatTextView textOrderHistory, @NonNull AppCompatTextView textPrescriptionStatus,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.bannerContainer2 = bannerContainer2;
    this.buttonOrder = buttonOrder;
    this.imageProgress = imageProgress;
    this.imageReload = imageReload;
    this.layoutRefresh = layoutRefresh;
    this.limitDate = limitDate;
    this.scrollView = scrollView;
    this.textLimit = textLimit;
    this.textMatomewari = textMatomewari;
    this.textOrderHistory = textOrderHistory;
    this.textPrescriptionStatus = textPrescriptionStatus;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root as ConstraintLayout, narrowing ViewBinding's View return type.
    return rootView;
  }

  @NonNull
  public static FragmentSmartplanBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root is left without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmartplanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, and false keeps the new
    // root as the return value; a true flag then adds it by hand. With a null parent and a true
    // flag, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_smartplan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmartplanBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      // id takes each ID just before its lookup, so a break leaves the first missing one in id.
      // Lookups run in order of ID name: if image_reload and text_limit are both absent, only
      // image_reload is reported.
      id = R.id.banner_container;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      // bannerContainer and bannerContainer2 share a type and differ only by ID, so the layout's
      // IDs alone decide which container each field gets.
      id = R.id.banner_container2;
      FrameLayout bannerContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer2 == null) {
        break missingId;
      }

      id = R.id.button_order;
      AppCompatButton buttonOrder = ViewBindings.findChildViewById(rootView, id);
      if (buttonOrder == null) {
        break missingId;
      }

      id = R.id.image_progress;
      AppCompatImageView imageProgress = ViewBindings.findChildViewById(rootView, id);
      if (imageProgress == null) {
        break missingId;
      }

      id = R.id.image_reload;
      ImageView imageReload = ViewBindings.findChildViewById(rootView, id);
      if (imageReload == null) {
        break missingId;
      }

      // layout_refresh and toolbar are searched only under this root, so views with the same IDs
      // in other layouts never match here.
      id = R.id.layout_refresh;
      SwipeRefreshLayout layoutRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layoutRefresh == null) {
        break missingId;
      }

      id = R.id.limit_date;
      AppCompatTextView limitDate = ViewBindings.findChildViewById(rootView, id);
      if (limitDate == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text_limit;
      AppCompatTextView textLimit = ViewBindings.findChildViewById(rootView, id);
      if (textLimit == null) {
        break missingId;
      }

      // text_matomewari is used as it stands; only its presence and type are checked.
      id = R.id.text_matomewari;
      AppCompatTextView textMatomewari = ViewBindings.findChildViewById(rootView, id);
      if (textMatomewari == null) {
        break missingId;
      }

      id = R.id.text_order_history;
      AppCompatTextView textOrderHistory = ViewBindings.findChildViewById(rootView, id);
      if (textOrderHistory == null) {
        break missingId;
      }

      id = R.id.text_prescription_status;
      AppCompatTextView textPrescriptionStatus = ViewBindings.findChildViewById(rootView, id);
      if (textPrescriptionStatus == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; another root type throws
      // ClassCastException in this cast.
      return new FragmentSmartplanBinding((ConstraintLayout) rootView, bannerContainer,
          bannerContainer2, buttonOrder, imageProgress, imageReload, layoutRefresh, limitDate,
          scrollView, textLimit, textMatomewari, textOrderHistory, textPrescriptionStatus, toolbar);
    }
    // getResourceName converts the stored ID into a package:id/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
