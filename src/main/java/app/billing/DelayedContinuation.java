/*
 * Carries the suspended state of PurchaseManager.queryFullHistoryPurchased, plus a delayMillis
 * field. When resumed, invokeSuspend saves the delivered result, sets the sign bit of state and
 * calls that method again with this object.
 */
package app.billing;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DelayedContinuation extends ContinuationImpl {
    public PurchaseManager session;
    public Object result;
    public final PurchaseManager outer;
    public int state;

    public DelayedContinuation(PurchaseManager purchaseManager, Continuation completion) {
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
