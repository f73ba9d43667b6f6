/*
 * Coroutine body that reads the session manager's playing state and returns it as the coroutine's
 * result. The result is a boxed Boolean instead of Unit, so the caller gets whether playback is
 * running at the moment the body runs.
 */
package app.player2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class IsPlayingAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RadioPresenter controller;

    public IsPlayingAction(RadioPresenter controller, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new IsPlayingAction(controller, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((IsPlayingAction) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result$kotlin) {
        ResultKt.throwOnFailure(result$kotlin);

        // The state is read when the coroutine is dispatched, not when it is built, so it reflects
        // the player at that moment.
        return controller.sessionManager.isPlaying();
    }


}
