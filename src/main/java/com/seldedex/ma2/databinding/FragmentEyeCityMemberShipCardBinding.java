/*
 * Gives typed access to two text views and the toolbar of the fragment_eye_city_member_ship_card
 * layout. inflate builds the tree and passes its root to bind. bind looks up the three views by id
 * in field order and either throws NullPointerException naming the first id with no view or builds
 * an instance whose fields are all non-null.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

public final class FragmentEyeCityMemberShipCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textCheckMyPage;

  @NonNull
  public final TextView textCheckPreviousPrescription;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Reached only through bind, after all three lookups succeeded.
   */
  private FragmentEyeCityMemberShipCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textCheckMyPage, @NonNull TextView textCheckPreviousPrescription,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.textCheckMyPage = textCheckMyPage;
    this.textCheckPreviousPrescription = textCheckPreviousPrescription;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEyeCityMemberShipCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEyeCityMemberShipCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_eye_city_member_ship_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEyeCityMemberShipCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If both text views are absent, the block is left here with id set to
      // R.id.text_check_my_page, so only that id is reported.
      id = R.id.text_check_my_page;
      TextView textCheckMyPage = ViewBindings.findChildViewById(rootView, id);
      if (textCheckMyPage == null) {
        break missingId;
      }

      id = R.id.text_check_previous_prescription;
      TextView textCheckPreviousPrescription = ViewBindings.findChildViewById(rootView, id);
      if (textCheckPreviousPrescription == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast without a prior check, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new FragmentEyeCityMemberShipCardBinding((ConstraintLayout) rootView, textCheckMyPage,
          textCheckPreviousPrescription, toolbar);
    }
    // getResourceName turns id into its full name, such as "com.seldedex.ma2:id/toolbar", which is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
