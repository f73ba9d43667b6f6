/*
 * Gives typed access to the delete button, drag handle, icon, subtitle and title of an inflated
 * favourites reorder row. bind walks the five required children in a fixed order, recording each
 * id before it looks. On the first absent view it leaves the labelled block and throws with that
 * id's resource name. When all five are present it casts the root to LinearLayout and returns them
 * together; the inflate overloads only build the tree first.
 */
package com.tordato.beldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordato.beldanex.R;

/**
 * Binds cr_item_reorder_favorites: a LinearLayout root with only the views the code binds.
 */
public final class CrItemReorderFavoritesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as ImageButton, so a view under the delete id that is only an ImageView fails with a
   * ClassCastException at lookup.
   */
  @NonNull
  public final ImageButton delete;

  @NonNull
  public final ImageView dragHandle;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private CrItemReorderFavoritesBinding(@NonNull LinearLayout rootView, @NonNull ImageButton delete, @NonNull ImageView dragHandle, @NonNull ImageView icon, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.delete = delete;
    this.dragHandle = dragHandle;
    this.icon = icon;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrItemReorderFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrItemReorderFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cr_item_reorder_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrItemReorderFavoritesBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it below.
    int id;
    missingId: {
      // Setting id before each lookup is what lets the code after the block name the view that
      // failed; e.g. with delete present but drag_handle missing, id is R.id.drag_handle at the
      // break.
      id = R.id.delete;
      ImageButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      ImageView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // subtitle and title are separate TextViews, so both ids must exist; a row layout holding
      // only one of them fails at whichever is absent.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CrItemReorderFavoritesBinding((LinearLayout) rootView, delete, dragHandle, icon, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
