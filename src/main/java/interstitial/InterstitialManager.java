/*
 * Keeps one RequestInfo for each configured ad nickname and manages loading and showing their
 * AdMob interstitials. start stores the activity and, once the time-to-first-interstitial delay
 * has passed, loads every request through tryLoad. tryLoad decides from a request's state, attempt
 * count and timestamps whether to load again, and loadInterstitialAd gives each request a priority
 * from its position in the config. Failed loads come back through scheduleRetry, which posts
 * delayed retries on the main-thread handler keyed by request so they can be cancelled one at a
 * time. stop resets all requests and cancels every pending retry.
 */
package interstitial;

import app.splash.ApiKeyHolder;

import ads.SimpleAdsConfiguration;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.consent2.ConsentManager;

import enums.EnumMapper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jobs.MainThreadTask;

import kotlin.NoWhenBranchMatchedException;

import listeners.ItemListener;

import adevents.AdEventFactory;

import timber.log.Timber;

import app.wrapper.AdPreferences;

import app.ads.init.AdManager;

import app.ads5.InterstitialRules;
import interstitialcallbacks.InterstitialEventListener;

import tasks.DeferredTask;


public final class InterstitialManager {
    public final boolean enabled;
    public final boolean debugMode;
    public final ApiKeyHolder config;
    public final InterstitialEventListener settings;
    public final ConsentManager adRequestFactory;
    public final AdPreferences preferences;
    public final ItemListener adListener;
    public final AdEventFactory fallbackHandler;
    /**
     * One RequestInfo per entry of config.adConfigurations, in config order; the list is only
     * iterated after construction.
     */
    public final ArrayList requests;
    public final Handler handler;
    /**
     * Set by start; tryLoad, scheduleRetry and showInterstitial return without acting while it is
     * null.
     */
    public Activity activity;
    public int state;
    /**
     * True between start and stop; loadInterstitialAd and showInterstitial do nothing while it is
     * false.
     */
    public boolean started;
    /**
     * True until an interstitial is shown, and true again after stop; while it holds,
     * logNextInterstitial reports "now".
     */
    public boolean firstSession;
    public boolean locked;

