/*
 * Continuation used to resume PlaybackController.loadNextStream2; it holds the last result, a
 * label and a saved controller slot.
 */
package app.player2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendStateMachine extends ContinuationImpl {
    public PlaybackController L$0;
    public int label;
    public Object result;
    public final PlaybackController this$0;

    public SuspendStateMachine(PlaybackController receiver, Continuation continuation) {
        super(continuation);
        this.this$0 = receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The top bit is set while the lower bits stay, so label 1 becomes 0x80000001 before
        // loadNextStream2 receives this object.
        this.label |= Integer.MIN_VALUE;
        return PlaybackController.loadNextStream2(this.this$0, this);
    }
}
