/*
 * Coroutine body that loads a podcast's episodes and description for PodcastDetailViewModel and
 * posts the outcome to its mutableDescription LiveData. create copies the launch scope into a
 * fresh instance, and invoke builds that instance and runs invokeSuspend at once, which completes
 * without suspending. The result is wrapped as Success holding a PodcastDescription, or Failed
 * holding the thrown error. Either result is posted only while the scope is still active.
 */
package podcasts;

import coroutines.TaskScope;
import coroutines.CoroutineLauncher;

import support.CoroutineUtils;

import core.VoidResult;

import kotlin.coroutines.Continuation;

import suspending.SuspendBlock;

import functions.TwoArgFunction;

import com.tordato.beldanex.base.viewmodel.AppAsyncRequest;

import com.garlano.mytuner.dataprovider.db.objects.Podcast;

import app.player.PodcastRepository;

import java.util.List;

public final class FetchDescriptionCoroutine extends SuspendBlock implements TwoArgFunction {
    public Object scope;
    public final PodcastDetailViewModel viewModel;

    public FetchDescriptionCoroutine(PodcastDetailViewModel podcastDetailViewModel, Continuation continuation2) {
        super(2, continuation2);
        this.viewModel = podcastDetailViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        FetchDescriptionCoroutine fetchDescriptionCoroutine = new FetchDescriptionCoroutine(this.viewModel, continuation2);
        // The scope is kept so invokeSuspend can check whether the job is still active before
        // posting.
        fetchDescriptionCoroutine.scope = obj;
        return fetchDescriptionCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchDescriptionCoroutine) create((TaskScope) obj, (Continuation) obj2)).invokeSuspend(VoidResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String description;
        CoroutineUtils.throwOnFailure(obj);
        TaskScope coroutineScope = (TaskScope) this.scope;
        try {
            long id = this.viewModel.podcast.getId();
            List episodes = PodcastRepository.INSTANCE.getEpisodes(id);
            Podcast podcast = PodcastRepository.findPodcast(id);
            // A missing podcast and a null description both become an empty string, so the episode
            // list is still delivered.
            if (podcast == null || (description = podcast.getDescription()) == null) {
                description = "";
            }
            PodcastDescription podcastDescription = new PodcastDescription(description, episodes);
            // A cancelled job posts nothing, so a load replaced by a newer loadDescription call
            // cannot overwrite the newer state.
            if (CoroutineLauncher.isActive(coroutineScope)) {
                this.viewModel.mutableDescription.postValue(new AppAsyncRequest.Success(podcastDescription));
            }
        } catch (Throwable th) {
            if (CoroutineLauncher.isActive(coroutineScope)) {
                this.viewModel.mutableDescription.postValue(new AppAsyncRequest.Failed(th));
            }
        }
        return VoidResult.INSTANCE;
    }
}
