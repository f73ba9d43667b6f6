/*
 * Acts as a no-argument function whose kind, fixed at construction, selects the result: kind 0
 * gives the current AppComponent's stateHolder, 1 gives its eventsTracker, and anything else gives
 * a new WorkerFactory, with one companion instance per case.
 */
package app.beldanex.ui

import app.di.AppComponent
import app.player.WorkerFactory

import kotlin.jvm.internal.Lambda

class AppStateProvider(arity: Int, private val kind: Int) : Lambda<Any?>(arity), () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> AppComponent.current().stateHolder
            1 -> AppComponent.current().eventsTracker
            else -> WorkerFactory()
        }
    }

    companion object {
        @JvmField
        val INITIAL_STATE = AppStateProvider(0, 0)

        @JvmField
        val SECONDARY_STATE = AppStateProvider(0, 1)

        @JvmField
        val DEFAULT_STATE = AppStateProvider(0, 2)
    }
}
