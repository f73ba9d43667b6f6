package app.location2;

import concurrency.CoroutineHandle;
import coroutines.Continuation2;
import suspension.ContinuationBase;

public final class LocationLoadContinuation extends ContinuationBase {
    public int label;
    public LocationDao dao;
    public CoroutineHandle cachedItem;
    public final LocationDao owner;
    public Object result;

    public LocationLoadContinuation(LocationDao locationDao, Continuation2 continuation2) {
        super(continuation2);
        this.owner = locationDao;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps its lower bits, so label turns negative. It then
        // re-enters owner.load with 0 and this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(0, this);
    }
}
