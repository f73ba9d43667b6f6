/*
 * Holds resume state for a suspended ComponentFactory.updateOfflineMode call and re-enters that
 * method with itself when resumed.
 */
package app.services;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FirstStepContinuation extends ContinuationImpl {
   public Object result;
   public int resultFlags;
   public final ComponentFactory owner;

   public FirstStepContinuation(ComponentFactory owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit in resultFlags before re-entering, while keeping any lower bits; false
      // is always the first argument passed back.
      this.resultFlags |= Integer.MIN_VALUE;
      return this.owner.updateOfflineMode(false, this);
   }
}
