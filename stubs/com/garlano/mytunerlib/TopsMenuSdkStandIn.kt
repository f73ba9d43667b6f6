// Stand-in for the top-songs data SDK that com.garlano.mytunerlib.TopsMenuNewSongs drives (its
// engine is served by no registry). It reports itself unsupported on this device: every search
// and stop request completes at once with PLAYING_IN_BACKGROUND, and nothing is collected or sent.
package com.garlano.mytunerlib

import android.app.Activity
import android.app.Application
import android.content.Context

/** Where the app opened the SDK from. */
enum class AppOpenedByReminder { FAVORITES_EDIT_PROGRESS_BAR, NOTIFICATION_COMMAND, SAW_PREFERENCES_PAGE }

/** The kinds of data the app lets the SDK use. */
enum class PreferenceChanged {
    DELETE_PROGRAM_REMINDER, APP_OPENED_BY_CALENDAR_SUBSCRIPTION, APP_PLAYBACK_EVENTS, DELETE_SPORTS_REMINDER
}

/** The SDK's status values. */
enum class EmptyItemListTv {
    ARTIST_DISPLAY_NAME, EXTRA_SELECTED_COUNTRY, FAVORITES_EDIT_TYPE_TV, RADIO_APP_LIST_DETAIL,
    TOP_LEVEL_INTERESTS, CAME_FROM_BACKGROUND, COMMAND_ON_DISCONNECTED, PLAYING_IN_BACKGROUND
}

/** A request to play an alarm with the SDK's content; carries nothing here. */
class CommandPlayAlarm

/** The settings a search starts from. */
class CountryPreferences(val commandPlayAlarm: CommandPlayAlarm?, val activity: Activity?)

/** A search result. */
open class TopsMenuLocalArtists

/** A failed search. */
class ItemListProgressBar(val error: Throwable) : TopsMenuLocalArtists()

/** A search result that names the place the app opened the SDK from. */
class FilterSelectedId(val appOpenedByReminder: AppOpenedByReminder?) : TopsMenuLocalArtists()

/** Hears the artists lists a search delivers. */
fun interface LastReminderTimestamp {
    fun onArtists(artists: TopsMenuLocalArtists)
}

/** The SDK's global state: unsupported here. */
object SdkState {
    /** True: the SDK does not run on this device. */
    fun bundleExtraType(): Boolean = true

    fun radioProgramming(application: Application) {}

    fun extraCalendarId(context: Context): Boolean = true

    fun emptyItemListTv(): EmptyItemListTv? = EmptyItemListTv.PLAYING_IN_BACKGROUND

    fun originOfSearch(appOpenedByReminder: AppOpenedByReminder, preferenceChangedList: List<PreferenceChanged>) {}

    fun favoriteChanged() {}
}

fun appSearchEvents(): SdkState = SdkState

fun searchByCountry(commandPlayAlarm: CommandPlayAlarm?, activity: Activity?): CountryPreferences =
    CountryPreferences(commandPlayAlarm, activity)

/** Whether a first result already satisfies the request; never, as no result comes. */
fun radioListDetail(
    artists: TopsMenuLocalArtists,
    preferenceChangedList: List<PreferenceChanged>,
    appOpenedByReminder: AppOpenedByReminder
): Boolean = false

/** One search or stop request of the SDK. */
class AddEventReminder {
    private val listeners = ArrayList<Any>()

    /** Adds a listener (a LastReminderTimestamp or a FilterSelectedName). */
    fun appSongEvents(listener: Any): AddEventReminder {
        listeners.add(listener)
        return this
    }

    /** Starts a search; unsupported, so it ends at once with that status. */
    fun errorDescription(context: Context, countryPreferences: CountryPreferences): EmptyItemListTv =
        EmptyItemListTv.PLAYING_IN_BACKGROUND

    /** Stops the SDK; nothing runs. */
    fun clickedEqualizer(context: Context) {}
}
