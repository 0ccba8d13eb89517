/*
 * Holds the eight view fields of fragment_eyecity_lenz_next_buy (five Spinners, a MaterialCheckBox
 * and two Buttons) and the static ways to get a binding for it. Overloads without a component pass
 * DataBindingUtil's default component on to the deprecated ones. Those reach the library through
 * inflateInternal or bind with this layout's resource ID.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.seldedex.ma2.R;

/**
 * Abstract base for the fragment_eyecity_lenz_next_buy layout. It exposes the views as non-null
 * fields and leaves the binding work to the concrete subclass. No layout variables are declared
 * here.
 */
public abstract class FragmentEyecityLenzNextBuyBinding extends ViewDataBinding {
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Spinner dateSpinner;

  @NonNull
  public final Spinner hourSpinner;

  @NonNull
  public final Spinner minuteSpinner;

  @NonNull
  public final Spinner monthSpinner;

  @NonNull
  public final MaterialCheckBox noticeCheckbox;

  @NonNull
  public final Button startButton;

  @NonNull
  public final Spinner yearSpinner;

  /**
   * Each field is final and set once here by the subclass; _localFieldCount goes straight to the
   * base and is 0 in the subclass.
   */
  protected FragmentEyecityLenzNextBuyBinding(Object _bindingComponent, View _root, int _localFieldCount, Button cancelButton, Spinner dateSpinner, Spinner hourSpinner, Spinner minuteSpinner, Spinner monthSpinner, MaterialCheckBox noticeCheckbox, Button startButton, Spinner yearSpinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.dateSpinner = dateSpinner;
    this.hourSpinner = hourSpinner;
    this.minuteSpinner = minuteSpinner;
    this.monthSpinner = monthSpinner;
    this.noticeCheckbox = noticeCheckbox;
    this.startButton = startButton;
    this.yearSpinner = yearSpinner;
  }

  @NonNull
  public static FragmentEyecityLenzNextBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the new view to root; false with a non-null root only borrows root's
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEyecityLenzNextBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The resource ID passed here decides which layout is inflated, so the result matches
    // fragment_eyecity_lenz_next_buy.
    return ViewDataBinding.<FragmentEyecityLenzNextBuyBinding>inflateInternal(inflater, R.layout.fragment_eyecity_lenz_next_buy, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEyecityLenzNextBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEyecityLenzNextBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and a false attach mean the root's layout_ attributes are not applied; the
    // caller adds the view and sets its parameters.
    return ViewDataBinding.<FragmentEyecityLenzNextBuyBinding>inflateInternal(inflater, R.layout.fragment_eyecity_lenz_next_buy, null, false, component);
  }

  public static FragmentEyecityLenzNextBuyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEyecityLenzNextBuyBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from this layout; the cast narrows the library's ViewDataBinding result
    // to this type.
    return (FragmentEyecityLenzNextBuyBinding)bind(component, view, R.layout.fragment_eyecity_lenz_next_buy);
  }
}
