/*
 * Resets the presenter's player and returns, as the coroutine's result, whether the player was
 * playing just before the reset. The scope argument to create is not kept.
 */
package app.player2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResetPlayerAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RadioPresenter controller;

    public ResetPlayerAction(RadioPresenter controller, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new ResetPlayerAction(controller, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ResetPlayerAction) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invokeSuspend(Object result$kotlin) {

        ResultKt.throwOnFailure(result$kotlin);

        // Read before the reset so the result reflects the state the player was in when this body
        // started.
        boolean wasPlaying = controller.sessionManager.isPlaying();

        // detach the listener while resetting so the reset does not trigger callbacks
        controller.sessionManager.listener = null;
        controller.sessionManager.player.reset();
        // Afterwards the presenter's streamListener is attached, replacing whatever listener was
        // set before.
        controller.sessionManager.listener = controller.streamListener;

        return wasPlaying;
    }


}
