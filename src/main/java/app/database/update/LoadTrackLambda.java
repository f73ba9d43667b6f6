package app.database.update;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

/**
 * Single-argument suspend lambda that reads the current playback progress of a TrackProgress's
 * player. It supplies the per-tick work for the timed flow that TrackProgress.updates builds.
 */
public final class LoadTrackLambda extends SuspendLambda implements Function1<Object, Object> {
    public final TrackProgress source;

    public LoadTrackLambda(TrackProgress source, Continuation continuation) {
        super(1, continuation);
        this.source = source;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        // Each run gets a new instance bound to the same source, so the state of one run never
        // leaks into another.
        return new LoadTrackLambda(source, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((LoadTrackLambda) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object lastResult) {
        // If the value it resumed with is a failure, that exception is rethrown before the player
        // is read.
        ResultKt.throwOnFailure(lastResult);
        return source.player.currentProgress();
    }
}
