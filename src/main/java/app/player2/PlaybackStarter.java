/*
 * Coroutine body that hands a playable and a shuffle flag to the controller's playableResolver to
 * start playback. Both values are captured when the instance is built, so the item played is the
 * one given at construction, not whatever is current when it runs.
 */
package app.player2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import model.Playable;

public final class PlaybackStarter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlaybackController this$0;
    public final Playable $playable;
    public final boolean $shuffle;

    public PlaybackStarter(Playable playable, Continuation continuation, PlaybackController receiver, boolean shuffle) {
        super(2, continuation);
        this.this$0 = receiver;
        this.$playable = playable;
        this.$shuffle = shuffle;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The constructor takes the playable first and the controller third, unlike most sibling
        // classes; create keeps that order when cloning.
        return new PlaybackStarter(this.$playable, completion, this.this$0, this.$shuffle);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        PlaybackStarter starter = (PlaybackStarter) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        starter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        this.this$0.playableResolver.play(this.$playable, this.$shuffle);
        return Unit.INSTANCE;
    }
}
