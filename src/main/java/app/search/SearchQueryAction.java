package app.search;

import runtime.CoroutineUtils;

import com.tordato.beldanex.screens.search.SearchFragment;

import kotlin.coroutines.Continuation;
import ig.h_2;
import kotlin.jvm.functions.Function2;
import bg.w_2;

import reflection.Property;

/**
 * Suspend lambda of two arguments: receives the query text and starts a search on the fragment's
 * view model.
 */
public final class SearchQueryAction extends h_2 implements Function2
{
	public final SearchFragment fragment;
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
		// Each call builds a fresh instance holding its own query, so calls share no state.
		SearchQueryAction action = (SearchQueryAction) create((CharSequence) o, (Continuation) o2);
		w_2 unit = w_2.a;
		action.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object result)
	{
		// A failed result is rethrown before any search starts.
		CoroutineUtils.rethrowIfFailure(result);

		String query = ((CharSequence) this.query).toString();
		Property[] properties = SearchFragment.delegatedProperties;

		fragment.getViewModel().search(query, false);

		return w_2.a;
	}
}
