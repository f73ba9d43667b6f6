/*
 * Restarts the controller's session: it stops playback, drops the metadata subscription and clears
 * currentStream and stopTime, then launches two child coroutines in the scope saved in p$.
 * PlayerReset resets the media player and ServiceStartRequest tells MediaService2 to show state 6;
 * both go to the main dispatcher, since ioContext and defaultContext are the same.
 */
package app.player2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SessionStarter extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object p$;
    public final PlaybackController this$0;

    public SessionStarter(PlaybackController receiver, Continuation continuation) {
        super(2, continuation);
        this.this$0 = receiver;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        SessionStarter $this$scopeA = new SessionStarter(this.this$0, completion);
        $this$scopeA.p$ = value;
        return $this$scopeA;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        SessionStarter starter = (SessionStarter) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        starter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        CoroutineScope scopeA = (CoroutineScope) this.p$;
        // Controller state is cleared before either child is launched, and this body does not wait
        // for the children to finish.
        this.this$0.stop(true);
        this.this$0.unsubscribe();
        this.this$0.currentStream = null;
        this.this$0.stopTime = null;
        BuildersKt.launch(scopeA, PlayerConstants.ioContext, CoroutineStart.DEFAULT, new PlayerReset(this.this$0, null));
        // Whether the current playable is saved is evaluated here, once, and passed by value to
        // the update.
        boolean savedPlayable = this.this$0.isPlayableSaved(this.this$0.currentPlayable);
        BuildersKt.launch(scopeA, PlayerConstants.defaultContext, CoroutineStart.DEFAULT, new ServiceStartRequest(null, this.this$0, savedPlayable));
        return Unit.INSTANCE;
    }
}
