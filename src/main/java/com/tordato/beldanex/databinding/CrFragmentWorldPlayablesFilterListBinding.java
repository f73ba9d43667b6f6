/*
 * Gives typed access to the progress bar, playables list and toolbar of an inflated
 * world-playables filter list layout. inflate produces the view tree and passes it to bind, which
 * checks each required child by id in declaration order. bind either wraps all three with the root
 * or throws naming the first missing one. The fields are final and set only by the private
 * constructor, so a binding never changes which views it points at.
 */
package com.tordato.beldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordato.beldanex.R;

/**
 * Binds cr_fragment_world_playables_filter_list: a LinearLayout root with only the views the code binds.
 */
public final class CrFragmentWorldPlayablesFilterListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvPlayables;

  @NonNull
  public final Toolbar toolbar;

  private CrFragmentWorldPlayablesFilterListBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar, @NonNull RecyclerView rvPlayables, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rvPlayables = rvPlayables;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrFragmentWorldPlayablesFilterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrFragmentWorldPlayablesFilterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root take layout params suited to
    // that parent; with a null parent it gets none.
    View root = inflater.inflate(R.layout.cr_fragment_world_playables_filter_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrFragmentWorldPlayablesFilterListBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it below.
    int id;
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_playables;
      RecyclerView rvPlayables = ViewBindings.findChildViewById(rootView, id);
      if (rvPlayables == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The view under this id must be the AndroidX Toolbar; a view of another type fails with a
      // ClassCastException instead of the missing-view error.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new CrFragmentWorldPlayablesFilterListBinding((LinearLayout) rootView, progressBar, rvPlayables, toolbar);
    }
    // Only the failing id reaches this point, e.g. rv_playables when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
