package app.services;

import continuation.Continuation2;
import suspend.ContinuationBase;

public final class FirstStepContinuation extends ContinuationBase {
   public Object result;
   public int resultFlags;
   public final ComponentFactory owner;

   public FirstStepContinuation(ComponentFactory owner, Continuation2 completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // This keeps the lower bits and sets the sign bit, then re-enters updateOfflineMode with
      // this same continuation.
      this.resultFlags |= Integer.MIN_VALUE;
      return this.owner.updateOfflineMode(false, this);
   }
}
