/*
 * Sends the media service a view update, reaching it through the presenter's playerState cast to
 * MediaService2. The update is built from the presenter's current playable, the scope's expanded
 * and visible flags, and the captured isPlaying flag. Position and duration are both fixed at 0
 * and no metadata is passed. Apart from the first and ninth arguments, 2 and 4, the call matches
 * the one in NotifyServiceAction, where they are 3 and 1.
 */
package app.player2;

import kotlin.ResultKt;
import com.garlano.ituner.media.service2.MediaService2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NotifyServiceAltAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RadioPresenter controller;
    public final boolean isPlaying;

    public NotifyServiceAltAction(Continuation continuation, RadioPresenter controller, boolean isPlaying) {
        super(2, continuation);
        this.controller = controller;
        this.isPlaying = isPlaying;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new NotifyServiceAltAction(continuation, controller, isPlaying);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((NotifyServiceAltAction) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invokeSuspend(Object result$kotlin) {
        // A failed result is rethrown before the cast. The cast throws ClassCastException if
        // playerState is not a MediaService2.
        ResultKt.throwOnFailure(result$kotlin);

        ((MediaService2) controller.playerState).updateView2(
                2,
                0L,
                controller.scope.isExpanded(),
                controller.scope.isVisible(),
                controller.currentPlayable,
                isPlaying,
                0L,
                null,
                4,
                true
        );

        return Unit.INSTANCE;
    }


}
