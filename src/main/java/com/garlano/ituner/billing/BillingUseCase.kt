/*
 * Starts an in-app purchase through the billing module when it is initialized, and otherwise opens
 * the given URL with a view intent, doing nothing when the URL is empty.
 */
package com.garlano.ituner.billing

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.garlano.coreprovider.billing.BillingModule

private const val TAG = "BillingUseCase"

object BillingUseCase {

    fun triggerAppPurchase(
        billingModule: BillingModule,
        activity: FragmentActivity,
        url: String,
        productId: String
    ) {
        if (billingModule.isInitialized()) {
            billingModule.purchaseInapp(activity, productId)
        } else if (url.isNotEmpty()) {
            // Any exception from starting the activity, such as no app handling the link, is
            // swallowed.
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                activity.startActivity(intent)
            } catch (e: Exception) {
                // Ignore: the link could not be opened
            }
        }
    }

}
