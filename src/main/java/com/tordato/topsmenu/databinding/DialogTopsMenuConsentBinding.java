/*
 * Holds typed references to the views of the consent dialog layout. inflate builds
 * R.layout.dialog_tops_menu_consent, adds it to the parent if asked, then finds the continue
 * button, message and title by ID. If one is missing, the first such view triggers a
 * NullPointerException naming its resource; otherwise all three are wrapped with the root in a new
 * binding.
 */
package com.tordato.topsmenu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordato.radios.nz.R;

public final class DialogTopsMenuConsentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  public DialogTopsMenuConsentBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnContinue, @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTopsMenuConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the parent only supplies layout parameters;
    // attaching is done explicitly below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_tops_menu_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    int id;
    // Lookups run in the order button, message, title, and id holds the ID being checked, so after
    // a break it names the first missing view.
    missingId: {
      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(root, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(root, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(root, id);
      if (title == null) {
        break missingId;
      }

      return new DialogTopsMenuConsentBinding((LinearLayout) root, btnContinue, message, title);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the exception
    // message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
