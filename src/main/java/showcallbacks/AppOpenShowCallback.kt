package showcallbacks

import ads.appopen.AppOpenAdManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Follows a shown app open ad: stores when it was shown (the key AdManager.showAppOpenAd paces
 * with) and, once it is dismissed or fails to show, drops it and loads the next one. [kind] is the
 * caller's tag.
 */
class AppOpenShowCallback(val manager: AppOpenAdManager, val kind: Int) : FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        synchronized(manager) {
            manager.isShowingAd = true
            val prefs = manager.adSourceProvider
            prefs.sharedPreferences?.edit()?.putLong(prefs.resources.getString(2132018159), System.currentTimeMillis())?.apply()
        }
    }

    override fun onAdDismissedFullScreenContent() {
        release()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        release()
    }

    private fun release() {
        synchronized(manager) {
            manager.isShowingAd = false
            manager.currentAd = null
            manager.state = 1
        }
        manager.requestLoad()
    }
}
