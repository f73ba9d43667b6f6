package app.premium

import android.os.Bundle
import app.prilemex.RadioApplication
import com.android.billingclient.api.ProductDetails
import com.google.firebase.crashlytics.FirebaseCrashlytics
import userproperties.UserPropertyLogger

/**
 * The application's purchase listener: a new purchase is reported to analytics (a failed report
 * is recorded and does not stop the unlock), then the app is unlocked, also for an item already
 * owned.
 */
class UnlockListener(private val app: RadioApplication) : Listener {

    override fun dispatch(details: ProductDetails?, alreadyOwned: Boolean) {
        if (!alreadyOwned && details != null) {
            runCatching {
                val offer = details.oneTimePurchaseOfferDetails
                val params = Bundle()
                params.putString("item_id", details.productId)
                if (offer != null) {
                    params.putDouble("value", offer.priceAmountMicros / 1000000.0)
                    params.putString("currency", offer.priceCurrencyCode)
                }
                UserPropertyLogger.logEvent(params, "purchase", app.analyticsReporter.providers)
            }.exceptionOrNull()?.let { FirebaseCrashlytics.getInstance().recordException(it) }
        }
        app.sdkInitializer.purchasedInApp()
    }
}
