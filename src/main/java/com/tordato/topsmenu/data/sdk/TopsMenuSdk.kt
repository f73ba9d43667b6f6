/*
 * Forwards SDK start and stop requests to the external library, turning the caller's consent into
 * the library's enum arguments.
 */
package com.tordato.topsmenu.data.sdk

import android.content.Context
import com.garlano.mytunerlib.AppOpenedByReminder
import com.garlano.mytunerlib.PreferenceChanged
import com.garlano.mytunerlib.TopsMenuNewSongs

class TopsMenuSdk {

    /**
     * Each consent state, true, false or null, selects one of three AppOpenedByReminder values.
     * That value goes with a fixed list of four PreferenceChanged values, mapped through their
     * names. runCatching discards any exception from the call.
     */
    fun initSdk(context: Context, consent: Boolean?) {
        runCatching {
            TopsMenuNewSongs.errorDescription(context, when (consent) {
                true -> AppOpenedByReminder.FAVORITES_EDIT_PROGRESS_BAR
                false -> AppOpenedByReminder.NOTIFICATION_COMMAND
                null -> AppOpenedByReminder.SAW_PREFERENCES_PAGE
            }, listOf(PreferenceChanged.DELETE_PROGRAM_REMINDER,
                PreferenceChanged.APP_OPENED_BY_CALENDAR_SUBSCRIPTION,
                PreferenceChanged.APP_PLAYBACK_EVENTS,
                PreferenceChanged.DELETE_SPORTS_REMINDER)) { it.name }
        }
    }

    fun disableSdk(context: Context) {
        TopsMenuNewSongs.clickedEqualizer(context)
    }

}
