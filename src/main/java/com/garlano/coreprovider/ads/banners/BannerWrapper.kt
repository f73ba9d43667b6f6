/*
 * Drives a banner waterfall inside one container during an activity's lifecycle. onStart stores
 * the activity and container and calls load, which copies the factory's network order and tries
 * the first network. Each failure reported through onLoadError moves to the next network, and a
 * successful load shows the view and resets the index to 0. A handler periodically restarts the
 * whole waterfall, while onStop and onDestroy cancel pending posts and destroy the banner.
 * isRunning, activity and container gate loading and showing, so callbacks arriving after stop end
 * there.
 */
package com.garlano.coreprovider.ads.banners

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.garlano.coreprovider.ads.banners.factory.BannerFactory
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.consent.AdsConsentModule
import kotlin.time.Duration.Companion.seconds
import timber.log.Timber

class BannerWrapper(
    private val factory: BannerFactory,
    private val dynamicParameters: BannerDynamicParameters,
    private val consentModule: AdsConsentModule,
    private val paidEventListener: AdsPaidEventListener
) : BannerListener {

    private var activity: Activity? = null
    private var banner: BannerBase? = null
    private var networksLoadingOrder: MutableList<String> = mutableListOf()
    private var networksIndex: Int = 0
    private var bannerContainer: ViewGroup? = null

    /**
     * Bound to the looper of the constructing thread; the !! throws if that thread has none, so
     * the wrapper has to be created on a looper thread.
     */
    private val resetWaterfallHandler = Handler(Looper.myLooper()!!)
    /**
     * Holds at most one pending banner load, because every new schedule clears it first.
     */
    private val loadBannerHandler = Handler(Looper.getMainLooper())

    /**
     * Checked before each load and show, so callbacks arriving after onStop or onDestroy halt
     * instead of continuing the waterfall.
     */
    private var isRunning: Boolean = false

    // region Control ads

    @Synchronized
    fun onCreate() {
        isRunning = false
    }

    @Synchronized
    fun onStart(activity: Activity, bannerContainer: ViewGroup) {
        this.activity = activity
        this.bannerContainer = bannerContainer

        isRunning = true

        load()
    }

    @Synchronized
    fun onStop() {
        isRunning = false

        stopAdRotation()
        destroyBanner()
    }

    @Synchronized
    fun onDestroy() {
        isRunning = false

        stopAdRotation()
        destroyBanner()
        // The container is emptied and hidden before its reference is dropped, so no banner view
        // stays in the layout.
        bannerContainer?.let {
            it.removeAllViews()
            it.setVisibility(View.GONE)
        }
        bannerContainer = null
    }

    private fun load() {
        stopAdRotation()

        // With no activity or container, or after stop, nothing is scheduled; stopAdRotation above
        // has already cleared pending work.
        if (activity == null || bannerContainer == null || !isRunning)
            return

        destroyBanner()
        // This is a snapshot of the order, so later changes to factory.currentNetworksOrder take
        // effect only at the next load or waterfall reset.
        networksLoadingOrder = mutableListOf<String>().apply {
            addAll(factory.currentNetworksOrder)
        }

        loadNextBanner(timedRefreshEnabled = false)

        scheduleWaterfallReset()
    }

    @Synchronized
    private fun loadNextBanner(timedRefreshEnabled: Boolean) {
        val activity = this.activity
        val container = this.bannerContainer
        if (activity == null || networksLoadingOrder.isEmpty() || container == null || !isRunning) {
            stopAdRotation()
            return
        }

        // The height is read before the old banner is destroyed; it is 0 if the container has not
        // been laid out yet.
        val bannerContainerHeight = container.height

        banner?.let { it.destroy() }
        banner = null

        // The 20 s delay applies only when a failure wraps back to index 0, and the container
        // stays hidden meanwhile. The first attempt from load() starts immediately.
        // A network the factory cannot build waits as long before the next one is tried.
        val newDelay: Long = if (networksIndex == 0 && timedRefreshEnabled) {
            // Example: with order [a, b], when b fails onLoadError wraps the index from 1 to 0, so
            // a is retried after 20000 ms with the container hidden.
            DEFAULT_REFRESH_TIME_SECONDS.seconds.inWholeMilliseconds
        } else {
            0
        }
        try {
            // networksIndex stays within the list because onLoadError wraps it with mod and other
            // paths reset it to 0.
            val bannerType = networksLoadingOrder[networksIndex]
            val newBanner = factory.createBanner(
                networkId = bannerType,
                width = container.getWidth(),
                height = bannerContainerHeight,
                bannerListener = this
            )
            banner = newBanner

            loadBannerHandler.removeCallbacksAndMessages(null)
            loadBannerHandler.postDelayed({
                loadBannerAfterDelay(newBanner, activity, this)
            }, newDelay)

            if (networksIndex == 0 && timedRefreshEnabled) {
                container.setVisibility(View.GONE)
            }
        } catch (_: IllegalArgumentException) {
            loadBannerHandler.removeCallbacksAndMessages(null)
            // Posting onLoadError instead of calling it directly keeps loadNextBanner from
            // re-entering itself while still running.
            loadBannerHandler.postDelayed({ onLoadError() }, newDelay)
        }
    }

    private fun loadBannerAfterDelay(
        newBanner: BannerBase,
        activity: Activity,
        bannerListener: BannerWrapper
    ) {
        // Exceptions thrown synchronously by load are logged and treated like a network failure,
        // so the waterfall moves on.
        try {
            newBanner.load(
                activity,
                bannerListener.consentModule.arePersonalizedAdsDisabled(),
                bannerListener,
                bannerListener.paidEventListener
            )
        } catch (e: Exception) {
            Timber.e(e, "Banner load exception")
            bannerListener.onLoadError()
        }
    }

    private fun scheduleWaterfallReset() {
        // Earlier reset posts are cleared, so each load starts a fresh restartTimeMillis
        // countdown.
        resetWaterfallHandler.removeCallbacksAndMessages(null)
        resetWaterfallHandler.postDelayed(object : Runnable {
            override fun run() {
                Timber.w("BannerWrapper reset!")
                load()
                resetWaterfallHandler.postDelayed(
                    this,
                    dynamicParameters.restartTimeMillis
                )
            }
        }, dynamicParameters.restartTimeMillis)
    }

    private fun show() {
        val activity = this.activity
        if (activity == null || networksLoadingOrder.isEmpty() || bannerContainer == null || !isRunning) {
            stopAdRotation()
            return
        }

        // With no current banner, for example after destroyBanner, show returns without further
        // action.
        val currentBanner = banner ?: return
        val bannerView = currentBanner.banner
        val bannerType = currentBanner.bannerType

        // A banner that reports success but has no view counts as a failure and advances the
        // waterfall.
        if (bannerView == null) {
            onLoadError()
            return
        }

        Timber.d("showing $bannerType banner")

        (bannerView.parent as? ViewGroup)?.removeView(bannerView)

        // The view is attached on the main thread, and the container is read again there because
        // onDestroy may have cleared it in between.
        Handler(Looper.getMainLooper()).post {
            val container = bannerContainer
            if (container != null) {
                container.removeAllViews()
                container.addView(
                    bannerView,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                container.setVisibility(View.VISIBLE)
                // The index resets only once the view is attached, so the next failure moves to
                // index 1 without the 20 s delay.
                networksIndex = 0
            }
        }
    }

    /**
     * Cancels both the pending load and the reset loop; load calls this first and schedules the
     * reset again afterwards.
     */
    private fun stopAdRotation() {
        loadBannerHandler.removeCallbacksAndMessages(null)
        resetWaterfallHandler.removeCallbacksAndMessages(null)
        networksIndex = 0
    }

    private fun destroyBanner() {
        banner?.destroy()
        banner = null
    }

    companion object {
        const val DEFAULT_RESTART_TIME_SECONDS = 120
        private const val DEFAULT_REFRESH_TIME_SECONDS = 20

    }

    // endregion

    override fun onLoadError() {
        // getOrElse keeps the log line from failing when the index is outside the list.
        Timber.e("Error when showing ${networksLoadingOrder.getOrElse(networksIndex) { "INVALID" }} banner.")
        // mod keeps the index between 0 and size - 1; with three networks, index 2 wraps to 0.
        networksIndex = (networksIndex + 1).mod(networksLoadingOrder.size)
        loadNextBanner(timedRefreshEnabled = true)
    }

    override fun onLoadSuccess() {
        // A success only shows the banner; the next network is tried only through onLoadError.
        show()
    }

}
