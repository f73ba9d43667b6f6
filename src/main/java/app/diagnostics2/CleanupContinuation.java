/*
 * Resumption frame for the owner's cleanup call, with no saved fields besides the state label and
 * the last result.
 */
package app.diagnostics2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class CleanupContinuation extends ContinuationImpl {

  public final DataValue owner;
  public int label;
  public Object result;

  public CleanupContinuation(DataValue dataValue, Continuation continuation) {
    super(continuation);
    this.owner = dataValue;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    // Control goes back to cleanup with this frame as its continuation.
    return this.owner.cleanup(this);
  }
}
