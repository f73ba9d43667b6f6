/*
 * Keeps the state of the owner's loadChunk call across suspensions: the item and batch lists, an
 * int offset, a long cursor and a source value.
 */
package app.diagnostics2;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChunkContinuation extends ContinuationImpl {

  public final DataValue owner;
  public List items;
  public List batch;
  public int label;
  public int offset;
  public DataValue source;
  public long cursor;
  public Object result;

  public ChunkContinuation(DataValue dataValue, Continuation continuation) {
    super(continuation);
    this.owner = dataValue;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // The flagged label and the stored result let loadChunk continue from this frame's saved
    // position.
    this.label |= Integer.MIN_VALUE;
    return this.owner.loadChunk(null, 0, 0L, this);
  }
}
