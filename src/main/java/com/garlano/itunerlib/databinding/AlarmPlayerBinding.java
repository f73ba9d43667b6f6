/*
 * A plain holder of seven views and their root. Unlike the other bindings it has no inflate or
 * bind, and its public constructor only stores what the caller passes. Nothing checks the
 * arguments, since @NonNull is only an annotation, so a null passed in stays in its field until it
 * is used.
 */
package com.garlano.itunerlib.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of activity_alarm, which AlarmActivity looks up itself and hands over.
 */
public final class AlarmPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button stopButton;

  @NonNull
  public final Button destroyButton;

  @NonNull
  public final Button snoozeButton;

  @NonNull
  public final ImageView imageViewCover;

  @NonNull
  public final ImageView imageViewBackground;

  @NonNull
  public final TextView channelsLabel;

  @NonNull
  public final TextView titleLabel;

  /**
   * The caller decides which view fills which field; no lookup by id happens here, so a view that
   * does not match the layout is not detected.
   */
  public AlarmPlayerBinding(@NonNull FrameLayout rootView, @NonNull Button stopButton,
      @NonNull Button destroyButton, @NonNull Button snoozeButton,
      @NonNull ImageView imageViewCover, @NonNull ImageView imageViewBackground,
      @NonNull TextView channelsLabel, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.stopButton = stopButton;
    this.destroyButton = destroyButton;
    this.snoozeButton = snoozeButton;
    this.imageViewCover = imageViewCover;
    this.imageViewBackground = imageViewBackground;
    this.channelsLabel = channelsLabel;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
