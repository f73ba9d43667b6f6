/*
 * Coroutine body that forwards one short mode value to the session's audio handler. The controller
 * and mode are captured at construction; create clones them onto a new completion, and invoke runs
 * the clone and returns Unit whatever invokeSuspend yields.
 */
package app.player2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AudioModeSetter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlaybackController this$0;
    public final short $mode;

    public AudioModeSetter(PlaybackController receiver, short $mode2, Continuation continuation) {
        super(2, continuation);
        this.this$0 = receiver;
        this.$mode = $mode2;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new AudioModeSetter(this.this$0, this.$mode, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        AudioModeSetter setter = (AudioModeSetter) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        setter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // throwOnFailure rethrows if the coroutine was resumed with a failure, so setMode is never
        // reached in that case.
        ResultKt.throwOnFailure($result);
        this.this$0.sessionManager.audioHandler.setMode(this.$mode);
        return Unit.INSTANCE;
    }
}
