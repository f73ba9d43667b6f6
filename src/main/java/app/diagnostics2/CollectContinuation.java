/*
 * Resumption frame for Resolver.collect that keeps an ArrayList of collected results, the state
 * label and the last result between suspensions.
 */
package app.diagnostics2;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl {

  public final Resolver owner;
  public ArrayList collected;
  public int label;
  public Object result;

  public CollectContinuation(Resolver resolver, Continuation continuation) {
    super(continuation);
    this.owner = resolver;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    // After the result is stored and label is flagged, collect resumes with this frame as its
    // continuation.
    return this.owner.collect(null, this);
  }
}
