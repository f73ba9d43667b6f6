/*
 * Builds a number picker in code from the preference's current value and, on OK, passes the picked
 * number through the change listener before storing it.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import androidx.preference.PreferenceDialogFragmentCompat;

/**
 * Dialog of a NumberPickerPreference: a number picker from 0 to 100; OK stores the number.
 */
public class NumberPickerPreferenceDialog extends PreferenceDialogFragmentCompat {

    private NumberPicker picker;

    @Override
    protected View onCreateDialogView(Context context) {
        picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(100);
        picker.setValue(((NumberPickerPreference) getPreference()).value);
        return picker;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Clearing focus commits a number still being typed into the picker's text field, so
            // getValue returns it.
            picker.clearFocus();
            NumberPickerPreference preference = (NumberPickerPreference) getPreference();
            int number = picker.getValue();
            if (preference.callChangeListener(number)) {
                // The field, the stored int and the shown row are updated together, and only when
                // the listener accepts.
                preference.value = number;
                preference.persistInt(number);
                preference.notifyChanged();
            }
        }
    }
}
