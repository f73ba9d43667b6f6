/*
 * Moves the presenter's player to the given position when the coroutine runs, and returns Unit.
 * The position is captured at construction and passed to seekTo unchanged.
 */
package app.player2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SeekAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RadioPresenter controller;
    public final long position;

    public SeekAction(RadioPresenter controller, long position, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.position = position;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new SeekAction(controller, position, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SeekAction) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result$kotlin) {
        ResultKt.throwOnFailure(result$kotlin);

        // No range check is made on position before the seek.
        controller.sessionManager.player.seekTo(position);

        return Unit.INSTANCE;
    }


}
