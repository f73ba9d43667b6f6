/*
 * Resumption frame for the owner's subscribe call. Besides label and result, it keeps a boolean
 * flag, an item list, a source value and a NavigationEntity request across suspensions.
 */
package app.diagnostics2;

import app.navigation.db.NavigationEntity;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SubscribeContinuation extends ContinuationImpl {

  public final DataValue owner;
  public boolean flag;
  public List items;
  public int label;
  public DataValue source;
  public Object result;
  public NavigationEntity request;

  public SubscribeContinuation(DataValue dataValue, Continuation continuation) {
    super(continuation);
    this.owner = dataValue;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    // subscribe resumes with this frame as its continuation.
    return this.owner.subscribe(false, this);
  }
}
