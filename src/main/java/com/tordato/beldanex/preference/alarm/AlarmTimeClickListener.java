package com.tordato.beldanex.preference.alarm;

import android.view.View;

import androidx.core.os.BundleKt;

import com.tordato.beldanex.screens.preferences.PreferencesFragment;

import java.time.LocalTime;

import callbacks.AlarmListener;
import kotlin.Pair;
import timepicker.AlarmTimePickerDialog;

/**
 * The alarm row's time button: opens the time picker on the settings screen, starting from the
 * alarm time set (null when none, which the dialog accepts).
 */
public final class AlarmTimeClickListener implements View.OnClickListener {
    public final AlarmPreference preference;

    public AlarmTimeClickListener(AlarmPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(View view) {
        // The preference key handed to the dialog comes from a string resource.
        final String key = view.getContext().getString(2132018129);
        final AlarmListener listener = preference.listener;
        // Without a listener (the row not yet tied to the screen) the click does nothing.
        if (listener != null) {
            final AlarmPreference alarmPreference = (AlarmPreference) listener.preference;
            final LocalTime initial = alarmPreference.alarmTime;
            final AlarmTimePickerDialog dialog = new AlarmTimePickerDialog();
            dialog.setArguments(BundleKt.bundleOf(new Pair("com.tordato.EXTRA_PREF_KEY", key), new Pair("com.tordato.EXTRA_INITIAL_VALUE", initial)));
            dialog.show(((PreferencesFragment) listener.fragment).getParentFragmentManager(), "preference.dialog");
        }
    }
}
