/*
 * Sends the media service a view update for an explicit station instead of the presenter's current
 * playable. The captured isLocal flag goes into the same argument slot that NotifyServiceAction
 * fills with isPlaying. The other values match that action: 3, zero position and duration, null
 * metadata, 1 and true. PlayToggleAction launches this before seeking to the default position when
 * isPlaying is true and the session manager is local.
 */
package app.player2;

import kotlin.ResultKt;
import app.media.item.Playable;
import com.garlano.ituner.media.service2.MediaService2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NotifyServiceOtherAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RadioPresenter controller;
    public final Playable station;

    public final boolean isLocal;


    public NotifyServiceOtherAction(Playable station, Continuation continuation, RadioPresenter controller, boolean isLocal) {
        super(2, continuation);
        this.controller = controller;
        this.station = station;
        this.isLocal = isLocal;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // create copies the captured station and flag into a new instance bound to the given
        // continuation; the scope argument is ignored.
        Playable station = this.station;
        boolean isLocal = this.isLocal;
        return new NotifyServiceOtherAction(station, continuation, controller, isLocal);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((NotifyServiceOtherAction) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invokeSuspend(Object result$kotlin) {
        ResultKt.throwOnFailure(result$kotlin);

        ((MediaService2) controller.playerState).updateView2(
                3,
                0L,
                controller.scope.isExpanded(),
                controller.scope.isVisible(),
                station,
                isLocal,
                0L,
                null,
                1,
                true
        );

        return Unit.INSTANCE;
    }


}
