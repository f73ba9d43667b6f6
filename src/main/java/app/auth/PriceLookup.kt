/*
 * Supplies the application's billing manager as a PurchaseManager, or null when none is set, for
 * lazy lookups.
 */
package app.auth

import app.billing.PurchaseManager
import app.prilemex.RadioApplication

object PriceLookup : () -> Any? {

    override fun invoke(): Any? {
        val appContext = RadioApplication.instance
        val root = RadioApplication.getInstance()
        val pm: PurchaseManager = root.billingManager ?: return null
        return pm
    }
}
