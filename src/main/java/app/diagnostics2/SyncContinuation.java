/*
 * Resumption frame for the owner's sync call. It saves an attempt count, a retry count, a ratio,
 * start and elapsed milliseconds, a source and a value, so all of them survive each suspension.
 */
package app.diagnostics2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class SyncContinuation extends ContinuationImpl {

  public final DataValue owner;
  public int attempt;
  public double ratio;
  public long elapsedMillis;
  public long startMillis;
  public DataValue source;
  public int label;
  public Object result;
  public Object value;
  public int retries;

  public SyncContinuation(DataValue n, Continuation continuation) {
    super(continuation);
    this.owner = n;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.owner.sync(false, this);
  }
}
