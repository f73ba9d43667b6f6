package app.premium

import com.android.billingclient.api.ProductDetails

/**
 * A listener of app.billing.PurchaseManager: told of a verified purchase (with the product's
 * details when they were queried before) or, with alreadyOwned, that the item was owned already.
 */
interface Listener {
    fun dispatch(details: ProductDetails?, alreadyOwned: Boolean)
}
