/*
 * Decides when to show an interstitial and keeps one preloaded, trying ad networks in the order
 * the factory supplies. onStart starts a repeating timeout that reloads anything not yet loaded,
 * and onStop and onDestroy cancel it. load tries one network at a time, and the
 * InterstitialListener callbacks move loadingState between NotLoaded, Loading and Loaded.
 * showInterstitial applies a grace period after first launch and a two-minute cooldown after any
 * dismissal. It then checks a click-count or elapsed-time threshold. A request that arrives while
 * an ad is loading is kept in nextInterstitialOrigin and served by onLoadSuccess.
 */
package com.garlano.coreprovider.ads.interstitials

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.garlano.coreprovider.ads.interstitials.factory.InterstitialFactory
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.listeners.OnInterstitialDisplayed
import com.garlano.coreprovider.consent.AdsConsentModule
import com.garlano.coreprovider.preferences.AdPreferencesUseCase
import timber.log.Timber

class InterstitialWrapper(
    private val factory: InterstitialFactory,
    private val dynamicParameters: InterstitialDynamicParameters,
    private val consentModule: AdsConsentModule,
    private val adPreferences: AdPreferencesUseCase,
    private val paidEventListener: AdsPaidEventListener,
    private val onDisplayed: OnInterstitialDisplayed
) : InterstitialListener {

    companion object {
        private const val RETRY_TIME_MS = 10000L
    }

    private var isRunning = false

    // State for load orders

    private var networksLoadingOrder: MutableList<String> = mutableListOf()
    /**
     * Index in networksLoadingOrder of the network being loaded; onLoadError advances it and
     * fetchInterstitial resets it to 0.
     */
    private var networksIndex = 0

    // State for interstitial display

    private var nextInterstitialOrigin: InterstitialBase.Origin =
        InterstitialBase.Origin.None

    // Preloading state variables

    private var activity: Activity? = null
    private var interstitial: InterstitialBase? = null

    /**
     * Uses the constructing thread's looper, so the wrapper must be created on a thread that has
     * one, otherwise the !! throws.
     */
    private val timeoutHandler = Handler(Looper.myLooper()!!)

    private var loadingState: LoadingState =
        LoadingState.NotLoaded

    sealed class LoadingState {
        object NotLoaded : LoadingState()
        object Loading : LoadingState()
        /**
         * successTimestamp is the wall-clock time recorded in onLoadSuccess and is read by
         * isStale.
         */
        data class Loaded(val successTimestamp: Long) : LoadingState()
    }

    @Synchronized
    fun onCreate() {
        isRunning = false
    }

    @Synchronized
    fun onDestroy() {
        destroyInterstitial()
        resetState()
        timeoutHandler.removeCallbacksAndMessages(null)
        isRunning = false
    }

    @Synchronized
    fun onStart(activity: Activity) {
        this.activity = activity
        isRunning = true

        // set initial timer value
        if (adPreferences.timestampForLastTimedInterstitialDismissed == -1L)
            // With no stored value, the first start counts as the last timed dismissal, so the
            // time threshold is measured from this start.
            adPreferences.timestampForLastTimedInterstitialDismissed = System.currentTimeMillis()

        // Passing false keeps an ad that is already loaded and less than an hour old.
        fetchInterstitial(false)

        startTimeoutTimer()
    }

    @Synchronized
    fun onStop() {
        // Unlike onDestroy, stopping keeps the loaded ad, so a later onStart can reuse it.
        resetState()
        timeoutHandler.removeCallbacksAndMessages(null)
        isRunning = false
    }

    /**
     * This function must be called when an event that might lead to displaying an interstitial occurs
     */
    @Synchronized
    fun showInterstitial() {
        val nnActivity = activity
            ?: return
        val networksLoadingOrder = networksLoadingOrder
            .takeIf(MutableList<String>::isNotEmpty)
            ?: return
        if (!isRunning) return

        // The click is counted and persisted before the grace and cooldown checks, so clicks
        // during those periods still count toward the threshold.
        val clickCount = incrementAndGetClickCount()
        val now = System.currentTimeMillis()
        val appStart = adPreferences.firstLaunchTimestamp

        // - IF under grace period:

        if (appStart != -1L && appStart <= now) {
            val timeToFirstInterstitial = dynamicParameters.timeToFirstInterstitialMillis
            // Example: with 300000 ms to the first interstitial and a launch 100000 ms ago, 200000
            // ms remain and the request is ignored. A launch timestamp of -1 or one in the future
            // skips this check.
            val timeToGracePeriodEnd = timeToFirstInterstitial - (now - appStart)
            if (timeToGracePeriodEnd > 0L) {
                return
            }
        }

        // - IF it's been under 2 minutes since last interstitial dismissed (do not show):

        val timeNextInterstitialLeftMillis =
            2 * 60 * 1000L - (now - adPreferences.timestampForLastInterstitialDismissed)

        // Exactly 120000 ms since the last dismissal still gives 0 and is ignored; a show needs
        // more than 120000 ms to have passed.
        if (timeNextInterstitialLeftMillis >= 0L) {
            Timber.w("Next interstitial: 120 seconds haven't passed yet, ignoring request...")
            return
        }

        // - Handle clicks interstitial and time interstitial

        val clicksNeeded = dynamicParameters.clicksNeededForZappingInterstitial
        val clicksInterstitialDue = (clickCount >= clicksNeeded)

        // interstitialTimerSec holds a millisecond value and is compared with millisecond
        // differences.
        val interstitialTimerSec = dynamicParameters.timeBetweenInterstitialsMillis
        var lastTimedInterstitial =
            adPreferences.timestampForLastTimedInterstitialDismissed
        if (lastTimedInterstitial == -1L) {
            adPreferences.timestampForLastTimedInterstitialDismissed = now
            lastTimedInterstitial = now
        }

        val timeSinceLastInterstitial = now - lastTimedInterstitial
        val timeInterstitialDue = (timeSinceLastInterstitial >= interstitialTimerSec)

        // - Log

        val clickDebtLeft = (clicksNeeded - clickCount).coerceAtLeast(0)
        val timerDebtLeft = (interstitialTimerSec - timeSinceLastInterstitial).coerceAtLeast(0L)

        Timber.w("Next interstitial: $clickDebtLeft clicks left OR ${timerDebtLeft / 1000} seconds left")

        if (clicksInterstitialDue || timeInterstitialDue) {
            // When both thresholds are due, the click threshold wins and the origin is Zapping;
            // Timer is chosen only when the clicks fall short.
            val origin = if (clicksInterstitialDue && clickCount >= clicksNeeded)
                InterstitialBase.Origin.Zapping
            else
                InterstitialBase.Origin.Timer

            // check loading/loaded state (and show)

            when (val state = loadingState) {
                is LoadingState.NotLoaded -> {
                    // With nothing loading, the request is dropped rather than queued; the timeout
                    // timer starts the next load.
                    nextInterstitialOrigin =
                        InterstitialBase.Origin.None
                }
                is LoadingState.Loading -> {
                    // loading as "triggered by" origin
                    nextInterstitialOrigin =
                        origin
                }
                is LoadingState.Loaded -> {
                    nextInterstitialOrigin =
                        InterstitialBase.Origin.None

                    // Loaded is set only in onLoadSuccess after interstitial was checked non-null,
                    // and destroyInterstitial clears both together.
                    val ad = interstitial!!
                    ad.origin =
                        origin

                    show(ad)
                }
            }
        }
    }

    private fun resetClickCount() {
        adPreferences.zappingClickCount = 0
    }

    private fun incrementAndGetClickCount(): Int {
        return ++adPreferences.zappingClickCount
    }

    private fun resetState() {
        networksIndex = 0
        nextInterstitialOrigin =
            InterstitialBase.Origin.None
    }

    private fun startTimeoutTimer() {
        // Make sure there are no callbacks waiting
        timeoutHandler.removeCallbacksAndMessages(null)

        // Every RETRY_TIME_MS while running, a load that has not finished is thrown away and
        // restarted from the first network through fetchInterstitial(true), even if it is still in
        // progress.
        timeoutHandler.postDelayed({
            if (isRunning) {
                if (loadingState !is LoadingState.Loaded) {
                    // Retry loading interstitial
                    fetchInterstitial(true)
                    Timber.e("Interstitial took to long to load. Retrying...")
                }

                // Re-run timeout timer (in case the interstitial is loaded but not shown)
                startTimeoutTimer()
            }
        }, RETRY_TIME_MS)
    }

    private fun fetchInterstitial(forceRetry: Boolean) {
        val nnState = loadingState
        val now = System.currentTimeMillis()

        // Without forceRetry, a reload happens only when there is no ad, the state is not Loaded,
        // or the ad is an hour old or more.
        if (forceRetry || interstitial == null || nnState !is LoadingState.Loaded || isStale(now, nnState)) {
            destroyInterstitial()

            resetState()

            networksLoadingOrder.clear()
            // The network order is read from the factory again on every fetch, so a new order
            // takes effect at the next reload.
            networksLoadingOrder.addAll(factory.currentNetworksOrder)

            load()
        }
    }

    private fun destroyInterstitial() {
        interstitial?.destroy()
        interstitial = null

        loadingState = LoadingState.NotLoaded
    }

    private fun load() {
        val nnActivity = activity
            ?: return

        // No interstitial networks available, ignore interstitial requests
        if (networksLoadingOrder.isEmpty()) {
            return
        }

        // Loading state already loaded, ignore current load
        if (loadingState is LoadingState.Loaded) return

        // Cancel previous interstitial
        destroyInterstitial()

        // Mark state as loading
        loadingState = LoadingState.Loading

        // Create and load
        val network = networksLoadingOrder[networksIndex]

        try {
            Timber.d("Loading interstitial for \"$network\"")

            // The created interstitial gets this wrapper as its listener, so its results come back
            // to onLoadSuccess, onLoadError and onDismiss.
            interstitial = factory.createInterstitial(network)

            interstitial?.load(
                activity = nnActivity,
                nonPersonalizedAds = consentModule.arePersonalizedAdsDisabled(),
                listener = this,
                paidEventListener = paidEventListener
            )
        } catch (ex: Exception) {
            // A throw while creating or starting the load is treated like a network failure and
            // moves on to the next network.
            Timber.e(ex, "Error when loading interstitial for \"$network\"")
            onLoadError()
        }
    }

    private fun show(interstitial: InterstitialBase) {
        if (!isRunning) return

        val nnActivity = (activity) ?: return

        if (interstitial.show(nnActivity)) {
            // The click count is reset only when the show call reports success.
            resetClickCount()

            Timber.d("Showing interstitial for origin ${interstitial.origin}!")

            // Notify displayed
            Handler(Looper.getMainLooper()).post {
                // The displayed callback is posted to the main looper, so it runs after show has
                // returned.
                onDisplayed.invoke()
            }
        } else {
            // When the ad refuses to show, for example because it was already shown once, a fresh
            // load starts from the first network.
            fetchInterstitial(true)
        }
    }

    /* ktlint-disable trailing-comma-on-call-site */
    /**
     * Interstitial state callbacks
     */
    override fun onLoadSuccess() {
        // Callbacks that arrive before onStart has set an activity, or with no network order, are
        // ignored.
        if (activity == null) return
        if (networksLoadingOrder.isEmpty()) return

        val interstitial = interstitial
            ?: return

        loadingState =
            LoadingState.Loaded(System.currentTimeMillis())

        val eventNetwork = networksLoadingOrder[networksIndex]
        Timber.d("Interstitial for \"$eventNetwork\" loaded")

        // Check if an interstitial was already requested (to be shown)

        val nextOrigin = nextInterstitialOrigin

        // A request queued during Loading is shown now if the wrapper is still running.
        if (nextOrigin != InterstitialBase.Origin.None && isRunning) {
            interstitial.origin = nextOrigin
            show(interstitial)

            nextInterstitialOrigin =
                InterstitialBase.Origin.None
        }
    }

    override fun onLoadError() {
        // Errors are handled only while Loading, so a late error after the state has moved on does
        // not advance the index.
        if (activity == null || networksLoadingOrder.isEmpty() || loadingState != LoadingState.Loading)
            return

        // Example with three networks: failures move the index from 0 to 1 to 2, then the third
        // wraps it to 0, which marks NotLoaded and leaves the retry to the timer.
        networksIndex = (networksIndex + 1) % networksLoadingOrder.size
        if (networksIndex != 0) {
            startTimeoutTimer()

            // Load the interstitial in the next network
            load()
        } else {
            loadingState = LoadingState.NotLoaded

            // Restart the timeout timer, so loading is tried again later
            startTimeoutTimer()
        }
    }

    override fun onDismiss() {
        val now = System.currentTimeMillis()
        // Every dismissal starts the two-minute cooldown in showInterstitial, including a failed
        // show that AdMobInterstitial reports as a dismissal.
        adPreferences.timestampForLastInterstitialDismissed = now

        // update timestamp of the last timed interstitial
        val interstitial = interstitial
        if (interstitial != null) {
            // Only a Timer-origin dismissal restarts the time threshold; after a Zapping dismissal
            // it keeps counting.
            if (interstitial.origin == InterstitialBase.Origin.Timer) {
                adPreferences.timestampForLastTimedInterstitialDismissed = now
            }
        }

        // pre-fetch next interstitial
        fetchInterstitial(forceRetry = true)
    }
    /* ktlint-enable trailing-comma-on-call-site */

    private fun isStale(
        now: Long,
        loadedState: LoadingState.Loaded,
    ): Boolean {
        val successTimestamp = loadedState.successTimestamp

        val timeSinceSuccess = now - successTimestamp
        // Integer division floors to whole minutes before the comparison: 3599999 ms gives 59 and
        // is fresh, while 3600000 ms gives 60 and is stale.
        val minutesSinceSuccess = (timeSinceSuccess / 1000L / 60L).toDouble()

        val stale = minutesSinceSuccess >= 60

        return stale
    }
}
