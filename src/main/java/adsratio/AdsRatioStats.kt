package adsratio

import android.content.SharedPreferences

/**
 * The counters behind the ads ratio user properties (plays and interstitials per session), kept
 * in memory and saved under the "pref_ads_ratio_*" keys.
 */
object AdsRatioStats {

    @JvmField
    var totalSuccessfulPlays = 0L

    @JvmField
    var totalInterstitials = 0L

    @JvmField
    var totalSessions = 0L

    @JvmField
    var currentSessionInterstitials = 0

    /** Interstitials of each of the last five sessions, written round-robin at [nextWriteIndex]. */
    @JvmField
    val defaultLastFiveSessions = IntArray(5)

    @JvmField
    var lastFiveSessions: IntArray = defaultLastFiveSessions

    @JvmField
    var nextWriteIndex = -1

    @JvmStatic
    fun save(prefs: SharedPreferences) {
        prefs.edit()
            .putLong("pref_ads_ratio_total_successful_plays", totalSuccessfulPlays)
            .putLong("pref_ads_ratio_total_interstitials", totalInterstitials)
            .putLong("pref_ads_ratio_total_sessions", totalSessions)
            .putInt("pref_ads_ratio_current_session_interstitials", currentSessionInterstitials)
            .putString("pref_ads_ratio_last_five_sessions", lastFiveSessions.joinToString(","))
            .putInt("pref_ads_ratio_next_write_index", nextWriteIndex)
            .apply()
    }
}
