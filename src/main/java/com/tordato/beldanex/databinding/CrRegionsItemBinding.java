/*
 * Gives typed access to the station-count and title text views of an inflated regions row. inflate
 * builds the row and passes it to bind, which requires both children, looked up by id in that
 * order, and throws naming the first absent one. Otherwise bind returns them with the root cast to
 * LinearLayout.
 */
package com.tordato.beldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordato.beldanex.R;

/**
 * Binds cr_regions_item: a LinearLayout root with only the views the code binds.
 */
public final class CrRegionsItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView regionStationsCount;

  @NonNull
  public final TextView regionTitle;

  private CrRegionsItemBinding(@NonNull LinearLayout rootView, @NonNull TextView regionStationsCount, @NonNull TextView regionTitle) {
    this.rootView = rootView;
    this.regionStationsCount = regionStationsCount;
    this.regionTitle = regionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrRegionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrRegionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached even when attachToParent is true and only added afterwards,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.cr_regions_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrRegionsItemBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it below.
    int id;
    missingId: {
      id = R.id.region_stations_count;
      TextView regionStationsCount = ViewBindings.findChildViewById(rootView, id);
      if (regionStationsCount == null) {
        break missingId;
      }

      id = R.id.region_title;
      TextView regionTitle = ViewBindings.findChildViewById(rootView, id);
      if (regionTitle == null) {
        break missingId;
      }

      // Reached only when both text views were found; the cast assumes a LinearLayout root.
      return new CrRegionsItemBinding((LinearLayout) rootView, regionStationsCount, regionTitle);
    }
    // If neither view exists, region_stations_count is the one named, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
