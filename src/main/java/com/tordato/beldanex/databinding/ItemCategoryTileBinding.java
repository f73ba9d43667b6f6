/*
 * Gives typed access to the icon and name of an inflated category tile whose root is a CardView.
 * inflate builds the tile, adds it to the parent if asked, and hands it to bind, which finds both
 * required children by id and throws naming the first one absent. The constructor is public, so a
 * binding can also be made from views the caller already holds, without any lookup.
 */
package com.tordato.beldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordato.beldanex.R;

/**
 * Binds item_category_tile: a CardView root with the tile's icon and name.
 */
public final class ItemCategoryTileBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView ivTileIcon;

  @NonNull
  public final TextView tvItemName;

  public ItemCategoryTileBinding(@NonNull CardView rootView, @NonNull ImageView ivTileIcon, @NonNull TextView tvItemName) {
    this.rootView = rootView;
    this.ivTileIcon = ivTileIcon;
    this.tvItemName = tvItemName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the three-argument form exists, and attachToRoot stays false; a true attachToParent
    // needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.item_category_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryTileBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it below.
    int id;
    missingId: {
      id = R.id.iv_tile_icon;
      ImageView ivTileIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTileIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      // A root that is not a CardView fails this cast.
      return new ItemCategoryTileBinding((CardView) rootView, ivTileIcon, tvItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
