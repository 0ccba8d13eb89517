/*
 * Gives typed access to the content detail screen's fourteen child views and its LinearLayout
 * root. The inflate methods build the layout tree and call bind, which finds each needed child by
 * id and passes them all, with the root, to the private constructor. The fields are final and set
 * only there, so an instance always reflects the one tree it was built from. A missing child makes
 * bind throw rather than return a partial holder, so every public field is non-null on any
 * instance that exists.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;
import com.seldedex.ma2.view.NautilusActionButtonLWide;
import com.seldedex.ma2.view.NautilusLoadingView;

public final class FragmentContentDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayoutCompat aboveTitle;

  @NonNull
  public final NautilusActionButtonLWide buttonAction;

  @NonNull
  public final CheckBox checkboxFavorite;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final ImageView imageViewContent;

  @NonNull
  public final NautilusLoadingView loadingView;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView textViewCategory;

  @NonNull
  public final TextView textViewContentText;

  @NonNull
  public final TextView textViewPublishStartDatetime;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final View viewFooterShadow;

  private FragmentContentDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayoutCompat aboveTitle, @NonNull NautilusActionButtonLWide buttonAction,
      @NonNull CheckBox checkboxFavorite, @NonNull ConstraintLayout constraint,
      @NonNull ConstraintLayout footer, @NonNull ImageView imageViewContent,
      @NonNull NautilusLoadingView loadingView, @NonNull ScrollView scroll,
      @NonNull TextView textViewCategory, @NonNull TextView textViewContentText,
      @NonNull TextView textViewPublishStartDatetime, @NonNull TextView textViewTitle,
      @NonNull MaterialToolbar toolbar, @NonNull View viewFooterShadow) {
    this.rootView = rootView;
    this.aboveTitle = aboveTitle;
    this.buttonAction = buttonAction;
    this.checkboxFavorite = checkboxFavorite;
    this.constraint = constraint;
    this.footer = footer;
    this.imageViewContent = imageViewContent;
    this.loadingView = loadingView;
    this.scroll = scroll;
    this.textViewCategory = textViewCategory;
    this.textViewContentText = textViewContentText;
    this.textViewPublishStartDatetime = textViewPublishStartDatetime;
    this.textViewTitle = textViewTitle;
    this.toolbar = toolbar;
    this.viewFooterShadow = viewFooterShadow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false for attach lets the inflater derive layout params from parent
    // without adding the view. The add happens just below, and only when asked for. A true flag
    // with a null parent would fail at addView, so callers passing true must also pass a parent.
    View root = inflater.inflate(R.layout.fragment_content_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code below, with id
    // still holding the id being sought. The only other way out of the block is the return.
    // Lookups run in this fixed order, so when several children are absent the first one here is
    // reported. For example, if both footer and toolbar were missing, the message would name
    // footer, which is checked fifth, not toolbar, which is checked thirteenth.
    missingId: {
      id = R.id.above_title;
      // The generic lookup casts to the declared type. A child with the right id but another view
      // class therefore throws ClassCastException here instead of breaking out.
      LinearLayoutCompat aboveTitle = ViewBindings.findChildViewById(rootView, id);
      if (aboveTitle == null) {
        break missingId;
      }

      id = R.id.button_action;
      NautilusActionButtonLWide buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.checkbox_favorite;
      CheckBox checkboxFavorite = ViewBindings.findChildViewById(rootView, id);
      if (checkboxFavorite == null) {
        break missingId;
      }

      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.footer;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.image_view_content;
      ImageView imageViewContent = ViewBindings.findChildViewById(rootView, id);
      if (imageViewContent == null) {
        break missingId;
      }

      id = R.id.loading_view;
      NautilusLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.text_view_category;
      TextView textViewCategory = ViewBindings.findChildViewById(rootView, id);
      if (textViewCategory == null) {
        break missingId;
      }

      id = R.id.text_view_content_text;
      TextView textViewContentText = ViewBindings.findChildViewById(rootView, id);
      if (textViewContentText == null) {
        break missingId;
      }

      id = R.id.text_view_publish_start_datetime;
      TextView textViewPublishStartDatetime = ViewBindings.findChildViewById(rootView, id);
      if (textViewPublishStartDatetime == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_footer_shadow;
      View viewFooterShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewFooterShadow == null) {
        break missingId;
      }

      // The root cast happens only after all fourteen lookups succeed, so a layout whose root is
      // not a LinearLayout throws ClassCastException here.
      return new FragmentContentDetailBinding((LinearLayout) rootView, aboveTitle, buttonAction,
          checkboxFavorite, constraint, footer, imageViewContent, loadingView, scroll,
          textViewCategory, textViewContentText, textViewPublishStartDatetime, textViewTitle,
          toolbar, viewFooterShadow);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable. This line is reached only through a break, so id holds the id of the lookup that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
