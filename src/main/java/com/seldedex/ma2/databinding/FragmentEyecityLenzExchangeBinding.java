/*
 * Declares typed view fields for layout fragment_eyecity_lenz_exchange, along with static
 * factories that inflate or bind that layout through the data binding runtime. Each factory ends
 * in ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id. Overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent().
 * FragmentEyecityLenzExchangeBindingImpl is the subclass that fills these fields from its slot
 * array.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.seldedex.ma2.R;

import custom.view.timer.view.EyecityLenzTimerView;
import custom.view.timer.view.SegmentedControlView;

/**
 * Abstract because ViewDataBinding leaves the binding work to a subclass; only the view fields and
 * factories live here.
 */
public abstract class FragmentEyecityLenzExchangeBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView dueDateText;

  @NonNull
  public final Spinner hourSpinner;

  @NonNull
  public final TextView hourText;

  @NonNull
  public final LinearLayout layoutInputTime;

  @NonNull
  public final TextView lensRemainsDateText;

  @NonNull
  public final TextView lensTypeText;

  @NonNull
  public final ImageButton minusButton;

  @NonNull
  public final Spinner minuteSpinner;

  @NonNull
  public final TextView minuteText;

  @NonNull
  public final MaterialCheckBox noticeCheckbox;

  @NonNull
  public final ImageButton plusButton;

  @NonNull
  public final TextView remainsDate;

  @NonNull
  public final SegmentedControlView segmentControl;

  @NonNull
  public final ImageButton startButton;

  @NonNull
  public final TextView textNotifyTime;

  @NonNull
  public final EyecityLenzTimerView timerView;

  /**
   * Protected, so only subclasses construct it; _localFieldCount sizes the base class's table of
   * observed fields.
   */
  protected FragmentEyecityLenzExchangeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cancelButton, TextView dueDateText, Spinner hourSpinner,
      TextView hourText, LinearLayout layoutInputTime, TextView lensRemainsDateText,
      TextView lensTypeText, ImageButton minusButton, Spinner minuteSpinner, TextView minuteText,
      MaterialCheckBox noticeCheckbox, ImageButton plusButton, TextView remainsDate,
      SegmentedControlView segmentControl, ImageButton startButton, TextView textNotifyTime,
      EyecityLenzTimerView timerView) {
    super(_bindingComponent, _root, _localFieldCount);
    // Fields are stored as given, so the @NonNull promise rests on the subclass supplying a found
    // view for each parameter.
    this.cancelButton = cancelButton;
    this.dueDateText = dueDateText;
    this.hourSpinner = hourSpinner;
    this.hourText = hourText;
    this.layoutInputTime = layoutInputTime;
    this.lensRemainsDateText = lensRemainsDateText;
    this.lensTypeText = lensTypeText;
    this.minusButton = minusButton;
    this.minuteSpinner = minuteSpinner;
    this.minuteText = minuteText;
    this.noticeCheckbox = noticeCheckbox;
    this.plusButton = plusButton;
    this.remainsDate = remainsDate;
    this.segmentControl = segmentControl;
    this.startButton = startButton;
    this.textNotifyTime = textNotifyTime;
    this.timerView = timerView;
  }

  @NonNull
  public static FragmentEyecityLenzExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEyecityLenzExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding built for it, cast to this type;
    // attachToRoot follows LayoutInflater's rules for root.
    return ViewDataBinding.<FragmentEyecityLenzExchangeBinding>inflateInternal(inflater, R.layout.fragment_eyecity_lenz_exchange, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEyecityLenzExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEyecityLenzExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEyecityLenzExchangeBinding>inflateInternal(inflater, R.layout.fragment_eyecity_lenz_exchange, null, false, component);
  }

  public static FragmentEyecityLenzExchangeBinding bind(@NonNull View view) {
    // Binds to a tree already inflated from fragment_eyecity_lenz_exchange, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEyecityLenzExchangeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the runtime which binding to build, and the result is cast to this
    // abstract type.
    return (FragmentEyecityLenzExchangeBinding)bind(component, view, R.layout.fragment_eyecity_lenz_exchange);
  }
}
