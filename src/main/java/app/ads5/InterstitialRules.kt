package app.ads5

import app.ads.init.AdManager

/**
 * The interstitial pacing rules InterstitialManager reads from remote config: how many
 * interactions and how much time must pass between interstitials, and whether both or either must
 * be met. Values count only when their source is default (1) or remote (2).
 */
object InterstitialRules {

    /** 1 = clicks OR time, 2 = clicks AND time. */
    @JvmStatic
    fun getClicksAndTimeRule(): Int {
        val config = AdManager.remoteConfig.getValue("ADS_RULE_CLICKS_AND_TIME")
        if (config.source == 1 || config.source == 2) {
            return when (config.asString().trim()) {
                "or", "OR", "ou", "OU" -> 1
                "AND", "and", "e", "E" -> 2
                else -> 1
            }
        }
        return 1
    }

    /** Default 3. */
    @JvmStatic
    fun getInterstitialsBetween(): Int {
        val config = AdManager.remoteConfig.getValue("interactions_between_interstitials")
        return when {
            config.source == 1 || config.source == 2 -> config.asLong()
            else -> 3L
        }.toInt()
    }

    /** Remote value in seconds (default 180), returned in milliseconds. */
    @JvmStatic
    fun getTimeBetweenInterstitials(): Long =
        (AdManager.remoteConfig
            .getValue("NEW_TIME_BETWEEN_INTERSTITIALS")
            .run { if (source == 1 || source == 2) runCatching { asLong() }.getOrDefault(180L) else 180L }
            .coerceAtLeast(0L)) * 1000L
}
