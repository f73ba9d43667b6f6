/*
 * Gives typed access to the recycler view, see-all button and title of an inflated short
 * search-results layout. Both inflate overloads build the tree and pass it to bind. bind looks up
 * each required child by id and either returns a binding or throws naming the first id not found.
 * The constructor is private, so bind is the only way to get an instance.
 */
package com.tordato.beldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordato.beldanex.R;

/**
 * Binds cr_fragment_search_results_short: a LinearLayout root with only the views the code binds.
 */
public final class CrFragmentSearchResultsShortBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button seeAllButton;

  @NonNull
  public final TextView title;

  private CrFragmentSearchResultsShortBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull Button seeAllButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.seeAllButton = seeAllButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrFragmentSearchResultsShortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrFragmentSearchResultsShortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only lends layout params and attaching happens
    // below; a true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.cr_fragment_search_results_short, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrFragmentSearchResultsShortBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it below.
    int id;
    missingId: {
      id = R.id.recycler_view;
      // Lookups run in field order, so if the recycler view and the button are both missing, the
      // error names recycler_view.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.see_all_button;
      Button seeAllButton = ViewBindings.findChildViewById(rootView, id);
      if (seeAllButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CrFragmentSearchResultsShortBinding((LinearLayout) rootView, recyclerView, seeAllButton, title);
    }
    // id still holds the id that failed, e.g. R.id.title when only the title is absent, and
    // getResourceName turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
