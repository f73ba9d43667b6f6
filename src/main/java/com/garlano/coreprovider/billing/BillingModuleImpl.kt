/*
 * Wraps the Play Billing client to learn whether the user owns any SKU that unlocks the app, and
 * to run one-time in-app purchases. connect builds the client and starts the connection. When
 * setup succeeds, a coroutine queries owned in-app purchases, drops pending ones and those failing
 * Security.verifyPurchase, and tells the stored InitListener whether any remaining SKU is in
 * skusForAppUnlock. purchaseInapp looks up the SKU details and launches the purchase flow, whose
 * result arrives in onPurchaseFinished. connect must run first, since the other calls dereference
 * billingClient with !!.
 */
package com.garlano.coreprovider.billing

import android.app.Application
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.querySkuDetails
import com.garlano.coreprovider.billing.security.Security
import java.io.IOException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BillingModuleImpl(
    private val context: Application,
    private val skusForAppUnlock: List<String>,
    private val base64PublicKey: String
) : BillingModule() {

    /**
     * Holds the latest query or purchase coroutine; setup cancels it before starting a new
     * inventory query, purchaseInapp replaces it, and disconnect cancels and clears it.
     */
    private var queryJob: Job? = null
    private var billingClient : BillingClient? = null
    private var initListener: InitListener? = null

    /**
     * Only an OK setup result starts the inventory query, so after a failed setup onInit is not
     * called for that attempt.
     */
    private val onBillingInitialized = object: BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            if (billingResult.responseCode == BillingResponseCode.OK) {
                // The billing client is ready. You can query purchases here.
                Log.d(TAG, "Billing setup SUCCESS. Querying inventory...")
                queryJob?.cancel()
                queryJob = GlobalScope.launch { queryPurchasedItems() }
            } else {
                Log.e(TAG, "Billing setup FAILED (responseCode=${billingResult.responseCode}): ${billingResult.debugMessage}")
            }
        }

        // Only logs; nothing here restarts the connection.
        override fun onBillingServiceDisconnected() {
            Log.w(TAG, "Billing service DISCONNECTED.")
        }

    }

    /**
     * Receives the outcome of flows started by launchBillingFlow. An OK result hands each purchase
     * to handlePurchase. ITEM_ALREADY_OWNED unlocks at once without a signature check. Cancel and
     * other codes change nothing.
     */
    private val onPurchaseFinished = PurchasesUpdatedListener { billingResult, purchases ->
        when(billingResult.responseCode) {
            BillingResponseCode.OK -> {
                purchases?.forEach { purchase -> handlePurchase(purchase) }
            }
            BillingResponseCode.USER_CANCELED -> {
                Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow, ignoring event")
            }
            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Log.w(TAG, "onPurchasesUpdated() - item already owned")
                notifyAppPurchased()
            }
            else -> {
                Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: ${billingResult.responseCode}")
            }
        }
        Log.d(TAG, "onPurchasesUpdated() finished executing")
    }

    override fun connect(initListener: InitListener) {
        // With an empty key no client is built and the listener is not stored, so isInitialized
        // stays false and onInit is never called.
        if (base64PublicKey == "") return

        // Create a new instance of the BillingClient. You only ever want a single reference
        // to your BillingClient, since creating multiple instances may lead to unexpected behaviors.
        billingClient = BillingClient.newBuilder(context)
            .setListener(onPurchaseFinished)
            .enablePendingPurchases()
            .build()

        Log.d(TAG, "Initializing billing client...")
        // Stored before startConnection so the query started by the setup callback can reach it
        // through initListener!!.
        this.initListener = initListener
        billingClient!!.startConnection(onBillingInitialized)
    }

    override fun disconnect() {
        if (billingClient != null) {
            Log.d(TAG, "Ending connection...")
            billingClient?.endConnection()
        }
        queryJob?.cancel()
        queryJob = null
    }

    /**
     * Gives false before connect as well as while the client is not ready, because a null
     * billingClient makes the expression null, and null == true is false.
     */
    override fun isInitialized() = billingClient?.isReady == true

    fun verifyPendingTransactions() {
        GlobalScope.launch {
            queryPurchasedItems()
        }
    }

    override fun purchaseInapp(activity: FragmentActivity, sku: String) {
        Log.d(TAG, "Launching billing flow... for activity => ${activity.componentName}")
        // Parameters for the SKU details query
        val googleSkuList = listOf(sku)
        val googleSkuDetailsParams = SkuDetailsParams.newBuilder()
            .setSkusList(googleSkuList)
            .setType(SkuType.INAPP)
            .build()
        // The details lookup suspends, so the activity may be paused by the time it returns; the
        // flow is then dropped unless the activity is still RESUMED.
        queryJob = GlobalScope.launch {
            // Only the first entry is used because the query asks for the single sku; a null or
            // empty list leaves skuDetails null.
            val skuDetails = billingClient!!.querySkuDetails(googleSkuDetailsParams).skuDetailsList
                ?.firstOrNull()

            if (skuDetails == null) {
                Log.e(TAG, "SKU $sku doesn't exist, ignoring purchase")
                return@launch
            }

            if (activity.lifecycle.currentState != Lifecycle.State.RESUMED) {
                return@launch
            }

            val billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build()

            billingClient!!.launchBillingFlow(activity, billingFlowParams)
        }
    }

    suspend fun queryPurchasedItems() {
        val startTime = System.nanoTime()
        val connectedBillingClient = billingClient
        // Turns the callback API into a suspending call: the callback completes the deferred, and
        // await suspends until then.
        val purchasesResultDeferred = CompletableDeferred<PurchasesResult>()

        connectedBillingClient!!.queryPurchasesAsync(BillingClient.SkuType.INAPP) { billingResult, purchases ->
            purchasesResultDeferred.complete(PurchasesResult(billingResult, purchases))
        }

        val purchasesResult = purchasesResultDeferred.await()

        // Dividing nanoseconds by 1E6 gives milliseconds, e.g. 2,500,000 ns logs as 2.5 ms.
        Log.i(TAG, "Init querying purchases elapsed time: ${(System.nanoTime() - startTime) / 1E6} ms")
        // Any non-OK result ends the query without calling onInit.
        if (billingClient == null || purchasesResult.billingResult.responseCode != BillingResponseCode.OK) {
            Log.w(
                TAG,
                "Billing client was null or result code (${purchasesResult.billingResult.responseCode}) was bad - quitting"
            )
            return
        }
        Log.d(TAG, "Query inventory SUCCESS")

        // Pending purchases and those failing the signature check are left out, so neither can
        // unlock the app.
        val purchases =  purchasesResult.purchasesList
            .filter { it.purchaseState != Purchase.PurchaseState.PENDING }
            .filter { verifyPurchaseLocally(it) }

        val skuList = mutableListOf<String>().also { skuList ->
            purchases.forEach { purchase ->
                skuList.addAll(purchase.skus)
            }
        }

        // A purchase may carry several SKUs. For example, skus [a, b] with unlock list [b] gives
        // true, and no purchases give false.
        val isPurchased = skuList.intersect(skusForAppUnlock).isNotEmpty()
        initListener!!.onInit(isPurchased)
    }

    private fun handlePurchase(purchase: Purchase) {
        // Pending purchases are only logged, neither acknowledged nor unlocked.
        if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            Log.i(TAG, "PENDING purchase with sku=${purchase.skus.joinToString() }")
            return
        }

        // Acknowledge a verified purchase and unlock the app
        if (!purchase.isAcknowledged && verifyPurchaseLocally(purchase)) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            // The acknowledge callback is empty, so its result is not checked, and
            // notifyAppPurchased runs right after the request. Purchases that are already
            // acknowledged skip this block and do not notify here.
            billingClient!!.acknowledgePurchase(
                acknowledgePurchaseParams
            ) { }
            notifyAppPurchased()
        }
    }

    private fun removePurchasedInApp(purchase: Purchase) {
        // Consuming a purchase lets the same in-app SKU be bought again; the result is only
        // logged.
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        billingClient!!.consumeAsync(consumeParams) { billingResult, _ ->
            Log.d(TAG, "Consumed old in-app => $billingResult")
        }
    }

    private fun verifyPurchaseLocally(purchase: Purchase): Boolean {
        // Starts as false so that an IOException from Security.verifyPurchase counts as a failed
        // check.
        var allOk = false

        try {
            Log.d(TAG, "Verifying purchase...")
            allOk = Security.verifyPurchase(
                base64PublicKey,
                purchase.originalJson,
                purchase.signature
            )
        } catch (e: IOException) {
            Log.e(TAG, "Got an exception trying to validate a purchase: $e")
        }

        if (!allOk) {
            Log.i(TAG, "Got a purchase: $purchase but signature is bad. Skipping...")
            return false
        }

        Log.d(TAG, "Got a verified purchase: $purchase")
        return true
    }

    companion object {
        private const val TAG = "BillingGoogle"
    }
}
