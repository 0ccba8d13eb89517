/*
 * Holds the thirteen view fields of fragment_eyecity_lenz_exchange_remains_date and the static
 * ways to get a binding for that layout. The overloads without a component fill in
 * DataBindingUtil's default component and forward to the deprecated overloads. Those reach the
 * library through inflateInternal or bind with this layout's resource ID. The subclass supplies
 * every view through the protected constructor.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.seldedex.ma2.R;
import custom.view.timer.view.EyecityLenzTimerView;

/**
 * Abstract base for the fragment_eyecity_lenz_exchange_remains_date layout. It exposes the views as
 * non-null fields and leaves the binding work to the concrete subclass. No layout variables are
 * declared here.
 */
public abstract class FragmentEyecityLenzExchangeRemainsDateBinding extends ViewDataBinding {
  @NonNull
  public final Button changeButton;

  @NonNull
  public final ImageView changeImage;

  @NonNull
  public final TextView dueDateText;

  @NonNull
  public final LinearLayout layoutNoNotify;

  @NonNull
  public final LinearLayout layoutNotify;

  @NonNull
  public final LinearLayout layoutRemainDate;

  @NonNull
  public final TextView lensRemainsDateText;

  @NonNull
  public final TextView lensTypeText;

  /**
   * releaseButton is typed TextView, not Button, so only TextView methods are reachable through
   * it.
   */
  @NonNull
  public final TextView releaseButton;

  @NonNull
  public final TextView remainsDate;

  @NonNull
  public final TextView setTimeText;

  @NonNull
  public final TextView textExchangeToday;

  @NonNull
  public final EyecityLenzTimerView timerView;

  /**
   * _localFieldCount tells the base how many observable fields the subclass tracks, and the
   * subclass passes 0; the fields are final, so each handle stays on the same view for the
   * binding's life.
   */
  protected FragmentEyecityLenzExchangeRemainsDateBinding(Object _bindingComponent, View _root, int _localFieldCount, Button changeButton, ImageView changeImage, TextView dueDateText, LinearLayout layoutNoNotify, LinearLayout layoutNotify, LinearLayout layoutRemainDate, TextView lensRemainsDateText, TextView lensTypeText, TextView releaseButton, TextView remainsDate, TextView setTimeText, TextView textExchangeToday, EyecityLenzTimerView timerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changeButton = changeButton;
    this.changeImage = changeImage;
    this.dueDateText = dueDateText;
    this.layoutNoNotify = layoutNoNotify;
    this.layoutNotify = layoutNotify;
    this.layoutRemainDate = layoutRemainDate;
    this.lensRemainsDateText = lensRemainsDateText;
    this.lensTypeText = lensTypeText;
    this.releaseButton = releaseButton;
    this.remainsDate = remainsDate;
    this.setTimeText = setTimeText;
    this.textExchangeToday = textExchangeToday;
    this.timerView = timerView;
  }

  @NonNull
  public static FragmentEyecityLenzExchangeRemainsDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; with false and a non-null root, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEyecityLenzExchangeRemainsDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is typed Object and goes to inflateInternal together with this layout's
    // resource ID, which decides what is inflated.
    return ViewDataBinding.<FragmentEyecityLenzExchangeRemainsDateBinding>inflateInternal(inflater, R.layout.fragment_eyecity_lenz_exchange_remains_date, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEyecityLenzExchangeRemainsDateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view's layout_ attributes have nothing to resolve against, so
    // whoever adds the view must give it layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEyecityLenzExchangeRemainsDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEyecityLenzExchangeRemainsDateBinding>inflateInternal(inflater, R.layout.fragment_eyecity_lenz_exchange_remains_date, null, false, component);
  }

  public static FragmentEyecityLenzExchangeRemainsDateBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one, using the
    // default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEyecityLenzExchangeRemainsDateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library's bind returns a ViewDataBinding for the given layout ID; the cast narrows it to
    // this type.
    return (FragmentEyecityLenzExchangeRemainsDateBinding)bind(component, view, R.layout.fragment_eyecity_lenz_exchange_remains_date);
  }
}
