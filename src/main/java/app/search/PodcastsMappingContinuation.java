/*
 * Coroutine body that maps resultWrapper.podcastResults, a list of ApiPodcast, into a new list of
 * Podcast objects in the same order. The third Podcast constructor argument is always null. create
 * builds a fresh instance from the same two captured values. invoke creates it and returns the
 * list produced by invokeSuspend directly, unlike the Unit-returning bodies elsewhere in this
 * package.
 */
package app.search;

import kotlinx.coroutines.CoroutineScope;

import runtime.CoroutineUtils;

import app.wrapper.ResultWrapper;

import com.garlano.mytuner.dataprovider.api.ApiPodcast;
import com.garlano.mytuner.dataprovider.db.objects.Podcast;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import iterables.IterableUtils;

import java.util.ArrayList;
import java.util.List;

public final class PodcastsMappingContinuation extends SuspendLambda implements Function2<Object, Object, Object>
{
	public final SearchViewModel repository;
	public final ResultWrapper resultWrapper;

	public PodcastsMappingContinuation(SearchViewModel repository, ResultWrapper resultWrapper, Continuation completion)
	{
		super(2, completion);
		this.repository = repository;
		this.resultWrapper = resultWrapper;
	}

	@Override
	public final Continuation create(Object obj, Continuation completion)
	{
		return new PodcastsMappingContinuation(this.repository, this.resultWrapper, completion);
	}

	@Override
	public final Object invoke(Object obj, Object obj2)
	{
		return ((PodcastsMappingContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj)
	{
		// A failed resume result is rethrown before the list is read.
		CoroutineUtils.rethrowIfFailure(obj);
		Iterable iterable = (List) this.resultWrapper.podcastResults;

		this.repository.getClass();
		// The initial capacity comes from IterableUtils.sizeOrDefault, with 10 passed as the
		// fallback.
		ArrayList arrayList = new ArrayList(IterableUtils.sizeOrDefault(iterable, 10));
		for (ApiPodcast apiPodcast : (Iterable<ApiPodcast>) iterable)
		{
			long id = apiPodcast.getId();

			String name = apiPodcast.name;
			if (name == null) name = null;

			String description = apiPodcast.description;
			if (description == null) description = null;

			String imageUrl = apiPodcast.imageUrl;
			if (imageUrl == null) imageUrl = null;

			// Null name, description or image URL values are passed through unchanged. For
			// example, id 5, name "X", description null and URL u gives Podcast(5, "X", null,
			// null, u).
			arrayList.add(new Podcast(id, name, null, description, imageUrl));
		}
		return arrayList;
	}
}
