/*
 * Gives typed, non-null references to the views of layout fragment_eye_city_top, whose root is a
 * ConstraintLayout. Callers either use one of the two inflate methods, which hand the new view
 * tree to bind, or call bind directly on a tree they already hold. bind looks up each of the 30
 * child ids beneath the root in a fixed order and only then calls the private constructor, so
 * every instance has all its fields filled. A missing id ends in a NullPointerException that names
 * that id. Instances hold no other state, and every field is final.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;

import custom.view.top.CouponCarouselView;

/**
 * Implements ViewBinding, so code that only knows that interface can still reach the root through
 * getRoot.
 */
public final class FragmentEyeCityTopBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it is kept private and exposed through getRoot, which narrows the
   * return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field below, this is set once by the constructor and is never null, because
   * bind throws before construction if its lookup fails.
   */
  @NonNull
  public final CouponCarouselView couponCarouselView;

  @NonNull
  public final RecyclerView eyeCityTopMemberStatus;

  @NonNull
  public final FrameLayout eyeCityTopMemberStatusContainer;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View eyeCityTopMemberStatusContainerShine;

  /**
   * Field names mirror the id spelling: ids written eye_city_... give eyeCity... and ids written
   * eyecity_... give eyecity..., so rename by the exact id.
   */
  @NonNull
  public final RecyclerView eyecityTopContents;

  @NonNull
  public final ConstraintLayout eyecityTopContentsLayout;

  @NonNull
  public final TextView eyecityTopCouponEmptyText;

  @NonNull
  public final LinearLayout eyecityTopCouponListLayout;

  @NonNull
  public final SwipeRefreshLayout eyecityTopCouponRefresh;

  @NonNull
  public final LinearLayoutCompat eyecityTopErrorLayout;

  @NonNull
  public final TextView eyecityTopErrorText;

  @NonNull
  public final RecyclerView eyecityTopFooterBanner;

  @NonNull
  public final LinearLayout eyecityTopFooterBannerLayout;

  @NonNull
  public final RecyclerView eyecityTopHeaderBanner;

  @NonNull
  public final ImageView eyecityTopMember;

  @NonNull
  public final LinearLayout eyecityTopMemberLayout;

  @NonNull
  public final RecyclerView eyecityTopMiddleBanner;

  @NonNull
  public final ImageView eyecityTopNoMember;

  @NonNull
  public final ConstraintLayout eyecityTopNoMemberLayout;

  @NonNull
  public final RecyclerView eyecityTopNoMemberMiddleBanner;

  @NonNull
  public final MaterialButton eyecityTopRefreshBtn;

  @NonNull
  public final SwipeRefreshLayout eyecityTopSwipeRefresh;

  /**
   * Declared as AppCompatImageView rather than ImageView, so the view with id image_progress must
   * be that class or a subclass for bind to succeed.
   */
  @NonNull
  public final AppCompatImageView imageProgress;

  @NonNull
  public final ConstraintLayout layoutMemberRegisterOrLogin;

  @NonNull
  public final LinearLayout llEyeCityLoginExplanation;

  @NonNull
  public final ProgressBar progressCoupon;

  @NonNull
  public final TextView textEyeCityTopLoginPasswordForgot;

  @NonNull
  public final TextView textLoginExplanation;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final View viewBoundaryLine;

  /**
   * Private, so bind is the only way to build an instance, and bind has already checked every
   * argument against null; the parameter order must match the call at the end of bind.
   */
  private FragmentEyeCityTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull CouponCarouselView couponCarouselView,
      @NonNull RecyclerView eyeCityTopMemberStatus,
      @NonNull FrameLayout eyeCityTopMemberStatusContainer,
      @NonNull View eyeCityTopMemberStatusContainerShine,
      @NonNull RecyclerView eyecityTopContents,
      @NonNull ConstraintLayout eyecityTopContentsLayout, @NonNull TextView eyecityTopCouponEmptyText,
      @NonNull LinearLayout eyecityTopCouponListLayout,
      @NonNull SwipeRefreshLayout eyecityTopCouponRefresh,
      @NonNull LinearLayoutCompat eyecityTopErrorLayout, @NonNull TextView eyecityTopErrorText,
      @NonNull RecyclerView eyecityTopFooterBanner,
      @NonNull LinearLayout eyecityTopFooterBannerLayout,
      @NonNull RecyclerView eyecityTopHeaderBanner, @NonNull ImageView eyecityTopMember,
      @NonNull LinearLayout eyecityTopMemberLayout, @NonNull RecyclerView eyecityTopMiddleBanner,
      @NonNull ImageView eyecityTopNoMember, @NonNull ConstraintLayout eyecityTopNoMemberLayout,
      @NonNull RecyclerView eyecityTopNoMemberMiddleBanner,
      @NonNull MaterialButton eyecityTopRefreshBtn,
      @NonNull SwipeRefreshLayout eyecityTopSwipeRefresh, @NonNull AppCompatImageView imageProgress,
      @NonNull ConstraintLayout layoutMemberRegisterOrLogin,
      @NonNull LinearLayout llEyeCityLoginExplanation, @NonNull ProgressBar progressCoupon,
      @NonNull TextView textEyeCityTopLoginPasswordForgot,
      @NonNull TextView textLoginExplanation, @NonNull MaterialToolbar toolbar,
      @NonNull View viewBoundaryLine) {
    // Only plain field stores happen here; the constructor does no lookup or validation of its
    // own.
    this.rootView = rootView;
    this.couponCarouselView = couponCarouselView;
    this.eyeCityTopMemberStatus = eyeCityTopMemberStatus;
    this.eyeCityTopMemberStatusContainer = eyeCityTopMemberStatusContainer;
    this.eyeCityTopMemberStatusContainerShine = eyeCityTopMemberStatusContainerShine;
    this.eyecityTopContents = eyecityTopContents;
    this.eyecityTopContentsLayout = eyecityTopContentsLayout;
    this.eyecityTopCouponEmptyText = eyecityTopCouponEmptyText;
    this.eyecityTopCouponListLayout = eyecityTopCouponListLayout;
    this.eyecityTopCouponRefresh = eyecityTopCouponRefresh;
    this.eyecityTopErrorLayout = eyecityTopErrorLayout;
    this.eyecityTopErrorText = eyecityTopErrorText;
    this.eyecityTopFooterBanner = eyecityTopFooterBanner;
    this.eyecityTopFooterBannerLayout = eyecityTopFooterBannerLayout;
    this.eyecityTopHeaderBanner = eyecityTopHeaderBanner;
    this.eyecityTopMember = eyecityTopMember;
    this.eyecityTopMemberLayout = eyecityTopMemberLayout;
    this.eyecityTopMiddleBanner = eyecityTopMiddleBanner;
    this.eyecityTopNoMember = eyecityTopNoMember;
    this.eyecityTopNoMemberLayout = eyecityTopNoMemberLayout;
    this.eyecityTopNoMemberMiddleBanner = eyecityTopNoMemberMiddleBanner;
    this.eyecityTopRefreshBtn = eyecityTopRefreshBtn;
    this.eyecityTopSwipeRefresh = eyecityTopSwipeRefresh;
    this.imageProgress = imageProgress;
    this.layoutMemberRegisterOrLogin = layoutMemberRegisterOrLogin;
    this.llEyeCityLoginExplanation = llEyeCityLoginExplanation;
    this.progressCoupon = progressCoupon;
    this.textEyeCityTopLoginPasswordForgot = textEyeCityTopLoginPasswordForgot;
    this.textLoginExplanation = textLoginExplanation;
    this.toolbar = toolbar;
    this.viewBoundaryLine = viewBoundaryLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object bind received, already cast to ConstraintLayout.
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached;
   * the caller adds it wherever it is needed.
   */
  @NonNull
  public static FragmentEyeCityTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with attachToParent true and a null
   * parent, parent.addView throws a NullPointerException after inflation.
   */
  @NonNull
  public static FragmentEyeCityTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent; a
    // non-null parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_eye_city_top, parent, false);
    // Attaching by hand after inflation keeps root pointing at the layout root, which is what bind
    // needs.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated tree gets the same checks as a tree passed straight to bind.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ConstraintLayout with each required id among its descendants;
   * otherwise the final cast throws ClassCastException, or a missing id leads to the
   * NullPointerException below.
   */
  @NonNull
  public static FragmentEyeCityTopBinding bind(@NonNull View rootView) {
    // Looks up every required child view; stops at the first missing one and reports its id.
    int id;
    // The labeled block lets each failed lookup jump straight past the success path while id still
    // holds the failing id; the success path returns from inside the block, so the code after the
    // block runs only on failure.
    missingId: {
      // id is reassigned before every lookup so that at any break it names the view that was not
      // found; for example, if only eyecity_top_contents_layout were absent, the first five
      // lookups succeed, id is left at R.id.eyecity_top_contents_layout, and the thrown message
      // names that id.
      id = R.id.coupon_carousel_view;
      // The generic result of findChildViewById is assigned to the declared type, so a view found
      // under this id but of another class fails with ClassCastException instead of being skipped.
      CouponCarouselView couponCarouselView = ViewBindings.findChildViewById(rootView, id);
      if (couponCarouselView == null) {
        break missingId;
      }

      id = R.id.eye_city_top_member_status;
      RecyclerView eyeCityTopMemberStatus = ViewBindings.findChildViewById(rootView, id);
      if (eyeCityTopMemberStatus == null) {
        break missingId;
      }

      id = R.id.eye_city_top_member_status_container;
      FrameLayout eyeCityTopMemberStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (eyeCityTopMemberStatusContainer == null) {
        break missingId;
      }

      id = R.id.eye_city_top_member_status_container_shine;
      View eyeCityTopMemberStatusContainerShine = ViewBindings.findChildViewById(rootView, id);
      if (eyeCityTopMemberStatusContainerShine == null) {
        break missingId;
      }

      id = R.id.eyecity_top_contents;
      RecyclerView eyecityTopContents = ViewBindings.findChildViewById(rootView, id);
      if (eyecityTopContents == null) {
        break missingId;
      }

      id = R.id.eyecity_top_contents_layout;
      ConstraintLayout eyecityTopContentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (eyecityTopContentsLayout == null) {
        break missingId;
      }

      id = R.id.eyecity_top_coupon_empty_text;
      TextView eyecityTopCouponEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (eyecityTopCouponEmptyText == null) {
        break missingId;
      }

      id = R.id.eyecity_top_coupon_list_layout;
      LinearLayout eyecityTopCouponListLayout = ViewBindings.findChildViewById(rootView, id);
      if (eyecityTopCouponListLayout == null) {
        break missingId;
      }

      id = R.id.eyecity_top_coupon_refresh;
      SwipeRefreshLayout eyecityTopCouponRefresh = ViewBindings.findChildViewById(rootView, id);
      if (eyecityTopCouponRefresh == null) {
        break missingId;
      }

      id = R.id.eyecity_top_error_layout;
      LinearLayoutCompat eyecityTopErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (eyecityTopErrorLayout == null) {
        break missingId;
      }

      id = R.id.eyecity_top_error_text;
      TextView eyecityTopErrorText = ViewBindings.findChildViewById(rootView, id);
      if (eyecityTopErrorText == null) {
        break missingId;
      }

      id = R.id.eyecity_top_footer_banner;
      RecyclerView eyecityTopFooterBanner = ViewBindings.findChildViewById(rootView, id);
      if (eyecityTopFooterBanner == null) {
        break missingId;
      }

      id = R.id.eyecity_top_footer_banner_layout;
      LinearLayout eyecityTopFooterBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (eyecityTopFooterBannerLayout == null) {
        break missingId;
      }

      id = R.id.eyecity_top_header_banner;
      RecyclerView eyecityTopHeaderBanner = ViewBindings.findChildViewById(rootView, id);
      if (eyecityTopHeaderBanner == null) {
        break missingId;
      }

      id = R.id.eyecity_top_member;
      ImageView eyecityTopMember = ViewBindings.findChildViewById(rootView, id);
      if (eyecityTopMember == null) {
        break missingId;
      }

      id = R.id.eyecity_top_member_layout;
      LinearLayout eyecityTopMemberLayout = ViewBindings.findChildViewById(rootView, id);
      if (eyecityTopMemberLayout == null) {
        break missingId;
      }

      id = R.id.eyecity_top_middle_banner;
      RecyclerView eyecityTopMiddleBanner = ViewBindings.findChildViewById(rootView, id);
      if (eyecityTopMiddleBanner == null) {
        break missingId;
      }

      id = R.id.eyecity_top_no_member;
      ImageView eyecityTopNoMember = ViewBindings.findChildViewById(rootView, id);
      if (eyecityTopNoMember == null) {
        break missingId;
      }

      id = R.id.eyecity_top_no_member_layout;
      ConstraintLayout eyecityTopNoMemberLayout = ViewBindings.findChildViewById(rootView, id);
      if (eyecityTopNoMemberLayout == null) {
        break missingId;
      }

      id = R.id.eyecity_top_no_member_middle_banner;
      RecyclerView eyecityTopNoMemberMiddleBanner = ViewBindings.findChildViewById(rootView, id);
      if (eyecityTopNoMemberMiddleBanner == null) {
        break missingId;
      }

      id = R.id.eyecity_top_refresh_btn;
      MaterialButton eyecityTopRefreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (eyecityTopRefreshBtn == null) {
        break missingId;
      }

      id = R.id.eyecity_top_swipe_refresh;
      SwipeRefreshLayout eyecityTopSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (eyecityTopSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.image_progress;
      AppCompatImageView imageProgress = ViewBindings.findChildViewById(rootView, id);
      if (imageProgress == null) {
        break missingId;
      }

      id = R.id.layout_member_register_or_login;
      ConstraintLayout layoutMemberRegisterOrLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutMemberRegisterOrLogin == null) {
        break missingId;
      }

      id = R.id.ll_eye_city_login_explanation;
      LinearLayout llEyeCityLoginExplanation = ViewBindings.findChildViewById(rootView, id);
      if (llEyeCityLoginExplanation == null) {
        break missingId;
      }

      id = R.id.progress_coupon;
      ProgressBar progressCoupon = ViewBindings.findChildViewById(rootView, id);
      if (progressCoupon == null) {
        break missingId;
      }

      id = R.id.text_eye_city_top_login_password_forgot;
      TextView textEyeCityTopLoginPasswordForgot = ViewBindings.findChildViewById(rootView, id);
      if (textEyeCityTopLoginPasswordForgot == null) {
        break missingId;
      }

      id = R.id.text_login_explanation;
      TextView textLoginExplanation = ViewBindings.findChildViewById(rootView, id);
      if (textLoginExplanation == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_boundary_line;
      View viewBoundaryLine = ViewBindings.findChildViewById(rootView, id);
      if (viewBoundaryLine == null) {
        break missingId;
      }

      // Reached only when all 30 lookups found a view; the arguments follow the constructor's
      // parameter order, and because rootView is cast only here, a root that is not a
      // ConstraintLayout fails after every child was already found.
      return new FragmentEyeCityTopBinding((ConstraintLayout) rootView, couponCarouselView,
          eyeCityTopMemberStatus, eyeCityTopMemberStatusContainer,
          eyeCityTopMemberStatusContainerShine, eyecityTopContents, eyecityTopContentsLayout,
          eyecityTopCouponEmptyText, eyecityTopCouponListLayout, eyecityTopCouponRefresh,
          eyecityTopErrorLayout, eyecityTopErrorText, eyecityTopFooterBanner,
          eyecityTopFooterBannerLayout, eyecityTopHeaderBanner, eyecityTopMember,
          eyecityTopMemberLayout, eyecityTopMiddleBanner, eyecityTopNoMember,
          eyecityTopNoMemberLayout, eyecityTopNoMemberMiddleBanner, eyecityTopRefreshBtn,
          eyecityTopSwipeRefresh, imageProgress, layoutMemberRegisterOrLogin,
          llEyeCityLoginExplanation, progressCoupon, textEyeCityTopLoginPasswordForgot,
          textLoginExplanation, toolbar, viewBoundaryLine);
    }
    // getResourceName turns the numeric id into its full resource name, in the form
    // package:id/entry, which keeps the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see this NullPointerException whenever the layout lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
