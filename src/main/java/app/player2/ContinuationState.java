/*
 * Serves as the resumable continuation for PlaybackController.stopAndCheck, holding that suspend
 * method's result and state label while it waits. On resume, invokeSuspend hands control straight
 * back to stopAndCheck with this object, so the controller picks up from the saved label.
 */
package app.player2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ContinuationState extends ContinuationImpl {
    public Object result;
    public int label;
    public boolean spilledFlag;
    public PlaybackController spilledController;
    public final PlaybackController controller;

    public ContinuationState(PlaybackController playbackController, Continuation continuation) {
        super(continuation);
        this.controller = playbackController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The result is stored before re-entry because stopAndCheck reads the resumed value from
        // this field, not from a parameter.
        this.result = obj;
        // flag the continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        return PlaybackController.stopAndCheck(this.controller, this);
    }
}
