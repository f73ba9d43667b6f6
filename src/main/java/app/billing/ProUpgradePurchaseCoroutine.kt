/*
 * Fetches the product details for the pro upgrade. If the activity is still in the foreground, it
 * records the product's one-time price in the manager and opens the store's purchase screen.
 * launchProUpgrade builds the single-product INAPP query and runs the coroutine on the manager's
 * scope; nothing happens when that scope is null.
 */
package app.billing

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import android.widget.Toast
import pricing.ProductPrice
import timber.log.Timber
import kotlinx.coroutines.launch

// Queries the pro upgrade product and launches its billing flow.
class ProUpgradePurchaseCoroutine(
    private val viewModel: PurchaseManager,
    private val productFlow: QueryProductDetailsParams,
    private val activity: FragmentActivity,
) {
    private val productId = "pro_upgrade"

    suspend operator fun invoke() {
        val productDetailsResult = viewModel.billingClient.queryProductDetails(productFlow)
        // Only SERVICE_UNAVAILABLE shows a toast, posted to the UI thread because this code runs
        // in a coroutine. Other failures fall through to the product check.
        if (productDetailsResult.billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            activity.runOnUiThread {
                Toast.makeText(
                    activity,
                    "Billing service unavailable", Toast.LENGTH_SHORT
                ).show()
            }
            return
        }
        // A null or empty list means the product is unknown, so the purchase is dropped after
        // logging.
        val productDetails = productDetailsResult.productDetailsList?.firstOrNull()
        if (productDetails == null) {
            Timber.e("SKU $productId doesn't exist, ignoring purchase")
            return
        }
        // The flow is launched only while the activity is RESUMED, since the query may finish
        // after the user has left; otherwise the result is dropped.
        if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
            // Record the price of the product.
            val price = productDetails.oneTimePurchaseOfferDetails
            // Products without one-time offer details record no price but still launch the flow.
            if (price != null) {
                viewModel.productPrices[productId] = ProductPrice(
                    productId,
                    price.priceAmountMicros,
                    price.priceCurrencyCode
                )
            }
            val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
            val flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(productDetailsParams))
                .build()
            viewModel.billingClient.launchBillingFlow(activity, flowParams)
        }
    }
}

/** Starts the store's purchase flow of the pro upgrade from the activity, on the manager's scope. */
fun launchProUpgrade(manager: PurchaseManager, activity: FragmentActivity) {
    val product = QueryProductDetailsParams.Product.newBuilder()
        .setProductId("pro_upgrade")
        .setProductType(BillingClient.ProductType.INAPP)
        .build()
    val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
    manager.scope?.launch { ProUpgradePurchaseCoroutine(manager, params, activity)() }
}
