/*
 * Resumption frame for LocationDao.load. Besides the label and result, it has dao and cachedItem
 * slots that load can fill before it suspends.
 */
package app.location2;

import concurrency.CoroutineHandle;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocationLoadContinuation extends ContinuationImpl {
    public int label;
    public LocationDao dao;
    public CoroutineHandle cachedItem;
    public final LocationDao owner;
    public Object result;

    public LocationLoadContinuation(LocationDao locationDao, Continuation continuation2) {
        super(continuation2);
        this.owner = locationDao;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells load that this is a resume of its own frame, not a new call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(0, this);
    }
}
