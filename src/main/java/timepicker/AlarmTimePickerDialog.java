/*
 * Builds an AlertDialog around a TimePicker from the fragment's arguments. Its only output is a
 * write to the default SharedPreferences when OK is pressed, so anything that reacts to the new
 * time has to listen to that preference key.
 */
package timepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.tordato.beldanex.R;

import java.time.LocalTime;
import java.util.Locale;

/**
 * Asks for the alarm time, starting from EXTRA_INITIAL_VALUE (a LocalTime, 08:00 when absent); OK
 * stores it as "HH:mm" under EXTRA_PREF_KEY, where the settings screen's preference listener
 * picks it up and sets the alarm again.
 */
public final class AlarmTimePickerDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        Bundle args = requireArguments();
        final String prefKey = args.getString("com.tordato.EXTRA_PREF_KEY");
        LocalTime initial = (LocalTime) args.getSerializable("com.tordato.EXTRA_INITIAL_VALUE");
        if (initial == null) {
            initial = LocalTime.of(8, 0);
        }
        final TimePicker picker = new TimePicker(context);
        // The picker follows the device's 12/24-hour setting, but the stored value is 24-hour
        // either way.
        picker.setIs24HourView(DateFormat.is24HourFormat(context));
        picker.setHour(initial.getHour());
        picker.setMinute(initial.getMinute());
        return new AlertDialog.Builder(context, R.style.ThemeOverlay_Mytuner_Dialog)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Locale.US keeps ASCII digits and zero padding whatever the user's locale:
                    // 7:05 in the evening is stored as "19:05".
                    String value = String.format(Locale.US, "%02d:%02d", picker.getHour(), picker.getMinute());
                    // apply() writes in the background. Cancel has a null listener, so it only
                    // dismisses the dialog and leaves the preference untouched.
                    PreferenceManager.getDefaultSharedPreferences(requireContext())
                            .edit()
                            .putString(prefKey, value)
                            .apply();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
