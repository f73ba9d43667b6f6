/*
 * Resumption frame for the owner's refresh call, holding the state label, the last result and a
 * source value between suspensions.
 */
package app.diagnostics2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class RefreshContinuation extends ContinuationImpl {

  public final DataValue owner;
  public int label;
  public DataValue source;
  public Object result;

  public RefreshContinuation(DataValue dataValue, Continuation continuation) {
    super(continuation);
    this.owner = dataValue;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    // refresh resumes with this frame as its continuation.
    return this.owner.refresh(this);
  }
}
