/*
 * Coroutine body that delivers a stored index to a Callback, boxed as an Integer. create copies
 * the callback and index into a new instance, and invoke runs invokeSuspend once and returns Unit.
 * Launching it therefore just calls the callback with the index inside the coroutine.
 */
package app.playback;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import app.functions.Callback;

import app.cellinfo.CellInfoLambda;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class NotifyIndexAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Typed as Callback but always built from a CellInfoLambda, which create casts back to.
     */
    public final Callback action;
    public final int index;

    public NotifyIndexAction(CellInfoLambda cellInfoLambda, int index, Continuation continuation) {
        super(2, continuation);
        this.action = cellInfoLambda;
        this.index = index;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        int index = this.index;
        return new NotifyIndexAction((CellInfoLambda) this.action, index, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NotifyIndexAction notifyAction = (NotifyIndexAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        notifyAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // new Integer creates a fresh box on each run rather than a cached one.
        Integer num = new Integer(this.index);
        this.action.invoke(num);
        return Unit.INSTANCE;
    }
}
