/*
 * Coroutine body that runs a search for one query. create stores the incoming value as the query.
 * invoke requires that value to be a CharSequence, runs the body immediately, and returns Unit.
 * The body converts the query to a String and passes it to the fragment's view model search with
 * false as the second argument.
 */
package app.search;

import runtime.CoroutineUtils;

import com.tordato.beldanex.screens.search.SearchFragment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import reflection.Property;

public final class SearchQueryAction extends SuspendLambda implements Function2<Object, Object, Object>
{
	public final SearchFragment fragment;
	/**
	 * Set by create and cast to CharSequence in invokeSuspend, so it must hold text before the
	 * body runs.
	 */
	public Object query;

	public SearchQueryAction(SearchFragment fragment, Continuation completion)
	{
		super(2, completion);
		this.fragment = fragment;
	}

	@Override
	public final Continuation create(Object obj, Continuation completion)
	{
		SearchQueryAction action = new SearchQueryAction(fragment, completion);
		action.query = obj;
		return action;
	}

	@Override
	public final Object invoke(Object o, Object o2)
	{
		// A first argument that is not a CharSequence fails this cast before any search is run.
		SearchQueryAction action = (SearchQueryAction) create((CharSequence) o, (Continuation) o2);
		Unit unit = Unit.INSTANCE;
		action.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object result)
	{
		// A failed resume result is rethrown, so no search is issued for it.
		CoroutineUtils.rethrowIfFailure(result);

		String query = ((CharSequence) this.query).toString();
		Property[] properties = SearchFragment.delegatedProperties;

		fragment.getViewModel().search(query, false);

		return Unit.INSTANCE;
	}
}
