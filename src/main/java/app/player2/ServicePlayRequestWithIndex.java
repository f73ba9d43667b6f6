/*
 * Pushes a view update to MediaService2 for a given playable rather than the controller's current
 * one, with state 2, zero position and duration, and the caller's repeat mode in the ninth
 * argument. The boolean captured as $savedPlayable fills the slot that ServicePlayRequest fills
 * with its play flag.
 */
package app.player2;

import com.garlano.ituner.media.service2.MediaService2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import model.Playable;

public final class ServicePlayRequestWithIndex extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int $repeatMode;
    public final boolean $savedPlayable;
    public final Playable $stream;
    public final PlaybackController this$0;

    public ServicePlayRequestWithIndex(PlaybackController receiver, Playable playable, boolean z, int i, Continuation continuation) {
        super(2, continuation);
        this.this$0 = receiver;
        this.$stream = playable;
        this.$savedPlayable = z;
        this.$repeatMode = i;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ServicePlayRequestWithIndex(this.this$0, this.$stream, this.$savedPlayable, this.$repeatMode, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ServicePlayRequestWithIndex request = (ServicePlayRequestWithIndex) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        request.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Only the scope flags are read at run time; the playable, flag and repeat mode were fixed
        // when the instance was built, so a later change of current playable does not alter this
        // update.
        ResultKt.throwOnFailure($result);
        ((MediaService2) this.this$0.service).updateView(2, 0L, this.this$0.scope.isExpanded(), this.this$0.scope.isVisible(), this.$stream, this.$savedPlayable, 0L, null, this.$repeatMode, false);
        return Unit.INSTANCE;
    }
}
