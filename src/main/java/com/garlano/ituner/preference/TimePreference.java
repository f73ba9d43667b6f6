package com.garlano.ituner.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/**
 * A time of day picked in a dialog and stored as "HH:mm" under the preference key.
 */
public class TimePreference extends DialogPreference {

    public String time;

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The hour of an "HH:mm" value. */
    public static int parseHour(String time) {
        return Integer.parseInt(time.split(":")[0]);
    }

    /** The minute of an "HH:mm" value. */
    public static int parseMinute(String time) {
        return Integer.parseInt(time.split(":")[1]);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        time = getPersistedString(defaultValue instanceof String ? (String) defaultValue : "08:00");
        setSummary(time);
    }

    /** Stores the time as "HH:mm" and shows it as the summary. */
    public void setTime(int hour, int minute) {
        String value = String.format(java.util.Locale.US, "%02d:%02d", hour, minute);
        if (callChangeListener(value)) {
            time = value;
            persistString(value);
            setSummary(value);
        }
    }
}
