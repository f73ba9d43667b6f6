/*
 * Binds a full search results screen: a toolbar and a list under a LinearLayout root. Both inflate
 * methods pass their root to bind. bind requires recycler_view and then toolbar, throws
 * NullPointerException naming the first one missing, and otherwise returns a binding with both
 * views set.
 */
package com.tordato.beldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordato.beldanex.R;

/**
 * Binds cr_fragment_search_results_full: a LinearLayout root with only the views the code binds.
 */
public final class CrFragmentSearchResultsFullBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private CrFragmentSearchResultsFullBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrFragmentSearchResultsFullBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any container, so no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrFragmentSearchResultsFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root rather than the parent. When attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.cr_fragment_search_results_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrFragmentSearchResultsFullBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it below.
    int id;
    // id is set before each lookup. With recycler_view present and toolbar absent, the second
    // check breaks and toolbar is the id reported.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Both children were found. The cast still requires the root to be a LinearLayout.
      return new CrFragmentSearchResultsFullBinding((LinearLayout) rootView, recyclerView, toolbar);
    }
    // Converts the failing int id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
