/*
 * Wraps one inflated tree of the layout list_snackbar_layout and exposes its three required child
 * views as typed final fields. Both inflate overloads build the tree and pass it to bind. bind
 * looks up each child by id and is the only caller of the private constructor, so a returned
 * instance never holds a null field. The root must be a RelativeLayout because bind casts it.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlano.itunerlib.R;

public final class ListSnackbarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView tvMessage;

  private ListSnackbarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnClose, @NonNull RecyclerView rvItems, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.rvItems = rvItems;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSnackbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and its XML layout_* attributes are not
    // resolved into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSnackbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout params without adding the
    // view. Attaching happens in a separate step so that the value passed to bind is the layout's
    // own root, not the parent.
    View root = inflater.inflate(R.layout.list_snackbar_layout, parent, false);
    if (attachToParent) {
      // parent is marked nullable, but passing true with a null parent fails here with a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSnackbarLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error message.
    int id;
    // Each step sets id before searching, so a break leaves id naming the view that was not found.
    // If every lookup succeeds, the method returns from inside the block. Example: with btn_close
    // present and rv_items absent, id ends as R.id.rv_items and tv_message is never searched.
    missingId: {
      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.rv_items;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // A root of any other type throws ClassCastException here, even when all three children were
      // found.
      return new ListSnackbarLayoutBinding((RelativeLayout) rootView, btnClose, rvItems, tvMessage);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
