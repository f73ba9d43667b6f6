/*
 * Loads a Google Mobile Ads banner for one configuration and exposes its view through BannerBase.
 * load builds a fresh AdView with the listener, unit id, adaptive size and paid-event callback. It
 * then assembles an AdRequest with optional non-personalized and Amazon slot-group extras and
 * posts the actual loadAd to the main thread. Load results go to the BannerListener, and revenue
 * events go to the AdsPaidEventListener tagged as banner. destroy releases the view on the main
 * thread.
 */
package com.garlano.coreprovider.ads.banners

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.amazon.admob_adapter.APSAdMobCustomBannerSingleEvent
import com.amazon.device.ads.DTBAdUtil
import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.factories.AdsConfiguration
import com.garlano.coreprovider.ads.factories.AdsConfigurationAmazonBanner
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.toDomain

class AdMobBanner(
    width: Int,
    height: Int,
    private val configuration: AdsConfiguration

): BannerBase(
    width = width,
    height = height
) {

    /**
     * Null before load and again once the posted destroy has run; the banner property reads it
     * directly, so callers see null in those windows.
     */
    private var bannerView: AdView? = null

    override val bannerType: String
        get() = configuration.adNetworkId

    override val banner: View?
        get() = bannerView

    override fun load(
        activity: Activity,
        arePersonalizedAdsDisabled: Boolean,
        bannerListener: BannerListener,
        paidEventListener: AdsPaidEventListener
    ) {
        bannerView = initializeBannerView(activity, bannerListener, paidEventListener)

        val requestBuilder = AdRequest.Builder()
        if (arePersonalizedAdsDisabled) {
            val extras = Bundle()
            // The npa=1 extra on the AdMob adapter requests non-personalized ads.
            extras.putString("npa", "1")
            requestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }

        // Amazon slot extras are added only for that configuration subtype with a non-empty slot
        // group id; otherwise the request carries no custom event bundle.
        if (configuration is AdsConfigurationAmazonBanner && configuration.slotGroupId.isNotEmpty()) {
            val customEventBundle: Bundle = DTBAdUtil.createAdMobBannerRequestBundle(configuration.slotGroupId)
            requestBuilder.addCustomEventExtrasBundle(
                APSAdMobCustomBannerSingleEvent::class.java,
                customEventBundle
            )
        }

        // loadAd runs on the main looper; the null-safe call skips it if a destroy posted earlier
        // has already cleared the view.
        Handler(Looper.getMainLooper()).post { bannerView?.loadAd(requestBuilder.build()) }
    }

    private fun initializeBannerView(
        activity: Activity,
        bannerListener: BannerListener,
        paidEventListener: AdsPaidEventListener
    ): AdView {
        return AdView(activity).apply {
            adListener = buildListener(bannerListener)
            adUnitId = configuration.adUnitId
            // The size follows the activity's current display width; see
            // calculateAdaptiveBannerSize.
            adSize = calculateAdaptiveBannerSize(activity)
            setOnPaidEventListener { adValue -> paidEventListener.reportPaidEvent(adValue) }
        }
    }

    /**
     * Converts the SDK value to the domain model and tags it as a banner event.
     */
    private fun AdsPaidEventListener.reportPaidEvent(adValue: AdValue) =
        onPaidEvent(
            adType = PaidAdType.BANNER,
            event = adValue.toDomain()
        )

    private fun buildListener(bannerListener: BannerListener) = object : AdListener() {
        override fun onAdLoaded() {
            bannerListener.onLoadSuccess()
        }

        // The error detail is dropped; the listener only learns that loading failed.
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            bannerListener.onLoadError()
        }
    }

    override fun destroy() {
        Handler(Looper.getMainLooper()).post {
            bannerView?.destroy()
            bannerView = null
        }
    }
}
