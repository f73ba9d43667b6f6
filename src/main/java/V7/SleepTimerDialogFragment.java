/*
 * Builds an AlertDialog with a number picker for the sleep-timer minutes, starting at the value
 * the click listener passed in the arguments. OK is handled by a PickerClickListener built with
 * this fragment and 1, and Cancel just dismisses the dialog.
 */
package V7;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.tordato.beldanex.R;
import com.tordato.beldanex.databinding.DialogNumberPickerBinding;

public final class SleepTimerDialogFragment extends DialogFragment {

    /**
     * Kept in a field so the picker stays reachable after onCreateDialog returns.
     */
    public DialogNumberPickerBinding binding;

    @Override
    @SuppressLint("StringFormatInvalid")
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        String title = getString(R.string.sleep_timer_title);
        // requireArguments throws if no arguments were set, and a missing key reads as 0.
        int prefValue = requireArguments().getInt("com.tordato.EXTRA_INITIAL_VALUE");
        binding = DialogNumberPickerBinding.bind(
                getLayoutInflater().inflate(R.layout.dialog_number_picker, null, false)
        );
        // The message resource is formatted with an empty string as its argument.
        String messageText = context.getString(R.string.sleep_timer_dialog_message, "");
        ((TextView) binding.message).setText(messageText);
        NumberPicker picker = (NumberPicker) binding.picker;
        // The picker range is 1 to 100 minutes, and wrapping lets scrolling past 100 continue at
        // 1.
        picker.setMinValue(1);
        picker.setMaxValue(100);
        picker.setWrapSelectorWheel(true);
        picker.setValue(prefValue);
        return new AlertDialog.Builder(context, R.style.ThemeOverlay_Mytuner_Dialog)
                .setTitle(title)
                .setView((ConstraintLayout) binding.root)
                .setPositiveButton(android.R.string.ok, new PickerClickListener(this, 1))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

}
