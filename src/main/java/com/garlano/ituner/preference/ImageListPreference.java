package com.garlano.ituner.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

/**
 * A list preference whose entries each show an image: a drawable name or an image URL, parallel
 * to the entries.
 */
public class ImageListPreference extends ListPreference {

    public CharSequence[] entryImages;

    public ImageListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
