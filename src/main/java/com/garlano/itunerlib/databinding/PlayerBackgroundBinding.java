/*
 * Binds the included background block: bind looks up background_image below the given root and, on
 * success, wraps that image together with the root cast to FrameLayout.
 * ActivityPlayerSlidingBinding.bind calls it with the view found under background_container.
 */
package com.garlano.itunerlib.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlano.itunerlib.R;

/**
 * The blurred background of activity_player_sliding.
 */
public final class PlayerBackgroundBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  private PlayerBackgroundBinding(@NonNull FrameLayout rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException naming the first missing view.
   */
  @NonNull
  public static PlayerBackgroundBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new PlayerBackgroundBinding((FrameLayout) rootView, image);
    }
    // With a single lookup, a failure always names background_image, in
    // package:id/background_image form after the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
