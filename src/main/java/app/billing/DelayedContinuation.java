package app.billing;

import coroutines.Continuation2;
import coroutinesjvm.ContinuationBase;

/**
 * Setting the top bit of state tells queryFullHistoryPurchased that this call resumes with result
 * rather than starting fresh.
 */
public final class DelayedContinuation extends ContinuationBase {
    public PurchaseManager session;
    public Object result;
    public final PurchaseManager outer;
    public int state;

    public DelayedContinuation(PurchaseManager purchaseManager, Continuation2 completion) {
        super(completion);
        this.outer = purchaseManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.outer.queryFullHistoryPurchased(this);
    }

    public long delayMillis;
}
