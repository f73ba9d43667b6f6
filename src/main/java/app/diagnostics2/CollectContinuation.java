package app.diagnostics2;

import java.util.ArrayList;

import coroutines.Continuation2;

import continuation.ContinuationBase;

public final class CollectContinuation extends ContinuationBase {

  public final Resolver owner;
  public ArrayList collected;
  public int label;
  public Object result;

  public CollectContinuation(Resolver resolver, Continuation2 continuation) {
    super(continuation);
    this.owner = resolver;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // The sign bit marks a resume. The partially collected list is kept in this frame between
    // suspensions.
    this.label |= Integer.MIN_VALUE;
    return this.owner.collect(null, this);
  }
}
