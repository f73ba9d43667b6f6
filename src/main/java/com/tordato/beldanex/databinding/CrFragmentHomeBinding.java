/*
 * Holds typed references to the home screen's views so callers can reach them without repeated id
 * lookups. Both inflate methods inflate the home layout and pass its root to bind. bind finds each
 * required child by id in a fixed order, stops at the first one it cannot find and throws with
 * that id's resource name. Only when every view is found does it call the private constructor, so
 * all fields of a returned binding are non-null. The search bar view is wrapped in its own nested
 * binding.
 */
package com.tordato.beldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.tordato.beldanex.R;
import com.tordato.beldanex.databinding.CrFragmentSearchPlaceholderBinding;

/**
 * Binds cr_fragment_home: a RelativeLayout root with only the views the code binds.
 */
public final class CrFragmentHomeBinding implements ViewBinding {
  /**
   * Same view that getRoot returns. bind casts the passed view to RelativeLayout, so binding a
   * root of another type throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ProgressBar crHomeProgress;

  @NonNull
  public final TabLayout crHomeTabs;

  @NonNull
  public final RelativeLayout crHomeTabsContainer;

  @NonNull
  public final ViewPager2 crHomeViewPager;

  @NonNull
  public final ImageButton ibListingTypeGrid;

  @NonNull
  public final ImageButton ibListingTypeList;

  /**
   * Nested binding for the included search placeholder, built in bind from the view whose id is
   * search_bar.
   */
  @NonNull
  public final CrFragmentSearchPlaceholderBinding searchBar;

  @NonNull
  public final TextView tvError;

  /**
   * Private, so the only way to get an instance is bind, which passes only views it has already
   * checked for null.
   */
  private CrFragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar crHomeProgress, @NonNull TabLayout crHomeTabs, @NonNull RelativeLayout crHomeTabsContainer, @NonNull ViewPager2 crHomeViewPager, @NonNull ImageButton ibListingTypeGrid, @NonNull ImageButton ibListingTypeList, @NonNull CrFragmentSearchPlaceholderBinding searchBar, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.crHomeProgress = crHomeProgress;
    this.crHomeTabs = crHomeTabs;
    this.crHomeTabsContainer = crHomeTabsContainer;
    this.crHomeViewPager = crHomeViewPager;
    this.ibListingTypeGrid = ibListingTypeGrid;
    this.ibListingTypeList = ibListingTypeList;
    this.searchBar = searchBar;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrFragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, which
    // is the view bind needs; a given parent still supplies layout params. When attachToParent is
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.cr_fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrFragmentHomeBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it below.
    int id;
    // id is set before each lookup, so after any break it holds the first missing view. For
    // example, if cr_home_progress is present and cr_home_tabs is absent, the second check breaks
    // and the tabs id is reported.
    missingId: {
      id = R.id.cr_home_progress;
      ProgressBar crHomeProgress = ViewBindings.findChildViewById(rootView, id);
      if (crHomeProgress == null) {
        break missingId;
      }

      id = R.id.cr_home_tabs;
      TabLayout crHomeTabs = ViewBindings.findChildViewById(rootView, id);
      if (crHomeTabs == null) {
        break missingId;
      }

      id = R.id.cr_home_tabs_container;
      RelativeLayout crHomeTabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (crHomeTabsContainer == null) {
        break missingId;
      }

      id = R.id.cr_home_view_pager;
      ViewPager2 crHomeViewPager = ViewBindings.findChildViewById(rootView, id);
      if (crHomeViewPager == null) {
        break missingId;
      }

      id = R.id.ib_listing_type_grid;
      ImageButton ibListingTypeGrid = ViewBindings.findChildViewById(rootView, id);
      if (ibListingTypeGrid == null) {
        break missingId;
      }

      id = R.id.ib_listing_type_list;
      ImageButton ibListingTypeList = ViewBindings.findChildViewById(rootView, id);
      if (ibListingTypeList == null) {
        break missingId;
      }

      id = R.id.search_bar;
      View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }
      // Reached only after the null check, so the nested bind always receives a real view and its
      // own checks run as part of this call.
      CrFragmentSearchPlaceholderBinding binding_searchBar = CrFragmentSearchPlaceholderBinding.bind(searchBar);

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      return new CrFragmentHomeBinding((RelativeLayout) rootView, crHomeProgress, crHomeTabs, crHomeTabsContainer, crHomeViewPager, ibListingTypeGrid, ibListingTypeList, binding_searchBar, tvError);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
