package app.main;

import app.prilemex.RadioApplication;
import app.core.AppComponent;
import kotlin.ResultKt;
import app.media.MediaItem;
import app.playable.PlayableRepository;
import app.player.PodcastRepository;
import app.player.WorkerFactory;

import player.items.AnalyticsReporter;

/**
 * Reports the deeplinked radio through PlayableRepository.track with the flag set to true.
 */
public final class TrackRadioCoroutine extends ig.h_2 implements pg.p_2 {
    public final RadioDeeplinkInfo state;
    public final MainViewModel viewModel;

    public TrackRadioCoroutine(MainViewModel mainViewModel, RadioDeeplinkInfo radioDeeplinkInfo, gg.g_2 continuation) {
        super(2, continuation);
        this.viewModel = mainViewModel;
        this.state = radioDeeplinkInfo;
    }

    @Override
    public final gg.g_2 create(Object obj, gg.g_2 continuation) {
        return new TrackRadioCoroutine(this.viewModel, this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TrackRadioCoroutine) create((Ag.C_2) obj, (gg.g_2) obj2)).invokeSuspend(bg.w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        WorkerFactory value = (WorkerFactory) this.viewModel.lazyRepository.getValue();
        PodcastRepository podcastRepository = PodcastRepository.INSTANCE;
        RadioApplication radioApplication = RadioApplication.instance;
        AnalyticsReporter analyticsReporter = AppComponent.getInstance().analyticsReporter;
        if (analyticsReporter == null) {
            analyticsReporter = null;
        }
        // A new repository is built on each run, and the analytics reporter passed to it may be
        // null.
        PlayableRepository playableRepository = new PlayableRepository(value, analyticsReporter);
        MediaItem mediaItem = this.state.radio;
        // Nothing is tracked when the lookup found no radio.
        if (mediaItem != null) {
            playableRepository.track(mediaItem, true);
        }
        return bg.w_2.a;
    }
}
