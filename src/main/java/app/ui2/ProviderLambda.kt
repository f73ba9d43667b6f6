/*
 * Supplies a dependency by kind code: 0 and 1 read fields of the AppComponent singleton, and any
 * other code builds a new WorkerFactory on every call.
 */
package app.ui2

import app.player.WorkerFactory
import core.AppComponent

class ProviderLambda(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> AppComponent.get().changeNotifier
            1 -> AppComponent.get().analyticsReporter
            else -> WorkerFactory()
        }
    }

    /**
     * Shared instances passed to lazy(); defaultProvider's kind 2 falls to the else branch.
     */
    companion object {
        val stationIdProvider: ProviderLambda = ProviderLambda(0)
        val stationFilterProvider: ProviderLambda = ProviderLambda(1)
        val defaultProvider: ProviderLambda = ProviderLambda(2)
    }
}
