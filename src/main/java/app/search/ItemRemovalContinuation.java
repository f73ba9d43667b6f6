package app.search;

import Ag.C_2;

import runtime.CoroutineUtils;

import media.Item;

import bg.i_2;
import bg.w_2;
import results.ResultHandler;

import crash.Analytics;

import kotlin.coroutines.Continuation;
import ig.h_2;
import kotlin.jvm.functions.Function2;

/**
 * Reports a search selection for the item at position. Failures of the report are recorded and
 * never propagate.
 */
public final class ItemRemovalContinuation extends h_2 implements Function2
{
	public final SearchViewModel repository;
	public final int position;
	public final Item item;

	public Object scope;

	public ItemRemovalContinuation(SearchViewModel repository, int position, Item item, Continuation completion)
	{
		super(2, completion);
		this.repository = repository;
		this.position = position;
		this.item = item;
	}

	@Override
	public final Continuation create(Object obj, Continuation completion)
	{
		ItemRemovalContinuation continuation = new ItemRemovalContinuation(this.repository, this.position, this.item, completion);
		continuation.scope = obj;

		return continuation;
	}

	@Override
	public final Object invoke(Object obj, Object obj2)
	{
		ItemRemovalContinuation continuation = (ItemRemovalContinuation) create((C_2) obj, (Continuation) obj2);
		w_2 unit = w_2.a;

		continuation.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object result)
	{
		w_2 unit = w_2.a;

		// Outside the try, so a failed resume result is still thrown.
		CoroutineUtils.rethrowIfFailure(result);

		C_2 scope = (C_2) this.scope;

		Object obj;
		// Any Throwable from the report is caught and passed to Analytics; the method always
		// returns unit.
		try
		{
			SearchViewModel.reportSearchSelection(this.repository, this.position, this.item);

			obj = unit;
		}
		catch (Throwable e)
		{
			obj = new i_2(e);
		}
		Throwable e = ResultHandler.exceptionOrNull(obj);
		if (e != null)
		{
			Analytics.getInstance().recordException(e);
		}

		return unit;
	}
}
