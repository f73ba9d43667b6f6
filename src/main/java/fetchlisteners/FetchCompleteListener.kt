package fetchlisteners

import app.ads.init.AdManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import timber.log.Timber

/**
 * Completion of AdManager's remote config fetchAndActivate: applies the new values to the ad
 * units, the app open parameters and the native ads session. [kind] is the caller's tag.
 */
class FetchCompleteListener(val kind: Int) : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        if (!task.isSuccessful) {
            Timber.w(task.exception, "FirebaseRemoteConfig fetch failed, applying current values")
        }
        AdManager.adsConfig.update()
        AdManager.updateAppOpenConfig()
        AdManager.updateNativeAdsSession()
    }
}
