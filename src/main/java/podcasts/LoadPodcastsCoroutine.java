/*
 * Coroutine body that fetches the podcast list for the current locale from the view model's
 * repository and returns, rather than posts, a PodcastsResult. A list becomes PodcastsLoaded, a
 * null list becomes LoadError(2), and an SQLiteException becomes LoadError(1). Any other exception
 * propagates to the caller.
 */
package podcasts;

import coroutines.TaskScope;

import support.CoroutineUtils;

import android.database.sqlite.SQLiteException;

import core.VoidResult;

import kotlin.coroutines.Continuation;

import suspending.SuspendBlock;

import functions.TwoArgFunction;

import java.util.List;

public final class LoadPodcastsCoroutine extends SuspendBlock implements TwoArgFunction {
    public final PodcastListViewModel viewModel;

    public LoadPodcastsCoroutine(PodcastListViewModel podcastListViewModel, Continuation continuation2) {
        super(2, continuation2);
        this.viewModel = podcastListViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // The scope argument is ignored because this body never reads a scope.
        return new LoadPodcastsCoroutine(this.viewModel, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadPodcastsCoroutine) create((TaskScope) obj, (Continuation) obj2)).invokeSuspend(VoidResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        try {
            List podcasts = this.viewModel.repository.getPodcasts(CoroutineUtils.getLocaleCode(false));
            // A null list from the repository is reported as a failed request, not as an empty
            // success.
            return podcasts == null ? new LoadError(2) : new PodcastsLoaded(podcasts);
        } catch (SQLiteException e) {
            return new LoadError(1);
        }
    }
}
