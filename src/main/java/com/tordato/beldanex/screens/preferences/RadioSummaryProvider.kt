package com.tordato.beldanex.screens.preferences

import androidx.preference.Preference
import com.garlano.ituner.preference.ExpandableListPreference
import com.tordato.beldanex.R

/**
 * Summary of a station list row (kind 0: the station at start, kind 1: the alarm station): the
 * name of the chosen station, or "Random" for the value "0".
 */
class RadioSummaryProvider(
    val preference: ExpandableListPreference,
    val fragment: PreferencesFragment,
    val kind: Int
) : Preference.SummaryProvider<Preference> {

    override fun provideSummary(pref: Preference): CharSequence? {
        val value = preference.getSavedValue()
        val index = preference.entryValues?.indexOfFirst { it?.toString() == value } ?: -1
        if (index >= 0) {
            return preference.entries?.get(index)
        }
        return if (value == "0") preference.context.getString(R.string.random_for_user) else null
    }
}
