/*
 * Binds a screen made of a custom header and a main list. Inflation leads to bind, which requires
 * rv_main and then search_view_container under the root. bind throws NullPointerException with the
 * first missing id's name and otherwise returns a binding whose two child fields and root are all
 * set.
 */
package com.tordato.beldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordato.beldanex.R;
import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader;

/**
 * Binds cr_fragment_podcasts: a LinearLayout root with only the views the code binds.
 */
public final class CrFragmentPodcastsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvMain;

  /**
   * Despite its name, this field is typed MainActivityDynamicHeader, so the view with id
   * search_view_container must be that class or bind fails with ClassCastException.
   */
  @NonNull
  public final MainActivityDynamicHeader searchViewContainer;

  private CrFragmentPodcastsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvMain, @NonNull MainActivityDynamicHeader searchViewContainer) {
    this.rootView = rootView;
    this.rvMain = rvMain;
    this.searchViewContainer = searchViewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrFragmentPodcastsBinding inflate(@NonNull LayoutInflater inflater) {
    // The inflated root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrFragmentPodcastsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root instead of the parent. If attachToParent is
    // true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.cr_fragment_podcasts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrFragmentPodcastsBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it below.
    int id;
    // If both children are missing, rv_main is reported, since its check runs first.
    missingId: {
      id = R.id.rv_main;
      RecyclerView rvMain = ViewBindings.findChildViewById(rootView, id);
      if (rvMain == null) {
        break missingId;
      }

      id = R.id.search_view_container;
      MainActivityDynamicHeader searchViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchViewContainer == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root. A root of another type throws ClassCastException after
      // both lookups succeed.
      return new CrFragmentPodcastsBinding((LinearLayout) rootView, rvMain, searchViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
