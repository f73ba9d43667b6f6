/*
 * Gives typed access to a compact player bar: a container, title and subtitle text, and a row of
 * icon buttons. Inflation hands the root to bind. bind checks eight children by id in a fixed
 * order and throws NullPointerException with the resource name of the first one missing. Only a
 * fully found set reaches the private constructor, so callers can use any field without a null
 * check.
 */
package com.tordato.beldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordato.beldanex.R;

/**
 * Binds cr_fragment_miniplayer: a FrameLayout root with only the views the code binds.
 */
public final class CrFragmentMiniplayerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Container found by its own id under the root; it is distinct from rootView, which is the
   * FrameLayout getRoot returns.
   */
  @NonNull
  public final RelativeLayout crPlayer;

  @NonNull
  public final ImageButton ibIconFav;

  @NonNull
  public final ImageButton ibIconMore;

  @NonNull
  public final ImageButton ibIconPlay;

  /**
   * Declared ImageView while the other icons are ImageButton. A layout that makes this view an
   * ImageButton still binds, since ImageButton extends ImageView.
   */
  @NonNull
  public final ImageView ibIconPlayWrapper;

  @NonNull
  public final ImageButton ibIconPro;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; instances come only from bind, after every argument has been checked for null.
   */
  private CrFragmentMiniplayerBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout crPlayer, @NonNull ImageButton ibIconFav, @NonNull ImageButton ibIconMore, @NonNull ImageButton ibIconPlay, @NonNull ImageView ibIconPlayWrapper, @NonNull ImageButton ibIconPro, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.crPlayer = crPlayer;
    this.ibIconFav = ibIconFav;
    this.ibIconMore = ibIconMore;
    this.ibIconPlay = ibIconPlay;
    this.ibIconPlayWrapper = ibIconPlayWrapper;
    this.ibIconPro = ibIconPro;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrFragmentMiniplayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrFragmentMiniplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root rather than a parent. addView below attaches
    // by hand and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cr_fragment_miniplayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrFragmentMiniplayerBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it below.
    int id;
    // Eight lookups run in field order, and the first null decides the id in the message. For
    // example, with ib_icon_more missing, cr_player and ib_icon_fav are found, the third check
    // breaks, and ib_icon_more is named.
    missingId: {
      id = R.id.cr_player;
      RelativeLayout crPlayer = ViewBindings.findChildViewById(rootView, id);
      if (crPlayer == null) {
        break missingId;
      }

      id = R.id.ib_icon_fav;
      ImageButton ibIconFav = ViewBindings.findChildViewById(rootView, id);
      if (ibIconFav == null) {
        break missingId;
      }

      id = R.id.ib_icon_more;
      ImageButton ibIconMore = ViewBindings.findChildViewById(rootView, id);
      if (ibIconMore == null) {
        break missingId;
      }

      id = R.id.ib_icon_play;
      ImageButton ibIconPlay = ViewBindings.findChildViewById(rootView, id);
      if (ibIconPlay == null) {
        break missingId;
      }

      id = R.id.ib_icon_play_wrapper;
      ImageView ibIconPlayWrapper = ViewBindings.findChildViewById(rootView, id);
      if (ibIconPlayWrapper == null) {
        break missingId;
      }

      id = R.id.ib_icon_pro;
      ImageButton ibIconPro = ViewBindings.findChildViewById(rootView, id);
      if (ibIconPro == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // If this id appears more than once under the root, findChildViewById returns whichever
      // match the view tree search reaches first.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CrFragmentMiniplayerBinding((FrameLayout) rootView, crPlayer, ibIconFav, ibIconMore, ibIconPlay, ibIconPlayWrapper, ibIconPro, tvSubtitle, tvTitle);
    }
    // Only a break reaches this line. A successful bind has already returned from inside the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
