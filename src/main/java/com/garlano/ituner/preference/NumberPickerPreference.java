package com.garlano.ituner.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/**
 * A whole number picked in a dialog and stored as an int under the preference key.
 */
public class NumberPickerPreference extends DialogPreference {

    public int value;

    public NumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        value = getPersistedInt(defaultValue instanceof Integer ? (Integer) defaultValue : 0);
    }

    /** Public so that the picker dialog can store the value it closes with. */
    @Override
    public boolean persistInt(int value) {
        return super.persistInt(value);
    }

    /** Public so that the picker dialog can refresh the row after storing a value. */
    @Override
    public void notifyChanged() {
        super.notifyChanged();
    }
}
