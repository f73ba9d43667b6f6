/*
 * Sends MediaService2 a view update with state 6, zero position and duration, and 1 in the ninth
 * argument, for the controller's current playable. SessionStarter creates it after resetting the
 * session, passing whether that playable was saved.
 */
package app.player2;

import com.garlano.ituner.media.service2.MediaService2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ServiceStartRequest extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlaybackController this$0;
    public final boolean $savedPlayable;

    public ServiceStartRequest(Continuation continuation, PlaybackController received, boolean z) {
        super(2, continuation);
        this.this$0 = received;
        this.$savedPlayable = z;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ServiceStartRequest(completion, this.this$0, this.$savedPlayable);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ServiceStartRequest request = (ServiceStartRequest) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        request.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // The saved flag was computed before launch, but currentPlayable and the scope flags are
        // read now; if currentPlayable changes in between, the two may describe different items.
        ResultKt.throwOnFailure($result);
        ((MediaService2) this.this$0.service).updateView(6, 0L, this.this$0.scope.isExpanded(), this.this$0.scope.isVisible(), this.this$0.currentPlayable, this.$savedPlayable, 0L, null, 1, false);
        return Unit.INSTANCE;
    }
}
