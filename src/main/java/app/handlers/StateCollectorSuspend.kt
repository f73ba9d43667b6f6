/*
 * Runs one StateEntry against a StateStore as a suspending step. A StateReader may trigger
 * store.readState, and a StateWriter is passed to StateStore.applyUpdate. invoke builds a fresh
 * instance through create, which stores the entry in receiver, and starts it with a successful
 * Unit result. label records which path was taken, so a resumption after suspension only rethrows
 * any failure and returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.handlers

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class StateCollectorSuspend(
    @JvmField val store: StateStore,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion),
    Function2<StateEntry, Continuation<Unit>, Any?> {

    @JvmField
    var label: Int = 0

    @JvmField
    var receiver: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        val handler = StateCollectorSuspend(store, completion as Continuation<Any?>)
        handler.receiver = value
        return handler
    }

    override fun invoke(p1: StateEntry, p2: Continuation<Unit>): Any? {
        // A new instance for each call keeps label and receiver from carrying over between
        // entries. The instance this is called on only supplies store.
        return (create(p1, p2) as StateCollectorSuspend).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val unit = Unit
        // A resume after suspension lands here. Labels 1 and 2 mean the read or write has already
        // started, and getOrThrow rethrows its failure.
        if (label != 0) {
            if (label != 1 && label != 2) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            result.getOrThrow()
        } else {
            result.getOrThrow()
            val entry = receiver as StateEntry
            // An entry that is neither a reader nor a writer returns Unit straight away.
            if (entry is StateReader) {
                label = 1
                var t: Any? = unit
                val value = store.state.value
                // A loaded state needs no read and returns Unit, and a StateFinal throws. Any
                // non-suspended read result is discarded in favour of Unit.
                if (value !is StateLoaded) {
                    if (value is StateSet) {
                        // re-read only when the state is still the one this reader last saw
                        if (value === entry.lastState) {
                            t = store.readState(this)
                            if (t != suspended) {
                                t = unit
                            }
                        }
                    } else if (value == StateEmpty) {
                        t = store.readState(this)
                        if (t != suspended) {
                            t = unit
                        }
                    } else if (value is StateFinal) {
                        throw IllegalStateException("Can't read in final state.")
                    }
                }
                if (t == suspended) {
                    return suspended
                }
            } else if (entry is StateWriter) {
                label = 2
                if (StateStore.applyUpdate(store, entry, this) == suspended) {
                    return suspended
                }
            }
        }
        return unit
    }
}
