package V7;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import androidx.preference.PreferenceManager;

/**
 * OK button of SleepTimerDialogFragment: stores the picked minutes under the preference key the
 * dialog was given, where the settings screen's preference listener picks them up.
 */
public final class PickerClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final SleepTimerDialogFragment dialog;

    public PickerClickListener(SleepTimerDialogFragment dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        NumberPicker picker = (NumberPicker) dialog.binding.picker;
        // Commits a number still being typed before it is read.
        picker.clearFocus();
        String key = dialog.requireArguments().getString("com.tordato.EXTRA_PREF_KEY");
        PreferenceManager.getDefaultSharedPreferences(dialog.requireContext())
                .edit()
                .putInt(key, picker.getValue())
                .apply();
    }
}
