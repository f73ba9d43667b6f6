package app.splash;

import base.Unit;

import channel.SignalChannel;
import channel.SignalSink;

import continuation.Continuation;

import coroutine.CoroutineScope;

import function.BinaryFunction;

import result.CoroutineUtils;

import suspending.SuspendLambda;

/**
 * Coroutine body that sends a single Unit to the target channel and returns Unit.
 */
public final class DeferredSignal extends SuspendLambda implements BinaryFunction {
    public final SignalSink $target;

    public DeferredSignal(SignalChannel channel, Continuation continuation) {
        $target = channel;
        super(2, continuation);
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
        CoroutineUtils.throwOnFailure(value);
        Unit wait = Unit.INSTANCE;
        // Exactly one signal is sent per run, and the body ends right after.
        $target.send(wait);
        return wait;
    }
}
