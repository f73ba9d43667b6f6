/*
 * Holds resume state for a suspended ComponentFactory.fetchLoadResult call and re-enters that
 * method with itself when resumed.
 */
package app.services;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ThirdStepContinuation extends ContinuationImpl {
   public Object result;
   public int resultFlags;
   /**
    * Left unset here; the invoked suspend method may store its receiver in it.
    */
   public ComponentFactory source;
   public final ComponentFactory owner;

   public ThirdStepContinuation(ComponentFactory owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit before re-entering with a null first argument.
      this.resultFlags |= Integer.MIN_VALUE;
      return this.owner.fetchLoadResult(null, this);
   }
}
