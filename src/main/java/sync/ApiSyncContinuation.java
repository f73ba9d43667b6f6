/*
 * Resume frame for the suspending APISyncService.sync call. It stores the resumed value, sets the
 * top bit of coroutineState to mark a resumption, and calls sync again with the same service.
 * syncService and result hold further state for the call across suspensions.
 */
package sync;

import com.garlano.ituner.data.APISyncService;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ApiSyncContinuation extends ContinuationImpl {
    public Object resultValue;
    public int coroutineState;
    public APISyncService syncService;
    public Boolean result;
    public final APISyncService apiService;


    public ApiSyncContinuation(APISyncService service, Continuation completion) {
        super(completion);
        this.apiService = service;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.resultValue = value;
        this.coroutineState |= Integer.MIN_VALUE;
        return APISyncService.sync(this.apiService, null, this);
    }

}
