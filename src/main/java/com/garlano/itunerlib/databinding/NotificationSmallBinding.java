/*
 * Binds the notification_small layout, keeping its RelativeLayout root and eight required child
 * views as public fields. Like the other bindings here, inflate creates the tree and defers to
 * bind, and bind is the only way to reach the private constructor. bind looks each child up by id
 * in a fixed order, stopping at the first one absent. It shares the ids close, coverart,
 * pb_loading, play_pause, subtitle and title with the expanded variant, but searches only the root
 * it receives.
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
 * Final and immutable: every field is assigned once in the constructor.
 */
public final class NotificationSmallBinding implements ViewBinding {
  /**
   * getRoot returns this field, narrowed to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnContainer;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final ImageView coverart;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final ImageButton playPause;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final LinearLayout texts;

  @NonNull
  public final TextView title;

  private NotificationSmallBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnContainer, @NonNull ImageButton close, @NonNull ImageView coverart,
      @NonNull ProgressBar pbLoading, @NonNull ImageButton playPause, @NonNull TextView subtitle,
      @NonNull LinearLayout texts, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnContainer = btnContainer;
    this.close = close;
    this.coverart = coverart;
    this.pbLoading = pbLoading;
    this.playPause = playPause;
    this.subtitle = subtitle;
    this.texts = texts;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false). The result has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. The tree's own root is what gets bound,
    // whether or not it is then added to parent.
    View root = inflater.inflate(R.layout.notification_small, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSmallBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error message.
    int id;
    // Each assignment to id precedes its lookup, so on a break id names the failing child.
    // Example: with btn_container missing, the very first check breaks and none of the other seven
    // views is searched.
    missingId: {
      id = R.id.btn_container;
      RelativeLayout btnContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnContainer == null) {
        break missingId;
      }

      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.coverart;
      ImageView coverart = ViewBindings.findChildViewById(rootView, id);
      if (coverart == null) {
        break missingId;
      }

      id = R.id.pb_loading;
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

      id = R.id.texts;
      // A view under the texts id that is not a LinearLayout throws ClassCastException at this
      // assignment, not the missing-view error.
      LinearLayout texts = ViewBindings.findChildViewById(rootView, id);
      if (texts == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout; any other root throws ClassCastException.
      return new NotificationSmallBinding((RelativeLayout) rootView, btnContainer, close, coverart,
          pbLoading, playPause, subtitle, texts, title);
    }
    // Reached only through a break, and converts id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
