/*
 * Keeps the paused state of RecentItemsRepository.process, including two StateValue slots and a
 * repository slot. On resume, it stores the result in the result field rather than L$0, sets the
 * sign bit of label and calls process again with this frame.
 */
package app.ads.refresh;

import state.StateValue;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class ProcessContinuation extends ContinuationImpl {
    public RecentItemsRepository L$0;
    public StateValue firstState;
    public StateValue secondState;
    public Object result;
    public int label;
    public final RecentItemsRepository this$0;

    public ProcessContinuation(RecentItemsRepository outer, Continuation $completion) {
        super($completion);
        this.this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.process(null, null, this);
    }
}
