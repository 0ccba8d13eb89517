/*
 * Gives typed access to the views of the fragment_eye_city_scan layout: a target-area
 * ConstraintLayout, three plain views, a label and a toolbar. inflate builds the tree and passes
 * it to bind. bind checks each of the six required views and constructs the instance only if all
 * are present. Otherwise it throws with the name of the first missing ID.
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

public final class FragmentEyeCityScanBinding implements ViewBinding {
  /**
   * Returned by getRoot. Filled by casting the view given to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout idViewTargetArea;

  /**
   * These three are typed as plain View, so callers can use only View members on them without
   * casting.
   */
  @NonNull
  public final View scanFoot;

  @NonNull
  public final View scanHead;

  @NonNull
  public final View scanMiddle;

  @NonNull
  public final TextView textScanRequired;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentEyeCityScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout idViewTargetArea, @NonNull View scanFoot, @NonNull View scanHead,
      @NonNull View scanMiddle, @NonNull TextView textScanRequired,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.idViewTargetArea = idViewTargetArea;
    this.scanFoot = scanFoot;
    this.scanHead = scanHead;
    this.scanMiddle = scanMiddle;
    this.textScanRequired = textScanRequired;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEyeCityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEyeCityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. Attaching, when asked, happens through parent.addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_eye_city_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEyeCityScanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Unlike the other IDs in this package, this resource is named in camelCase, and the field
      // uses the same name.
      id = R.id.idViewTargetArea;
      ConstraintLayout idViewTargetArea = ViewBindings.findChildViewById(rootView, id);
      if (idViewTargetArea == null) {
        break missingId;
      }

      id = R.id.scan_foot;
      View scanFoot = ViewBindings.findChildViewById(rootView, id);
      if (scanFoot == null) {
        break missingId;
      }

      id = R.id.scan_head;
      View scanHead = ViewBindings.findChildViewById(rootView, id);
      if (scanHead == null) {
        break missingId;
      }

      id = R.id.scan_middle;
      View scanMiddle = ViewBindings.findChildViewById(rootView, id);
      if (scanMiddle == null) {
        break missingId;
      }

      id = R.id.text_scan_required;
      TextView textScanRequired = ViewBindings.findChildViewById(rootView, id);
      if (textScanRequired == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. rootView must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new FragmentEyeCityScanBinding((ConstraintLayout) rootView, idViewTargetArea, scanFoot,
          scanHead, scanMiddle, textScanRequired, toolbar);
    }
    // id still holds the value from the lookup that broke out, so the message names the first
    // missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
