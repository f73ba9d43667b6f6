/*
 * Fills the builder with an ImageListPreferenceAdapter over entries, images and values, and
 * applies the tapped row through setValue at once, so onDialogClosed does nothing.
 */
package com.garlano.ituner.preference;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.garlano.itunerlib.R;

/**
 * Dialog of an ImageListPreference: a single-choice list with an image beside each entry; picking
 * one stores its value and closes the dialog.
 */
public class ImageListPreferenceDialog extends PreferenceDialogFragmentCompat {

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        final ImageListPreference preference = (ImageListPreference) getPreference();
        CharSequence[] entries = preference.getEntries();
        CharSequence[] values = preference.getEntryValues();
        // Without entryImages, an all-null array of the entries' length keeps the three arrays
        // parallel for the adapter.
        CharSequence[] images = preference.entryImages != null ? preference.entryImages : new CharSequence[entries.length];
        // A null value becomes an empty string, so the adapter always gets a non-null selection.
        String selected = preference.getValue() != null ? preference.getValue() : "";
        ImageListPreferenceAdapter adapter = new ImageListPreferenceAdapter(
                requireContext(), R.layout.customlistpreference_item, selected, entries, images, values);
        // which is the tapped row's position and indexes values; a vetoed change still dismisses
        // the dialog.
        builder.setAdapter(adapter, (dialog, which) -> {
            String value = values[which].toString();
            if (preference.callChangeListener(value)) {
                preference.setValue(value);
            }
            dialog.dismiss();
        });
        // Removes the OK button, since a tap already decides.
        builder.setPositiveButton(null, null);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
    }
}
