/*
 * Holds the one-shot event streams the main screen observes: navigation actions, radio deeplink
 * results and podcast deeplink results. It also holds a lazily created repository shared with the
 * loading and tracking coroutines. Each stream is a single LiveEvent exposed under two fields, a
 * Live-suffixed one that observers use and a plain one that producers post to; both point to the
 * same object.
 */
package app.main;

import androidx.lifecycle.ViewModel;

import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.hadilq.liveevent.LiveEvent;
import com.tordato.beldanex.screens.main.MainActivityViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class MainViewModel extends ViewModel {
    public final LiveEvent navigationLive;
    public final LiveEvent navigationEvents;
    public final LiveEvent radioResultsLive;
    public final LiveEvent radioResults;
    public final LiveEvent podcastResultsLive;
    public final LiveEvent podcastResults;
    public final Lazy lazyRepository;

    public MainViewModel() {
        MainLambdas initializer = MainLambdas.REPOSITORY_INITIALIZER;
        this.lazyRepository = LazyKt.lazy(initializer);
        LiveEvent navigationEvent = new LiveEvent();
        this.navigationEvents = navigationEvent;
        LiveEvent radioEvent = new LiveEvent();
        this.radioResults = radioEvent;
        LiveEvent podcastEvent = new LiveEvent();
        this.podcastResults = podcastEvent;
        this.navigationLive = navigationEvent;
        this.radioResultsLive = radioEvent;
        this.podcastResultsLive = podcastEvent;
    }

    /**
     * Wraps the item and its source in a ClickedItem action; postValue lets this be called from
     * any thread.
     */
    public final void navigateTo(NavigationEntityItem item, String source) {
        MainActivityViewModel.UserAction.ClickedItem event = new MainActivityViewModel.UserAction.ClickedItem(item, source);
        this.navigationEvents.postValue(event);
    }

    public final void navigateHome() {
        MainActivityViewModel.UserAction.ClickedSearchBar event = MainActivityViewModel.UserAction.ClickedSearchBar.INSTANCE;
        this.navigationEvents.postValue(event);
    }
}
