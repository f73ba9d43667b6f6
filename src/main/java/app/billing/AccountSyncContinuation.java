package app.billing;

import coroutines.Continuation2;
import coroutinesjvm.ContinuationBase;

/**
 * Setting the top bit of state tells the static updatePurchaseState that this call resumes with
 * result instead of starting fresh.
 */
public final class AccountSyncContinuation extends ContinuationBase {
    public PurchaseManager session;
    public Object result;
    public final PurchaseManager outer;
    public int state;

    public AccountSyncContinuation(PurchaseManager purchaseManager, Continuation2 completion) {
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
