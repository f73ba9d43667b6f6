/*
 * Resumption frame for LocationDao.save. On completion it stores the result, marks its label as
 * resuming and re-enters save with this frame, so save continues at its saved label.
 */
package app.location2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocationSaveContinuation extends ContinuationImpl {
    public int label;
    public LocationDao dao;
    public final LocationDao owner;
    public Object result;

    public LocationSaveContinuation(LocationDao locationDao, Continuation continuation2) {
        super(continuation2);
        this.owner = locationDao;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.save(0, null, this);
    }
}
