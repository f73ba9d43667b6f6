package app.main;

import kotlin.ResultKt;
import app.player.PodcastRepository;
import app.player.WorkerFactory;
import app.selection.SelectionUtils2;

import com.garlano.mytuner.dataprovider.db.objects.Podcast;

/**
 * Resolves a podcast by id, trying the local store first and then the remote one, and publishes
 * the result.
 */
public final class LoadPodcastCoroutine extends ig.h_2 implements pg.p_2 {
    public final long podcastId;
    public final MainViewModel viewModel;

    public LoadPodcastCoroutine(long podcastId, MainViewModel mainViewModel, gg.g_2 continuation) {
        super(2, continuation);
        this.podcastId = podcastId;
        this.viewModel = mainViewModel;
    }

    @Override
    public final gg.g_2 create(Object obj, gg.g_2 continuation) {
        return new LoadPodcastCoroutine(this.podcastId, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadPodcastCoroutine) create((Ag.C_2) obj, (gg.g_2) obj2)).invokeSuspend(bg.w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        PodcastRepository podcastRepository = PodcastRepository.INSTANCE;
        long id = this.podcastId;
        Podcast podcast = podcastRepository.getLocal(id);
        // The remote lookup runs only when the local store has no match.
        if (podcast == null) {
            podcast = PodcastRepository.getRemote(id);
        }
        MainViewModel mainViewModel = this.viewModel;
        boolean isFavorite = podcast != null ? SelectionUtils2.containsItem(((WorkerFactory) mainViewModel.lazyRepository.getValue()).getFavoriteItems(), podcast) : false;
        // This publishes even when nothing was found, with a null podcast and isFavorite false.
        mainViewModel.podcastResults.j(new PodcastDeeplinkInfo(id, isFavorite, podcast));
        return bg.w_2.a;
    }
}
