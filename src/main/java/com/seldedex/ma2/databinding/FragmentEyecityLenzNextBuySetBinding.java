/*
 * Holds the six view fields of fragment_eyecity_lenz_next_buy_set, two LinearLayouts among them,
 * and the static entry points that produce a binding for that layout. The non-deprecated overloads
 * supply DataBindingUtil's default component and delegate to the deprecated ones. Those call
 * inflateInternal or the library's bind with this layout's resource ID.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.seldedex.ma2.R;

/**
 * Abstract base for the fragment_eyecity_lenz_next_buy_set layout. It exposes the views as non-null
 * fields and leaves the binding work to the concrete subclass. No layout variables are declared
 * here.
 */
public abstract class FragmentEyecityLenzNextBuySetBinding extends ViewDataBinding {
  @NonNull
  public final Button changeButton;

  @NonNull
  public final LinearLayout layoutNoticeOff;

  @NonNull
  public final LinearLayout layoutNoticeOn;

  @NonNull
  public final TextView nextBuyNotice;

  @NonNull
  public final TextView nextTime;

  /**
   * releaseButton is typed TextView, so Button-only methods are not reachable through it.
   */
  @NonNull
  public final TextView releaseButton;

  /**
   * The subclass supplies every view here, and the final fields cannot be reassigned afterwards.
   */
  protected FragmentEyecityLenzNextBuySetBinding(Object _bindingComponent, View _root, int _localFieldCount, Button changeButton, LinearLayout layoutNoticeOff, LinearLayout layoutNoticeOn, TextView nextBuyNotice, TextView nextTime, TextView releaseButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changeButton = changeButton;
    this.layoutNoticeOff = layoutNoticeOff;
    this.layoutNoticeOn = layoutNoticeOn;
    this.nextBuyNotice = nextBuyNotice;
    this.nextTime = nextTime;
    this.releaseButton = releaseButton;
  }

  @NonNull
  public static FragmentEyecityLenzNextBuySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; attachToRoot true makes root the new view's parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEyecityLenzNextBuySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is typed Object and goes to inflateInternal as it is, with this layout's
    // resource ID.
    return ViewDataBinding.<FragmentEyecityLenzNextBuySetBinding>inflateInternal(inflater, R.layout.fragment_eyecity_lenz_next_buy_set, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEyecityLenzNextBuySetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEyecityLenzNextBuySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's layout_ attributes are dropped until the view gets parameters
    // from whoever adds it.
    return ViewDataBinding.<FragmentEyecityLenzNextBuySetBinding>inflateInternal(inflater, R.layout.fragment_eyecity_lenz_next_buy_set, null, false, component);
  }

  public static FragmentEyecityLenzNextBuySetBinding bind(@NonNull View view) {
    // Builds a binding over an existing view instead of inflating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEyecityLenzNextBuySetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library's bind is selected by this layout's resource ID; the cast narrows its
    // ViewDataBinding result.
    return (FragmentEyecityLenzNextBuySetBinding)bind(component, view, R.layout.fragment_eyecity_lenz_next_buy_set);
  }
}
