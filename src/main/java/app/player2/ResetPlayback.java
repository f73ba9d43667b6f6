/*
 * Resets playback state through the controller. When autoPlay is set, it resets the error
 * reporter, reports the last metadata with a true flag, and unsubscribes metadata, in that order.
 * The increasedVolume flag is cleared on every run, whatever autoPlay is.
 */
package app.player2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Optionally resets the bridge, reports the last metadata and unsubscribes, then clears the volume flag.
 */
public final class ResetPlayback extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlaybackController controller;
    public final boolean autoPlay;

    public ResetPlayback(Continuation continuation, PlaybackController playbackController, boolean autoPlay) {
        super(2, continuation);
        this.autoPlay = autoPlay;
        this.controller = playbackController;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetPlayback(continuation, this.controller, this.autoPlay);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResetPlayback band = (ResetPlayback) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        band.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        if (this.autoPlay) {
            // The reporter is reset before the song event is sent, and unsubscribing comes last,
            // so lastMetadata is reported before the metadata subscription ends.
            this.controller.errorReporter.reset();
            this.controller.reportSongEvent(this.controller.lastMetadata, true);
            this.controller.unsubscribeMetadata();
        }
        // This runs outside the autoPlay check, so every reset clears the increased-volume flag.
        this.controller.increasedVolume.set(false);
        return Unit.INSTANCE;
    }
}
