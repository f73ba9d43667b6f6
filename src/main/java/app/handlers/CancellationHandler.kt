/*
 * Fails a pending StateWriter's deferred with the given throwable, or with a new
 * CancellationException when it is null, and ignores other entries. The companion holds one shared
 * instance.
 */
package app.handlers

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda

class CancellationHandler(arity: Int) : Lambda<Unit>(arity), Function2<StateEntry, Throwable?, Unit> {

    override fun invoke(type: StateEntry, select: Throwable?) {
        if (type is StateWriter) {
            val error = select ?: CancellationException("DataStore scope was cancelled before updateData could complete")
            (type.deferred as kotlinx.coroutines.CompletableDeferred<Any?>).completeExceptionally(error)
        }
    }

    companion object {
        @JvmField
        val instance = CancellationHandler(2)
    }
}
