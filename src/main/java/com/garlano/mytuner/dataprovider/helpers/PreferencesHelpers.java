/*
 * Reads and writes settings in the app's default SharedPreferences, with every key given as a
 * string resource id that is resolved through the context. Each getter returns the stored value or
 * the caller's default. Each setter opens an editor, puts one value and calls apply. String sets
 * are changed by reading the current set, copying it, editing the copy and writing the whole set
 * back. The device token, push token and favorites timestamp helpers pin the key and default on
 * top of the typed getters and setters.
 */
package com.garlano.mytuner.dataprovider.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.garlano.mytuner.dataprovider.R;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class PreferencesHelpers {
    // Set

    private static void changeStringSet(Context context, int resId, boolean add, Collection<String> values) {
        // Copy, since the set returned by SharedPreferences must not be modified
        Set<String> strings = new HashSet<>(getStringSet(context, resId));
        if (add) {
            strings.addAll(values);
        } else {
            strings.removeAll(values);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putStringSet(context.getResources().getString(resId), strings);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getStringSet right after this already sees the new set.
        edit.apply();
    }

    /**
     * The varargs array is wrapped by Arrays.asList. Called with no values, the set is unchanged
     * but still written back.
     */
    public static void addStringToSet(Context context, int resId, String... value) {
        changeStringSet(context, resId, true, Arrays.asList(value));
    }

    public static void removeStringFromSet(Context context, int resId, String... value) {
        changeStringSet(context, resId, false, Arrays.asList(value));
    }

     // Integer

    public static int getIntSetting(Context context, int resId, int defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // getInt throws ClassCastException if the key already holds a value of another type. The
        // same holds for the other typed getters.
        return prefs.getInt(context.getString(resId), defValue);
    }

    public static void setIntSetting(Context context, int resId, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(context.getResources().getString(resId), value);
        edit.apply();
    }

     // Long

    public static long getLongSetting(Context context, int resId, long defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getLong(context.getResources().getString(resId), defValue);
    }

    public static void setLongSetting(Context context, int resId, long value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(context.getResources().getString(resId), value);
        edit.apply();
    }

    // String

    public static String getStringSetting(Context context, int resId) {
        return getStringSetting(context, resId, "");
    }

    public static String getStringSetting(Context context, int resId, String defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getString(context.getResources().getString(resId), defValue);
    }

    public static void setStringSetting(Context context, int resId, String value) {
        // A null value is ignored, so this method cannot clear a key; the previous value stays
        // stored.
        if (value == null) {
            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(context.getResources().getString(resId), value);
        edit.apply();
    }

    // Boolean

    public static boolean getBooleanSetting(Context context, int resId, boolean defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getBoolean(context.getResources().getString(resId), defValue);
    }

    public static void setBooleanSetting(Context context, int resId, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(context.getResources().getString(resId), value);
        edit.apply();
    }

    // Device token

    public static String getDeviceToken(Context context) {
        // Reads through the one-argument getStringSetting, so its default applies when no token
        // was ever stored.
        return getStringSetting(context, R.string.pref_key_other_device_token);
    }

    public static String getPushToken(Context context) {
        return getStringSetting(context, R.string.pref_key_push_token);
    }

    public static void setPushToken(Context context, String value) {
        setStringSetting(context, R.string.pref_key_push_token, value);
    }

    public static void setDeviceToken(Context context, String value) {
        // Null and empty tokens are both skipped, so an existing device token is never overwritten
        // with nothing. setPushToken, by contrast, skips only null, through setStringSetting.
        if (value != null && !value.isEmpty()) {
            setStringSetting(context, R.string.pref_key_other_device_token, value);
        }
    }

    public static long getFavoritesTimestamp(Context context) {
        // Returns 0 when no timestamp has been stored yet.
        return getLongSetting(context, R.string.pref_key_other_favorites_timestamp, 0L);
    }

    public static void setFavoritesTimestmap(Context context, long value) {
        setLongSetting(context, R.string.pref_key_other_favorites_timestamp, value);
    }

    public static Set<String> getStringSet(Context context, int resId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // When the key exists, the returned set is the one held by SharedPreferences.
        // changeStringSet therefore copies it before editing.
        return prefs.getStringSet(context.getResources().getString(resId), new HashSet<>());
    }
}
