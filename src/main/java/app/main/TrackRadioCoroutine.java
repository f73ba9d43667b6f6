/*
 * Records a radio deeplink through PlayableRepository on a coroutine, the radio counterpart of
 * TrackPodcastCoroutine. A new PlayableRepository is built from the view model's lazily created
 * repository and the analytics reporter from AppComponent, and track is called with true for the
 * MediaItem in the given RadioDeeplinkInfo.
 */
package app.main;

import app.prilemex.RadioApplication;
import app.core.AppComponent;
import kotlin.ResultKt;
import app.media.MediaItem;
import app.playable.PlayableRepository;
import app.player.PodcastRepository;
import app.player.WorkerFactory;

import player.items.AnalyticsReporter;

public final class TrackRadioCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final RadioDeeplinkInfo state;
    public final MainViewModel viewModel;

    public TrackRadioCoroutine(MainViewModel mainViewModel, RadioDeeplinkInfo radioDeeplinkInfo, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = mainViewModel;
        this.state = radioDeeplinkInfo;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new TrackRadioCoroutine(this.viewModel, this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TrackRadioCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // throwOnFailure rethrows if the coroutine was resumed with a failure, before any work
        // starts.
        ResultKt.throwOnFailure(obj);
        // The Lazy returns the same repository instance each time, created on first access.
        WorkerFactory value = (WorkerFactory) this.viewModel.lazyRepository.getValue();
        PodcastRepository podcastRepository = PodcastRepository.INSTANCE;
        RadioApplication radioApplication = RadioApplication.instance;
        AnalyticsReporter analyticsReporter = AppComponent.getInstance().analyticsReporter;
        if (analyticsReporter == null) {
            analyticsReporter = null;
        }
        PlayableRepository playableRepository = new PlayableRepository(value, analyticsReporter);
        MediaItem mediaItem = this.state.radio;
        // A null radio tracks nothing; infos posted by LoadRadioCoroutine always carry one, since
        // it posts only after a MediaItem was found.
        if (mediaItem != null) {
            playableRepository.track(mediaItem, true);
        }
        return kotlin.Unit.INSTANCE;
    }
}
