/*
 * Resumption frame for LocationDao.prune. Along with the label and result, it has dao and
 * cutoffTime slots that prune can fill before it suspends.
 */
package app.location2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocationPruneContinuation extends ContinuationImpl {
    public int label;
    public LocationDao dao;
    public long cutoffTime;
    public final LocationDao owner;
    public Object result;

    public LocationPruneContinuation(LocationDao locationDao, Continuation continuation2) {
        super(continuation2);
        this.owner = locationDao;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flagging the label makes prune resume at its saved step instead of starting a new prune.
        this.label |= Integer.MIN_VALUE;
        return this.owner.prune(0L, this);
    }
}
