/*
 * Resumption frame for LocationUpdater.register. It has an item slot for register to fill, and on
 * completion it saves the result, sets the resume flag and re-enters register with this frame.
 */
package app.location2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RegisterContinuation extends ContinuationImpl {
    public int label;
    public final LocationUpdater owner;
    public LocationUpdater item;

    public Object result;

    public RegisterContinuation(
        LocationUpdater locationUpdater,
        Continuation continuation2
    ) {
        super(continuation2);
        this.owner = locationUpdater;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.register(null, this);
    }
}
