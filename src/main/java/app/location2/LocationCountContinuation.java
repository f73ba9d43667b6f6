/*
 * Resumption frame for LocationDao.count. It saves the delivered result, sets the resume flag on
 * its label and calls count again, so the method continues from where it suspended.
 */
package app.location2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocationCountContinuation extends ContinuationImpl {
    public int label;
    public final LocationDao dao;
    public Object result;

    public LocationCountContinuation(LocationDao locationDao, Continuation continuation2) {
        super(continuation2);
        this.dao = locationDao;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.dao.count(0, null, this);
    }
}
