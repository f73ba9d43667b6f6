/*
 * Loads and shows one Google Mobile Ads interstitial for the ad unit in the configuration, and
 * reports results to an InterstitialListener. load builds the request. It adds a non-personalized
 * flag when asked and, for Amazon configurations, an Amazon bid bundle, then starts the load on
 * the main thread. The callback from buildCallback stores the loaded ad and wires up paid-revenue
 * reporting. It passes both a dismissal and a failed show on as onDismiss. show hands out the
 * stored ad once and then clears it.
 */
package com.garlano.coreprovider.ads.interstitials

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.amazon.admob_adapter.APSAdMobCustomInterstitialSingleEvent
import com.amazon.device.ads.DTBAdUtil
import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.factories.AdsConfiguration
import com.garlano.coreprovider.ads.factories.AdsConfigurationAmazonInterstitial
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.toDomain
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import timber.log.Timber

class AdMobInterstitial(
    private val configuration: AdsConfiguration
) : InterstitialBase() {

    /**
     * Set only by a successful load and cleared by show or destroy; null means no ad is ready to
     * show.
     */
    private var interstitial: InterstitialAd? = null

    private fun buildCallback(
        listener: InterstitialListener,
        paidEventListener: AdsPaidEventListener
    ): InterstitialAdLoadCallback {
        return object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                listener.onLoadError()
            }

            override fun onAdLoaded(ad: InterstitialAd) {
                // The paid listener is attached before the ad is stored, so revenue from this ad
                // reaches the paid-event listener tagged INTERSTITIAL.
                ad.onPaidEventListener = OnPaidEventListener { adValue ->
                    paidEventListener.onPaidEvent(
                        PaidAdType.INTERSTITIAL,
                        adValue.toDomain()
                    )
                }
                interstitial = ad
                listener.onLoadSuccess()
                ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        listener.onDismiss()
                    }

                    // A failed show is reported as a dismissal, so the listener runs the same
                    // follow-up as after a normal close.
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Timber.w("Failed to show interstitial. Error=$adError")
                        listener.onDismiss()
                    }
                }
            }
        }
    }

    override fun destroy() {
        interstitial = null
    }

    override fun load(
        activity: Activity,
        nonPersonalizedAds: Boolean,
        listener: InterstitialListener,
        paidEventListener: AdsPaidEventListener
    ) {
        // An empty ad unit id fails synchronously, before any request is built.
        if (configuration.adUnitId.isEmpty()) {
            listener.onLoadError()
            return
        }

        val adRequestBuilder = AdRequest.Builder()

        // Setting npa to 1 in the AdMob adapter extras makes the request ask for non-personalized
        // ads.
        if (nonPersonalizedAds) {
            val extras = Bundle()
            extras.putString("npa", "1")
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }

        // The Amazon bundle is added only when the configuration is the Amazon subtype and has a
        // non-empty slot id; any other configuration sends a plain AdMob request.
        if (configuration is AdsConfigurationAmazonInterstitial && configuration.slotId.isNotEmpty()) {
            adRequestBuilder.addCustomEventExtrasBundle(
                APSAdMobCustomInterstitialSingleEvent::class.java,
                DTBAdUtil.createAdMobInterstitialRequestBundle(configuration.slotId)
            )
        }

        // The load runs later on the main looper, so load returns before any callback fires; a
        // RuntimeException from the SDK call becomes a load error instead of propagating.
        Handler(Looper.getMainLooper()).post {
            try {
                InterstitialAd.load(
                    activity,
                    configuration.adUnitId,
                    adRequestBuilder.build(),
                    buildCallback(listener, paidEventListener)
                )
            } catch (e: RuntimeException) {
                Timber.w(e, "Unexpected error while loading AdMob interstitial")
                listener.onLoadError()
            }
        }
    }

    override fun show(activity: Activity): Boolean {
        val nnInterstitial = interstitial
        if (nnInterstitial == null) {
            return false
        } else {
            // The field is cleared before showing, so a second show without a new load returns
            // false.
            interstitial = null
            nnInterstitial.show(activity)
            return true
        }
    }
}
