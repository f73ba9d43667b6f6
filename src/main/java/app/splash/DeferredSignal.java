package app.splash;

import kotlin.Unit;

import channel.SignalChannel;
import channel.SignalSink;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Coroutine body that sends a single Unit to the target channel and returns Unit.
 */
public final class DeferredSignal extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SignalSink $target;

    public DeferredSignal(SignalChannel channel, Continuation continuation) {
        super(2, continuation);
        $target = channel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DeferredSignal((SignalChannel) $target, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((DeferredSignal) this.create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        Unit wait = Unit.INSTANCE;
        // Exactly one signal is sent per run, and the body ends right after.
        $target.send(wait);
        return wait;
    }
}
