/*
 * Turns an inflated activity_player_sliding tree into typed references. inflate builds the tree
 * and hands it to bind, which looks up each required view by id and delegates the included
 * background and clock blocks to PlayerBackgroundBinding and PlayerClockBinding. Only then does
 * bind call the private constructor, so an instance exists only with every field set, and a
 * missing view ends in an exception instead of a half-filled binding. No other state is kept, so
 * bind can be called again on the same root.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.mediarouter.app.MediaRouteButton;
import com.garlano.ituner.ui.view.SquareImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlano.itunerlib.R;

/**
 * Holds the views of activity_player_sliding, SlidingPlayerActivity's layout.
 */
public final class ActivityPlayerSlidingBinding implements ViewBinding {
  /**
   * Returned through getRoot; bind casts the root it is given to RelativeLayout, so this is the
   * same object that was passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * A nested binding, not a view: its getRoot is the child found under background_container, and
   * its own image field reaches the view inside that block.
   */
  @NonNull
  public final PlayerBackgroundBinding backgroundContainer;

  @NonNull
  public final MediaRouteButton castButton;

  /**
   * Also a nested binding, built by PlayerClockBinding.bind from the child with id
   * clock_container.
   */
  @NonNull
  public final PlayerClockBinding clockContainer;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ImageButton favoriteButton;

  @NonNull
  public final ImageButton helpButton;

  @NonNull
  public final LinearLayout liveControlsLayout;

  @NonNull
  public final ImageView loadingImage;

  @NonNull
  public final TextView nowPlayingText;

  @NonNull
  public final ImageButton playPauseButton;

  @NonNull
  public final TextView positionText;

  @NonNull
  public final ImageButton previousButton;

  @NonNull
  public final SeekBar progressSeekBar;

  @NonNull
  public final LinearLayout seekControlsLayout;

  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final ImageView songArtImage;

  @NonNull
  public final SquareImageView stationImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final SeekBar volumeSeekBar;

  /**
   * Private, so bind is the only way to create an instance; it stores the arguments as given and
   * checks nothing, relying on bind's lookups.
   */
  private ActivityPlayerSlidingBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout adContainer, @NonNull PlayerBackgroundBinding backgroundContainer, @NonNull MediaRouteButton castButton, @NonNull PlayerClockBinding clockContainer, @NonNull TextView durationText, @NonNull ImageButton favoriteButton, @NonNull ImageButton helpButton, @NonNull LinearLayout liveControlsLayout, @NonNull ImageView loadingImage, @NonNull TextView nowPlayingText, @NonNull ImageButton playPauseButton, @NonNull TextView positionText, @NonNull ImageButton previousButton, @NonNull SeekBar progressSeekBar, @NonNull LinearLayout seekControlsLayout, @NonNull ImageButton settingsButton, @NonNull ImageView songArtImage, @NonNull SquareImageView stationImage, @NonNull TextView subtitleText, @NonNull TextView titleText, @NonNull SeekBar volumeSeekBar) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.backgroundContainer = backgroundContainer;
    this.castButton = castButton;
    this.clockContainer = clockContainer;
    this.durationText = durationText;
    this.favoriteButton = favoriteButton;
    this.helpButton = helpButton;
    this.liveControlsLayout = liveControlsLayout;
    this.loadingImage = loadingImage;
    this.nowPlayingText = nowPlayingText;
    this.playPauseButton = playPauseButton;
    this.positionText = positionText;
    this.previousButton = previousButton;
    this.progressSeekBar = progressSeekBar;
    this.seekControlsLayout = seekControlsLayout;
    this.settingsButton = settingsButton;
    this.songArtImage = songArtImage;
    this.stationImage = stationImage;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.volumeSeekBar = volumeSeekBar;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree: with no parent, the root's layout_ attributes have no container to be
   * resolved against.
   */
  @NonNull
  public static ActivityPlayerSlidingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, or addView throws NullPointerException;
   * with false, parent only supplies layout parameters for the root.
   */
  @NonNull
  public static ActivityPlayerSlidingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which is what bind needs; attaching is done by hand afterwards, so the returned binding
    // still wraps that root.
    View root = inflater.inflate(R.layout.activity_player_sliding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing view.
   */
  @NonNull
  public static ActivityPlayerSlidingBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so when a check fails it still holds the id of the view that
    // was not found.
    int id;
    // Each failed check breaks out of this labelled block to the error path below; only the return
    // at its end leaves the method normally.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.background_container;
      View backgroundContainerView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundContainerView == null) {
        break missingId;
      }
      // The included block is bound as soon as it is found; if a view inside it is missing,
      // PlayerBackgroundBinding.bind throws with that inner id and the lookups after this one
      // never run.
      PlayerBackgroundBinding backgroundContainer = PlayerBackgroundBinding.bind(backgroundContainerView);

      id = R.id.cast_button;
      MediaRouteButton castButton = ViewBindings.findChildViewById(rootView, id);
      if (castButton == null) {
        break missingId;
      }

      id = R.id.clock_container;
      View clockContainerView = ViewBindings.findChildViewById(rootView, id);
      if (clockContainerView == null) {
        break missingId;
      }
      // As with the background, a missing clock or clock_label inside the block is reported by
      // PlayerClockBinding.bind.
      PlayerClockBinding clockContainer = PlayerClockBinding.bind(clockContainerView);

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.favorite_button;
      ImageButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.help_button;
      ImageButton helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.live_controls_layout;
      LinearLayout liveControlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveControlsLayout == null) {
        break missingId;
      }

      id = R.id.loading_image;
      ImageView loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.now_playing_text;
      TextView nowPlayingText = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingText == null) {
        break missingId;
      }

      id = R.id.play_pause_button;
      ImageButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.position_text;
      TextView positionText = ViewBindings.findChildViewById(rootView, id);
      if (positionText == null) {
        break missingId;
      }

      id = R.id.previous_button;
      ImageButton previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.progress_seek_bar;
      SeekBar progressSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (progressSeekBar == null) {
        break missingId;
      }

      id = R.id.seek_controls_layout;
      LinearLayout seekControlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (seekControlsLayout == null) {
        break missingId;
      }

      id = R.id.settings_button;
      ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.song_art_image;
      ImageView songArtImage = ViewBindings.findChildViewById(rootView, id);
      if (songArtImage == null) {
        break missingId;
      }

      id = R.id.station_image;
      SquareImageView stationImage = ViewBindings.findChildViewById(rootView, id);
      if (stationImage == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.volume_seek_bar;
      SeekBar volumeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekBar == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeeded; the cast throws ClassCastException if the root
      // passed to bind is not a RelativeLayout.
      return new ActivityPlayerSlidingBinding((RelativeLayout) rootView, adContainer, backgroundContainer, castButton, clockContainer, durationText, favoriteButton, helpButton, liveControlsLayout, loadingImage, nowPlayingText, playPauseButton, positionText, previousButton, progressSeekBar, seekControlsLayout, settingsButton, songArtImage, stationImage, subtitleText, titleText, volumeSeekBar);
    }
    // Checks run in field order, so only the first missing id is reported: with every view present
    // except volume_seek_bar, id ends as R.id.volume_seek_bar and the message names it in
    // package:id/volume_seek_bar form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
