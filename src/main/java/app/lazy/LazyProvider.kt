/*
 * Supplies objects through a zero-argument function: kind 0 returns the component's purchase
 * manager, and any other kind builds a new FavoriteHelper on each invoke.
 */
package app.lazy

import app.prilemex.RadioApplication
import app.billing.PurchaseManager
import components.ComponentHolder
import app.player.FavoriteHelper

import kotlin.jvm.internal.Lambda

class LazyProvider(arity: Int, @JvmField val kind: Int) : Lambda<Any?>(arity), () -> Any? {
    override fun invoke(): Any? {
        return if(kind == 0) {
            val instance = RadioApplication.instance
            val purchaseManager : PurchaseManager? = ComponentHolder.component().purchaseManager
            purchaseManager
        } else {
            FavoriteHelper()
        }
    }

    companion object {

        /**
         * One shared provider for each kind.
         */
        @JvmField
        val configInstance = LazyProvider(0, 0)

        @JvmField
        val helperInstance = LazyProvider(0, 1)

    }
}
