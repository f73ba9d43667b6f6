/*
 * Runs the number-picker dialog for a NumberPickerPreference. onCreateDialogView inflates the
 * layout and sets its message, then onBindDialogView binds that view, limits the picker to 1–100
 * and loads the preference's value. onDialogClosed writes the chosen number back.
 */
package V7;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.garlano.ituner.preference.NumberPickerPreference;
import com.tordato.beldanex.R;
import com.tordato.beldanex.databinding.DialogNumberPickerBinding;

public final class SleepTimerPickerPreference extends PreferenceDialogFragmentCompat {

    public DialogNumberPickerBinding binding;

    @Override
    public void onBindDialogView(@NonNull View view) {
        super.onBindDialogView(view);
        // Stored for onDialogClosed, which reads the picker; the binding made in
        // onCreateDialogView is local and is dropped.
        binding = DialogNumberPickerBinding.bind(view);
        NumberPicker picker = (NumberPicker) binding.picker;
        picker.setMinValue(1);
        picker.setMaxValue(100);
        picker.setWrapSelectorWheel(true);
        picker.setValue(((NumberPickerPreference) getPreference()).value);
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public View onCreateDialogView(Context context) {
        // Only builds the view and its message; the picker itself is configured later in
        // onBindDialogView.
        DialogNumberPickerBinding dialogBinding = DialogNumberPickerBinding.bind(
                getLayoutInflater().inflate(R.layout.dialog_number_picker, null, false)
        );
        String messageText = context.getString(R.string.sleep_timer_dialog_message, "");
        ((TextView) dialogBinding.message).setText(messageText);
        return (ConstraintLayout) dialogBinding.root;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            ((NumberPicker) binding.picker).clearFocus();
            int number = ((NumberPicker) binding.picker).getValue();
            NumberPickerPreference preference = (NumberPickerPreference) getPreference();
            // Updates the in-memory value, then the persisted int, then listeners; a negative
            // result leaves everything unchanged.
            preference.value = number;
            preference.persistInt(number);
            preference.notifyChanged();
        }
    }
}
