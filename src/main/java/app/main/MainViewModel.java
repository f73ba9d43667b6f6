package app.main;

import androidx.lifecycle.ViewModel;

import app.events.SingleLiveEvent;
import app.media.Playable;

/**
 * Holds one-shot events for navigation and for radio and podcast deeplink results.
 */
public final class MainViewModel extends ViewModel {
    public final SingleLiveEvent navigationLive;
    public final SingleLiveEvent navigationEvents;
    public final SingleLiveEvent radioResultsLive;
    public final SingleLiveEvent radioResults;
    public final SingleLiveEvent podcastResultsLive;
    public final SingleLiveEvent podcastResults;
    public final bg.l lazyRepository;

    public MainViewModel() {
        MainLambdas initializer = MainLambdas.REPOSITORY_INITIALIZER;
        this.lazyRepository = new bg.l(initializer);
        SingleLiveEvent navigationEvent = new SingleLiveEvent();
        this.navigationEvents = navigationEvent;
        SingleLiveEvent radioEvent = new SingleLiveEvent();
        this.radioResults = radioEvent;
        SingleLiveEvent podcastEvent = new SingleLiveEvent();
        this.podcastResults = podcastEvent;
        // Each *Live field is the same object as its writable counterpart, so a value posted
        // through one is seen through the other.
        this.navigationLive = navigationEvent;
        this.radioResultsLive = radioEvent;
        this.podcastResultsLive = podcastEvent;
    }

    /**
     * Navigation requests are posted as events on navigationEvents and read through
     * navigationLive.
     */
    public final void navigateToItem(Playable item, String source) {
        NavigateToItem event = new NavigateToItem(item, source);
        this.navigationEvents.j(event);
    }

    public final void navigateHome() {
        NavigateHome event = NavigateHome.INSTANCE;
        this.navigationEvents.j(event);
    }
}
