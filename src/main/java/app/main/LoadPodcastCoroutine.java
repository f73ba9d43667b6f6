/*
 * Resolves a podcast by id for a deeplink on a coroutine and publishes the result through
 * MainViewModel.podcastResults. The local copy from PodcastRepository is tried first, and the
 * remote lookup runs only when that returns null. The favorites list from the view model's lazy
 * repository then sets the favorite flag.
 */
package app.main;

import kotlin.ResultKt;
import app.player.PodcastRepository;
import app.player.WorkerFactory;
import app.selection.SelectionUtils2;

import com.garlano.mytuner.dataprovider.db.objects.Podcast;

public final class LoadPodcastCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final long podcastId;
    public final MainViewModel viewModel;

    public LoadPodcastCoroutine(long podcastId, MainViewModel mainViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.podcastId = podcastId;
        this.viewModel = mainViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new LoadPodcastCoroutine(this.podcastId, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadPodcastCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        PodcastRepository podcastRepository = PodcastRepository.INSTANCE;
        long id = this.podcastId;
        Podcast podcast = podcastRepository.getLocal(id);
        if (podcast == null) {
            podcast = PodcastRepository.getRemote(id);
        }
        MainViewModel mainViewModel = this.viewModel;
        // A podcast found in neither place is still posted, with a null podcast and isFavorite
        // false, so observers must handle the null.
        boolean isFavorite = podcast != null ? SelectionUtils2.containsItem(((WorkerFactory) mainViewModel.lazyRepository.getValue()).getFavoriteItems(), podcast) : false;
        // postValue hands the value to the main thread, so the post is valid from this coroutine's
        // thread.
        mainViewModel.podcastResults.postValue(new PodcastDeeplinkInfo(id, isFavorite, podcast));
        return kotlin.Unit.INSTANCE;
    }
}
