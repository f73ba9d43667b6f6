/*
 * Coroutine body that turns idsResult.stationIds into MediaItem objects. It loads them in one
 * batch from the app database with MediaItem.mapByIds, then walks the original id list. The result
 * follows the order of the ids and drops ids with no stored item. create builds a fresh instance
 * from the same captured values, and invoke runs it immediately and returns the list.
 */
package app.search;

import kotlinx.coroutines.CoroutineScope;

import app.prilemex.RadioApplication;

import di.AppComponent;

import media.MediaItem;

import runtime.CoroutineUtils;

import app.wrapper.ResultWrapper;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class StationsLoadContinuation extends SuspendLambda implements Function2<Object, Object, Object>
{
	public final SearchViewModel repository;
	public final ResultWrapper idsResult;

	public StationsLoadContinuation(SearchViewModel repository, ResultWrapper idsResult, Continuation completion)
	{
		super(2, completion);
		this.repository = repository;
		this.idsResult = idsResult;
	}

	@Override
	public final Continuation create(Object obj, Continuation completion)
	{
		return new StationsLoadContinuation(this.repository, this.idsResult, completion);
	}

	@Override
	public final Object invoke(Object obj, Object obj2)
	{
		return ((StationsLoadContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj)
	{
		// A failed resume result is rethrown before any database access.
		CoroutineUtils.rethrowIfFailure(obj);
		Iterable ids = (List) this.idsResult.stationIds;

		this.repository.settingsStore.getClass();

		RadioApplication radioApplication = RadioApplication.instance;
		HashMap enrichedMediaItemsMap = MediaItem.mapByIds(AppComponent.getInstance().getDatabase(), (List) ids);

		// The capacity is the number of ids found, the most the result can hold.
		ArrayList result = new ArrayList(enrichedMediaItemsMap.size());
		// The loop walks the ids, not the map, so order and repeats come from the input. For
		// example, ids [7, 3, 7] with only 7 stored give [item7, item7].
		for (Long stationId : (Iterable<Long>) ids)
		{
			long id = stationId;
			Object mediaItem = enrichedMediaItemsMap.get(Long.valueOf(id));

			if (mediaItem != null)
			{
				result.add(mediaItem);
			}
		}
		return result;
	}
}
