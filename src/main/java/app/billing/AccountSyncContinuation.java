/*
 * Carries the suspended state of PurchaseManager.updatePurchaseState. When the coroutine resumes,
 * invokeSuspend stores the delivered result, sets the sign bit of state, and re-enters that static
 * method with this object so it can continue.
 */
package app.billing;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AccountSyncContinuation extends ContinuationImpl {
    public PurchaseManager session;
    public Object result;
    public final PurchaseManager outer;
    public int state;

    public AccountSyncContinuation(PurchaseManager purchaseManager, Continuation completion) {
        super(completion);
        this.outer = purchaseManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return PurchaseManager.updatePurchaseState(this.outer, this);
    }
}
