/*
 * Reports one location fix for the ads tracking source as a suspend function object. Fixes that
 * are too old are dropped, and so are fixes where the consent controller does not allow the ads
 * source. Otherwise the privacy manager's jurisdiction and two purpose flags become codes, and a
 * LocationEvent goes to the reporter. The scope argument is never used; every input comes from the
 * constructor.
 */
package app.ads.refresh

import kotlinx.coroutines.CoroutineScope
import adcodes.JurisdictionCodes
import adcodes.LimitedJurisdictionCodes
import consentlevels.ConsentLevel
import jurisdiction.Jurisdictions
import app.model3.LocationFix
import privacy.PrivacyManager
import tracking.LocationEvent
import tracking.TrackingSource

class AdsLocationLoader(val reporter: LocationReporter, val fix: LocationFix) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val reporter = this.reporter
        val fix = this.fix
        // Only fixes younger than the configured age are reported.
        if (System.currentTimeMillis() - fix.timestamp < reporter.config.maxFixAgeMs) {
            val source = TrackingSource.ADS
            val controller = reporter.consentController
            if (controller.isAllowed(source)) {
                // The event gets the code field of the matched code object; a jurisdiction outside
                // the three listed values throws.
                val jurisdictionCode = when ((controller.manager as PrivacyManager).jurisdiction()) {
                    Jurisdictions.STRICT -> JurisdictionCodes.STRICT
                    Jurisdictions.LIMITED -> LimitedJurisdictionCodes.LIMITED
                    Jurisdictions.OPEN -> JurisdictionCodes.OPEN
                    else -> throw NoWhenBranchMatchedException()
                }
                val manager = controller.manager as PrivacyManager
                // Only the first branch runs, so the flag comes from consentStatus(), and a null
                // status counts as not granted.
                val purposeOne = if (true) {
                    val status = manager.consentStatus()
                    status != null && status.purposeOneGranted
                } else {
                    manager.hasPurpose(1)
                }
                val purposeZero = if (true) {
                    val status = manager.consentStatus()
                    status != null && status.purposeZeroGranted
                } else {
                    manager.hasPurpose(0)
                }
                // Both flags give ALL, one flag gives that purpose's level and neither gives NONE;
                // purposeOne true with purposeZero false yields PURPOSE_ONE.
                val consentCode = (
                    if (purposeOne && purposeZero) ConsentLevel.ALL
                    else if (purposeOne) ConsentLevel.PURPOSE_ONE
                    else if (purposeZero) ConsentLevel.PURPOSE_ZERO
                    else ConsentLevel.NONE
                ).code
                // The event carries the time of reporting, not the fix timestamp.
                val now = System.currentTimeMillis()
                reporter.report(
                    LocationEvent(fix.latitude, fix.longitude, jurisdictionCode.code, consentCode, source, now)
                )
            }
        }
    }
}
