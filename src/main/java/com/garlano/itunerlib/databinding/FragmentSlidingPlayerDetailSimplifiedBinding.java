/*
 * Resolves the 25 required child views of fragment_sliding_player_detail_simplified, whose root is
 * a LinearLayout, into final public fields, so player code can set texts, images and bar positions
 * without further lookups. Holders come only from bind. bind is reached directly, through either
 * inflate overload, or from the sliding-player binding, which calls it on its included detail
 * view. Each field is set once in the private constructor, so a holder stays tied to the single
 * view tree it was built from.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;
import androidx.mediarouter.app.MediaRouteButton;
import com.garlano.ituner.ad.natives.AdvancedNativeAd;
import com.garlano.ituner.ui.view.SquareImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlano.itunerlib.R;

/**
 * Binds the detail part of the sliding player (fragment_sliding_player_detail_simplified): the
 * station and song texts and images, the play, favourite, share, alarm and cast buttons, the
 * progress and volume bars and the native ad.
 */
public final class FragmentSlidingPlayerDetailSimplifiedBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; it is the same view that was passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibSpAlarm;

  /**
   * Typed as the mediarouter MediaRouteButton, so the element in the layout must be that class or
   * a subclass. The lookup result is cast on assignment, and a mismatch throws ClassCastException
   * inside bind.
   */
  @NonNull
  public final MediaRouteButton ibSpChromecast;

  @NonNull
  public final ImageButton ibSpDetailPlay;

  /**
   * Typed ImageView rather than ImageButton, so only ImageView methods are reachable through this
   * field.
   */
  @NonNull
  public final ImageView ibSpDetailPlayWrapper;

  @NonNull
  public final ImageButton ibSpStationFavs;

  @NonNull
  public final ImageButton ibSpStationShare;

  /**
   * The artwork and station images are both the ui.view SquareImageView. The lookup casts to that
   * class, so changing either element in the layout to another view type makes bind throw.
   */
  @NonNull
  public final SquareImageView ivSpArtwork;

  @NonNull
  public final SquareImageView ivSpStation;

  @NonNull
  public final ImageView ivVolumeDown;

  @NonNull
  public final ImageView ivVolumeUp;

  /**
   * Required like every other field: if the layout lacks player_native_ad, bind throws instead of
   * leaving this field null, and the result is cast to the ad.natives AdvancedNativeAd class.
   */
  @NonNull
  public final AdvancedNativeAd playerNativeAd;

  @NonNull
  public final RelativeLayout rlImageContainer;

  @NonNull
  public final LinearLayout rlStationControls;

  @NonNull
  public final LinearLayout rlVolumeControls;

  /**
   * sbPlayableProgress and sbVolume share the SeekBar type, so a listener or max value set through
   * the wrong field compiles and acts on the other bar.
   */
  @NonNull
  public final SeekBar sbPlayableProgress;

  @NonNull
  public final SeekBar sbVolume;

  @NonNull
  public final LinearLayout songInfoWrapper;

  @NonNull
  public final LinearLayout spRlProgressContainer;

  /**
   * Both Space views are bound so that code can resize or hide them; a Space draws nothing itself.
   */
  @NonNull
  public final Space spaceBottom;

  @NonNull
  public final Space spaceTop;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvElapsed;

  @NonNull
  public final TextView tvSpDetailSongTitle;

  @NonNull
  public final TextView tvSpDetailSubtitle;

  @NonNull
  public final TextView tvSpDetailTitle;

  /**
   * Private, so bind is the only way to create a holder. Many parameters share a type (five
   * TextViews, four ImageButtons), so swapping two of them in the call would still compile.
   */
  private FragmentSlidingPlayerDetailSimplifiedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibSpAlarm,
      @NonNull MediaRouteButton ibSpChromecast,
      @NonNull ImageButton ibSpDetailPlay,
      @NonNull ImageView ibSpDetailPlayWrapper,
      @NonNull ImageButton ibSpStationFavs,
      @NonNull ImageButton ibSpStationShare,
      @NonNull SquareImageView ivSpArtwork,
      @NonNull SquareImageView ivSpStation,
      @NonNull ImageView ivVolumeDown,
      @NonNull ImageView ivVolumeUp,
      @NonNull AdvancedNativeAd playerNativeAd,
      @NonNull RelativeLayout rlImageContainer,
      @NonNull LinearLayout rlStationControls,
      @NonNull LinearLayout rlVolumeControls,
      @NonNull SeekBar sbPlayableProgress,
      @NonNull SeekBar sbVolume,
      @NonNull LinearLayout songInfoWrapper,
      @NonNull LinearLayout spRlProgressContainer,
      @NonNull Space spaceBottom,
      @NonNull Space spaceTop,
      @NonNull TextView tvDuration,
      @NonNull TextView tvElapsed,
      @NonNull TextView tvSpDetailSongTitle,
      @NonNull TextView tvSpDetailSubtitle,
      @NonNull TextView tvSpDetailTitle) {
    this.rootView = rootView;
    this.ibSpAlarm = ibSpAlarm;
    this.ibSpChromecast = ibSpChromecast;
    this.ibSpDetailPlay = ibSpDetailPlay;
    this.ibSpDetailPlayWrapper = ibSpDetailPlayWrapper;
    this.ibSpStationFavs = ibSpStationFavs;
    this.ibSpStationShare = ibSpStationShare;
    this.ivSpArtwork = ivSpArtwork;
    this.ivSpStation = ivSpStation;
    this.ivVolumeDown = ivVolumeDown;
    this.ivVolumeUp = ivVolumeUp;
    this.playerNativeAd = playerNativeAd;
    this.rlImageContainer = rlImageContainer;
    this.rlStationControls = rlStationControls;
    this.rlVolumeControls = rlVolumeControls;
    this.sbPlayableProgress = sbPlayableProgress;
    this.sbVolume = sbVolume;
    this.songInfoWrapper = songInfoWrapper;
    this.spRlProgressContainer = spRlProgressContainer;
    this.spaceBottom = spaceBottom;
    this.spaceTop = spaceTop;
    this.tvDuration = tvDuration;
    this.tvElapsed = tvElapsed;
    this.tvSpDetailSongTitle = tvSpDetailSongTitle;
    this.tvSpDetailSubtitle = tvSpDetailSubtitle;
    this.tvSpDetailTitle = tvSpDetailTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout this holder was bound to. When the sliding-player binding created
    // the holder, this is the included player_detail view, not that layout's root.
    return rootView;
  }

  @NonNull
  public static FragmentSlidingPlayerDetailSimplifiedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSlidingPlayerDetailSimplifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the parent shape the root's layout
    // params. The addView below attaches it only on request, so a true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_sliding_player_detail_simplified, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSlidingPlayerDetailSimplifiedBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the absent view. For
    // example, a layout lacking sb_volume passes fifteen lookups and then reports sb_volume.
    int id;
    missingId: {
      id = R.id.ib_sp_alarm;
      ImageButton ibSpAlarm = ViewBindings.findChildViewById(rootView, id);
      if (ibSpAlarm == null) {
        break missingId;
      }

      id = R.id.ib_sp_chromecast;
      MediaRouteButton ibSpChromecast = ViewBindings.findChildViewById(rootView, id);
      if (ibSpChromecast == null) {
        break missingId;
      }

      id = R.id.ib_sp_detail_play;
      ImageButton ibSpDetailPlay = ViewBindings.findChildViewById(rootView, id);
      if (ibSpDetailPlay == null) {
        break missingId;
      }

      id = R.id.ib_sp_detail_play_wrapper;
      ImageView ibSpDetailPlayWrapper = ViewBindings.findChildViewById(rootView, id);
      if (ibSpDetailPlayWrapper == null) {
        break missingId;
      }

      id = R.id.ib_sp_station_favs;
      ImageButton ibSpStationFavs = ViewBindings.findChildViewById(rootView, id);
      if (ibSpStationFavs == null) {
        break missingId;
      }

      id = R.id.ib_sp_station_share;
      ImageButton ibSpStationShare = ViewBindings.findChildViewById(rootView, id);
      if (ibSpStationShare == null) {
        break missingId;
      }

      id = R.id.iv_sp_artwork;
      SquareImageView ivSpArtwork = ViewBindings.findChildViewById(rootView, id);
      if (ivSpArtwork == null) {
        break missingId;
      }

      id = R.id.iv_sp_station;
      SquareImageView ivSpStation = ViewBindings.findChildViewById(rootView, id);
      if (ivSpStation == null) {
        break missingId;
      }

      id = R.id.iv_volume_down;
      ImageView ivVolumeDown = ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeDown == null) {
        break missingId;
      }

      id = R.id.iv_volume_up;
      ImageView ivVolumeUp = ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeUp == null) {
        break missingId;
      }

      id = R.id.player_native_ad;
      AdvancedNativeAd playerNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (playerNativeAd == null) {
        break missingId;
      }

      id = R.id.rl_image_container;
      RelativeLayout rlImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlImageContainer == null) {
        break missingId;
      }

      id = R.id.rl_station_controls;
      LinearLayout rlStationControls = ViewBindings.findChildViewById(rootView, id);
      if (rlStationControls == null) {
        break missingId;
      }

      id = R.id.rl_volume_controls;
      LinearLayout rlVolumeControls = ViewBindings.findChildViewById(rootView, id);
      if (rlVolumeControls == null) {
        break missingId;
      }

      id = R.id.sb_playable_progress;
      SeekBar sbPlayableProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbPlayableProgress == null) {
        break missingId;
      }

      id = R.id.sb_volume;
      SeekBar sbVolume = ViewBindings.findChildViewById(rootView, id);
      if (sbVolume == null) {
        break missingId;
      }

      id = R.id.song_info_wrapper;
      LinearLayout songInfoWrapper = ViewBindings.findChildViewById(rootView, id);
      if (songInfoWrapper == null) {
        break missingId;
      }

      id = R.id.sp_rl_progress_container;
      LinearLayout spRlProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (spRlProgressContainer == null) {
        break missingId;
      }

      id = R.id.space_bottom;
      Space spaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottom == null) {
        break missingId;
      }

      id = R.id.space_top;
      Space spaceTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceTop == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_elapsed;
      TextView tvElapsed = ViewBindings.findChildViewById(rootView, id);
      if (tvElapsed == null) {
        break missingId;
      }

      id = R.id.tv_sp_detail_song_title;
      TextView tvSpDetailSongTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpDetailSongTitle == null) {
        break missingId;
      }

      id = R.id.tv_sp_detail_subtitle;
      TextView tvSpDetailSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpDetailSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_sp_detail_title;
      TextView tvSpDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpDetailTitle == null) {
        break missingId;
      }

      // Reached only when all 25 lookups returned non-null. The root cast throws
      // ClassCastException if the top element is not a LinearLayout.
      return new FragmentSlidingPlayerDetailSimplifiedBinding((LinearLayout) rootView, ibSpAlarm, ibSpChromecast, ibSpDetailPlay, ibSpDetailPlayWrapper, ibSpStationFavs, ibSpStationShare, ivSpArtwork, ivSpStation, ivVolumeDown, ivVolumeUp, playerNativeAd, rlImageContainer, rlStationControls, rlVolumeControls, sbPlayableProgress, sbVolume, songInfoWrapper, spRlProgressContainer, spaceBottom, spaceTop, tvDuration, tvElapsed, tvSpDetailSongTitle, tvSpDetailSubtitle, tvSpDetailTitle);
    }
    // This is the shared exit for every failed lookup: getResourceName maps the stored id to its
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
