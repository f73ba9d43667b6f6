/*
 * Base for an in-app billing module that keeps purchase listeners and lets subclasses notify them
 * when the app is bought. Subclasses supply connection and purchase flow. The companion builds a
 * BillingModuleImpl and remembers the last one for lookup.
 */
package com.garlano.coreprovider.billing

import android.app.Application
import androidx.fragment.app.FragmentActivity

abstract class BillingModule {
    /**
     * Holds no duplicates, since addPurchaseListener checks contains first, so a listener added
     * twice is notified once.
     */
    private val listeners: MutableList<PurchaseListener> = ArrayList()

    abstract fun isInitialized(): Boolean
    abstract fun connect(listener: InitListener)
    abstract fun disconnect()
    abstract fun purchaseInapp(activity: FragmentActivity, productId: String)

    /**
     * Returns the backing list itself, so later adds and removes show through.
     */
    fun getPurchaseListeners(): List<PurchaseListener> {
        return listeners
    }

    fun addPurchaseListener(purchaseListener: PurchaseListener) {
        if (!listeners.contains(purchaseListener)) {
            listeners.add(purchaseListener)
        }
    }

    fun removePurchaseListener(purchaseListener: PurchaseListener) {
        listeners.remove(purchaseListener)
    }

    /**
     * Tells each purchase listener that the app was bought. A copy is walked, so a listener may
     * remove itself.
     */
    protected fun notifyAppPurchased() {
        listeners.toList().forEach { it.onAppPurchased() }
    }

    interface InitListener {
        fun onInit(success: Boolean)
    }

    interface PurchaseListener {
        fun onAppPurchased()
    }

    companion object {
        @Volatile
        private var instance: BillingModule? = null

        @JvmStatic
        fun getComponent(application: Application, inAppPurchases: List<String>, skuListInapp: String): BillingModule {
            // Each call builds a new module and replaces the remembered instance, so getInstance
            // returns the latest one.
            return BillingModuleImpl(application, inAppPurchases, skuListInapp).also { instance = it }
        }

        /** The module last built by getComponent. */
        @JvmStatic
        fun getInstance(): BillingModule = checkNotNull(instance) { "BillingModule.getComponent was not called" }
    }
}
