package app.prilemex

import adsratio.AdsRatioStats
import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.ads.init.AdManager
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts the started activities to see the app come to the foreground. Built with the first-launch
 * flag first, it offers the app-open ad on each return to the foreground after the first launch
 * (the splash handles that one). Built with the counter first, it counts a new session for the ads
 * ratio on each return: the interstitials of the session that ended go into the last five.
 */
class ActivityCounter private constructor(
    private val started: AtomicInteger,
    private val flag: AtomicBoolean,
    private val app: RadioApplication,
    private val countsSessions: Boolean
) : Application.ActivityLifecycleCallbacks {

    constructor(isFirstLaunch: AtomicBoolean, app: RadioApplication, started: AtomicInteger) :
        this(started, isFirstLaunch, app, false)

    constructor(started: AtomicInteger, inSession: AtomicBoolean, app: RadioApplication) :
        this(started, inSession, app, true)

    override fun onActivityStarted(activity: Activity) {
        if (started.getAndIncrement() != 0) return
        if (countsSessions) {
            if (flag.getAndSet(true)) return
            startSession()
        } else if (!flag.getAndSet(false)) {
            AdManager.showAppOpenAd(activity, true)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Back to 0: the app went to the background, and the next start is a new session.
        if (started.decrementAndGet() == 0 && countsSessions) flag.set(false)
    }

    private fun startSession() {
        synchronized(AdsRatioStats) {
            val last = AdsRatioStats.lastFiveSessions.copyOf()
            if (AdsRatioStats.nextWriteIndex >= 0) {
                last[AdsRatioStats.nextWriteIndex] = AdsRatioStats.currentSessionInterstitials
            }
            AdsRatioStats.lastFiveSessions = last
            AdsRatioStats.nextWriteIndex = (AdsRatioStats.nextWriteIndex + 1) % last.size
            AdsRatioStats.currentSessionInterstitials = 0
            AdsRatioStats.totalSessions += 1
            AdsRatioStats.save(app.prefs.value)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
