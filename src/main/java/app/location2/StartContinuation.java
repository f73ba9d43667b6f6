package app.location2;

import coroutines.Continuation2;
import suspension.ContinuationBase;

public final class StartContinuation extends ContinuationBase {
    public int label;
    public final GeoTruthManager service;
    public Object result;
    public Object state;

    public StartContinuation(GeoTruthManager service, Continuation2 continuation2) {
        super(continuation2);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps its lower bits, then re-enters
        // GeoTruthManager.start with service and this continuation.
        this.label |= Integer.MIN_VALUE;
        return GeoTruthManager.start(this.service, this);
    }
}
