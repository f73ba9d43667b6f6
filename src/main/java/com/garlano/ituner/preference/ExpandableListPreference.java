/*
 * Dialog preference that shows a custom layout and stores its choice as a string, with public
 * arrays for entry and group labels, values and images.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class ExpandableListPreference extends DialogPreference {

    public CharSequence[] entries;
    public CharSequence[] entryValues;
    public CharSequence[] groupEntries;
    public CharSequence[] groupEntryValues;
    public CharSequence[] entryImages;

    public ExpandableListPreference(
            Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(2131558524);
        setPositiveButtonText(null);
    }

    public final String getSavedValue(){
        // Returns "0" when nothing has been stored under this key yet.
        return getSharedPreferences().getString(getKey(), "0");
    }
}
