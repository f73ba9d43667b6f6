/*
 * Keeps the device's last known coordinates in preferences and reads them back, preferring the
 * pair written from the location provider and falling back to a separately stored IP pair. Either
 * triggerLocationUpdate overload first checks for a location permission. Without one, it asks for
 * both permissions under REQUEST_CODE. With one, it asks LocationProvider for its last location,
 * stores it as strings and broadcasts an update event. The hosting activity must forward its
 * permission result to onRequestPermissionsResult, which records the time and retries the update
 * when the first result is granted.
 */
package com.garlano.ituner.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garlano.coreprovider.location.LocationProvider;
import com.garlano.ituner.preference.Preferences;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers;

import kotlin.Unit;

public class MytunerLocationManager {

    /**
     * onRequestPermissionsResult ignores any other code, so a forwarded result must keep this
     * value unchanged.
     */
    public static final int REQUEST_CODE = 4196;

    /**
     * Both triggerLocationUpdate overloads request this same array, so grantResults always follows
     * this order.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Returns null when either key is missing or either string fails to parse, so a corrupt value
     * behaves like no value. For example, latitude "45.5" with no longitude gives null.
     */
    private static MytunerLocation getLastGpsLocation() {
        try {
            String latitudeStr = Preferences.getStringSetting(R.string.pref_key_location_latitude, null);
            String longitudeStr = Preferences.getStringSetting(R.string.pref_key_location_longitude, null);

            if (latitudeStr != null && longitudeStr != null) {
                double latitude = Double.parseDouble(latitudeStr);
                double longitude = Double.parseDouble(longitudeStr);

                return new MytunerLocation(latitude, longitude);
            }
        } catch (NumberFormatException e) {
            // The parse failure is logged and swallowed, so callers only ever see null, never the
            // exception.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Follows the same parsing and null rules as getLastGpsLocation, but over the IP keys.
     */
    @Nullable
    private static MytunerLocation getLastIpLocation() {
        try {
            String latitudeStr = Preferences.getStringSetting(R.string.pref_key_location_ip_latitude, null);
            String longitudeStr = Preferences.getStringSetting(R.string.pref_key_location_ip_longitude, null);

            if (latitudeStr != null && longitudeStr != null) {
                double latitude = Double.parseDouble(latitudeStr);
                double longitude = Double.parseDouble(longitudeStr);

                return new MytunerLocation(latitude, longitude);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Nullable
    public static MytunerLocation getLastLocation() {
        // A provider pair with only one value stored falls through to the IP pair rather than
        // mixing the two sources.
        MytunerLocation location = getLastGpsLocation();
        if (location == null) {
            location = getLastIpLocation();
        }
        // Null only when neither pair is complete and parseable.
        return location;
    }

    private static long getLastRequestTimestamp() {
        // Returns 0 when no permission result has been recorded yet.
        return Preferences.getLongSetting(R.string.pref_key_location_last_timestamp, 0);
    }

    private static void updateLastRequestTimestamp() {
        // Wall-clock milliseconds, stamped for each non-empty permission result, whether or not it
        // was granted.
        long timestamp = System.currentTimeMillis();
        Preferences.setLongSetting(R.string.pref_key_location_last_timestamp, timestamp);
    }

    // *********************************************************************************************

    private static boolean hasPermission(Context context) {
        // Either fine or coarse is enough; coarse alone still allows an approximate location.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static void triggerUpdateInternal(Context context) {
        // The lookup is asynchronous; nothing is stored until the provider calls back.
        LocationProvider.Companion.getProvider(context).getLastLocation((value) -> {
            // String.valueOf writes the decimal form that getLastGpsLocation later reads back with
            // Double.parseDouble.
            PreferencesHelpers.setStringSetting(context, R.string.pref_key_location_latitude, String.valueOf(value.getLatitude()));
            PreferencesHelpers.setStringSetting(context, R.string.pref_key_location_longitude, String.valueOf(value.getLongitude()));

            // Sent only after both coordinates are written, so listeners reading getLastLocation
            // see the new pair.
            EventsHelper.sendEvent(context, "com.garlano.mytuner.location.LOCATION_UPDATED");
            // The provider expects a Kotlin function, so the Java lambda has to return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        }, null);
    }

    // *********************************************************************************************

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are left for their own handlers.
        if (requestCode == REQUEST_CODE) {
            // Android delivers an empty array when the permission dialog is cancelled; in that
            // case neither the time is stamped nor the update retried.
            if (grantResults.length > 0) {
                updateLastRequestTimestamp();

                // Only the first entry is checked, which is coarse in PERMISSIONS order;
                // triggerLocationUpdate re-checks permission before fetching.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    triggerLocationUpdate(activity);
                }
            }
        }
    }

    /**
     * Requesting through the fragment sends the result to the fragment's own callback. The
     * fragment must be attached, because its context is used for the permission check and the
     * fetch.
     */
    public static void triggerLocationUpdate(Fragment fragment) {
        if (!MytunerLocationManager.hasPermission(fragment.getContext())) {
            fragment.requestPermissions(MytunerLocationManager.PERMISSIONS, MytunerLocationManager.REQUEST_CODE);
        } else {
            triggerUpdateInternal(fragment.getContext());
        }
    }

    /**
     * The result arrives in the activity's callback, which must pass it to
     * onRequestPermissionsResult for the fetch to follow a grant.
     */
    public static void triggerLocationUpdate(Activity activity) {
        if (!hasPermission(activity)) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
        } else {
            triggerUpdateInternal(activity);
        }
    }

}
