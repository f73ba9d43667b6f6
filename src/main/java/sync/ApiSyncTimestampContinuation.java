/*
 * Resume frame for the suspending APISyncService.syncTimestamps call. It saves the resumed value,
 * marks coroutineState's top bit as a resumption, and re-enters syncTimestamps with the same
 * service. The timestamp, token, DaoSession and second service field hold state for that call
 * across suspensions.
 */
package sync;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;

import com.garlano.ituner.data.APISyncService;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ApiSyncTimestampContinuation extends ContinuationImpl {
    public Object resultValue;
    public int coroutineState;
    public Long timestamp;
    public String token;
    public DaoSession session;
    public final APISyncService apiService;
    public APISyncService syncService;

    public ApiSyncTimestampContinuation(APISyncService service, Continuation completion) {
        super(completion);
        this.apiService = service;
    }

    public final Object invokeSuspend(Object value) {
        this.resultValue = value;
        this.coroutineState |= Integer.MIN_VALUE;
        return APISyncService.syncTimestamps(this.apiService, this);
    }

}
