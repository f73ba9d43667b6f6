/*
 * Gives typed access to the message text and number picker inside a dialog's ConstraintLayout.
 * Only bind is provided, so the caller supplies an already inflated view. bind looks up the
 * message, then the picker, and throws naming whichever was missing first.
 */
package com.tordato.beldanex.databinding;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordato.beldanex.R;

/**
 * Binds dialog_number_picker: a ConstraintLayout root with the message and the number picker.
 */
public final class DialogNumberPickerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView message;

  @NonNull
  public final NumberPicker picker;

  private DialogNumberPickerBinding(@NonNull ConstraintLayout root, @NonNull TextView message, @NonNull NumberPicker picker) {
    this.root = root;
    this.message = message;
    this.picker = picker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogNumberPickerBinding bind(@NonNull View rootView) {
    int id = R.id.message;
    TextView message = ViewBindings.findChildViewById(rootView, id);
    if (message != null) {
      id = R.id.picker;
      NumberPicker picker = ViewBindings.findChildViewById(rootView, id);
      if (picker != null) {
        return new DialogNumberPickerBinding((ConstraintLayout) rootView, message, picker);
      }
    }
    // Reached when either lookup fails; id then holds R.id.message if the message was absent, or
    // R.id.picker if only the picker was.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
