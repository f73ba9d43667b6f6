/*
 * Continuation for a suspending collector.emit call: invokeSuspend stores the value it was resumed
 * with and flags the label. It then re-enters emit with itself so that call can continue from
 * where it stopped.
 */
package app.search;

import flow.ValueCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl
{
	public final ValueCollector collector;
	public int label;
	public Object result;

	public EmitContinuation(ValueCollector collector, Continuation completion)
	{
		super(completion);
		this.collector = collector;
	}

	@Override
	public Object invokeSuspend(Object result)
	{
		this.result = result;
		// Setting the sign bit marks this continuation as one being resumed, which emit can check
		// to tell it apart from a fresh call.
		this.label |= Integer.MIN_VALUE;

		return collector.emit(null, this);
	}
}
