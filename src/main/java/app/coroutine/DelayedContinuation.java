/*
 * Coroutine state object for a suspended call to HashUtils.runWithDelay. On resume it stores the
 * result, sets the sign bit of label and calls runWithDelay again, passing itself as the
 * continuation.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

import app.database2.HashUtils;

public final class DelayedContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Function1 context;
    public Object result;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return HashUtils.runWithDelay(null, 0L, null, this);
    }

    public int label;

    public DelayedContinuation(Continuation continuation) {
        super(continuation);
    }
}
