/*
 * Coroutine body that sends one Unit into a channel and completes with Unit. It can suspend while
 * sending, so label records how far it got between runs.
 */
package app.splash;

import kotlin.Unit;

import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.SendChannel;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DeferredSignal extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The channel that receives the signal. create passes it on, so every copy signals the same
     * channel.
     */
    public final SendChannel $target;
    /**
     * 0 before the send is attempted and 1 afterwards, so a resumed run skips straight to
     * completion instead of sending twice.
     */
    public int label;

    public DeferredSignal(Channel channel, Continuation continuation) {
        super(2, continuation);
        $target = channel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DeferredSignal((Channel) $target, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((DeferredSignal) this.create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // On resumption, value carries the send's outcome, and a failed send is rethrown here
        // before anything else runs.
        ResultKt.throwOnFailure(value);
        Unit wait = Unit.INSTANCE;
        if (label == 0) {
            // send suspends until the receiver takes the signal; the body resumes here after it.
            label = 1;
            if ($target.send(wait, this) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        }
        return wait;
    }
}
