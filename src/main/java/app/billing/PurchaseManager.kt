package app.billing

import android.app.Application
import android.content.pm.ApplicationInfo
import app.cache.TaggedHolder
import app.logging.AppLogger
import app.premium.Listener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchaseHistory
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

class PurchaseManager(
    private val application: Application, skuList: ArrayList<String>,
    private val sku: String
) {

    var coroutineScope: CoroutineScope? = null
    private val skus = skuList.toSet()
    lateinit var pendingResult: TaggedHolder

    val listeners = ArrayList<Listener>()
    lateinit var billingClient: BillingClient
    private val skuDetailsCache = ConcurrentHashMap<String, ProductDetails>()
    val purchaseListener = MultiRoleAdapter(this)
    val connectionCallback = CallbackDispatcher(this, 0)

    private suspend fun updatePurchaseState() {
        when (queryRecentPurchased() ?: return) {
            true -> pendingResult.connect3(true)
            false -> queryFullHistoryPurchased()?.let {
                pendingResult.connect3(it)
            }
        }
    }

    private suspend fun queryFullHistoryPurchased(): Boolean? {
        // Debuggable builds never count the purchase history.
        if (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            return false
        }
        val start = System.nanoTime()
        val value = billingClient.queryPurchaseHistory(BillingClient.ProductType.INAPP)
        val duration = (System.nanoTime() - start) / 1_000_000.0
        val recordStatus = "Init querying purchases (FULL_HISTORY) elapsed time: " +
            "$duration ms"
        AppLogger.info(recordStatus)
        val result = value.billingResult.responseCode
        if (result != BillingClient.BillingResponseCode.OK) {
            logInventoryError(result)
            return null
        }
        logInventorySuccess()
        val purchases = value.purchaseHistoryRecordList ?: run {
            AppLogger.warn("Purchase history record was null - quitting")
            return null
        }
        val data = ArrayList<String>()
        purchases.forEach { purchase ->
            data.addAll(purchase.products)
        }
        return data.any { skus.contains(it) }
    }

    private fun logInventoryError(statusCode: Int) {
        val logError = "Billing client was null or result code ($statusCode) was bad - quitting"
        AppLogger.warn(logError)
    }

    private fun logInventorySuccess() {
        AppLogger.debug("Query full inventory SUCCESS")
    }

    fun addListener(listener: Listener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    private suspend fun queryRecentPurchased(): Boolean? {
        val start = System.nanoTime()
        val value = billingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP)
        val duration = (System.nanoTime() - start) / 1_000_000.0
        val recordStatus = "Init querying purchases (RECENT) elapsed time: " +
            "$duration ms"
        AppLogger.info(recordStatus)
        val result = value.billingResult.responseCode
        if (result != BillingClient.BillingResponseCode.OK) {
            logInventoryError(result)
            return null
        }
        AppLogger.debug("Query recent inventory SUCCESS")
        val purchases = ArrayList<Purchase>()
        value.purchasesList.forEach { record ->
            if (record.purchaseState != Purchase.PurchaseState.PENDING) {
                purchases.add(record)
            }
        }
        val data = ArrayList<String>()
        purchases.forEach { purchase: Purchase ->
            data.addAll(purchase.products)
        }
        return data.any { skus.contains(it) }
    }

    suspend fun querySkuDetails(productId: String): ProductDetails? {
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
        val deferred = coroutineScope?.async(Dispatchers.Default) {
            val result = billingClient.queryProductDetails(params)
            val status = result.billingResult.responseCode
            if (status != BillingClient.BillingResponseCode.OK) {
                val logError = "The details of $sku with status code of $status"
                AppLogger.debug(logError)
                null
            } else {
                result.productDetailsList?.firstOrNull()
            }
        } ?: return null
        val skuDetails = deferred.await()
        skuDetails?.let {
            skuDetailsCache[productId] = it
        }
        return skuDetails
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }
}
