/*
 * Pushes a view update to MediaService2 using the fixed values 2, 0L, 0L, null, 3 and false, plus
 * the scope's expanded and visible flags, the controller's current playable and the captured play
 * flag.
 */
package app.player2;

import com.garlano.ituner.media.service2.MediaService2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ServicePlayRequest extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlaybackController this$0;
    public final boolean $play;

    public ServicePlayRequest(Continuation continuation, PlaybackController received, boolean z) {
        super(2, continuation);
        this.this$0 = received;
        this.$play = z;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ServicePlayRequest(completion, this.this$0, this.$play);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ServicePlayRequest request = (ServicePlayRequest) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        request.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // The current playable and scope flags are read when this body runs, not when it is
        // launched, so they reflect any change made in between; service must be a MediaService2 or
        // the cast throws ClassCastException.
        ResultKt.throwOnFailure($result);
        ((MediaService2) this.this$0.service).updateView(2, 0L, this.this$0.scope.isExpanded(), this.this$0.scope.isVisible(), this.this$0.currentPlayable, this.$play, 0L, null, 3, false);
        return Unit.INSTANCE;
    }
}
