package com.garlano.ituner.ad.usecase

import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.domain.PaidAdValue
import com.garlano.coreprovider.preferences.AdPreferencesUseCase
import com.garlano.ituner.media.service2.dependencies.crashreporter.CrashReporter
import player.items.AnalyticsReporter
import timber.log.Timber
import userproperties.UserPropertyLogger

/**
 * Adds the revenue of each paid ad event to the stored lifetime value (LTV, USD micros) and
 * publishes the total as the USER_LTV user property. Other currencies are reported, not added;
 * zero or negative values are skipped.
 */
class ReportAnalyticsLtvUseCase(
    private val analytics: AnalyticsReporter,
    private val adPreferences: AdPreferencesUseCase,
    private val crashReporter: CrashReporter
) {
    operator fun invoke(type: PaidAdType, value: PaidAdValue) {
        if (value.valueMicros <= 0L) return
        if (value.currencyCode != "USD") {
            crashReporter.reportNonFatal(IgnoredCurrencyException("Ignored currency code ${value.currencyCode}"))
            return
        }
        val total = adPreferences.getAnalyticsLtv() + value.valueMicros
        adPreferences.setAnalyticsLtv(total)
        Timber.tag("Ads").d("Invoked analytics LTV use case $type (total=$total): $value")
        UserPropertyLogger.setUserProperty("USER_LTV", total.toString(), analytics.providers)
    }
}
