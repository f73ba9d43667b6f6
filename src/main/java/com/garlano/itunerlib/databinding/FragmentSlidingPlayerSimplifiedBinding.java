/*
 * Binds fragment_sliding_player_simplified, a RelativeLayout holding a close button, a background
 * image and an included player detail section. The included section is exposed as a nested
 * FragmentSlidingPlayerDetailSimplifiedBinding rather than a raw view. So one bind call here
 * resolves both levels, and callers reach the detail views through playerDetail.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlano.itunerlib.R;

public final class FragmentSlidingPlayerSimplifiedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton ibSpIconClose;

  @NonNull
  public final ImageView ivSpBlurredBg;

  @NonNull
  public final FragmentSlidingPlayerDetailSimplifiedBinding playerDetail;

  private FragmentSlidingPlayerSimplifiedBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton ibSpIconClose, @NonNull ImageView ivSpBlurredBg,
      @NonNull FragmentSlidingPlayerDetailSimplifiedBinding playerDetail) {
    this.rootView = rootView;
    this.ibSpIconClose = ibSpIconClose;
    this.ivSpBlurredBg = ivSpBlurredBg;
    this.playerDetail = playerDetail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSlidingPlayerSimplifiedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSlidingPlayerSimplifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. It gets the root through addView
    // only when attachToParent is true, and then it must not be null.
    View root = inflater.inflate(R.layout.fragment_sliding_player_simplified, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSlidingPlayerSimplifiedBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it below.
    int id;
    missingId: {
      id = R.id.ib_sp_icon_close;
      ImageButton ibSpIconClose = ViewBindings.findChildViewById(rootView, id);
      if (ibSpIconClose == null) {
        break missingId;
      }

      id = R.id.iv_sp_blurred_bg;
      ImageView ivSpBlurredBg = ViewBindings.findChildViewById(rootView, id);
      if (ivSpBlurredBg == null) {
        break missingId;
      }

      id = R.id.player_detail;
      // Fetched as a plain View because the nested bind does its own typed lookups on this view's
      // children.
      View playerDetail = ViewBindings.findChildViewById(rootView, id);
      if (playerDetail == null) {
        break missingId;
      }
      // The nested bind searches inside player_detail and throws its own exception naming an inner
      // id such as tv_elapsed. So a failure here can report an id from the detail layout rather
      // than one checked in this method.
      FragmentSlidingPlayerDetailSimplifiedBinding binding_playerDetail = FragmentSlidingPlayerDetailSimplifiedBinding.bind(playerDetail);

      return new FragmentSlidingPlayerSimplifiedBinding((RelativeLayout) rootView, ibSpIconClose,
          ivSpBlurredBg, binding_playerDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
