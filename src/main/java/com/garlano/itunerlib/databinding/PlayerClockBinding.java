/*
 * Binds the included clock block: bind looks up clock and then clock_label below the given root
 * and wraps both with the root cast to LinearLayout. ActivityPlayerSlidingBinding.bind calls it
 * with the view found under clock_container, so an error here surfaces from that call.
 */
package com.garlano.itunerlib.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlano.itunerlib.R;

/**
 * The clock block of activity_player_sliding: the clock and the label that shows it styled.
 */
public final class PlayerClockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextClock clock;

  @NonNull
  public final TextView clockLabel;

  private PlayerClockBinding(@NonNull LinearLayout rootView, @NonNull TextClock clock, @NonNull TextView clockLabel) {
    this.rootView = rootView;
    this.clock = clock;
    this.clockLabel = clockLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException naming the first missing view.
   */
  @NonNull
  public static PlayerClockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clock;
      TextClock clock = ViewBindings.findChildViewById(rootView, id);
      if (clock == null) {
        break missingId;
      }

      // Reached only once clock was found; if both views are missing, the message names clock, the
      // first one checked.
      id = R.id.clock_label;
      TextView clockLabel = ViewBindings.findChildViewById(rootView, id);
      if (clockLabel == null) {
        break missingId;
      }

      // Throws ClassCastException when the given root is not a LinearLayout, even though both
      // lookups succeeded.
      return new PlayerClockBinding((LinearLayout) rootView, clock, clockLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
