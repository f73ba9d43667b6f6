package com.garlano.ituner.application

import app.prilemex.RadioApplication
import com.garlano.ituner.appunlock.AppUnlockRepositoryImpl
import com.garlano.ituner.preference.Preferences
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Radio

/**
 * App-wide settings that the screens, the player and the ads read: the name the radio API knows
 * the app by and whether the app is still the free version.
 */
class AppSettingsManager private constructor() {

    private val context
        get() = RadioApplication.getInstance()

    /**
     * The app's name for the radio API: its package name.
     */
    val appCodename: String
        get() = context.packageName

    /**
     * True until the in-app unlock has been bought.
     */
    val isFree: Boolean
        get() = !AppUnlockRepositoryImpl(context).isAppPurchased()

    /**
     * The store page of the paid version, opened when in-app billing is not ready; empty when the
     * app names none.
     */
    val proUrl: String
        get() = context.getString(R.string.pro_url)

    /**
     * Whether the playable may be played where the user is: a station that lists geolocation
     * codes plays only when one of them is among the country codes of the user's last known
     * location (pref_key_location_values, comma-separated); anything else, also while no location
     * is known, always plays.
     */
    fun isGeolocationPermited(playable: Playable?): Boolean {
        val allowed = (playable as? Radio)?.geolocationCodes.toCodes()
        val userCodes = Preferences.getStringSetting(R.string.pref_key_location_values, null).toCodes()
        if (allowed.isEmpty() || userCodes.isEmpty()) return true
        return userCodes.any { it in allowed }
    }

    private fun String?.toCodes(): Set<String> =
        this?.split(",")?.map { it.trim().uppercase() }?.filter { it.isNotEmpty() }?.toSet() ?: emptySet()

    companion object {
        private val sharedInstance by lazy { AppSettingsManager() }

        @JvmStatic
        fun getInstance(): AppSettingsManager = sharedInstance
    }
}
