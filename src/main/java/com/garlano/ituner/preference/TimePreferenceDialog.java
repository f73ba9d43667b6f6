/*
 * Builds a time picker in code, set to the stored "HH:mm" time when there is one, and hands the
 * picked hour and minute to TimePreference.setTime on OK.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

import androidx.preference.PreferenceDialogFragmentCompat;

/**
 * Dialog of a TimePreference: a time picker set to the stored time; OK stores the picked time.
 */
public class TimePreferenceDialog extends PreferenceDialogFragmentCompat {

    private TimePicker picker;

    @Override
    protected View onCreateDialogView(Context context) {
        picker = new TimePicker(context);
        // Follows the device's 12/24-hour setting; the stored value stays "HH:mm" in 24-hour form
        // either way.
        picker.setIs24HourView(DateFormat.is24HourFormat(context));
        String time = ((TimePreference) getPreference()).time;
        // With no stored time the picker keeps its own starting time.
        if (time != null) {
            picker.setHour(TimePreference.parseHour(time));
            picker.setMinute(TimePreference.parseMinute(time));
        }
        return picker;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // Cancel leaves the preference untouched; setTime formats, asks the change listener and
        // persists.
        if (positiveResult) {
            ((TimePreference) getPreference()).setTime(picker.getHour(), picker.getMinute());
        }
    }
}
