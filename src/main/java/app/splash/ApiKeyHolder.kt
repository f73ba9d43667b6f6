package app.splash

import ads.SimpleAdsConfiguration

/**
 * The ad units of one placement (banner, interstitial, app open...) in waterfall order: the first
 * unit is tried first, the next one after a no-fill.
 */
class ApiKeyHolder(@JvmField val adConfigurations: List<SimpleAdsConfiguration>) {
    val isEmpty: Boolean
        get() = adConfigurations.isEmpty()

    /** Nicknames in waterfall order. */
    val nicknames: List<String>
        get() = adConfigurations.map { it.nickname }

    /** The unit of [nickname], or null when the placement has none of that name. */
    fun getNetwork(nickname: String): SimpleAdsConfiguration? = adConfigurations.firstOrNull { it.nickname == nickname }

    companion object {
        /**
         * Parses "nickname=unitId" pairs separated by commas (a bare unit id gets the nickname
         * ADMOB, ADMOB_2...). Blank entries are skipped.
         */
        fun parse(value: String?): ApiKeyHolder {
            val units = ArrayList<SimpleAdsConfiguration>()
            value?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }?.forEach { entry ->
                val eq = entry.indexOf('=')
                if (eq > 0) {
                    units.add(SimpleAdsConfiguration(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim()))
                } else {
                    units.add(SimpleAdsConfiguration(if (units.isEmpty()) "ADMOB" else "ADMOB_" + (units.size + 1), entry))
                }
            }
            return ApiKeyHolder(units)
        }
    }
}
