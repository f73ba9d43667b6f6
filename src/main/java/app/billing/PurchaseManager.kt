/*
 * Wraps a Play Billing client for in-app products. Once setup succeeds it checks on background
 * coroutines whether any of the given product ids was bought, and reports the outcome to
 * connectionCallback. Separately, it fetches and caches the price of "pro_upgrade". The
 * recent-purchases query runs first, and the full purchase history is read only when that finds no
 * match. Live purchase events arrive through purchasesListener; each is signature-checked with
 * billingKey, acknowledged and forwarded to the registered listeners. billingClient and
 * connectionCallback must be assigned before setup finishes, and with a null scope no query is
 * launched.
 */
package app.billing

import android.app.Application
import android.content.pm.ApplicationInfo
import com.garlano.coreprovider.billing.security.Security
import com.garlano.ituner.appunlock.AppUnlockRepository
import timber.log.Timber
import app.premium.Listener
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchaseHistory
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import pricing.ProductPrice

class PurchaseManager(
    val application: Application, skuList: ArrayList<String>,
    val billingKey: String
) {

    /**
     * Null until the owner supplies one; while it is null, setup launches no work and
     * querySkuDetails returns null for any id not already cached.
     */
    var scope: CoroutineScope? = null
    /**
     * A set, so duplicate ids in skuList collapse and each ownership check is a hash lookup.
     */
    private val skus = skuList.toSet()

    /**
     * A plain list; dispatch iterates a toList() copy, so a listener that adds or removes itself
     * mid-dispatch does not disturb the loop.
     */
    val listeners = ArrayList<Listener>()
    /**
     * Must be assigned before setup finishes, since every query and acknowledgement here goes
     * through it.
     */
    lateinit var billingClient: BillingClient
    /**
     * Holds only successful lookups, so a failed or empty query is retried on the next call;
     * onPurchasesUpdated reads it for the details it dispatches.
     */
    private val skuDetailsCache = ConcurrentHashMap<String, ProductDetails>()
    /** The last known price of each product, by product id. */
    val productPrices = ConcurrentHashMap<String, ProductPrice>()
    /** Told whether the unlock was bought, once the purchases were queried. */
    lateinit var connectionCallback: AppUnlockRepository

    /** Queries the purchases and the upgrade's price once the billing service is connected. */
    val stateListener = object : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Timber.d("Billing setup SUCCESS. Querying inventory...")
                // The two queries run as separate coroutines on Dispatchers.Default, so their
                // order is not fixed.
                scope?.launch(Dispatchers.Default) { updatePurchaseState() }
                scope?.launch(Dispatchers.Default) { getPriceData("pro_upgrade") }
            } else {
                Timber.e("Billing setup FAILED (responseCode=${billingResult.responseCode}): ${billingResult.debugMessage}")
            }
        }

        // Only logged; this class starts no reconnection itself.
        override fun onBillingServiceDisconnected() {
            Timber.w("Billing service DISCONNECTED.")
        }
    }

    val purchasesListener = PurchasesUpdatedListener { result, purchases -> onPurchasesUpdated(result, purchases) }

    /**
     * A verified purchase not yet acknowledged is acknowledged and reported to the listeners with
     * its cached details; an item already owned is reported with none.
     */
    private fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        when (result.responseCode) {
            // A null purchases list does nothing, and purchases already acknowledged or failing
            // verification are skipped without a dispatch.
            BillingClient.BillingResponseCode.OK -> purchases?.forEach { purchase ->
                if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                    Timber.i("PENDING purchase with sku=" + purchase.products.joinToString())
                } else if (!purchase.isAcknowledged && isVerified(purchase)) {
                    val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                    // The empty callback ignores the acknowledgement result, and listeners are
                    // told straight away without waiting for it.
                    billingClient.acknowledgePurchase(params) { }
                    // Only the purchase's first product id is looked up; the result is null when
                    // querySkuDetails never cached it, and listeners then get null details with
                    // the flag false.
                    val details = skuDetailsCache[purchase.products.first()]
                    listeners.toList().forEach { it.dispatch(details, false) }
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> Timber.i("onPurchasesUpdated() - user cancelled the purchase flow, ignoring event")
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Timber.w("onPurchasesUpdated() - item already owned")
                // Null details with the flag true tell listeners the item is already owned.
                listeners.toList().forEach { it.dispatch(null, true) }
            }
            else -> Timber.w("onPurchasesUpdated() got unknown resultCode: " + result.responseCode)
        }
        Timber.d("onPurchasesUpdated() finished executing")
    }

    private fun isVerified(purchase: Purchase): Boolean {
        // Only IOException turns into false; any other exception from Security.verifyPurchase
        // reaches the caller.
        val verified = try {
            Security.verifyPurchase(billingKey, purchase.originalJson, purchase.signature)
        } catch (e: IOException) {
            Timber.e("Got an exception trying to validate a purchase: $e")
            false
        }
        if (!verified) Timber.i("Got a purchase: $purchase but signature is bad. Skipping...")
        return verified
    }

    private suspend fun updatePurchaseState() {
        // A failed recent query (null) returns here with no callback, so connectionCallback hears
        // nothing for that setup.
        when (queryRecentPurchased() ?: return) {
            true -> connectionCallback.purchasedInApp()
            // With no match among current purchases, the full history decides: true reports
            // purchasedInApp, false reports purchaseVerificationFailed, and null reports nothing.
            false -> queryFullHistoryPurchased()?.let {
                if (it) connectionCallback.purchasedInApp() else connectionCallback.purchaseVerificationFailed()
            }
        }
    }

    private suspend fun queryFullHistoryPurchased(): Boolean? {
        // Debuggable builds never count the purchase history.
        if (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            // In such builds, a miss in the recent query therefore always ends in
            // purchaseVerificationFailed.
            return false
        }
        val start = System.nanoTime()
        val value = billingClient.queryPurchaseHistory(BillingClient.ProductType.INAPP)
        // Converts nanoseconds to milliseconds as a double: 2_500_000 ns elapsed logs 2.5 ms.
        val duration = (System.nanoTime() - start) / 1_000_000.0
        val recordStatus = "Init querying purchases (FULL_HISTORY) elapsed time: " +
            "$duration ms"
        Timber.i(recordStatus)
        val result = value.billingResult.responseCode
        if (result != BillingClient.BillingResponseCode.OK) {
            logInventoryError(result)
            return null
        }
        logInventorySuccess()
        // A null record list returns null, so updatePurchaseState reports nothing.
        val purchases = value.purchaseHistoryRecordList ?: run {
            Timber.w("Purchase history record was null - quitting")
            return null
        }
        val data = ArrayList<String>()
        purchases.forEach { purchase ->
            data.addAll(purchase.products)
        }
        // True when any product id in any history record is one of skus; an empty history gives
        // false.
        return data.any { skus.contains(it) }
    }

    private fun logInventoryError(statusCode: Int) {
        val logError = "Billing client was null or result code ($statusCode) was bad - quitting"
        Timber.w(logError)
    }

    private fun logInventorySuccess() {
        Timber.d("Query full inventory SUCCESS")
    }

    fun addListener(listener: Listener) {
        // The equality check keeps one entry per listener, so registering the same listener twice
        // does not double its dispatches.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    private suspend fun queryRecentPurchased(): Boolean? {
        val start = System.nanoTime()
        val value = billingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP)
        val duration = (System.nanoTime() - start) / 1_000_000.0
        val recordStatus = "Init querying purchases (RECENT) elapsed time: " +
            "$duration ms"
        Timber.i(recordStatus)
        val result = value.billingResult.responseCode
        if (result != BillingClient.BillingResponseCode.OK) {
            logInventoryError(result)
            return null
        }
        Timber.d("Query recent inventory SUCCESS")
        val purchases = ArrayList<Purchase>()
        // Pending purchases are dropped, so a purchase still awaiting payment does not count as
        // bought.
        value.purchasesList.forEach { record ->
            if (record.purchaseState != Purchase.PurchaseState.PENDING) {
                purchases.add(record)
            }
        }
        val data = ArrayList<String>()
        purchases.forEach { purchase: Purchase ->
            data.addAll(purchase.products)
        }
        // The same rule as the history check: any matching id gives true, and no purchases give
        // false.
        return data.any { skus.contains(it) }
    }

    suspend fun querySkuDetails(productId: String): ProductDetails? {
        // A cache hit returns without any billing call.
        skuDetailsCache[productId]?.let {
            return it
        }
        val detailsParams = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(listOf(detailsParams))
            .build()
        // The query runs in scope's Dispatchers.Default context and is awaited below; with no
        // scope the whole call returns null.
        val deferred = scope?.async(Dispatchers.Default) {
            val result = billingClient.queryProductDetails(params)
            val status = result.billingResult.responseCode
            if (status != BillingClient.BillingResponseCode.OK) {
                val logError = "The details of $productId with status code of $status"
                Timber.d(logError)
                null
            } else {
                // Only the first returned product is used, and a null or empty list gives null.
                result.productDetailsList?.firstOrNull()
            }
        } ?: return null
        val skuDetails = deferred.await()
        skuDetails?.let {
            // Only non-null results are cached; two concurrent misses for the same id may both
            // query, and the later write is kept.
            skuDetailsCache[productId] = it
        }
        return skuDetails
    }

    fun removeListener(listener: Listener) {
        // Removes the first equal entry, and does nothing if the listener is absent.
        listeners.remove(listener)
    }

    /**
     * The price of an in-app product as the store gives it now (remembered in productPrices), or
     * null when the store gives no details or no one-time offer.
     */
    suspend fun getPriceData(productId: String): ProductPrice? {
        // Null details, or an item with no one-time offer, yields null and leaves productPrices
        // unchanged.
        val offer = querySkuDetails(productId)?.oneTimePurchaseOfferDetails ?: return null
        // The amount stays in micros, so 1_990_000 means 1.99 in priceCurrencyCode; each
        // successful call overwrites the stored price for that id.
        return ProductPrice(productId, offer.priceAmountMicros, offer.priceCurrencyCode)
            .also { productPrices[productId] = it }
    }
}
