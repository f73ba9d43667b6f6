/*
 * Turns a snapshot of playback state into a MediaService2 view update. StateSyncer fills it with
 * position, duration and shuffle taken at snapshot time; this body picks a numeric state and
 * forwards the rest along with the current playable.
 */
package app.player2;

import com.garlano.ituner.media.service2.MediaService2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ServiceStateUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $play;
    public final long $position;
    public final boolean $snapshotIsPlaying;
    public final boolean $snapshotIsStopped;
    public final long $duration;
    public final PlaybackController this$0;

    public ServiceStateUpdater(boolean z, boolean z2, PlaybackController receiver, long j, boolean z3, long j2, boolean z4, Continuation continuation) {
        super(2, continuation);
        this.$snapshotIsStopped = z;
        this.$snapshotIsPlaying = z2;
        this.this$0 = receiver;
        this.$position = j;
        this.$play = z3;
        this.$duration = j2;
        this.$isShuffle = z4;
    }
    public final boolean $isShuffle;

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ServiceStateUpdater(this.$snapshotIsStopped, this.$snapshotIsPlaying, this.this$0, this.$position, this.$play, this.$duration, this.$isShuffle, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ServiceStateUpdater updater = (ServiceStateUpdater) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // The first true flag decides the state: stopped gives 3, else playing gives 4, else 5, so
        // stopped=false and playing=true gives 4. The last argument of the update is true while
        // playing and otherwise the shuffle flag, so shuffle=false with playing=true still sends
        // true.
        int playerState = this.$snapshotIsStopped ? 3 : this.$snapshotIsPlaying ? 4 : 5;
        ((MediaService2) this.this$0.service).updateView(playerState, this.$position, this.this$0.scope.isExpanded(), this.this$0.scope.isVisible(), this.this$0.currentPlayable, this.$play, this.$duration, null, 1, this.$snapshotIsPlaying ? true : this.$isShuffle);
        return Unit.INSTANCE;
    }
}
