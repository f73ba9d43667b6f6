/*
 * Loads an anchored adaptive banner into a container, walking the placement's units one after
 * another. show() starts at the first unit, and each failure of the current view moves on to the
 * next. When the list runs out, the listener hears onBannerFailed and a whole new pass is
 * scheduled. State changes run under the wrapper's monitor, including those from ad callbacks and
 * the delayed retry. The wrapper stays inert until locked is cleared, and destroy() puts it back
 * in that state.
 */
package app.ads3

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import ads.appopen.PaidEventForwarder
import app.consent2.ConsentManager
import app.splash.ApiKeyHolder
import bannercallbacks.BannerEventListener
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import listeners.ItemListener
import timber.log.Timber

/**
 * Shows the banner of one placement in a container: tries the units of [unit] in waterfall order
 * and, once all failed, starts again after a delay (up to [MAX_RETRIES] times). While [locked] it
 * ignores show requests.
 */
class BannerWrapper(
    val unit: ApiKeyHolder,
    val listener: BannerEventListener,
    val consentManager: ConsentManager,
    val paidListener: ItemListener
) {
    /**
     * Starts true, so show() does nothing until it is cleared elsewhere.
     */
    @JvmField
    var locked = true
    /**
     * Counts exhausted passes. Only a successful load resets it; show() and reset() leave it as it
     * is.
     */
    @JvmField
    var retryCount = 0

    private val handler = Handler(Looper.getMainLooper())
    private var index = 0
    private var adView: AdView? = null
    private var container: ViewGroup? = null

    @Synchronized
    fun show(activity: Activity, group: ViewGroup) {
        if (locked) {
            return
        }
        val current = adView
        // The same view is already attached to the same container, so no new request is made.
        if (current != null && container === group && current.parent === group) {
            return
        }
        container = group
        index = 0
        loadNext(activity)
    }

    private fun loadNext(activity: Activity) {
        val group = container ?: return
        val configs = unit.adConfigurations
        if (index >= configs.size) {
            listener.onBannerFailed()
            // With MAX_RETRIES 3, the first exhausted pass makes 1 and retries, and the second
            // makes 2 and retries. The third makes 3 and removes the view, so there are at most
            // three passes.
            if (++retryCount < MAX_RETRIES) {
                handler.postDelayed({
                    synchronized(this) {
                        index = 0
                        loadNext(activity)
                    }
                }, RETRY_DELAY_MS)
            } else {
                removeView()
            }
            return
        }
        val config = configs[index]
        // Only one AdView exists at a time: the previous one is detached and destroyed first.
        removeView()
        val view = AdView(activity)
        view.setAdUnitId(config.adUnitId)
        // The width is in dp; for example, 1080 px at density 2.625 gives 411.
        view.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
            (activity.resources.displayMetrics.widthPixels / activity.resources.displayMetrics.density).toInt()))
        view.setOnPaidEventListener(PaidEventForwarder(paidListener, 1))
        view.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                Timber.d("Banner loaded (name=%s)", config.nickname)
                // This uses this@BannerWrapper because a plain this here is the AdListener, not
                // the wrapper.
                synchronized(this@BannerWrapper) { retryCount = 0 }
                listener.onBannerLoaded()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Timber.d("Banner failed (name=%s): %s", config.nickname, loadAdError.message)
                synchronized(this@BannerWrapper) {
                    // A failure from a view that was already replaced or removed is ignored, so it
                    // cannot advance the index.
                    if (adView === view) {
                        index++
                        loadNext(activity)
                    }
                }
            }
        })
        adView = view
        group.addView(view)
        val builder = AdRequest.Builder()
        // Only a stored "no" to personalised ads asks for non-personalised ones.
        if (consentManager.getStoredChoice() == false) {
            val extras = Bundle(1)
            extras.putString("npa", "1")
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }
        view.loadAd(builder.build())
    }

    private fun removeView() {
        val view = adView ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        view.destroy()
        adView = null
    }

    /** Cancels the pending retry. */
    @Synchronized
    fun cancel() {
        // The null token removes every callback and message on this handler, which holds only the
        // retry runnables posted above.
        handler.removeCallbacksAndMessages(null)
    }

    /** Drops the banner, so the next show loads a new one from the first unit. */
    @Synchronized
    fun reset() {
        removeView()
        container = null
        index = 0
    }

    @Synchronized
    fun destroy() {
        locked = true
        cancel()
        reset()
    }

    companion object {
        const val MAX_RETRIES = 3
        const val RETRY_DELAY_MS = 10000L
    }
}
