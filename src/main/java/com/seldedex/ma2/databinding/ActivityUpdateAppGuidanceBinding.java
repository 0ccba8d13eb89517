/*
 * Defines the typed binding for activity_update_app_guidance: an update button, an image and two
 * text views. Every inflate overload ends in ViewDataBinding.inflateInternal with this layout id,
 * and both bind overloads end in ViewDataBinding.bind. The overloads that take no component pass
 * DataBindingUtil.getDefaultComponent(), so callers normally never supply one.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;

/**
 * Abstract base for the activity_update_app_guidance layout. It exposes the views as non-null
 * fields and leaves the binding work to the concrete subclass. No layout variables are declared
 * here.
 */
public abstract class ActivityUpdateAppGuidanceBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton buttonUpdate;

  @NonNull
  public final ImageView imgMemberStatusCode;

  @NonNull
  public final TextView textMemberStatusName;

  @NonNull
  public final TextView textMemberStatusNumber;

  /**
   * _bindingComponent, _root and _localFieldCount are handed unchanged to ViewDataBinding. The
   * four views must come from the same inflated tree.
   */
  protected ActivityUpdateAppGuidanceBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton buttonUpdate, ImageView imgMemberStatusCode, TextView textMemberStatusName, TextView textMemberStatusNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonUpdate = buttonUpdate;
    this.imgMemberStatusCode = imgMemberStatusCode;
    this.textMemberStatusName = textMemberStatusName;
    this.textMemberStatusNumber = textMemberStatusNumber;
  }

  @NonNull
  public static ActivityUpdateAppGuidanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated because it takes an explicit component; the non-deprecated variants supply the
   * default one.
   */
  @NonNull
  @Deprecated
  public static ActivityUpdateAppGuidanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUpdateAppGuidanceBinding>inflateInternal(inflater, R.layout.activity_update_app_guidance, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUpdateAppGuidanceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the tree is not attached and the root's layout_ attributes are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUpdateAppGuidanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityUpdateAppGuidanceBinding>inflateInternal(inflater, R.layout.activity_update_app_guidance, null, false, component);
  }

  /**
   * Unlike the inflate methods, this one carries no non-null annotation on its result.
   */
  public static ActivityUpdateAppGuidanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUpdateAppGuidanceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the layout id mapping to a subclass of this binding type.
    return (ActivityUpdateAppGuidanceBinding)bind(component, view, R.layout.activity_update_app_guidance);
  }
}
