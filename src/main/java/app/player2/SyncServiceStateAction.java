/*
 * Sends the media service a view update with a captured position, duration, station and flag,
 * reaching it through the presenter's playerState cast to MediaService2. Unlike the Notify
 * actions, it passes 5 as the first argument, real position and duration values, and false as the
 * last argument. PauseAndSyncAction launches it with the values it read just before pausing. Its
 * wasPlaying flag lands in the isLocal field here.
 */
package app.player2;

import kotlin.ResultKt;
import app.media.item.Playable;
import com.garlano.ituner.media.service2.MediaService2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SyncServiceStateAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RadioPresenter controller;
    public final long position;
    public final Playable station;
    public final boolean isLocal;
    public final long duration;

    public SyncServiceStateAction(RadioPresenter controller, long position, Playable station, boolean isLocal, long duration, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.position = position;
        this.station = station;
        this.isLocal = isLocal;
        this.duration = duration;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // All five captured values are copied unchanged into the new instance; the scope is not
        // kept.
        return new SyncServiceStateAction(controller, position, station, isLocal, duration, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SyncServiceStateAction) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invokeSuspend(Object result$kotlin) {

        ResultKt.throwOnFailure(result$kotlin);

        ((MediaService2) controller.playerState).updateView2(
                5,
                position,
                controller.scope.isExpanded(),
                controller.scope.isVisible(),
                station,
                isLocal,
                duration,
                null,
                1,
                false
        );

        return Unit.INSTANCE;
    }
}
