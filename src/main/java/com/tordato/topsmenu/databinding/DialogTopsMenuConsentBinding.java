package com.tordato.topsmenu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.R$color;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tordato.radios.nz.R;

/**
 * Fields are typed as View and ViewGroup so that either constructor's views can be stored.
 */
public final class DialogTopsMenuConsentBinding implements ViewBinding {
  @NonNull
  public final ViewGroup rootView;

  @NonNull
  public final View btnContinue;

  @NonNull
  public final TextView message;

  @NonNull
  public final View title;

  public DialogTopsMenuConsentBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnContinue, @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.message = message;
    this.title = title;
  }

  // Holds the progress bar, list and empty text of the home tab item layout.
  public DialogTopsMenuConsentBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar btnContinue, @NonNull RecyclerView title, @NonNull TextView message) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.title = title;
    this.message = message;
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTopsMenuConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Nothing is attached to parent here; the caller must add the root itself.
    View root = inflater.inflate(R.layout.cr_fragment_home_tab_item, parent, false);
    int id;
    // Views are checked in order, and the first one missing ends the block with its id kept.
    missingId: {
      id = R.id.pb_loading;
      ProgressBar pbLoading = (ProgressBar) R$color.findChildViewById(id, root);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = (RecyclerView) R$color.findChildViewById(id, root);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = (TextView) R$color.findChildViewById(id, root);
      if (tvEmpty == null) {
        break missingId;
      }

      // Argument order follows the second constructor: the progress bar goes to btnContinue, the
      // list to title and the empty text to message. The root must be a RelativeLayout, or the
      // cast throws.
      return new DialogTopsMenuConsentBinding((RelativeLayout) root, pbLoading, rvList,
          tvEmpty);
    }
    // The resource name of the missing view is put into the exception message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
