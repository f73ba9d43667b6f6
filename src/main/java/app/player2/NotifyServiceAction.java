/*
 * Pushes a view update to the media service, held as the presenter's playerState. The update uses
 * the presenter's current playable and the captured isPlaying flag. Expansion and visibility are
 * read from the presenter's scope when the body runs, and both position and duration are sent as
 * 0. The call matches the one in NotifyServiceAltAction except for the first and ninth arguments,
 * which are 3 and 1 here.
 */
package app.player2;

import kotlin.ResultKt;
import com.garlano.ituner.media.service2.MediaService2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NotifyServiceAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RadioPresenter controller;
    public final boolean isPlaying;

    public NotifyServiceAction(Continuation continuation, RadioPresenter controller, boolean isPlaying) {
        super(2, continuation);
        this.controller = controller;
        this.isPlaying = isPlaying;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new NotifyServiceAction(continuation, controller, isPlaying);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((NotifyServiceAction) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invokeSuspend(Object result$kotlin) {
        // A failed result passed in is rethrown before the service is touched.
        ResultKt.throwOnFailure(result$kotlin);

        ((MediaService2) controller.playerState).updateView2(
                3,
                0L,
                controller.scope.isExpanded(),
                controller.scope.isVisible(),
                controller.currentPlayable,
                isPlaying,
                0L,
                null,
                1,
                true
        );

        return Unit.INSTANCE;
    }


}
