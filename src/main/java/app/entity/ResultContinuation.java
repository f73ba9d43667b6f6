/*
 * Holds the state for resuming a suspended hasAddresses call on a DelegatingHolder. When resumed,
 * it stores the delivered result, updates its label, and calls hasAddresses again with itself, so
 * that call can continue from the stored state.
 */
package app.entity;

import kotlin.coroutines.Continuation;

import net.lormerio.DelegatingHolder;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public final DelegatingHolder connect;
    public Object result;
    public int health;

    public ResultContinuation(final DelegatingHolder connect, final Continuation continuation) {
        super(continuation);
        this.connect = connect;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Sets the sign bit of the label to mark a resumed call.
        this.health |= Integer.MIN_VALUE;
        return this.connect.hasAddresses(null, this);
    }
}
