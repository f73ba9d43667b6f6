/*
 * A BillingClient that answers its listeners at once on the caller's thread, with OK or a fixed
 * code, so tests drive PurchaseManager without Play services. It keeps three pieces of state:
 * flows counts purchase sheets, acknowledged lists tokens, and owned is the one purchase it holds.
 * launchBillingFlow sets owned only when paid, and every query reports owned, so a store reused
 * through connect keeps returning its earlier purchase. Tests obtain it from connect, which wires
 * a new PurchaseManager to it and starts the connection at once.
 */
package app.billing

import android.app.Activity
import app.premium.UnlockListener
import app.prilemex.RadioApplication
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ExternalOfferAvailabilityListener
import com.android.billingclient.api.ExternalOfferInformationDialogListener
import com.android.billingclient.api.ExternalOfferReportingDetailsListener
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import config.ProductCatalog
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * The tests' Play store: it sells the pro upgrade for 2.99 EUR. Unpaid (the default) it holds no
 * purchase and its purchase sheet ends cancelled; set paid, the sheet ends with a purchase signed
 * with [keys], which the store then keeps.
 */
class FakeStore(private val listener: PurchasesUpdatedListener, private val keys: KeyPair, var paid: Boolean = false) : BillingClient() {
    /**
     * Counts launchBillingFlow calls, paid or not; tests wait on it to know the sheet was opened.
     */
    var flows = 0
    /**
     * Tokens in the order acknowledgePurchase received them; a token acknowledged twice appears
     * twice.
     */
    val acknowledged = mutableListOf<String>()
    /**
     * Null until a paid flow, then the latest purchase; nothing here clears it.
     */
    private var owned: Purchase? = null

    /** A purchase of the pro upgrade as the store signs it, here signed with signer's key. */
    fun purchase(signer: KeyPair = keys): Purchase {
        // The order data is fixed, so every purchase carries token-1 and only the signature varies
        // with the signer.
        val json = """{"orderId":"GPA.0001","packageName":"com.tordato.radios.nz","productId":"pro_upgrade","purchaseTime":1700000000000,"purchaseState":0,"purchaseToken":"token-1","acknowledged":false}"""
        // SHA1withRSA over the exact JSON bytes. A different key pair gives a signature that the
        // manager's public key does not verify, which the forged-purchase case relies on.
        val signature = Signature.getInstance("SHA1withRSA").apply { initSign(signer.private); update(json.toByteArray()) }.sign()
        // Standard Base64 of the raw signature, the text form the Purchase constructor takes.
        return Purchase(json, Base64.getEncoder().encodeToString(signature))
    }

    private fun ok() = result(BillingClient.BillingResponseCode.OK)
    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()

