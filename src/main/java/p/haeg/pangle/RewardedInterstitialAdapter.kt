/*
 * Wraps an AdMob rewarded interstitial load. The load callback stores the loaded ad on the wrapper
 * in adRef, then in a coroutine builds an AdInfo, records response data and maps the load result.
 * Unless shouldLoad stops it, it notifies the mapped listener and, on the main thread, the
 * publisher's callback. The publisher's FullScreenContentCallback is saved in fullScreenCallback
 * and replaced on the ad by fullScreenListener, so dismissals come back through
 * getFullScreenCallback. Load failures go straight to the publisher's callback, and
 * releaseResources clears the saved callback before base cleanup.
 */
package p.haeg.pangle

import android.text.TextUtils
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.mediators.admob.rewardedinterstitial.AHAdmobRewardedInterstitialAd
import com.appharbr.sdk.engine.mediators.admob.rewardedinterstitial.AHRewardedInterstitialAd
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RewardedInterstitialAdapter(private val host: AdHost) :
    BaseAdapter<AHAdmobRewardedInterstitialAd>(host) {

    private var fullScreenCallback: FullScreenContentCallback? = null

    private var loadCallback = object : RewardedInterstitialAdLoadCallback() {
        override fun onAdLoaded(ad: RewardedInterstitialAd) {
            super.onAdLoaded(ad)
            onLoaded()
            // The cast allows null, and the safe call skips storing the ad when no wrapper is
            // held.
            val ahAd: AHRewardedInterstitialAd? = adRef.get() as AHAdmobRewardedInterstitialAd?
            ahAd?.setRewardedInterstitialAd(ad)
            // First adapter that answered without an error, otherwise AdMob itself
            val adapterClass =
                ad.responseInfo.adapterResponses.firstOrNull {
                    it.adError == null && !TextUtils.isEmpty(it.adapterClassName)
                }?.adapterClassName ?: AdSdk.ADMOB.getName()
            // Tracking and result mapping run in scope off the callback thread; only the
            // publisher-facing calls switch to Dispatchers.Main.
            scope.launch {
                val vb = buildAdInfo(adRef.get() as AHAdmobRewardedInterstitialAd, null, null)
                AdResponseTracker.track(ad.responseInfo, vb)
                AdResponseTracker.track(ad, vb, adapterClass)
                val callback = host.publisherListener as? RewardedInterstitialAdLoadCallback
                adResult = AdResultMapper.map(callAdLoad(ad, vb, adapterClass))
                // When shouldLoad returns true the coroutine ends here, so neither the mapped
                // listener nor the publisher's onAdLoaded is called and the ad's callback is not
                // swapped.
                if (shouldLoad(adResult, AdFormat.REWARDED_INTERSTITIAL)) return@launch
                adCallback = adResult?.loadListener
                adCallback?.onAdLoaded(adResult?.adObject)
                withContext(Dispatchers.Main) {
                    callback?.onAdLoaded(ad)
                    // The ad's own callback must be saved before attachFullScreenCallback
                    // overwrites it; in the other order the saved value would be
                    // fullScreenListener itself when the wrapper holds this ad.
                    setFullScreenContentCallback(ad.fullScreenContentCallback)
                    attachFullScreenCallback()
                }
            }
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)
            (host.publisherListener as? RewardedInterstitialAdLoadCallback)?.onAdFailedToLoad(loadAdError)
        }
    }

    /**
     * Built with this adapter; attachFullScreenCallback puts it on the ad in place of the
     * publisher's callback.
     */
    private var fullScreenListener = FullScreenListenerHolder(this)

    override fun buildAdInfo(responseObj: AHAdmobRewardedInterstitialAd, label: String?, extra: Any?): AdInfo {
        val ad = responseObj.rewardedInterstitialAd
        activeAdUnitId = ad?.adUnitId
        return AdInfo(
            AdSdk.ADMOB,
            ad,
            AdFormat.REWARDED_INTERSTITIAL,
            ad.adUnitId
        )
    }

    override fun getListener(): RewardedInterstitialAdLoadCallback = getLoadCallback()

    override fun getLoadCallback(): RewardedInterstitialAdLoadCallback = loadCallback

    fun getFullScreenCallback(): FullScreenContentCallback? = fullScreenCallback

    fun setFullScreenContentCallback(callback: FullScreenContentCallback?) {
        fullScreenCallback = callback
    }

    override fun onLoadStarted() = Unit

    override fun attachFullScreenCallback() {
        // Attaches only after a load listener was mapped, so a load stopped by shouldLoad leaves
        // the ad's callback untouched.
        adCallback?.let {
            (adRef.get() as AHAdmobRewardedInterstitialAd?)?.rewardedInterstitialAd?.fullScreenContentCallback =
                fullScreenListener
        }
    }

    override fun releaseResources() {
        // Once cleared, a later dismissal finds no publisher callback and notifyDismissed does
        // nothing.
        fullScreenCallback = null
        super.releaseResources()
    }
}
