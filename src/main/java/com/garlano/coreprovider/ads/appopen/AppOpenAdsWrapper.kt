/*
 * Loads and shows one app open ad at a time, trying ad networks in the factory's priority order.
 * loadAd copies that order and starts at the first network, and each failure, whether reported by
 * the listener or thrown, moves on to the next network until the list runs out. A loaded ad is
 * kept with its load time and counts as available for four hours. The state field blocks
 * overlapping loads and any show unless an ad is ready, and isEnabled must be true for both.
 */
package com.garlano.coreprovider.ads.appopen

import android.app.Activity
import android.app.Application
import com.garlano.coreprovider.ads.appopen.factory.AppOpenAdsFactory
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.consent.AdsConsentModule
import java.util.Date
import java.util.concurrent.TimeUnit
import timber.log.Timber

class AppOpenAdsWrapper(
    private val factory: AppOpenAdsFactory,
    private val consentModule: AdsConsentModule,
    private val application: Application,
    private val paidEventListener: AdsPaidEventListener
) {
    private var appOpen: AppOpenAdBase? = null
    private var state = State.Idle
    private var loadTime: Long = 0L

    private val priorities = ArrayList<String>()
    private var currentProvider = -1

    var isEnabled = false

    enum class State {
        Idle,
        LoadingAd,
        ReadyAd,
        ShowingAd,
        Destroyed,
    }

    private fun buildLoadListener(onFinished: (Boolean) -> Unit) = object : AppOpenAdLoadListener {
        override fun onLoadSuccess(wrapper: AppOpenAdBase) {
            appOpen = wrapper
            loadTime = Date().time
            state = State.ReadyAd
            onFinished(true)
        }

        override fun onLoadError() {
            this@AppOpenAdsWrapper.onLoadError(onFinished)
        }
    }

    private fun buildShowListener(onShow: (Boolean) -> Unit) = object : AppOpenAdShowListener {
        override fun onShowFailed(message: String) {
            Timber.e(message)
            onShow(false)
        }

        override fun onShowSuccess() {
            state = State.ShowingAd
            onShow(true)
        }

        // Dismissal drops the ad and goes back to Idle so that a new loadAd can run; onShow
        // receives false on both a failed show and a dismissal.
        override fun onDismiss() {
            appOpen = null
            state = State.Idle
            onShow(false)
        }
    }

    /**
     * Example: with the 4-hour window, an ad loaded at time t stays valid until t plus 14,400,000
     * ms; while loadTime is still 0, no ad counts as valid.
     */
    private fun isRequestStillValid(hours: Long): Boolean = (Date().time - loadTime) < TimeUnit.HOURS.toMillis(hours)

    fun onDestroy() {
        appOpen = null
        state = State.Destroyed
    }

    fun isAdAvailable(): Boolean {
        return appOpen?.isAdAvailable() == true && isRequestStillValid(AD_OUTDATE_TIME_HOURS)
    }

    private fun load(onFinished: (Boolean) -> Unit) {
        appOpen = null
        // When disabled, the state returns to Idle and onFinished is never called.
        if (!isEnabled) {
            state = State.Idle
            return
        }
        state = State.LoadingAd
        val currentType = priorities[currentProvider]
        try {
            factory.create(currentType)
                .load(
                    application,
                    consentModule.arePersonalizedAdsDisabled(),
                    buildLoadListener(onFinished),
                    paidEventListener
                )
        } catch (error: Throwable) {
            Timber.d("Error loading network $currentType => $error")
            onLoadError(onFinished)
        }
    }

    private fun onLoadError(onFinished: (Boolean) -> Unit) {
        Timber.e("Error loading app open ad")
        currentProvider++
        if (currentProvider < priorities.size) {
            load(onFinished)
        } else {
            Timber.w("Reached end of app open ads queue")
            state = State.Idle
            onFinished(false)
        }
    }

    fun loadAd(onFinished: (Boolean) -> Unit) {
        // An unexpired ad or a load already in progress makes this a no-op, and onFinished is not
        // called.
        if (isAdAvailable() || state == State.LoadingAd) return
        priorities.clear()
        priorities.addAll(factory.currentNetworksOrder)
        // With an empty order, priorities[-1] throws inside load's try; onLoadError then moves to
        // index 0, finds it not below size 0 and finishes with false.
        currentProvider = if (priorities.isEmpty()) -1 else 0
        load(onFinished)
    }

    fun showAdIfAvailable(
        activity: Activity,
        onShow: (Boolean) -> Unit
    ) {
        if (!isEnabled) {
            Timber.d("Component disabled, ignoring show() request")
            return
        }
        // Only ReadyAd allows a show, which also blocks a second show while one is in ShowingAd.
        if (state != State.ReadyAd) {
            Timber.d("Ad is not ready, ignoring show() request")
            return
        }
        if (!isAdAvailable()) {
            Timber.d("Ad not available")
            return
        }
        Timber.d("About to show AppOpen ad for activity=$activity")
        appOpen?.show(activity, buildShowListener(onShow))
    }

    companion object {
        private const val AD_OUTDATE_TIME_HOURS = 4L
    }
}
