/*
 * Builds an AdMob banner view for an activity and sends its request. load creates the AdView with
 * an ad listener and a paid-event forwarder, picks its size, stores it in adView, then fills an
 * AdRequest.Builder with network extras: a non-personalized flag for several mediation adapters,
 * an Amazon slot bundle, collapsible placement and the shared RequestExtras decoration. The
 * builder is then handed, along with this loader, to a task posted on the main thread.
 */
package app.ads3

import ads.BannerAdsConfiguration
import adevents.AdEventListener
import adrequests.RequestExtras
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import com.ad4game.admobadapter.AdmobCustomEventManager
import com.amazon.admob_adapter.APSAdMobCustomEvent
import com.amazon.device.ads.DTBAdUtil
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.AppHarbr
import com.criteo.publisher.j_2
import androidx.core.os.bundleOf
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.reklamup.ads.admob.AdmobCustomEventBanner
import app.mp4.TypedDispatcher
import net.premiumads.sdk.admob.PremiumBannerAd
import ads.appopen.PaidEventForwarder
import listeners.ItemListener

class BannerAdLoader internal constructor(val adConfig : BannerAdsConfiguration, val appHarbrEnabled: Boolean, val collapsibleTop: Boolean) {

    val adapterRegistry=TypedDispatcher(6)

    /**
     * Set by each load call to the view it creates, replacing any earlier one; the AppHarbr
     * registration below reads it from here.
     */
    var adView: AdView? = null

    fun load(activity : Activity, nonPersonalizedAds: Boolean?, bannerWrapper : BannerWrapper, paidListener : ItemListener) {

        val adView = AdView(activity)
        adView.setAdListener(AdEventListener(bannerWrapper,4))

        adView.setAdUnitId(adConfig.adUnitId)

        adView.setAdSize(
                if (adConfig.rectangleSize!= null)
                    com.google.android.gms.ads.AdSize(300, 250)
                else
                    activity.windowManager.defaultDisplay.let{ display ->
                        val displayMetrics=DisplayMetrics()
                        display.getMetrics(displayMetrics)
                        // Adaptive width in dp, truncated: a screen 1080 px wide at density 2.75
                        // gives 392.
                        AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,(displayMetrics.widthPixels/displayMetrics.density).toInt() )
                    }
        )

        adView.setOnPaidEventListener(PaidEventForwarder(paidListener,1))
        this.adView=adView

        val requestBuilder = AdRequest.Builder()

        // Collects the npa and collapsible keys for the AdMob adapter; it is attached only at the
        // end, so keys put after that would be lost.
        val adMobExtras = Bundle(2)
        if (nonPersonalizedAds == true) {
            val bundle = bundleOf(
                    Pair("npa", "1")
            )
            adMobExtras.putAll(bundle)
            requestBuilder.addNetworkExtrasBundle(
                    AdmobCustomEventBanner::class.java,
                    bundle
            )
            requestBuilder.addNetworkExtrasBundle(
                    PremiumBannerAd::class.java,
                    bundle
            )
            requestBuilder.addNetworkExtrasBundle(
                    AdmobCustomEventManager::class.java,
                    bundle
            )
        }

        // A null or empty slot id adds no Amazon bundle.
        adConfig.amazonSlotId?.let{ str ->
            if (str.isNotEmpty()) {
                requestBuilder.addNetworkExtrasBundle(
                        APSAdMobCustomEvent::class.java,
                        DTBAdUtil.createAdMobBannerRequestBundle(str)
                )
            }
        }

        RequestExtras.decorate(requestBuilder)

        with (appHarbrEnabled) {
            if (this) {
                // Inside with, this is the Boolean, so the loader's view needs the labeled this.
                AppHarbr.addBannerView(AdSdk.ADMOB,this@BannerAdLoader.adView,adapterRegistry)
            }
        }

        if (collapsibleTop)
            adMobExtras.putString("collapsible", "top")

        requestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, adMobExtras)

        Handler(Looper.getMainLooper()).post(j_2(28,this@BannerAdLoader,requestBuilder))

    }

}
