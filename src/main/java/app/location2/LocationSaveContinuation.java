package app.location2;

import coroutines.Continuation2;
import suspension.ContinuationBase;

public final class LocationSaveContinuation extends ContinuationBase {
    public int label;
    public LocationDao dao;
    public final LocationDao owner;
    public Object result;

    public LocationSaveContinuation(LocationDao locationDao, Continuation2 continuation2) {
        super(continuation2);
        this.owner = locationDao;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps its lower bits, then resumes owner.save with 0,
        // null and this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.save(0, null, this);
    }
}
