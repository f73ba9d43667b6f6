/*
 * Holds the suspended state of the owner's processBatch call between suspensions. It keeps the
 * pending and processed collections with their iterators, a buffer, the settings, a source value
 * and an index, so the batch loop can continue from where it stopped.
 */
package app.diagnostics2;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import model.NamedInfo;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BatchContinuation extends ContinuationImpl {

  public final DataValue owner;
  public Collection pending;
  public Iterator pendingIterator;
  public Iterator processedIterator;
  public List buffer;
  public NamedInfo settings;
  public DataValue source;
  public int label;
  public int index;
  public Collection processed;
  public Object result;

  public BatchContinuation(DataValue dataValue, Continuation continuation) {
    super(continuation);
    this.owner = dataValue;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Setting the sign bit on label before handing this frame back to processBatch marks the call
    // as the resumption of a suspended run.
    this.label |= Integer.MIN_VALUE;
    return this.owner.processBatch(null, this);
  }
}
