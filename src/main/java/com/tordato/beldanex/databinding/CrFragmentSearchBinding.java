/*
 * Binds a search screen with an input field, a progress bar, a message text, and two result lists,
 * one for stations and one for podcasts, each with its own more button. Inflation leads to bind.
 * bind looks up seven ids in a fixed order, throws NullPointerException naming the first one
 * missing, and otherwise builds the binding through the private constructor. Every field of a
 * returned binding is therefore non-null.
 */
package com.tordato.beldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordato.beldanex.R;

/**
 * Binds cr_fragment_search: a LinearLayout root with only the views the code binds.
 */
public final class CrFragmentSearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnPodcastsMore;

  @NonNull
  public final Button btnStationsMore;

  /**
   * Assigned from a generic lookup, so the view with id et_search must be an EditText or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvPodcasts;

  @NonNull
  public final RecyclerView rvStations;

  @NonNull
  public final TextView tvMessage;

  /**
   * Private, so bind is the only source of instances, and it checks every argument for null first.
   */
  private CrFragmentSearchBinding(@NonNull LinearLayout rootView, @NonNull Button btnPodcastsMore, @NonNull Button btnStationsMore, @NonNull EditText etSearch, @NonNull ProgressBar progressBar, @NonNull RecyclerView rvPodcasts, @NonNull RecyclerView rvStations, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnPodcastsMore = btnPodcastsMore;
    this.btnStationsMore = btnStationsMore;
    this.etSearch = etSearch;
    this.progressBar = progressBar;
    this.rvPodcasts = rvPodcasts;
    this.rvStations = rvStations;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrFragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrFragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so it returns the layout root for bind. A true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.cr_fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrFragmentSearchBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it below.
    int id;
    // Lookups run btn_podcasts_more, btn_stations_more, et_search, progress_bar, rv_podcasts,
    // rv_stations, tv_message. If et_search and tv_message are both missing, et_search is reported
    // because the third check breaks first.
    missingId: {
      id = R.id.btn_podcasts_more;
      Button btnPodcastsMore = ViewBindings.findChildViewById(rootView, id);
      if (btnPodcastsMore == null) {
        break missingId;
      }

      id = R.id.btn_stations_more;
      Button btnStationsMore = ViewBindings.findChildViewById(rootView, id);
      if (btnStationsMore == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_podcasts;
      RecyclerView rvPodcasts = ViewBindings.findChildViewById(rootView, id);
      if (rvPodcasts == null) {
        break missingId;
      }

      id = R.id.rv_stations;
      RecyclerView rvStations = ViewBindings.findChildViewById(rootView, id);
      if (rvStations == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Only reached with all seven views found. The root must be a LinearLayout for the cast.
      return new CrFragmentSearchBinding((LinearLayout) rootView, btnPodcastsMore, btnStationsMore, etSearch, progressBar, rvPodcasts, rvStations, tvMessage);
    }
    // Reached only by a break. The int id is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
