/*
 * Resumption frame for UpdateReceiver.handleUpdate. It stores the delivered result and flags its
 * label as resuming, so handleUpdate picks up from its saved label rather than starting again.
 */
package app.location2;

import kotlin.coroutines.Continuation;
import de.geo.truth.components.receiver.UpdateReceiver;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReceiverContinuation extends ContinuationImpl {
    public int label;
    public final UpdateReceiver receiver;
    public Object result;

    public ReceiverContinuation(UpdateReceiver receiver, Continuation continuation2) {
        super(continuation2);
        this.receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.handleUpdate(null, null, this);
    }
}
