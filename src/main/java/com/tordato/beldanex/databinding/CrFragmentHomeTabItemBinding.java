/*
 * Gives the home tab page's code typed access to its progress bar, message text and list. bind
 * looks up the three children by id in that order and throws NullPointerException naming the first
 * id it cannot find. The private constructor runs only when all three exist.
 */
package com.tordato.beldanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordato.beldanex.R;

/**
 * Binds cr_fragment_home_tab_item, the page of one home tab, under the field names its fragments
 * use: title is the list of the tab, message the empty or error text, btnContinue the progress.
 */
public final class CrFragmentHomeTabItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ProgressBar btnContinue;

  @NonNull
  public final TextView message;

  @NonNull
  public final RecyclerView title;

  private CrFragmentHomeTabItemBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar btnContinue, @NonNull TextView message, @NonNull RecyclerView title) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrFragmentHomeTabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    // Unlike the other bindings in this package, this class has no parent-less overload. The
    // caller passes a parent, which may be null, and the root is never attached.
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static CrFragmentHomeTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching and makes it return the layout root itself; a
    // non-null parent still supplies layout params. Passing attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.cr_fragment_home_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrFragmentHomeTabItemBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it below.
    int id;
    // id is assigned before each lookup, so the message after the block names the lookup that
    // broke out. On success the block returns and the throw below is never reached.
    missingId: {
      id = R.id.home_tab_item_progress;
      ProgressBar btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.home_tab_item_message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.home_tab_item_list;
      RecyclerView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Assumes the passed view is a FrameLayout. Any other root throws ClassCastException here,
      // after all three lookups have passed.
      return new CrFragmentHomeTabItemBinding((FrameLayout) rootView, btnContinue, message, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
