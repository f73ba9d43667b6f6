/*
 * Bridges Pangle interstitial loading to the publisher's listener and the AppHarbr tracking layer.
 * The publisher's load listener comes from adHost, and getLoadCallback hands loadCallback to the
 * base class. On a load, the adapter resets state, keeps a weak reference to the ad and attaches
 * interactionListener. It then builds AdInfo and, inside the coroutine scope, creates the event
 * listener before forwarding onAdLoaded to the publisher on the main thread. Show, click and
 * dismiss events go to that event listener, which stays null until a load completes.
 */
package p.haeg.pangle

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PangleInterstitialAdapter(adHost: AdHost) : BaseAdapter<PAGInterstitialAd>(adHost) {

    @JvmField
    var adLoadListener: PAGInterstitialAdLoadListener? = null

    init {
        // The host's listener must be a PAGInterstitialAdLoadListener or null; both load callbacks
        // dereference it with !!, so it must be non-null by the time Pangle reports a result.
        adLoadListener = adHost.adListener() as PAGInterstitialAdLoadListener?
        setup()
    }

    @JvmField
    var loadCallback: PAGInterstitialAdLoadListener = object : PAGInterstitialAdLoadListener {
        override fun onAdLoaded(ad: PAGInterstitialAd) {
            // reset runs before weakAd is stored, and weakAd must be set before buildAdInfo,
            // because buildAdInfo reads the tag through weakAd!! rather than through its ad
            // argument.
            reset()
            weakAd = WeakReference(ad)
            ad.setAdInteractionListener(interactionListener)

            buildAdInfo(ad, null, null).apply { setAdSdk(AdSdk.PANGLE) }.let { evaluatedAdInfo ->
                scope?.launch {
                    PangleInterstitialEventListener(ListenerParams(adHelper, evaluatedAdInfo, ad, trackingHelper, ahListener, extras = null)).let { adListener ->
                        listener = adListener
                        listener?.onAdLoaded(ad)
                        // the publisher's load listener is called on the main thread
                        withContext(Dispatchers.Main) {
                            adLoadListener!!.onAdLoaded(ad)
                        }
                    }
                }
            }
        }

        override fun onError(code: Int, msg: String) {
            adLoadListener!!.onError(code, msg)
        }
    }

    @JvmField
    val interactionListener: PAGInterstitialAdInteractionListener = object : PAGInterstitialAdInteractionListener {

        override fun onAdShowed() {
            adHelper.markShown()
            // The weak reference may already be cleared, in which case onAdDisplayed receives
            // null.
            listener?.onAdDisplayed(weakAd?.let { it.get() as PAGInterstitialAd? })
        }

        override fun onAdClicked() {
            listener?.onAdClicked()
        }

        override fun onAdDismissed() {
            listener?.onAdClosed()
        }
    }

    /**
     * A null ad is replaced by a plain Any placeholder; the unit id is the "tag_id" entry of the
     * weakly held ad's mediaExtraInfo, or null when that entry is missing or not a String.
     */
    override fun buildAdInfo(ad: PAGInterstitialAd?, unitId: String?, extra: Any?): AdInfo {
        return AdInfo(
            AdSdk.PANGLE,
            ad ?: Any(),
            AdFormat.INTERSTITIAL,
            (weakAd!!.get() as PAGInterstitialAd?)?.mediaExtraInfo?.get("tag_id") as? String
        )
    }

    override fun releaseResources() {}

    override fun clearReferences() {}

    override fun getLoadCallback(): PAGInterstitialAdLoadListener = loadCallback
}
