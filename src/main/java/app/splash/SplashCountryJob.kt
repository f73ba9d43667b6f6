/*
 * Makes sure a known country code is in place while the splash runs. If a stored setting is
 * already non-blank, the job stops at once. Otherwise it may run a preload, reads the country
 * code, and recomputes it when no stored Country matches.
 */
package app.splash

import com.garlano.mytuner.dataprovider.db.objects.Country
import country.CountryCodeStore
import flags.PreloadFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import lookup.CountryLookup
import preload.PreloadJob
import app.prilemex.RadioApplication as RemoteSettings
import app.prilemex.RadioApplication as AppCore
import timber.log.Timber

class SplashCountryJob(private val host: SplashHost) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val data = host.settings as RemoteSettings

        if (!data.getString(2132017819).isBlank()) return
        if (PreloadFlags.enabled) coroutineScope(PreloadJob())

        // If cancellation arrived during the preload, this throws, and the lookup below is
        // skipped.
        scope.ensureActive()

        val countryCode = CountryCodeStore.countryCode(false)

        // The false/true argument chooses between the current code and a freshly computed one.
        if (CountryLookup.find(Country.getAll(AppCore.getInstance().daoSession), countryCode) == null) {
            Timber.d("Country code does not exist, will recalculate a new value")

            CountryCodeStore.countryCode(true)
        }
    }
}