    /**
     * Reports setup finished before returning, so whatever the manager's state listener does on
     * setup runs inside connect's call.
     */
    override fun startConnection(listener: BillingClientStateListener) = listener.onBillingSetupFinished(ok())
    override fun isReady() = true
    override fun getConnectionState() = BillingClient.ConnectionState.CONNECTED
    override fun endConnection() {}

    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val json = """{"productId":"pro_upgrade","type":"inapp","title":"Pro","name":"Pro","description":"No ads","skuDetailsToken":"sku-token","oneTimePurchaseOfferDetails":{"priceAmountMicros":2990000,"priceCurrencyCode":"EUR","formattedPrice":"€2.99","offerIdToken":"offer-token"}}"""
        // The String constructor is not public, so it is opened by reflection; the JSON gives one
        // in-app offer of 2990000 micros, which is 2.99 EUR.
        val constructor = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
        // Whatever products are asked for, the answer is this single product.
        listener.onProductDetailsResponse(ok(), listOf(constructor.newInstance(json)))
    }

    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        flows++
        if (!paid) {
            listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), null)
            return result(BillingClient.BillingResponseCode.USER_CANCELED)
        }
        // A new purchase signed with the store's own keys, replacing any earlier one.
        owned = purchase()
        // Delivered to the listener given at construction before launchBillingFlow returns.
        listener.onPurchasesUpdated(ok(), listOf(owned!!))
        return ok()
    }

    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        // Records the token and reports OK; owned's JSON still says acknowledged false.
        acknowledged.add(params.purchaseToken)
        listener.onAcknowledgePurchaseResponse(ok())
    }

    /**
     * Both overloads report only the held purchase, or an empty list before a paid flow, whatever
     * is asked.
     */
    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
        listener.onQueryPurchasesResponse(ok(), listOfNotNull(owned))

    override fun queryPurchasesAsync(type: String, listener: PurchasesResponseListener) =
        listener.onQueryPurchasesResponse(ok(), listOfNotNull(owned))

    override fun queryPurchaseHistoryAsync(params: QueryPurchaseHistoryParams, listener: PurchaseHistoryResponseListener) =
        queryPurchaseHistoryAsync(BillingClient.ProductType.INAPP, listener)

    /**
     * History is rebuilt from owned's JSON and signature, so it matches what queryPurchasesAsync
     * returns.
     */
    override fun queryPurchaseHistoryAsync(type: String, listener: PurchaseHistoryResponseListener) =
        listener.onPurchaseHistoryResponse(ok(), listOfNotNull(owned).map { PurchaseHistoryRecord(it.originalJson, it.signature) })

    /**
     * Every feature reports supported.
     */
    override fun isFeatureSupported(feature: String) = ok()
    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) = listener.onConsumeResponse(ok(), params.purchaseToken)
    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) = listener.onSkuDetailsResponse(ok(), emptyList())
    /**
     * The alternative billing, external offer and in-app message dialogs all report
     * FEATURE_NOT_SUPPORTED.
     */
    override fun showAlternativeBillingOnlyInformationDialog(a: Activity, l: AlternativeBillingOnlyInformationDialogListener) = result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED)
    override fun showExternalOfferInformationDialog(a: Activity, l: ExternalOfferInformationDialogListener) = result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED)
    override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener) = result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED)
    /**
     * These listeners are never called.
     */
    override fun createAlternativeBillingOnlyReportingDetailsAsync(l: AlternativeBillingOnlyReportingDetailsListener) {}
    override fun createExternalOfferReportingDetailsAsync(l: ExternalOfferReportingDetailsListener) {}
    override fun getBillingConfigAsync(p: GetBillingConfigParams, l: BillingConfigResponseListener) {}
    override fun isAlternativeBillingOnlyAvailableAsync(l: AlternativeBillingOnlyAvailabilityListener) {}
    override fun isExternalOfferAvailableAsync(l: ExternalOfferAvailabilityListener) {}

    companion object {
        /**
         * A fresh 1024-bit RSA pair on each call, so two calls give keys that do not verify each
         * other's signatures.
         */
        fun keyPair(): KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()

        /**
         * As RadioApplication.onCreate does when the manifest names a billing key (this build's
         * names none): a purchase manager with the key's public half is connected to the store
         * and becomes the app's.
         */
        fun connect(app: RadioApplication, keys: KeyPair, paid: Boolean, store: FakeStore? = null): FakeStore {
            // The manager gets the public key as standard Base64 of its X.509 encoding.
            val manager = PurchaseManager(app, ProductCatalog.productIds, Base64.getEncoder().encodeToString(keys.public.encoded))
            // A scope of its own; the SupervisorJob keeps one failing child from cancelling the
            // others.
            manager.scope = CoroutineScope(SupervisorJob())
            // Passing store reuses it, with its owned purchase, and paid is then ignored. The
            // reused store still reports purchases to the listener it was built with, the first
            // manager's purchasesListener.
            val client = store ?: FakeStore(manager.purchasesListener, keys, paid)
            manager.billingClient = client
            manager.connectionCallback = app.sdkInitializer
            // Replaces the app's billing manager, so a later connect supersedes this one for code
            // that reads app.billingManager.
            app.billingManager = manager
            manager.addListener(UnlockListener(app))
            // Comes last, after every field is set, because startConnection calls back at once.
            client.startConnection(manager.stateListener)
            return client
        }
    }
}
