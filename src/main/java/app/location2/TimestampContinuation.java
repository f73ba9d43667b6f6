/*
 * Resumption frame for GeoTruthManager.updateTimestamp. It has a timestamp slot that the method
 * can fill before suspending, and it saves the delivered result before re-entering with the resume
 * flag set.
 */
package app.location2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TimestampContinuation extends ContinuationImpl {
    public int label;
    public final GeoTruthManager owner;
    public Object result;
    public long timestamp;

    public TimestampContinuation(
        GeoTruthManager geoTruthManager,
        Continuation continuation2
    ) {
        super(continuation2);
        this.owner = geoTruthManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateTimestamp(this);
    }
}
