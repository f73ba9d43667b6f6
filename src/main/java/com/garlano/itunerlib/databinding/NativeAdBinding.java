/*
 * Holds the ConstraintLayout root of the native_ad layout and eight required child views as public
 * final fields. Callers either inflate the layout, which then delegates to bind, or call bind on a
 * tree they inflated themselves. bind checks the children in a fixed order and fails on the first
 * absent one, so every field of a returned instance refers to a view in that tree. The class only
 * keeps references; it holds no other state and changes nothing in the views.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlano.itunerlib.R;

/**
 * Instances come only from the static factories, since the constructor is private.
 */
public final class NativeAdBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adIconContainer;

  @NonNull
  public final FrameLayout adMediaViewContainer;

  @NonNull
  public final ImageView appinstallAppIcon;

  @NonNull
  public final Button appinstallCallToAction;

  @NonNull
  public final TextView appinstallHeadline;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final ImageView ivAdBadge;

  @NonNull
  public final FrameLayout loadingOverlay;

  private NativeAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adIconContainer, @NonNull FrameLayout adMediaViewContainer,
      @NonNull ImageView appinstallAppIcon, @NonNull Button appinstallCallToAction,
      @NonNull TextView appinstallHeadline, @NonNull RelativeLayout imageContainer,
      @NonNull ImageView ivAdBadge, @NonNull FrameLayout loadingOverlay) {
    this.rootView = rootView;
    this.adIconContainer = adIconContainer;
    this.adMediaViewContainer = adMediaViewContainer;
    this.appinstallAppIcon = appinstallAppIcon;
    this.appinstallCallToAction = appinstallCallToAction;
    this.appinstallHeadline = appinstallHeadline;
    this.imageContainer = imageContainer;
    this.ivAdBadge = ivAdBadge;
    this.loadingOverlay = loadingOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent layout params applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use the parent's layout params without attaching
    // the view. The root handed to bind is therefore the layout itself, not the parent.
    View root = inflater.inflate(R.layout.native_ad, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. A null parent at this point throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error message.
    int id;
    // Lookups run in the listed order. When two children are missing, the error names the earlier
    // one, e.g. ad_icon_container rather than loading_overlay.
    missingId: {
      id = R.id.ad_icon_container;
      // findChildViewById searches the views below rootView, so an id carried by the root itself
      // does not count as a match.
      FrameLayout adIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (adIconContainer == null) {
        break missingId;
      }

      id = R.id.ad_media_view_container;
      FrameLayout adMediaViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adMediaViewContainer == null) {
        break missingId;
      }

      id = R.id.appinstall_app_icon;
      ImageView appinstallAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (appinstallAppIcon == null) {
        break missingId;
      }

      id = R.id.appinstall_call_to_action;
      // The result is cast to the declared type at this assignment. If the view with this id is
      // not a Button, a ClassCastException is thrown rather than the missing-view error.
      Button appinstallCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (appinstallCallToAction == null) {
        break missingId;
      }

      id = R.id.appinstall_headline;
      TextView appinstallHeadline = ViewBindings.findChildViewById(rootView, id);
      if (appinstallHeadline == null) {
        break missingId;
      }

      id = R.id.image_container;
      RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.iv_ad_badge;
      ImageView ivAdBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivAdBadge == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the tree's root is not a ConstraintLayout.
      return new NativeAdBinding((ConstraintLayout) rootView, adIconContainer, adMediaViewContainer,
          appinstallAppIcon, appinstallCallToAction, appinstallHeadline, imageContainer, ivAdBadge,
          loadingOverlay);
    }
    // Only reached through a break. At that point id still holds the value set just before the
    // failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
