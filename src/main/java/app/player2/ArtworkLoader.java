/*
 * Runs as a coroutine body that asks the controller's analyticsTracker to load artwork for one
 * station URL and hands back whatever that call returns. create copies the captured controller and
 * station into a fresh instance bound to the new completion, and invoke chains create and
 * invokeSuspend.
 */
package app.player2;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import playback.Station;

public final class ArtworkLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlaybackController this$0;
    public final Station $station;

    public ArtworkLoader(PlaybackController receiver, Station station, Continuation continuation) {
        super(2, continuation);
        this.this$0 = receiver;
        this.$station = station;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ArtworkLoader(this.this$0, this.$station, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Unlike the sibling bodies that return Unit, this invoke returns the value from
        // loadArtwork as its own result.
        return ((ArtworkLoader) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        return this.this$0.analyticsTracker.loadArtwork(this.$station.url);
    }
}
