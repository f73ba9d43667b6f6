/*
 * Routes a status callback to one follow-up action chosen by kind. For every kind except 2,
 * dispatch() ignores both arguments and posts a runnable to the main looper. Kinds 0 and 1 post
 * DispatchRunnable kinds 0 and 3 to reload the chart and filter lists, kinds 3 through 10 post
 * UiRunnable, and the rest post ScreenRunnable. Kind 2 runs on the calling thread, reporting the
 * event before redoing application setup. The target is stored as ComponentCallbacks and cast per
 * kind.
 */
package app.browse;

import app.prilemex.RadioApplication;
import app.ads2.SdkInitializer;
import app.database2.DatabaseManager;
import app.home.HomeTabFragment;
import app.beldanex.ui.BeldaNexFragment;
import app.ui2.StationListFragment;
import ads.appopen.UiRunnable;
import common.AppState;
import events.StatusEvent;
import monitoring.Analytics;
import reporting.EventReporter;
import screens.ScreenRunnable;

import results.Failure;
import results.ResultHandler;
import kotlin.Unit;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.os.Handler;
import android.os.Looper;

import com.tordato.beldanex.screens.home.nearme.NearMeFragment;
import com.tordato.beldanex.screens.player.SlidingPlayerActivity;
import com.tordato.beldanex.screens.podcasts.PodcastDetailFragment;
import com.tordato.beldanex.screens.podcasts.PodcastsFragment;
import com.tordato.beldanex.screens.preferences.PreferencesFragment;
import com.tordato.beldanex.screens.regions.detail.RegionDetailFragment;
import com.tordato.beldanex.screens.search.SearchFragment;
import com.tordato.beldanex.screens.world.WorldPlayablesFragment;
import com.tordato.beldanex.screens.world.filterlist.WorldPlayablesFilterListFragment;

/**
 * Handles a status event for its target; most kinds post a follow-up task to the main thread.
 */
public final class MainThreadDispatcher {
    /**
     * Picks the branch of dispatch(). Any value other than 0 through 11 takes the default
     * SearchFragment path.
     */
    public final int kind;
    /**
     * Cast per kind to a concrete fragment, activity or the application. A mismatched pairing
     * throws ClassCastException when dispatch() runs.
     */
    public final ComponentCallbacks target;

    public MainThreadDispatcher(ComponentCallbacks componentCallbacks, int i) {
        this.kind = i;
        this.target = componentCallbacks;
    }

    public final void dispatch(StatusEvent event, boolean force) {
        switch (this.kind) {
            case 0:
                // A fresh main-looper Handler is made per call, so the posted work always runs on
                // the main thread after being queued.
                new Handler(Looper.getMainLooper()).post(new DispatchRunnable((WorldPlayablesFragment) this.target, 0));
                return;
            case 1:
                new Handler(Looper.getMainLooper()).post(new DispatchRunnable((WorldPlayablesFilterListFragment) this.target, 3));
                return;
            case 2:
                RadioApplication radioApplication = (RadioApplication) this.target;
                radioApplication.getClass();
                // The event is reported only when it is non-null and force is false. Reporting
                // exceptions are captured as a Failure and sent to Analytics instead of
                // propagating, so the setup below still runs.
                if (!force && event != null) {
                    EventReporter reporter = EventReporter.INSTANCE;
                    Object result;
                    try {
                        reporter.report(event.key, event.value, event.flag);
                        result = Unit.INSTANCE;
                    } catch (Throwable th) {
                        result = new Failure(th);
                    }
                    Throwable error = ResultHandler.exceptionOrNull(result);
                    if (error != null) {
                        Analytics.getInstance().recordException(error);
                    }
                }
                SdkInitializer sdkInitializer = radioApplication.sdkInitializer;
                Application application = (Application) sdkInitializer.application;
                // Database setup and AppState.update() run on every call of this kind, whether or
                // not the event was reported.
                DatabaseManager.setup(application, 2132018156, true);
                AppState.INSTANCE.update();
                return;
            case 3:
                new Handler(Looper.getMainLooper()).post(new UiRunnable((BeldaNexFragment) this.target, 2));
                return;
            case 4:
                new Handler(Looper.getMainLooper()).post(new UiRunnable((NearMeFragment) this.target, 6));
                return;
            case 5:
                new Handler(Looper.getMainLooper()).post(new UiRunnable((StationListFragment) this.target, 7));
                return;
            case 6:
                new Handler(Looper.getMainLooper()).post(new UiRunnable((HomeTabFragment) this.target, 9));
                return;
            case 7:
                new Handler(Looper.getMainLooper()).post(new UiRunnable((SlidingPlayerActivity) this.target, 15));
                return;
            case 8:
                new Handler(Looper.getMainLooper()).post(new UiRunnable((PodcastDetailFragment) this.target, 19));
                return;
            case 9:
                new Handler(Looper.getMainLooper()).post(new UiRunnable((PodcastsFragment) this.target, 20));
                return;
            case 10:
                new Handler(Looper.getMainLooper()).post(new UiRunnable((PreferencesFragment) this.target, 21));
                return;
            case 11:
                new Handler(Looper.getMainLooper()).post(new ScreenRunnable((RegionDetailFragment) this.target, 15));
                return;
            default:
                new Handler(Looper.getMainLooper()).post(new ScreenRunnable((SearchFragment) this.target, 21));
                return;
        }
    }
}
