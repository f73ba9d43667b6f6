/*
 * Loads an app-open ad by working through an ordered list of ad-unit nicknames taken from the
 * config. requestLoad rebuilds the list and starts at its head. loadNetworkAd hands the current
 * entry to an AppOpenAdHolder, with this manager as the callback, and onLoadError moves on to the
 * next entry. When the list runs out, the manager sets state 3 and, for some errors, posts a
 * delayed RetryTask on the main thread. AppOpenLoadCallback writes results back into the public
 * fields currentAd, loadedTime, state, retryCount, loadTrace and firstLoad.
 */
package ads.appopen;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.perf.metrics.Trace;

import app.consent2.ConsentManager;
import accountstatus.AccountStatusProvider;
import appopencallbacks.AppOpenEventListener;
import app.splash.ApiKeyHolder;
import app.wrapper.AdPreferences;
import enums.EnumMapper;
import listeners.ItemListener;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class AppOpenAdManager {
    public final Application application;
    public final ConsentManager settings;
    public final ApiKeyHolder config;
    public final AdPreferences adSourceProvider;
    public final AccountStatusProvider clock;
    public final ItemListener adEventSink;
    public final AppOpenEventListener analytics;
    /**
     * When false, requestLoad does nothing and loadNetworkAd resets state to 1 without loading.
     */
    public boolean shouldReload;
    public AppOpenRemoteParameters remoteParams;
    /**
     * Raw state number: 1 at construction or when reloads are off, 2 while a network load is in
     * flight, 3 after the list is exhausted, and 4 once AppOpenLoadCallback reports a loaded ad.
     * requestLoad reads it only through EnumMapper.mapState.
     */
    public int state;
    /**
     * Nicknames to try in order. queueIndex points at the one being loaded and is -1 when the list
     * is empty.
     */
    public final ArrayList adUnitQueue;
    public int queueIndex;
    public final Handler mainHandler;
    public Trace loadTrace;
    /**
     * True until the first successful load. Performance traces are started only while it holds.
     */
    public boolean firstLoad;
    public final boolean countsAsInterstitial;
    public boolean wasInBackground;
    public AppOpenAdHolder currentAd;
    /**
     * Wall-clock time of the last successful load, which requestLoad compares against a four-hour
     * limit.
     */
    public long loadedTime;
    public boolean isShowingAd;
    /**
     * Counts list exhaustions since the last success. At 3 or more, no further retry is scheduled.
     */
    public int retryCount;
    public long loadStartTime;

    public AppOpenAdManager(ApiKeyHolder adConfig, boolean z, ConsentManager consentManager, AdPreferences adPreferences, AccountStatusProvider timeSource, Application application, ItemListener itemListener, AppOpenEventListener compositeHelper) {
        this.config = adConfig;
        this.countsAsInterstitial = z;
        this.settings = consentManager;
        this.adSourceProvider = adPreferences;
        this.clock = timeSource;
        this.application = application;
        this.adEventSink = itemListener;
        this.analytics = compositeHelper;
        this.shouldReload = true;
        this.remoteParams = AppOpenRemoteParameters.DEFAULT;
        this.state = 1;
        this.adUnitQueue = new ArrayList();
        this.queueIndex = -1;
        // Bound to the main looper (the manager may be built on a worker thread); retries are
        // posted to it.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.firstLoad = true;
    }

    /**
     * The caller must have made queueIndex a valid index. requestLoad checks for an empty list and
     * onLoadError checks the bounds before calling.
     */
    public final void loadNetworkAd() {
        // Any earlier ad is dropped first, so a refused or failed load leaves currentAd null.
        this.currentAd = null;
        if (!this.shouldReload) {
            this.state = 1;
            return;
        }
        this.state = 2;
        String id = (String) this.adUnitQueue.get(this.queueIndex);
        try {
            AppOpenAdHolder adHolder = new AppOpenAdHolder(this.config.getNetwork(id));
            Trace trace;
            // During the first pass, each attempt starts its own trace named after its nickname.
            if (this.firstLoad) {
                trace = Trace.create("APP_OPEN_FIRST_SUCCESS_".concat(id));
                trace.start();
                this.loadTrace = trace;
            }
            adHolder.load(this.application, this.settings.getStoredChoice(), this, this.adEventSink);
        } catch (Throwable error) {
            Timber.e("Error loading network " + id + " => " + error);
            onLoadError(2);
        }
    }

    public final synchronized void requestLoad() {
        if (!this.shouldReload) {
            return;
        }
        int state = this.state;
        int mappedState = EnumMapper.mapState(state);
        // Nothing happens when the mapped state is 1, 2, 4 or 5. With mapped state 3, the method
        // still returns if the held ad has b set and is under four hours (14,400,000 ms) old.
        // Otherwise it reloads from the top of the list.
        if (mappedState != 1 && mappedState != 2) {
            if (mappedState != 3) {
                if (mappedState == 4 || mappedState == 5) {
                    return;
                }
            } else {
                AppOpenAdHolder adHolder = this.currentAd;
                if (adHolder != null && ((AppOpenAdHolder) adHolder).b != null
                        && System.currentTimeMillis() - this.loadedTime < TimeUnit.HOURS.toMillis(4L)) {
                    return;
                }
            }
            // The list is fetched again from config on every request. The index restarts at 0, or
            // at -1 for an empty list, which ends the request.
            this.adUnitQueue.clear();
            this.adUnitQueue.addAll(this.config.getNicknames());
            int queueIndex;
            if (this.adUnitQueue.isEmpty()) {
                queueIndex = -1;
            } else {
                queueIndex = 0;
            }
            this.queueIndex = queueIndex;
            // Cancels any pending RetryTask so that a delayed retry does not run alongside this
            // new pass.
            this.mainHandler.removeCallbacksAndMessages(null);
            this.loadStartTime = System.currentTimeMillis();
            if (queueIndex < 0) {
                return;
            }
            loadNetworkAd();
            return;
        }
    }

    /**
     * Moves to the next nickname. Only once the list is exhausted does the error code decide
     * whether to retry.
     */
    public final void onLoadError(int i) {
        Timber.i("Error loading app open ad: ".concat(AppOpenAdHolder.errorName(i)));
        this.queueIndex++;
        if (this.queueIndex < this.adUnitQueue.size()) {
            loadNetworkAd();
            return;
        }
        Timber.w("Reached end of app open ads queue");
        this.state = 3;
        int mappedState = EnumMapper.mapState(i);
        // An error whose mapped value is 1, 3 or 5 pins retryCount at 3, so any later exhaustion
        // before a success also stops at the limit check.
        if (mappedState == 1 || mappedState == 3 || mappedState == 5) {
            this.retryCount = 3;
            Timber.e("Will not retry App Open (error = " + AppOpenAdHolder.errorName(i) + ")");
            return;
        }
        // Example: starting from 0, the first two exhaustions raise the count to 1 and then 2, and
        // each schedules a retry 10 s later. The third raises it to 3 and stops.
        this.retryCount++;
        if (this.retryCount >= 3) {
            Timber.e("Reached maximum restart attempts");
            return;
        }
        // Clearing the handler first leaves at most one RetryTask pending.
        this.mainHandler.removeCallbacksAndMessages(null);
        this.mainHandler.postDelayed(new RetryTask(this, 0), 10000L);
    }
}
