/*
 * Loads one native ad from the mobile ads SDK for a fixed unit id and adapts it to the generic
 * NativeAdRequest result. Subscribing starts the load. A loaded ad gets paid-event forwarding,
 * then a NativeAdView is created on the main thread and emitted together with generic data. A load
 * failure completes the Maybe empty. Publisher views are attached, and the ad handed to the view,
 * only when the caller runs the binding callback.
 */
package com.garlano.coreprovider.ads.natives.admob

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.natives.NativeAdRequest
import com.garlano.coreprovider.ads.natives.data.NativeAdData
import com.garlano.coreprovider.ads.natives.data.NativeAdViewFinder
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.toDomain
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import timber.log.Timber

class AdMobNativeAdRequest(private val adMobNativeId: String) : NativeAdRequest() {

    /**
     * Nothing is requested before subscription, and each subscription builds its own AdLoader and
     * sends its own request.
     */
    override fun load(
        context: Context,
        nonPersonalizedAds: Boolean,
        paidEventListener: AdsPaidEventListener
    ): Maybe<LoadSuccess> = Maybe.create { emitter ->
        loadNativeAd(context, nonPersonalizedAds, paidEventListener, emitter)
    }

    private fun loadNativeAd(
        context: Context,
        nonPersonalizedAds: Boolean,
        paidEventListener: AdsPaidEventListener,
        emitter: MaybeEmitter<LoadSuccess>
    ) {
        val adOptions = NativeAdOptions.Builder()
            // AdChoices icon in the top right corner
            .setAdChoicesPlacement(1)
            .build()

        // The paid-event listener is attached before the main-thread post, as soon as the SDK
        // delivers the ad.
        val adLoader = AdLoader.Builder(context, adMobNativeId)
            .forNativeAd { nativeAd ->
                nativeAd.setOnPaidEventListener { adValue ->
                    paidEventListener.onPaidEvent(PaidAdType.NATIVE, adValue.toDomain())
                }
                // Create the ad view on the main thread
                Handler(Looper.getMainLooper()).post {
                    // The subscriber may dispose while the post is queued; the ad is then
                    // destroyed, because no view or receiver will take ownership of it.
                    if (emitter.isDisposed) {
                        nativeAd.destroy()
                        return@post
                    }

                    val adMobView = NativeAdView(context)

                    // setNativeAd runs only after the asset views are assigned to the
                    // NativeAdView.
                    emitter.onSuccess(
                        LoadSuccess(
                            data = nativeAd.toGenericData(),
                            nativeRootView = adMobView,
                            bindViewsToPublisher = {
                                adMobView.bindViewsToAdMob(context, it)
                                adMobView.setNativeAd(nativeAd)
                            }
                        )
                    )
                }
            }
            .withNativeAdOptions(adOptions)
            .withAdListener(createAdListener(emitter))
            .build()

        val builder = AdRequest.Builder()
        // With nonPersonalizedAds set, an npa=1 extras bundle is attached for the AdMob adapter;
        // otherwise a plain request is built.
        if (nonPersonalizedAds) {
            val extras = Bundle().apply { putString("npa", "1") }
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }

        adLoader.loadAd(builder.build())
    }

    private fun NativeAdView.bindViewsToAdMob(context: Context, nativeAdViewFinder: NativeAdViewFinder) {
        val mediaView = nativeAdViewFinder.mediaViewContainer?.let { mediaViewContainer ->
            MediaView(context).also {
                mediaViewContainer.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }

        iconView = nativeAdViewFinder.iconView
        this.mediaView = mediaView
        headlineView = nativeAdViewFinder.headlineView
        callToActionView = nativeAdViewFinder.callToActionView
        priceView = nativeAdViewFinder.priceView
    }

    /**
     * Only failure is handled here, because success arrives through forNativeAd. On failure the
     * Maybe completes empty instead of erroring, which lets NativeWrapper move straight to the
     * next network.
     */
    private fun createAdListener(emitter: MaybeEmitter<LoadSuccess>) = object : AdListener() {
        override fun onAdFailedToLoad(error: LoadAdError) {
            Timber.e("onAdFailedToLoad: ${error.code}")
            if (emitter.isDisposed.not()) emitter.onComplete()
        }
    }

    /**
     * A missing icon, or one with neither a drawable nor a uri, becomes None; when both exist, the
     * drawable is preferred.
     */
    private fun NativeAd.toGenericData(): NativeAdData = NativeAdData(
        adIcon = icon.run {
            when {
                this == null -> NativeAdData.AdIconContainer.None
                drawable != null -> NativeAdData.AdIconContainer.AdIconDrawable(drawable)
                uri != null -> NativeAdData.AdIconContainer.AdIconUri(uri)
                else -> NativeAdData.AdIconContainer.None
            }
        },
        enableMediaView = (mediaContent?.videoController?.hasVideoContent() == true) || images.isNotEmpty(),
        headline = headline,
        callToAction = callToAction,
        adPrice = price
    )
}
