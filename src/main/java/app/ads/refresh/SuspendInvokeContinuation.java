/*
 * Keeps the paused state of RecentItemsRepository.onEvent, with slots for the repository, the
 * RefreshEvent and an AsyncLock. On resume, the result goes into the result field, label gets its
 * sign bit set, and onEvent is called again with this frame.
 */
package app.ads.refresh;

import events.RefreshEvent;

import locking.AsyncLock;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class SuspendInvokeContinuation extends ContinuationImpl {
    public RecentItemsRepository L$0;
    public RefreshEvent L$1;
    public AsyncLock L$2;
    public Object result;
    public int label;
    public final RecentItemsRepository this$0;

    public SuspendInvokeContinuation(RecentItemsRepository outer, Continuation $completion) {
        super($completion);
        this.this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.onEvent(null, this);
    }
}
