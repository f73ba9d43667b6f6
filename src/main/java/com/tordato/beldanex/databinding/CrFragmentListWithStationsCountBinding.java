/*
 * Caches the views of a list screen that has a custom header: the header itself, its touch area,
 * the list and a title. Inflation passes the root to bind, which searches the root's descendants
 * for each id in turn and fails on the first absent one, naming it by resource name. A binding
 * that is returned therefore never holds a null field.
 */
package com.tordato.beldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordato.beldanex.R;
import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader;

/**
 * Binds cr_fragment_list_with_stations_count: a LinearLayout root with only the views the code binds.
 */
public final class CrFragmentListWithStationsCountBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * findChildViewById is generic, so its result is cast to MainActivityDynamicHeader on assignment
   * in bind. A view with this id that is of another class throws ClassCastException there.
   */
  @NonNull
  public final MainActivityDynamicHeader header;

  @NonNull
  public final LinearLayout headerTouchArea;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvTitle;

  private CrFragmentListWithStationsCountBinding(@NonNull LinearLayout rootView, @NonNull MainActivityDynamicHeader header, @NonNull LinearLayout headerTouchArea, @NonNull RecyclerView rvList, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.header = header;
    this.headerTouchArea = headerTouchArea;
    this.rvList = rvList;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrFragmentListWithStationsCountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root has no container layout params until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrFragmentListWithStationsCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root. Attaching is done by hand below,
    // which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.cr_fragment_list_with_stations_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrFragmentListWithStationsCountBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it below.
    int id;
    // Lookups run header, header_touch_area, rv_list, tv_title. If both rv_list and tv_title are
    // missing, rv_list is the one reported because its check breaks first.
    missingId: {
      id = R.id.header;
      MainActivityDynamicHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_touch_area;
      LinearLayout headerTouchArea = ViewBindings.findChildViewById(rootView, id);
      if (headerTouchArea == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException even though
      // every child was found.
      return new CrFragmentListWithStationsCountBinding((LinearLayout) rootView, header, headerTouchArea, rvList, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
