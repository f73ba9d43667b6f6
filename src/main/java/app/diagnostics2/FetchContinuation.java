/*
 * Resumption frame for the owner's fetch call, holding the state label, the last result and a
 * source value between suspensions.
 */
package app.diagnostics2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class FetchContinuation extends ContinuationImpl {

  public final DataValue owner;
  public int label;
  public Object result;
  public DataValue source;

  public FetchContinuation(DataValue dataValue, Continuation continuation) {
    super(continuation);
    this.owner = dataValue;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    // Control returns to fetch with false and this frame as its continuation.
    return this.owner.fetch(false, this);
  }
}
