/*
 * Coroutine body that tells the presenter playback has started for a station, but only when the
 * captured isLocal flag is false. When the flag is true it does nothing and returns Unit. It has
 * no suspension points, so invoke runs it to the end in one call.
 */
package app.player2;

import kotlin.ResultKt;
import app.media.item.Playable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ConditionalStopAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RadioPresenter controller;

    public final Playable station;

    public final boolean isLocal;

    /**
     * The continuation passed to super is the one resumed when the body finishes. create passes
     * the captured values back in this constructor's order: station, continuation, presenter,
     * flag.
     */
    public ConditionalStopAction(Playable station, Continuation continuation, RadioPresenter controller, boolean isLocal) {
        super(2, continuation);
        this.isLocal = isLocal;
        this.controller = controller;
        this.station = station;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        RadioPresenter controller = this.controller;
        Playable station = this.station;
        return new ConditionalStopAction(station, continuation, controller, isLocal);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ConditionalStopAction) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invokeSuspend(Object result$kotlin) {
        ResultKt.throwOnFailure(result$kotlin);

        // When isLocal is true, the presenter is not notified at all.
        if (!isLocal) {
            RadioPresenter.onPlaybackStarted(controller, station);
        }

        return Unit.INSTANCE;
    }


}
