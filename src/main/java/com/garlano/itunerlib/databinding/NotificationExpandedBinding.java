/*
 * Wraps the notification_expanded layout, holding its RelativeLayout root and eight required child
 * views. inflate builds the tree, optionally adds it to a parent, and passes it to bind. bind
 * locates each child by id in a set order and either constructs the binding or throws naming the
 * first missing id. The binding is created once per tree and only holds references, so any view
 * changes go straight to the views in that tree.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlano.itunerlib.R;

/**
 * Constructed only by bind, through the private constructor.
 */
public final class NotificationExpandedBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout, not a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final RelativeLayout controls;

  @NonNull
  public final ImageView coverart;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final ImageButton playPause;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final TextView title;

  private NotificationExpandedBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton close, @NonNull RelativeLayout controls, @NonNull ImageView coverart,
      @NonNull ProgressBar pbLoading, @NonNull ImageButton playPause, @NonNull TextView subtitle,
      @NonNull LinearLayout textContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.controls = controls;
    this.coverart = coverart;
    this.pbLoading = pbLoading;
    this.playPause = playPause;
    this.subtitle = subtitle;
    this.textContainer = textContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached result: no parent, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but never attaches during inflation. Attaching
    // here would make inflate return the parent, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.notification_expanded, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; with null this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationExpandedBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error message.
    int id;
    // A break jumps past the return to the error code, and id keeps the last value assigned. If
    // close, controls and coverart exist but pb_loading does not, the message names pb_loading.
    missingId: {
      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.controls;
      RelativeLayout controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }

      id = R.id.coverart;
      ImageView coverart = ViewBindings.findChildViewById(rootView, id);
      if (coverart == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      // The lookup result is cast to ProgressBar when assigned. A different view type under
      // pb_loading fails with ClassCastException.
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.play_pause;
      ImageButton playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.text_container;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout. A different root type fails here even though every
      // child was found.
      return new NotificationExpandedBinding((RelativeLayout) rootView, close, controls, coverart,
          pbLoading, playPause, subtitle, textContainer, title);
    }
    // Runs only after a break, with id set to the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
