/*
 * Carries the suspended state of PurchaseManager.querySkuDetails, plus a key string. When resumed,
 * invokeSuspend saves the result, sets the sign bit of state and re-enters the method with a null
 * first argument and this object.
 */
package app.billing;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StringLookupContinuation extends ContinuationImpl {
    public PurchaseManager session;
    public Object result;
    public final PurchaseManager outer;
    public int state;

    public StringLookupContinuation(PurchaseManager purchaseManager, Continuation completion) {
        super(completion);
        this.outer = purchaseManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.outer.querySkuDetails(null, this);
    }

    public String key;
}
