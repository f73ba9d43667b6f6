package com.garlano.ituner.preference;

import android.content.Context;

import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.Country;
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers;

import java.util.Locale;

import app.prilemex.RadioApplication;

/**
 * The app's settings without a context at hand: the same default shared preferences that
 * PreferencesHelpers reads and writes, reached through the application.
 */
public final class Preferences {

    private Preferences() {
    }

    private static Context context() {
        return RadioApplication.getInstance();
    }

    public static String getStringSetting(int resId, String defValue) {
        return PreferencesHelpers.getStringSetting(context(), resId, defValue);
    }

    /**
     * A null value is not stored, as in PreferencesHelpers.
     */
    public static void setStringSetting(int resId, String value) {
        PreferencesHelpers.setStringSetting(context(), resId, value);
    }

    public static long getLongSetting(int resId, long defValue) {
        return PreferencesHelpers.getLongSetting(context(), resId, defValue);
    }

    public static void setLongSetting(int resId, long value) {
        PreferencesHelpers.setLongSetting(context(), resId, value);
    }

    public static int getIntSetting(int resId, int defValue) {
        return PreferencesHelpers.getIntSetting(context(), resId, defValue);
    }

    public static void setIntSetting(int resId, int value) {
        PreferencesHelpers.setIntSetting(context(), resId, value);
    }

    public static boolean getBooleanSetting(int resId, boolean defValue) {
        return PreferencesHelpers.getBooleanSetting(context(), resId, defValue);
    }

    public static void setBooleanSetting(int resId, boolean value) {
        PreferencesHelpers.setBooleanSetting(context(), resId, value);
    }

    public static String getDeviceToken() {
        return PreferencesHelpers.getDeviceToken(context());
    }

    public static String getDefaultCountryCode() {
        return getDefaultCountryCode(true);
    }

    /**
     * The country picked in the settings (pref_key_country). While none is picked, the app's
     * country stored at the start (pref_key_country_code), then the device's country when
     * useDeviceCountry is true, and null otherwise.
     */
    public static String getDefaultCountryCode(boolean useDeviceCountry) {
        String code = getStringSetting(R.string.pref_key_country, null);
        if (code == null || code.isEmpty()) {
            code = getStringSetting(R.string.pref_key_country_code, null);
        }
        if ((code == null || code.isEmpty()) && useDeviceCountry) {
            code = Locale.getDefault().getCountry();
        }
        return code;
    }

    /**
     * The stored country of getDefaultCountryCode(), or null when the database has none for it.
     */
    public static Country getDefaultCountry() {
        return Country.getByCountryCode(RadioApplication.getInstance().getDaoSession(), getDefaultCountryCode());
    }
}