    public InterstitialManager(boolean enabled, boolean debugMode, ApiKeyHolder config, InterstitialEventListener settings, ConsentManager adRequestFactory, AdPreferences adPreferences, ItemListener adListener, AdEventFactory fallbackHandler) {
        this.enabled = enabled;
        this.debugMode = debugMode;
        this.config = config;
        this.settings = settings;
        this.adRequestFactory = adRequestFactory;
        this.preferences = adPreferences;
        this.adListener = adListener;
        this.fallbackHandler = fallbackHandler;
        // Zeroes the stored counter; logNextInterstitial reads it as the click count and
        // showInterstitial zeroes it again.
        SharedPreferences sharedPreferences = adPreferences.sharedPreferences;
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // preference key held in a string resource
            String string = adPreferences.resources.getString(2132018172);
            editor.putInt(string, 0);
            editor.apply();
        }
        // Builds a fresh request for each nickname; loadInterstitialAd later ranks these names by
        // their position in getNicknames().
        List<SimpleAdsConfiguration> adConfigurations = config.adConfigurations;
        ArrayList arrayList = new ArrayList(adConfigurations.size());
        Iterator<SimpleAdsConfiguration> it = adConfigurations.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next().getNickname());
        }
        ArrayList arrayList2 = new ArrayList(arrayList.size());
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            arrayList2.add(new RequestInfo((String) it2.next()));
        }
        this.requests = arrayList2;
        this.state = 1;
        this.firstSession = true;
        // Bound to the main looper (the manager is built on a worker thread); retries and
        // cancellations below all go through this handler.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * If the manager is stopped, it stops the fallback handler instead of showing; otherwise it
     * shows the request's ad and sets state back to 1.
     */
    public static final void onShowAttempt(InterstitialManager interstitialManager, RequestInfo requestInfo, int origin) {
        if (!interstitialManager.started) {
            interstitialManager.fallbackHandler.stop();
        } else {
            interstitialManager.showInterstitial(requestInfo, origin);
            interstitialManager.state = 1;
        }
    }

    public static final void scheduleRetry(final InterstitialManager interstitialManager, final RequestInfo requestInfo) {
        final Activity activity = interstitialManager.activity;
        if (activity != null) {
            final InterstitialLoadListener sessionBridge = new InterstitialLoadListener(interstitialManager, requestInfo);
            int loadAttempts = requestInfo.loadAttempts;
            // The delay grows with attempts: after the first attempt (loadAttempts 1) the retry
            // waits 3 s, after the second it waits 10 s, and at 3 retrying stops with a log line.
            long delay = loadAttempts <= 1 ? 3000L : 10000L;
            if (loadAttempts < 3) {
                final DeferredTask retryTask = new DeferredTask(interstitialManager, activity, requestInfo, sessionBridge, 11);
                // The request is the message token, so tryLoad and reloadAll can cancel this retry
                // before it runs. Nothing is scheduled when no activity is stored.
                interstitialManager.handler.postAtTime(retryTask, requestInfo, SystemClock.uptimeMillis() + delay);
                return;
            }
            Timber.d("Stopped retrying interstitial \"" + requestInfo.name + "\" at loadAttempts=" + loadAttempts + ".");
        }
    }

    /**
     * With clear set, every pending retry is cancelled (a null token matches all) and each request
     * is reset and loaded from scratch; without it, tryLoad decides for each request from its
     * current state.
     */
    public final void reloadAll(boolean clear) {
        if (clear) {
            this.handler.removeCallbacksAndMessages(null);
        }
        Iterator it = this.requests.iterator();
        while (it.hasNext()) {
            tryLoad(clear, (RequestInfo) it.next());
        }
    }

    public final void tryLoad(boolean clear, RequestInfo request) {
        Activity activity = this.activity;
        if (activity == null) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Returns early for a load in flight, for a loaded ad less than an hour (3 600 000 ms)
        // past successTime, and for an errored request with 3 or more attempts whose last load
        // started under five minutes ago. For example, 3 attempts and a start 4 minutes ago
        // return; at 5 minutes the request is reset to 0 attempts and loads again. An errored
        // request with fewer than 3 attempts loads without a reset, so its count keeps growing.
        if (!clear) {
            // ordinals: 0 NOT_LOADED, 1 LOADING, 2 LOADED, 3 LOAD_ERROR
            int stateOrdinal = EnumMapper.ordinal(request.loadState);
            if (stateOrdinal == 0) {
                request.reset();
            } else if (stateOrdinal != 1) {
                if (stateOrdinal != 2) {
                    if (stateOrdinal == 3 && request.loadAttempts >= 3) {
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(currentTimeMillis - request.loadStartTime);
                        if (minutes < 5) {
                            Timber.d("Throttled interstitial request (" + request.name + ") from LOAD_ERROR");
                            return;
                        }
                        request.reset();
                    }
                } else if (currentTimeMillis - request.successTime.longValue() < 3600000) {
                    return;
                }
            } else {
                return;
            }
        } else {
            request.reset();
        }
        // Cancels any retry still pending for this request so it cannot start a second load
        // alongside this one.
        this.handler.removeCallbacksAndMessages(request);
        loadInterstitialAd(activity, request, new InterstitialLoadListener(this, request));
    }

    /**
     * Among requests that hold an interstitial with loadState 3, returns the one with the highest
     * priority, or null if none qualify. On a tie the earliest in the list wins, since only a
     * strictly higher value replaces it.
     */
    public final RequestInfo getBestLoaded() {
        List<RequestInfo> list = this.requests;
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            RequestInfo requestInfo = (RequestInfo) obj;
            if (requestInfo.interstitial != null && requestInfo.loadState == 3) {
                arrayList.add(obj);
            }
        }
        Iterator it = arrayList.iterator();
        if (!it.hasNext()) {
            return null;
        }
        Object next = it.next();
        if (it.hasNext()) {
            int bestPriority = ((RequestInfo) next).priority;
            do {
                Object candidate = it.next();
                int candidatePriority = ((RequestInfo) candidate).priority;
                if (bestPriority < candidatePriority) {
                    next = candidate;
                    bestPriority = candidatePriority;
                }
            } while (it.hasNext());
        }
        return (RequestInfo) next;
    }

    public final void loadInterstitialAd(Activity activity, RequestInfo request, InterstitialLoadListener requestListener) {
        Integer num;
        if (!this.started) {
            return;
        }
        String adName = request.name;
        ApiKeyHolder adConfig2 = this.config;
        // Priority is 100 minus the name's position in getNicknames(): with names [a, b, c], b
        // gets 99. A name missing from that list is not loaded.
        List list = adConfig2.getNicknames();
        int indexOf = list.indexOf(adName);
        if (indexOf == -1) {
            num = null;
        } else {
            num = Integer.valueOf((100 - indexOf) + 0);
        }
        if (num == null) {
            return;
        }
        int intValue = num.intValue();
        Timber.d("Loading interstitial for \"" + adName + "\" (priority=" + intValue + ")");
        try {
            AdMobInterstitial interstitial = new AdMobInterstitial(adConfig2.getNetwork(adName));
            // The request changes only if load returns without throwing: it gets state 2, one more
            // attempt, its priority, the new ad and a start time, and successTime is cleared. On
            // an exception the fields stay as they were and the listener is told the load failed.
            interstitial.load(activity, this.adRequestFactory.getStoredChoice(), requestListener, this.adListener);
            request.loadState = 2;
            request.loadAttempts++;
            request.priority = intValue;
            request.interstitial = interstitial;
            request.loadStartTime = System.currentTimeMillis();
            request.successTime = null;
        } catch (Exception e2) {
            Timber.e(e2, "Error when loading interstitial for \"" + adName + "\"");
            requestListener.markInterstitialFailed();
        }
    }

    /**
     * Shares the monitor with start, so the two never interleave. Resetting drops each request's
     * ad, removing all handler messages cancels every pending retry, and clearing started makes
     * later loads and shows return early.
     */
    public final synchronized void stop() {
        Iterator it = this.requests.iterator();
        while (it.hasNext()) {
            ((RequestInfo) it.next()).reset();
        }
        this.handler.removeCallbacksAndMessages(null);
        this.state = 1;
        this.started = false;
        this.firstSession = true;
    }

    public final void start(Activity activity) {
        synchronized (this) {
            this.activity = activity;
            this.started = true;
            this.state = 1;
            boolean reached;
            // The inner lock is the same monitor and is reentrant, so it does not block. If the
            // delay has not passed, the activity is still stored and started is still set, but
            // nothing is preloaded.
            synchronized (this) {
                reached = hasReachedFirstInterstitialTime(System.currentTimeMillis());
            }
            if (!reached) {
                Timber.d("Ignoring preload request. User hasn't reached condition \"time to first interstitial\"");
                return;
            }
            reloadAll(false);
        }
    }

    /**
     * Only logs. Clicks left is interstitialsBetween minus the stored click count, with 0 as the
     * floor. Seconds left is timeBetweenInterstitials minus the time since the first session,
     * floored at 0 and divided by 1000. For example, 3 between and 1 click give 2 clicks left, and
     * 60 000 ms with 45 000 ms elapsed give 15 seconds. Without a first-session time (-1), seconds
     * left is Long.MAX_VALUE.
     */
    public final void logNextInterstitial(long now) {
        int interstitialsBetween = InterstitialRules.getInterstitialsBetween();
        long timeBetweenInterstitials = InterstitialRules.getTimeBetweenInterstitials();
        AdPreferences adPreferences = this.preferences;
        SharedPreferences sharedPreferences = adPreferences.sharedPreferences;
        int clickCount = 0;
        if (sharedPreferences != null) {
            String string = adPreferences.resources.getString(2132018172);
            clickCount = sharedPreferences.getInt(string, 0);
        }
        long firstSessionTime = adPreferences.getFirstSessionTime();
        int max = Math.max(0, interstitialsBetween - clickCount);
        long secondsLeft;
        if (firstSessionTime == -1) {
            secondsLeft = Long.MAX_VALUE;
        } else {
            secondsLeft = Math.max(0L, timeBetweenInterstitials - (now - firstSessionTime)) / 1000;
        }
        if (this.firstSession) {
            Timber.d("Next interstitial at: now (session just started)");
            return;
        }
        // Ordinal 0 of the clicks-and-time rule prints OR and ordinal 1 prints AND; any other
        // value throws.
        int ruleOrdinal = EnumMapper.ordinal(InterstitialRules.getClicksAndTimeRule());
        String str;
        if (ruleOrdinal == 0) {
            str = "OR";
        } else if (ruleOrdinal == 1) {
            str = "AND";
        } else {
            throw new NoWhenBranchMatchedException();
        }
        StringBuilder sb = new StringBuilder("Next interstitial at: ");
        sb.append(max);
        sb.append(" clicks left ");
        Timber.d(sb.append(str).append(" ").append(secondsLeft).append(" seconds left").toString());
    }

    /**
     * Returns true when no first-interstitial time is stored (-1) or the stored time lies in the
     * future. Otherwise the delay in seconds comes from remote config and is compared in
     * milliseconds: with a 600 s delay and a time stored 300 000 ms ago, 300 000 < 600 000, so it
     * returns false.
     */
    public final boolean hasReachedFirstInterstitialTime(long now) {
        AdPreferences adPreferences = this.preferences;
        SharedPreferences sharedPreferences = adPreferences.sharedPreferences;
        long firstInterstitialTime;
        if (sharedPreferences != null) {
            firstInterstitialTime = sharedPreferences.getLong(adPreferences.resources.getString(2132018142), -1L);
        } else {
            firstInterstitialTime = -1L;
        }
        if (firstInterstitialTime != -1 && firstInterstitialTime <= now) {
            FirebaseRemoteConfigValue flag = AdManager.INSTANCE.getRemoteConfig().getValue("time_to_first_interstitial");
            // falls back to 600 seconds unless the flag has a value
            long delaySeconds = 600L;
            // Sources 2 and 1 are FirebaseRemoteConfig's VALUE_SOURCE_REMOTE and
            // VALUE_SOURCE_DEFAULT; source 0, the static value, keeps 600.
            if (flag.getSource() == 2) {
                delaySeconds = flag.asLong();
            } else if (flag.getSource() == 1) {
                delaySeconds = flag.asLong();
            }
            if (now - firstInterstitialTime < delaySeconds * 1000) {
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing unless the manager is started with an activity. If the request's ad is gone, it
     * reloads that request from scratch instead of showing.
     */
    public final void showInterstitial(RequestInfo requestInfo, int origin) {
        Activity activity;
        if (!this.started || (activity = this.activity) == null) {
            return;
        }
        InterstitialAd interstitialAd = ((AdMobInterstitial) requestInfo.interstitial).interstitialAd;
        if (interstitialAd == null) {
            tryLoad(true, requestInfo);
            return;
        }
        interstitialAd.show(activity);
        // A shown ad is used up; the next show loads a new one.
        ((AdMobInterstitial) requestInfo.interstitial).interstitialAd = null;
        // The first show ends the first session for logNextInterstitial, and the click count
        // starts again at 0.
        this.firstSession = false;
        AdPreferences adPreferences = this.preferences;
        SharedPreferences sharedPreferences = adPreferences.sharedPreferences;
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            String string = adPreferences.resources.getString(2132018172);
            editor.putInt(string, 0);
            editor.apply();
        }
        StringBuilder sb = new StringBuilder("Showing interstitial! (name=");
        sb.append(requestInfo.name);
        sb.append(", origin=");
        // Origin 1 logs None, 2 Zapping and 3 Timer; any other value logs the text null.
        sb.append(origin != 1 ? origin != 2 ? origin != 3 ? "null" : "Timer" : "Zapping" : "None");
        sb.append(", priority=");
        Timber.d(sb.append(requestInfo.priority).append(")").toString());
        new Handler(Looper.getMainLooper()).post(new MainThreadTask(this, 14));
    }
}
