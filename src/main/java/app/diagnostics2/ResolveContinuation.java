/*
 * Resumption frame for Resolver.resolve that keeps an item list, the state label and the last
 * result between suspensions.
 */
package app.diagnostics2;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveContinuation extends ContinuationImpl {

  public final Resolver owner;
  public List items;
  public int label;
  public Object result;

  public ResolveContinuation(Resolver resolver, Continuation continuation) {
    super(continuation);
    this.owner = resolver;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    // After the result is stored and label is flagged, resolve resumes with this frame as its
    // continuation.
    return this.owner.resolve(null, this);
  }
}
