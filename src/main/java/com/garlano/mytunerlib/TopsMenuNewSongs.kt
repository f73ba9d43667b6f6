/*
 * Runs searches through AddEventReminder on GlobalScope and hands each outcome back as a Deferred,
 * with failures wrapped in ItemListProgressBar rather than thrown. The public search entry points
 * differ in the CountryPreferences they build with searchByCountry, the reminder and preference
 * list they pass, and whether isStartingOrEndingSearch is set, and all of them funnel into the
 * private errorDescription. clickedEqualizer takes a separate path that resolves to an
 * EmptyItemListTv status instead of an artists list. Both paths return PLAYING_IN_BACKGROUND early
 * when radioAppListId() or extraCalendarId() report true. Otherwise they take the shared mutex, so
 * a second call suspends until the running one finishes.
 */
package com.garlano.mytunerlib

import android.app.Activity
import android.app.Application
import android.content.Context
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object TopsMenuNewSongs {

    /**
     * Checked before any coroutine starts; when true, callers get an already-completed result
     * without touching the mutex.
     */
    private fun radioAppListId() = appSearchEvents().bundleExtraType()

    /**
     * Runs a search with default country preferences and no reminder, preference list or listener,
     * so the private overload returns the first artists list it receives without entering the
     * select.
     */
    @JvmStatic
    fun clickedPlayStop(context: Context) = errorDescription(
        context.applicationContext,
        searchByCountry(null, null),
        null,
        null,
        null,
        false
    )

    /**
     * The only overload that builds the country preferences from commandPlayAlarm and the
     * activity; the search itself gets just the application context.
     */
    @JvmStatic
    @JvmOverloads
    fun errorDescription(
        activity: Activity,
        appOpenedByReminder: AppOpenedByReminder,
        preferenceChangedList: List<PreferenceChanged>?,
        commandPlayAlarm: CommandPlayAlarm?,
        filterSelectedName: FilterSelectedName? = null
    ): Deferred<TopsMenuLocalArtists> = errorDescription(
        activity.applicationContext,
        searchByCountry(commandPlayAlarm, activity),
        appOpenedByReminder,
        preferenceChangedList,
        filterSelectedName,
        false
    )

    /**
     * Same as the Context overload below but taking an Activity; both ignore any alarm command and
     * use searchByCountry(null, null).
     */
    @JvmStatic
    @JvmOverloads
    fun errorDescription(
        activity: Activity,
        appOpenedByReminder: AppOpenedByReminder,
        preferenceChangedList: List<PreferenceChanged>?,
        filterSelectedName: FilterSelectedName? = null
    ) = errorDescription(
        activity.applicationContext,
        searchByCountry(null, null),
        appOpenedByReminder,
        preferenceChangedList,
        filterSelectedName,
        false
    )

    @JvmStatic
    @JvmOverloads
    fun errorDescription(
        context: Context,
        appOpenedByReminder: AppOpenedByReminder,
        preferenceChangedList: List<PreferenceChanged>?,
        filterSelectedName: FilterSelectedName? = null
    ) = errorDescription(
        context.applicationContext,
        searchByCountry(null, null),
        appOpenedByReminder,
        preferenceChangedList,
        filterSelectedName,
        false
    )

    /**
     * Delegates straight to appSearchEvents() without a coroutine or the mutex.
     */
    @JvmStatic
    fun radioProgramming(application: Application) {
        appSearchEvents().radioProgramming(application)
    }

    fun favoriteChanged(context: Context) = errorDescription(
        context.applicationContext,
        searchByCountry(null, null),
        null,
        null,
        null,
        true
    )

    // Lets only one search run at a time
    internal val mutex by lazy { Mutex() }

    /**
     * Resolves to a status rather than an artists list: PLAYING_IN_BACKGROUND from the early
     * checks, otherwise EXTRA_SELECTED_COUNTRY or FAVORITES_EDIT_TYPE_TV once the reminder reports
     * one.
     */
    @JvmStatic
    fun clickedEqualizer(context: Context): Deferred<EmptyItemListTv> {
        if (radioAppListId()) return CompletableDeferred<EmptyItemListTv>().apply {
            complete(EmptyItemListTv.PLAYING_IN_BACKGROUND)
        }
        return GlobalScope.async(
            start = CoroutineStart.DEFAULT,
            block = {
                if (appSearchEvents().extraCalendarId(context)) EmptyItemListTv.PLAYING_IN_BACKGROUND
                else mutex.withLock {
                    // Read once before the reminder starts; if it is already one of the two
                    // accepted values, the first callback of any kind completes the result with it
                    // instead of with the value passed in.
                    val firstTrueEmptyListPrefName: EmptyItemListTv? = appSearchEvents().emptyItemListTv()

                    val deferredResult = CompletableDeferred<EmptyItemListTv>()

                    // The callback may fire several times; complete() on an already-completed
                    // deferred returns false, so only the first accepted value counts. Any other
                    // status leaves the result pending.
                    AddEventReminder().appSongEvents(
                        FilterSelectedName { lastNotifiedElapsedTime ->
                            when {
                                (firstTrueEmptyListPrefName != null &&
                                        listOf(
                                            EmptyItemListTv.EXTRA_SELECTED_COUNTRY,
                                            EmptyItemListTv.FAVORITES_EDIT_TYPE_TV
                                        ).contains(firstTrueEmptyListPrefName)
                                        )->
                                    deferredResult.complete(firstTrueEmptyListPrefName)

                                listOf(
                                    EmptyItemListTv.EXTRA_SELECTED_COUNTRY,
                                    EmptyItemListTv.FAVORITES_EDIT_TYPE_TV
                                ).contains(lastNotifiedElapsedTime) ->
                                    deferredResult.complete(lastNotifiedElapsedTime)
                                else -> {
                                }
                            }
                        }
                    ).clickedEqualizer(context)

                    // Suspends while still holding the mutex until the callback completes the
                    // deferred, so other searches wait for this one.
                    deferredResult.await()
                }
            }
        )
    }

    /**
     * Core search behind every public entry point. Failures come back as ItemListProgressBar
     * wrapping a Throwable whose message is the status or reminder name, so await() yields a value
     * instead of throwing in these cases.
     */
    private fun errorDescription(
        context: Context,
        countryPreferences: CountryPreferences,
        appOpenedByReminder: AppOpenedByReminder?,
        preferenceChangedList: List<PreferenceChanged>?,
        filterSelectedName: FilterSelectedName? = null,
        isStartingOrEndingSearch: Boolean
    ): Deferred<TopsMenuLocalArtists> {
        if (radioAppListId()) {
            // The listener is told about the background state even though no search runs.
            filterSelectedName?.remindersChannel(EmptyItemListTv.PLAYING_IN_BACKGROUND)
            return CompletableDeferred<TopsMenuLocalArtists>().apply {
                complete(
                    ItemListProgressBar(
                        Throwable(EmptyItemListTv.PLAYING_IN_BACKGROUND.toString())
                    )
                )
            }
        }

        return GlobalScope.async(
            context = EmptyCoroutineContext,
            start = CoroutineStart.DEFAULT,
            block = {
                if (appOpenedByReminder == AppOpenedByReminder.SAW_PREFERENCES_PAGE) {
                    // Rejected before the mutex is taken, so this case never waits for a running
                    // search.
                    ItemListProgressBar(
                        IllegalArgumentException(
                            appOpenedByReminder.toString()
                        )
                    )
                }
                else if (appSearchEvents().extraCalendarId(context)) {
                    filterSelectedName?.remindersChannel(EmptyItemListTv.PLAYING_IN_BACKGROUND)
                    ItemListProgressBar(
                        Throwable(EmptyItemListTv.PLAYING_IN_BACKGROUND.toString())
                    )
                }
                else mutex.withLock {
                    // Statuses that end the wait in the select. Only these are forwarded into the
                    // status channel, while the caller's listener still sees every status.
                    val listOfEmptyRecyclers = listOf(
                        EmptyItemListTv.EXTRA_SELECTED_COUNTRY,
                        EmptyItemListTv.RADIO_APP_LIST_DETAIL,
                        EmptyItemListTv.TOP_LEVEL_INTERESTS,
                        EmptyItemListTv.CAME_FROM_BACKGROUND,
                        EmptyItemListTv.COMMAND_ON_DISCONNECTED,
                        EmptyItemListTv.PLAYING_IN_BACKGROUND
                    )

                    // Buffered so the reminder callbacks can call trySend without suspending;
                    // lists sent before anyone receives are kept in order.
                    val topsMenuLocalArtistsOutputChannel =
                        Channel<TopsMenuLocalArtists>(Channel.BUFFERED)

                    val updateSearchStatusChannel =
                        Channel<EmptyItemListTv>(Channel.BUFFERED)

                    val addEventReminder = AddEventReminder().appSongEvents(
                        LastReminderTimestamp { artists ->
                            topsMenuLocalArtistsOutputChannel.trySend(
                                artists
                            )
                        }
                    ).appSongEvents(
                        FilterSelectedName { i ->
                            filterSelectedName?.remindersChannel(i)
                            if (i in listOfEmptyRecyclers) updateSearchStatusChannel.trySend(
                                i
                            )
                        }
                    )

                    // Starts the search and returns its initial status. Only ARTIST_DISPLAY_NAME
                    // counts as success; for example, COMMAND_ON_DISCONNECTED becomes an
                    // ItemListProgressBar whose message is that name.
                    val liveCategory = addEventReminder.errorDescription(
                        context.applicationContext,
                        countryPreferences
                    )
                    if (liveCategory != EmptyItemListTv.ARTIST_DISPLAY_NAME) {
                        ItemListProgressBar(Throwable(liveCategory.toString()))
                    } else {
                        // Suspends until the LastReminderTimestamp callback sends the first
                        // artists list.
                        val lastArtistsOutputFromMixedChannel =
                            topsMenuLocalArtistsOutputChannel.receive()

                        // With both a reminder and a preference list, a match from radioListDetail
                        // ends the search with this first list; otherwise originOfSearch is called
                        // and the select waits for the outcome. Without both, only favoriteChanged
                        // callers reach the select, and everyone else gets the first list.
                        if (appOpenedByReminder != null && preferenceChangedList != null) {
                            if (radioListDetail(
                                    lastArtistsOutputFromMixedChannel,
                                    preferenceChangedList,
                                    appOpenedByReminder
                                )
                            ) return@withLock lastArtistsOutputFromMixedChannel
                            appSearchEvents().originOfSearch(
                                appOpenedByReminder,
                                preferenceChangedList
                            )
                        } else if (isStartingOrEndingSearch) {
                            appSearchEvents().favoriteChanged()
                        } else return@withLock lastArtistsOutputFromMixedChannel

                        // select favours its first clause, so when a status and a second artists
                        // list are both buffered, the status branch wins and the first list is
                        // returned.
                        @Suppress("EXPERIMENTAL_API_USAGE")
                        select<TopsMenuLocalArtists> {
                            //1. a status arrived first
                            updateSearchStatusChannel.onReceive { arrivedFirstElapsedTime ->
                                if (arrivedFirstElapsedTime in listOfEmptyRecyclers) {
                                    //return first artists list received
                                    lastArtistsOutputFromMixedChannel
                                } else {
                                    //wait for the next artists list
                                    topsMenuLocalArtistsOutputChannel.receive()
                                }
                            }
                            //2. artists arrived first; for some reminder values also wait for a status
                            topsMenuLocalArtistsOutputChannel.onReceive { arrivedFirstArtists ->
                                if (arrivedFirstArtists is FilterSelectedId &&
                                    (appOpenedByReminder == null ||
                                            listOf(
                                                AppOpenedByReminder.NOTIFICATION_COMMAND,
                                                AppOpenedByReminder.FAVORITES_EDIT_PROGRESS_BAR
                                            ).contains(arrivedFirstArtists.appOpenedByReminder)) &&
                                    (appSearchEvents().emptyItemListTv() !in listOfEmptyRecyclers)
                                )
                                    // The status received here only gates the return; its value is
                                    // discarded and the newer artists list is returned.
                                    updateSearchStatusChannel.receive()

                                arrivedFirstArtists
                            }
                        }
                    }
                }
            }
        )
    }

}
