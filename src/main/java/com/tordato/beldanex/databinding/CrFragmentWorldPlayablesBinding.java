/*
 * Gives typed access to the header, list, message and progress views of an inflated
 * world-playables layout. inflate builds the tree, optionally adds it to a parent, and hands it to
 * bind. bind resolves the four required children in turn and stops at the first one absent,
 * throwing with that view's resource name, so a returned binding holds four non-null views.
 */
package com.tordato.beldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordato.beldanex.R;
import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader;

/**
 * Binds cr_fragment_world_playables: a LinearLayout root with only the views the code binds (message and progress:
 * WorldPlayablesStateHandler).
 */
public final class CrFragmentWorldPlayablesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MainActivityDynamicHeader header;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView message;

  @NonNull
  public final ProgressBar progress;

  private CrFragmentWorldPlayablesBinding(@NonNull LinearLayout rootView, @NonNull MainActivityDynamicHeader header, @NonNull RecyclerView list, @NonNull TextView message, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.header = header;
    this.list = list;
    this.message = message;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrFragmentWorldPlayablesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the new root gets no container layout params and is not attached anywhere;
    // the caller must add it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrFragmentWorldPlayablesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cr_fragment_world_playables, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrFragmentWorldPlayablesBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it below.
    int id;
    missingId: {
      id = R.id.header;
      // The search covers the views beneath rootView rather than rootView itself, so the root
      // cannot stand in for a missing header.
      MainActivityDynamicHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.world_playables_message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Reached only when header, list and message were all found; a missing progress bar still
      // fails the whole bind, leaving no partial binding.
      id = R.id.world_playables_progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type fails here with a
      // ClassCastException rather than the missing-view error.
      return new CrFragmentWorldPlayablesBinding((LinearLayout) rootView, header, list, message, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
