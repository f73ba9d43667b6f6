package app.auth

import app.billing.PurchaseManager
import callbacks.Supplier
import app.prilemex.RadioApplication
import di.AppComponent

object PriceLookup : Supplier {

    override fun invoke(): Any? {
        val appContext = RadioApplication.instance
        val root = AppComponent.get()
        // Returns null when the app component holds no purchase manager.
        val pm: PurchaseManager = root.purchaseManager ?: return null
        return pm
    }
}
