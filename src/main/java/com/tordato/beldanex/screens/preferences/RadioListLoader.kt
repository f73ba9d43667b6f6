package com.tordato.beldanex.screens.preferences

import com.garlano.ituner.location.MytunerLocationManager
import com.garlano.ituner.preference.Preferences
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.objects.Country
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserLocation

/**
 * The station groups the settings' station pickers list: the current country's stations
 * ([NATIONAL]) and, in a country split into states, the stations of the user's nearest state
 * ([LOCAL]; empty while no location is known).
 */
object RadioListLoader {
    const val NATIONAL = 1
    const val LOCAL = 2

    fun loadRadios(session: DaoSession, group: Int): List<Radio> {
        val country = Preferences.getDefaultCountryCode(false)?.let { Country.getByCountryCode(session, it) } ?: return emptyList()
        if (group == NATIONAL) {
            return Radio.getTopForCountry(session, country.id, -1)
        }
        val location = MytunerLocationManager.getLastLocation()
        if (!country.useStates || location == null) {
            return emptyList()
        }
        return Radio.getTopForNearestState(session, country.id, UserLocation(location.latitude, location.longitude), -1)
    }
}
