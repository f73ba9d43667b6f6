/*
 * Coroutine body that reports a search selection, given a position and an item, through
 * SearchViewModel.reportSearchSelection. Any Throwable from the report is caught and sent to
 * Analytics instead of propagating. create copies the three captured values into a new instance
 * tied to the given scope. invoke builds that instance and runs its body right away, so each call
 * reports once.
 */
package app.search;

import kotlinx.coroutines.CoroutineScope;

import runtime.CoroutineUtils;

import media.Item;

import kotlin.Result.Failure;
import kotlin.Unit;
import results.ResultHandler;

import crash.Analytics;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ItemRemovalContinuation extends SuspendLambda implements Function2<Object, Object, Object>
{
	public final SearchViewModel repository;
	public final int position;
	public final Item item;

	/**
	 * Set only by create, from the object passed as the coroutine scope.
	 */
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
		ItemRemovalContinuation continuation = (ItemRemovalContinuation) create((CoroutineScope) obj, (Continuation) obj2);
		Unit unit = Unit.INSTANCE;

		// The body runs synchronously here, and invoke returns Unit whatever invokeSuspend
		// returns.
		continuation.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object result)
	{
		Unit unit = Unit.INSTANCE;

		// A failed resume result is rethrown before any reporting happens.
		CoroutineUtils.rethrowIfFailure(result);

		CoroutineScope scope = (CoroutineScope) this.scope;

		Object obj;
		try
		{
			SearchViewModel.reportSearchSelection(this.repository, this.position, this.item);

			obj = unit;
		}
		catch (Throwable e)
		{
			// Wrapping the Throwable in Failure lets exceptionOrNull below pull it out. On success
			// obj stays Unit and yields null.
			obj = new Failure(e);
		}
		Throwable e = ResultHandler.exceptionOrNull(obj);
		if (e != null)
		{
			// The error is only recorded; the method still returns Unit, so callers never see the
			// failure.
			Analytics.getInstance().recordException(e);
		}

		return unit;
	}
}
