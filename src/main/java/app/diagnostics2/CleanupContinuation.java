package app.diagnostics2;

import continuation.ContinuationBase;

import coroutines.Continuation2;

public final class CleanupContinuation extends ContinuationBase {

  public final DataValue owner;
  public int label;
  public Object result;

  public CleanupContinuation(DataValue dataValue, Continuation2 continuation) {
    super(continuation);
    this.owner = dataValue;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Marks the frame as resumed by setting the sign bit, keeping the step number in the lower
    // bits.
    this.label |= Integer.MIN_VALUE;
    return this.owner.cleanup(this);
  }
}
