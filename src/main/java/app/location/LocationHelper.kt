/*
 * Stores and reads a latitude/longitude pair as strings in default preferences, and drives the
 * permission and live-update flows. saveLocation writes both coordinates and broadcasts an event.
 * getLocation prefers the saved pair and falls back to a separate default pair, tagging the result
 * with READ_LOCATION_SAVED or READ_LOCATION_DEFAULT. onRequestPermissionsResult records when a
 * location permission was answered and, on a grant, launches locationUpdateJob on the IO
 * dispatcher. requestCurrentLocation collects a fix within a time limit and saves it. Reads go
 * through the RadioApplication instance, not a passed context.
 */
package app.location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import androidx.preference.PreferenceManager

import timber.log.Timber

import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import app.prilemex.RadioApplication
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import app.geo.LocationCollector
import app.model3.LocationFix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Manages location retrieval, preference storage, and runtime-permission
 * flows.
 */
object LocationHelper {

    /** Stores the location in the default preferences and broadcasts the update. */
    @JvmStatic
    fun saveLocation(context: Context, fix: LocationFix) {
        // Both coordinates are stored as decimal strings under two string-resource keys, and
        // readSavedLocation reads the same two keys back. apply() updates the in-memory
        // preferences at once and writes to disk asynchronously, so the event below can be sent
        // before the disk write finishes.
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putString(context.getString(2132018151), fix.latitude.toString())
        edit.putString(context.getString(2132018152), fix.longitude.toString())
        edit.apply()
        EventsHelper.sendEvent(context, "com.garlano.mytuner.location.LOCATION_UPDATED")
    }

    /**
     * Location permissions the app checks and requests.
     */
    @JvmField
    val LOCATION_PERMISSIONS: Array<String> = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    // -----------------------------------------------------------------------
    // Location read from preferences
    // -----------------------------------------------------------------------

    /**
     * Returns the saved location, falling back to the default location.
     */
    @JvmStatic
    fun getLocation(): SavedLocation? =
        readSavedLocation() ?: readDefaultLocation()

    @JvmStatic
    fun readSavedLocation(): SavedLocation? {
        return try {
            val latitude = PreferencesHelpers.getStringSetting(RadioApplication.getInstance(), 2132018151, null)
            val longitude = PreferencesHelpers.getStringSetting(RadioApplication.getInstance(), 2132018152, null)
            if (latitude != null && longitude != null) {
                SavedLocation(latitude.toDouble(), longitude.toDouble(), READ_LOCATION_SAVED)
            } else null
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun readDefaultLocation(): SavedLocation? {
        return try {
            // Each missing value returns null early from inside the try. Unlike readSavedLocation,
            // this pair comes from two other keys and is tagged READ_LOCATION_DEFAULT.
            val latitude = PreferencesHelpers.getStringSetting(RadioApplication.getInstance(), 2132018148, null) ?: return null
            val longitude = PreferencesHelpers.getStringSetting(RadioApplication.getInstance(), 2132018149, null) ?: return null
            SavedLocation(latitude.toDouble(), longitude.toDouble(), READ_LOCATION_DEFAULT)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            null
        }
    }

    // -----------------------------------------------------------------------
    // Permissions
    // -----------------------------------------------------------------------

    /** True when at least one of [LOCATION_PERMISSIONS] is granted. */
    @JvmStatic
    fun hasLocationPermission(context: Context): Boolean =
        LOCATION_PERMISSIONS.any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /**
     * Records when a location permission was answered and, if one was granted,
     * starts a location update in the background.
     */
    @JvmStatic
    fun onRequestPermissionsResult(activity: Activity, permissions: Array<String>, grantResults: IntArray) {
        // answered records whether any location permission was part of this request, and granted
        // stops the scan at the first one granted. Example: permissions [FINE] with result DENIED
        // gives answered true and granted false, so only the timestamp is stored. A request
        // holding only other permissions changes nothing.
        var answered = false
        var granted = false
        for (permission in LOCATION_PERMISSIONS) {
            val index = permissions.indexOf(permission)
            if (index != -1) {
                answered = true
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    granted = true
                    break
                }
            }
        }
        if (answered) {
            // The timestamp, in epoch milliseconds, is stored for a denial as well as a grant.
            PreferencesHelpers.setLongSetting(RadioApplication.getInstance(), 2132018150, System.currentTimeMillis())
            if (granted) {
                // The update runs on GlobalScope, so it is not bound to the activity's lifecycle.
                // The activity is passed only as the Context for collection and saving.
                GlobalScope.launch(Dispatchers.IO) { locationUpdateJob(activity) }
            }
        }
    }

    // -----------------------------------------------------------------------
    // Live location update (async)
    // -----------------------------------------------------------------------

    /**
     * Retrieves the current location and persists it.
     * The request always uses [WRITE_LOCATION_TIMEOUT]; [timeout] is not read.
     */
    suspend fun requestCurrentLocation(context: Context, timeout: Long) {
        // collectWithin returns a Result. A failure is logged and nothing is saved; only a
        // successful result's fix reaches saveLocation.
        val result = LocationCollector(context).collectWithin(WRITE_LOCATION_TIMEOUT)
        if (result.exceptionOrNull() != null) {
            Timber.e("Error getting current location")
        }
        // The preference write and the event are moved onto the IO dispatcher.
        result.getOrNull()?.let { fix ->
            withContext(Dispatchers.IO) { saveLocation(context, fix) }
        }
    }
}

/**
 * Time limit in milliseconds for collectWithin: 600000 ms is 10 minutes.
 */
private const val WRITE_LOCATION_TIMEOUT = 600_000L
private const val READ_LOCATION_SAVED   = 1
private const val READ_LOCATION_DEFAULT = 2
