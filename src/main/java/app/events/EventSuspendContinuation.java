/*
 * Resumption frame for the static g_2.q call. It stores the event name, key and tag, the start,
 * end, duration and timestamp values, a local flag and a priority between suspensions.
 */
package app.events;

import com.facebook.appevents.g_2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class EventSuspendContinuation extends ContinuationImpl {
  public long endTime;

  public String eventKey;

  public long startTime;

  public int label;

  public boolean isLocal;

  public long duration;

  public String tag;

  public Object result;

  public Long timestamp;

  public String eventName;

  public Integer priority;

  public EventSuspendContinuation(Continuation c) {
    super(c);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // 1 << 31 equals Integer.MIN_VALUE, the same sign bit the other frames set on label before
    // re-entering their call.
    this.label |= 1 << 31;
    return g_2.q(null, 0L, null, false, null, null, 0L, this);
  }
}
