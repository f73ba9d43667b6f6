/*
 * Acts as one object that can play many roles, with the int `type` and the untyped `delegate` set
 * by a constructor deciding which role applies. Each method casts `delegate` to the type its role
 * needs, for example a `TunesDatabase` for the DAO getters, an `Application` for preferences, a
 * `DashSource` for load callbacks, an `XmlPullParserFactory` for manifest parsing or a
 * `DispatchHandler` for request headers. A method called on an instance built for another role
 * fails with `ClassCastException`. Roles built with the default constructor branch keep a
 * `HashSet` that `LibraryVersionSet` locks and reads for extra version entries.
 */
package app.versioning;

import kotlinx.coroutines.BuildersKt;
import coroutines.MessageChannel;
import coroutines.MessageChannelImpl;

import calls.ResponseAdapter;

import player.PlaybackListener;

import collect.EntryChecks;
import collect.MultiMap;

import streams.SourceInputStream;

import adevents.AdStateListener;

import app.database.update.DubDao;

import serialization.JsonValue;

import repository.LocationRepository;

import rtsp.Headers;

import modelloading.ModelResolver;
import modelloading.ResolverFactory;
import modelloading.FetcherFactory;

import crash.UncaughtExceptionTask;
import crash.CrashController;

import settings.SettingsProvider;

import loading.LoadCallback;
import loading.LoadActions;
import loading.StreamParser;

import callbacks.SessionState;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;
import android.view.Window;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.media3.common.ParserException;

import com.garlano.mytunerlib.TunesDatabase;
import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.tordato.beldanex.R;
import com.tordato.beldanex.screens.favoritesrecents.RecommendedFragment;
import androidx.media3.exoplayer.dash.DashMediaSource;
import com.google.android.gms.tasks.Task;
import com.tappx.images.d8_2;
import com.tappx.images.h1;

import playback.PlaybackController;
import app.player2.PlayerConstants;

import navigation.NavigationTarget;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;

import compat.MenuHost;

import kotlin.NoWhenBranchMatchedException;

import app.location2.DispatchHandler;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import menu.MenuCallback;

import app.main.MainViewModel;

import app.database2.DatabaseManager;

import app.work.progress.InstreamAdRequest;

import items.Item;

import app.home.ItemActionListener;

public final class ComponentHolder implements ResponseAdapter, LocationRepository, PlaybackListener, LoadCallback, AdStateListener, ResolverFactory, FetcherFactory, StreamParser, adload.AdLoadListener, d8_2, ItemActionListener, MenuCallback {
    /**
     * Volatile, so a reference written by one thread is seen by other threads without locking.
     */
    public static volatile ComponentHolder instance;
    // Selects the role of this instance; the switch-based methods branch on it.
    public int type;
    /**
     * Backing object for the current role; no constructor checks that it matches `type`.
     */
    public Object delegate;

    /**
     * Role 11 keeps a read-only view of the caller's list rather than a copy, so later changes to
     * `arrayList` show through; `getCues` returns this list for non-negative times.
     */
    public ComponentHolder(ArrayList arrayList) {
        this.type = 11;
        delegate = Collections.unmodifiableList(arrayList);
    }

    /**
     * `this(13)` must run first so that `delegate` is already a `DispatchHandler` when `addHeader`
     * casts it. `CSeq` is the decimal form of `i` (for example 2 gives "2"), and `Session` is
     * added only when `str2` is non-null.
     */
    public ComponentHolder(String str, String str2, int i) {
        this(13);
        addHeader("User-Agent", str);
        addHeader("CSeq", String.valueOf(i));
        if (str2 != null)
            addHeader("Session", str2);
    }

    /**
     * Picks the backing object from the role: 4 gets a `SparseArray`, 12 a `LinkedHashMap` (used
     * by `putEntry`), 13 a `DispatchHandler` (used by `addHeader`), 16 a `ResolutionCache` built
     * with 500, 18 an XML parser factory (used by `parse`), and 22 leaves `delegate` null. Every
     * other value, including roles later passed to the two-argument constructor elsewhere, gets an
     * empty `HashSet`.
     */
    public ComponentHolder(int i) {
        this.type = i;
        switch (i) {
            case 4:
                delegate = new SparseArray();
                break;
            case 12:
                delegate = new LinkedHashMap();
                break;
            case 13:
                delegate = new DispatchHandler(4);
                break;
            case 16:
                delegate = new modelloading.ResolutionCache(500L);
                break;
            case 18:
                XmlPullParserFactory xmlPullParserFactory;
                try {
                    xmlPullParserFactory = XmlPullParserFactory.newInstance();
                } catch (XmlPullParserException e) {
                    // The checked parser exception is wrapped as unchecked so the constructor does
                    // not have to declare it.
                    throw new RuntimeException("Couldn't create XmlPullParserFactory instance", e);
                }
                delegate = xmlPullParserFactory;
                break;
            case 22:
                break;
            default:
                delegate = new HashSet();
                break;
        }
    }

    private final void doNothing() {
    }

    private final void ignore() {
    }

    /**
     * Lets the caller pair any role number with any object; consistency between the two is the
     * caller's responsibility.
     */
    public ComponentHolder(Object obj, int i) {
        this.type = i;
        this.delegate = obj;
    }

    @Override
    public ModelResolver createResolver(modelloading.FactoryRegistry registry) {
        // The registry argument is not consulted; the loader is built around this holder itself.
        return new modelloading.ContentUriLoader(this);
    }

    /**
     * Uses double-checked lazy creation. The unlocked read is the fast path once the DAO exists.
     * The second null check, made under the database's lock, ensures that two racing threads
     * create only one `StartDao`. The DAO is shared, but each call returns a new wrapper around
     * it.
     */
    public daowrappers.DaoWrapper getQueueDao() {
        TunesDatabase_Impl tunesDatabase_Impl = (TunesDatabase_Impl) ((TunesDatabase) delegate);
        app.dao.StartDao startDao;
        if (tunesDatabase_Impl.startDao != null)
            startDao = tunesDatabase_Impl.startDao;
        else {
            synchronized (tunesDatabase_Impl) {
                if (tunesDatabase_Impl.startDao == null)
                    tunesDatabase_Impl.startDao = new app.dao.StartDao(tunesDatabase_Impl);
                startDao = tunesDatabase_Impl.startDao;
            }
        }
        return new daowrappers.DaoWrapper(startDao);
    }

    /**
     * Same lazy, lock-guarded creation as `getQueueDao`, but the DAO is wrapped in a `MainConfig`.
     */
    public mainconfig.MainConfig getSearchDao() {
        TunesDatabase_Impl tunesDatabase_Impl = (TunesDatabase_Impl) ((TunesDatabase) delegate);
        db.circuit.CircuitDao circuitDao;
        if (tunesDatabase_Impl.circuitDao != null)
            circuitDao = tunesDatabase_Impl.circuitDao;
        else {
            synchronized (tunesDatabase_Impl) {
                try {
                    if (tunesDatabase_Impl.circuitDao == null)
                        tunesDatabase_Impl.circuitDao = new db.circuit.CircuitDao(tunesDatabase_Impl);
                    circuitDao = tunesDatabase_Impl.circuitDao;
                } finally {
                }
            }
        }
        return new mainconfig.MainConfig(circuitDao);
    }

    /**
     * Chooses a DAO from the runtime class of `entity`, testing types in order so the first match
     * wins. An unknown type throws `NoWhenBranchMatchedException`.
     */
    public daos.DaoGateway getDaoFor(model.EntityType entity) {
        Object daoFor;
        if (entity instanceof entries.CacheEntry) {
            daoFor = getCacheDao();
        } else if (entity instanceof search.SearchEntry) {
            daoFor = getSearchDao();
        } else if (entity instanceof navigation.NavigationEntry) {
            daoFor = getNavigationDao();
        } else if (entity instanceof local.LocalEntry) {
            // Reads the field directly with no lazy creation, so an unset DAO makes the method
            // return null.
            daoFor = ((TunesDatabase) delegate).localDao;
            if (daoFor == null)
                daoFor = null;
        } else if (entity instanceof NavigationTarget) {
            daoFor = ((TunesDatabase) delegate).navigationTargetDao;
            if (daoFor == null)
                daoFor = null;
        } else if (entity instanceof local.CachedEntry) {
            daoFor = getCacheDao();
        } else if (entity instanceof entries.CountryEntry) {
            daoFor = getCountryDao2();
        } else if (entity instanceof entries.PlaylistEntry) {
            daoFor = getPlaylistDao();
        } else if (entity instanceof app.base.DefaultConfig) {
            daoFor = getQueueDao();
        } else if (entity instanceof countries.CountryRecord) {
            daoFor = getCountryDao();
        } else if (entity instanceof options.EmptyOption) {
            // Repeats the lazy-creation pattern of the getters inline for DAOs that have no getter
            // here.
            TunesDatabase_Impl tunesDatabase_Impl = (TunesDatabase_Impl) ((TunesDatabase) delegate);
            optiondata.OptionDao optionDao;
            if (tunesDatabase_Impl.optionDao != null)
                optionDao = tunesDatabase_Impl.optionDao;
            else {
                synchronized (tunesDatabase_Impl) {
                    if (tunesDatabase_Impl.optionDao == null)
                        tunesDatabase_Impl.optionDao = new optiondata.OptionDao(tunesDatabase_Impl);
                    optionDao = tunesDatabase_Impl.optionDao;
                }
            }
            daoFor = new daowrappers.DaoWrapper(optionDao);
        } else if (entity instanceof channels.ChannelEntry) {
            TunesDatabase_Impl tunesDatabase_Impl = (TunesDatabase_Impl) ((TunesDatabase) delegate);
            channeldata.ChannelDao channelDao;
            if (tunesDatabase_Impl.channelDao != null)
                channelDao = tunesDatabase_Impl.channelDao;
            else {
                synchronized (tunesDatabase_Impl) {
                    if (tunesDatabase_Impl.channelDao == null)
                        tunesDatabase_Impl.channelDao = new channeldata.ChannelDao(tunesDatabase_Impl);
                    channelDao = tunesDatabase_Impl.channelDao;
                }
            }
            daoFor = new daowrappers.DaoWrapper(channelDao);
        } else if (entity instanceof search.RecentEntry) {
            daoFor = getRecentDao();
        } else if (entity instanceof options.EmptyChoice) {
            TunesDatabase_Impl tunesDatabase_Impl = (TunesDatabase_Impl) ((TunesDatabase) delegate);
            userdata.ChoiceDao choiceDao;
            if (tunesDatabase_Impl.choiceDao != null)
                choiceDao = tunesDatabase_Impl.choiceDao;
            else {
                synchronized (tunesDatabase_Impl) {
                    if (tunesDatabase_Impl.choiceDao == null)
                        tunesDatabase_Impl.choiceDao = new userdata.ChoiceDao(tunesDatabase_Impl);
                    choiceDao = tunesDatabase_Impl.choiceDao;
                }
            }
            daoFor = new daowrappers.DaoWrapper(choiceDao);
        } else if (entity instanceof dubbing.DubEntry) {
            TunesDatabase_Impl tunesDatabase_Impl = (TunesDatabase_Impl) ((TunesDatabase) delegate);
            DubDao dubDao;
            if (tunesDatabase_Impl.dubDao != null)
                dubDao = tunesDatabase_Impl.dubDao;
            else {
                synchronized (tunesDatabase_Impl) {
                    if (tunesDatabase_Impl.dubDao == null)
                        tunesDatabase_Impl.dubDao = new DubDao(tunesDatabase_Impl);
                    dubDao = tunesDatabase_Impl.dubDao;
                }
            }
            daoFor = new daowrappers.DaoWrapper(dubDao);
        } else if (entity instanceof favorites.FavoriteEntry) {
            daoFor = getFavoriteDao();
        } else if (entity instanceof tier.TierImpl) {
            daoFor = getGenreDao();
        } else if (entity instanceof app.model2.DefaultPlaybackState) {
            daoFor = getRadioDao();
        } else {
            throw new NoWhenBranchMatchedException();
        }
        // Any chosen object that is not a `DaoGateway`, including null, yields null instead of a
        // cast failure.
        return !(daoFor instanceof daos.DaoGateway) ? null : (daos.DaoGateway) daoFor;
    }

    public boolean getBooleanPref() {
        // Returns false when the night-theme key was never stored; `applyTheme` writes true under
        // the same key.
        return DatabaseManager.getBooleanPreference((Application) delegate, R.string.key_night_theme_enabled, false);
    }

    public mainconfig.MainConfig getCacheDao() {
        TunesDatabase_Impl tunesDatabase_Impl = (TunesDatabase_Impl) ((TunesDatabase) delegate);
        startup.CacheDao cacheDao;
        if (tunesDatabase_Impl.cacheDao != null)
            cacheDao = tunesDatabase_Impl.cacheDao;
        else {
            synchronized (tunesDatabase_Impl) {
                if (tunesDatabase_Impl.cacheDao == null)
                    tunesDatabase_Impl.cacheDao = new startup.CacheDao(tunesDatabase_Impl);
                cacheDao = tunesDatabase_Impl.cacheDao;
            }
        }
        return new mainconfig.MainConfig(cacheDao);
    }

    public daowrappers.DaoWrapper getRecentDao() {
        TunesDatabase_Impl tunesDatabase_Impl = (TunesDatabase_Impl) ((TunesDatabase) delegate);
        recents.RecentDao recentDao;
        if (tunesDatabase_Impl.recentDao != null)
            recentDao = tunesDatabase_Impl.recentDao;
        else {
            synchronized (tunesDatabase_Impl) {
                if (tunesDatabase_Impl.recentDao == null)
                    tunesDatabase_Impl.recentDao = new recents.RecentDao(tunesDatabase_Impl);
                recentDao = tunesDatabase_Impl.recentDao;
            }
        }
        return new daowrappers.DaoWrapper(recentDao);
    }

    public mainconfig.MainConfig getCountryDao() {
        TunesDatabase_Impl tunesDatabase_Impl = (TunesDatabase_Impl) ((TunesDatabase) delegate);
        app.dao.CountryDao countryDao;
        if (tunesDatabase_Impl.countryDao != null)
            countryDao = tunesDatabase_Impl.countryDao;
        else {
            synchronized (tunesDatabase_Impl) {
                if (tunesDatabase_Impl.countryDao == null)
                    tunesDatabase_Impl.countryDao = new app.dao.CountryDao(tunesDatabase_Impl);
                countryDao = tunesDatabase_Impl.countryDao;
            }
        }
        return new mainconfig.MainConfig(countryDao);
    }

    public daowrappers.DaoWrapper getGenreDao() {
        TunesDatabase_Impl tunesDatabase_Impl = (TunesDatabase_Impl) ((TunesDatabase) delegate);
        genres.GenreDao genreDao;
        if (tunesDatabase_Impl.genreDao != null)
            genreDao = tunesDatabase_Impl.genreDao;
        else {
            synchronized (tunesDatabase_Impl) {
                if (tunesDatabase_Impl.genreDao == null)
                    tunesDatabase_Impl.genreDao = new genres.GenreDao(tunesDatabase_Impl);
                genreDao = tunesDatabase_Impl.genreDao;
            }
        }
        return new daowrappers.DaoWrapper(genreDao);
    }

    public daowrappers.DaoWrapper getRadioDao() {
        TunesDatabase_Impl tunesDatabase_Impl = (TunesDatabase_Impl) ((TunesDatabase) delegate);
        radios.RadioDao radioDao;
        if (tunesDatabase_Impl.radioDao != null)
            radioDao = tunesDatabase_Impl.radioDao;
        else {
            synchronized (tunesDatabase_Impl) {
                if (tunesDatabase_Impl.radioDao == null)
                    tunesDatabase_Impl.radioDao = new radios.RadioDao(tunesDatabase_Impl);
                radioDao = tunesDatabase_Impl.radioDao;
            }
        }
        return new daowrappers.DaoWrapper(radioDao);
    }

    @Override
    public Type getResponseType() {
        return (Type) delegate;
    }

    public mainconfig.MainConfig getCountryDao2() {
        // Uses the database's own accessor instead of the lazy field pattern.
        return new mainconfig.MainConfig(((TunesDatabase_Impl) ((TunesDatabase) delegate)).countryListDao());
    }

    /**
     * Unlike the other getters, returns the DAO itself without a wrapper.
     */
    public app.navigation.db.NavigationDao getNavigationDao() {
        TunesDatabase_Impl tunesDatabase_Impl = (TunesDatabase_Impl) ((TunesDatabase) delegate);
        app.navigation.db.NavigationDao dao;
        if (tunesDatabase_Impl.navigationDao != null)
            dao = tunesDatabase_Impl.navigationDao;
        else {
            synchronized (tunesDatabase_Impl) {
                if (tunesDatabase_Impl.navigationDao == null)
                    tunesDatabase_Impl.navigationDao = new app.navigation.db.NavigationDao(tunesDatabase_Impl);
                dao = tunesDatabase_Impl.navigationDao;
            }
        }
        return dao;
    }

    public daowrappers.DaoWrapper getPlaylistDao() {
        TunesDatabase_Impl tunesDatabase_Impl = (TunesDatabase_Impl) ((TunesDatabase) delegate);
        app.playback2.SettingsDao settingsDao;
        if (tunesDatabase_Impl.settingsDao != null)
            settingsDao = tunesDatabase_Impl.settingsDao;
        else {
            synchronized (tunesDatabase_Impl) {
                if (tunesDatabase_Impl.settingsDao == null)
                    tunesDatabase_Impl.settingsDao = new app.playback2.SettingsDao(tunesDatabase_Impl);
                settingsDao = tunesDatabase_Impl.settingsDao;
            }
        }
        return new daowrappers.DaoWrapper(settingsDao);
    }

    public int getPreferenceInt() {
        Application application = (Application) delegate;
        // Stream quality is read as an int and defaults to 0 when unset.
        return preferences.PreferenceAccess.getDefault(application).getInt(application.getString(R.string.key_stream_quality), 0);
    }

    public daowrappers.DaoWrapper getFavoriteDao() {
        TunesDatabase_Impl tunesDatabase_Impl = (TunesDatabase_Impl) ((TunesDatabase) delegate);
        userdata.FavoriteDao favoriteDao;
        if (tunesDatabase_Impl.favoriteDao != null)
            favoriteDao = tunesDatabase_Impl.favoriteDao;
        else {
            synchronized (tunesDatabase_Impl) {
                if (tunesDatabase_Impl.favoriteDao == null)
                    tunesDatabase_Impl.favoriteDao = new userdata.FavoriteDao(tunesDatabase_Impl);
                favoriteDao = tunesDatabase_Impl.favoriteDao;
            }
        }
        return new daowrappers.DaoWrapper(favoriteDao);
    }

    /**
     * The controller serves as both the coroutine scope and the target of the retry command. The
     * call only schedules the command on the background dispatcher and returns without waiting.
     */
    public void launchSync(boolean b, boolean b2) {
        PlaybackController p = (PlaybackController) this.delegate;

        dispatchers.BackgroundDispatcher dispatcher = PlayerConstants.dispatcher;
        app.player2.LaunchRetryCommand command = new app.player2.LaunchRetryCommand(p, b, b2,
            null);
        BuildersKt.launch(p, dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, command);
    }

    /**
     * Bundles the state and list into one update and sends it through the channel held as
     * `delegate`.
     */
    public void postMessage(SessionState sessionState, ArrayList arrayList) {
        callbacks.SessionUpdate launchRetryCommand = new callbacks.SessionUpdate(sessionState, arrayList);
        ((MessageChannelImpl) ((MessageChannel) this.delegate)).send(launchRetryCommand);
    }

    /**
     * Holding the controller's lock makes concurrent crashes handled one at a time. The timestamp
     * is taken before the task is submitted. The caller then blocks until the task finishes, even
     * on the main thread. A timeout or any other failure is logged and swallowed, so the handler
     * always returns normally.
     */
    public void handleUncaughtException(SettingsProvider settingsProvider, Thread thread, Throwable th) {
        CrashController handler = (CrashController) this.delegate;
        synchronized (handler) {
            String message = "Handling uncaught exception \"" + th + "\" from thread " + thread.getName();
            // Level 3 is `Log.DEBUG`, so the message is written only when debug logging is enabled
            // for that tag.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null);
            }
            long currentTimeMillis = System.currentTimeMillis();
            Task task = handler.worker.submitTask(new UncaughtExceptionTask(handler, currentTimeMillis, th, thread, settingsProvider));
            try {
                com.google.firebase.crashlytics.internal.common.Utils.awaitEvenIfOnMainThread(task);
            } catch (TimeoutException e) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null);
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e);
            }
        }
    }

    /**
     * `settings_version` 3 selects the V3 transform; any other value, such as 2, logs an error and
     * falls back to the default transform. A missing key throws `JSONException` from `getInt`.
     */
    public com.google.firebase.crashlytics.internal.settings.Settings parseSettings(JSONObject jSONObject) throws JSONException {
        int i = jSONObject.getInt("settings_version");
        com.google.firebase.crashlytics.internal.settings.SettingsJsonTransform transform;
        if (i != 3) {
            Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + i + ". Using default settings values.", null);
            transform = new com.google.firebase.crashlytics.internal.settings.DefaultSettingsJsonTransform();
        } else {
            transform = new com.google.firebase.crashlytics.internal.settings.SettingsV3JsonTransform();
        }
        return transform.buildFromJson((com.google.firebase.crashlytics.internal.common.CurrentTimeProvider) delegate, jSONObject);
    }

    /**
     * Role 12 keeps insertion order. Returns the value previously stored under `str`, or null;
     * replacing a key keeps that key's original position.
     */
    public JsonValue putEntry(JsonValue value, String str) {
        return (JsonValue) ((LinkedHashMap) this.delegate).put(str, value);
    }

    /**
     * The name is trimmed and passed through `Headers.canonicalName`, and the value is trimmed.
     * Values collect in a list per name, so two calls with the same name leave both values in call
     * order. A null name or value fails at `trim`.
     */
    public void addHeader(String str, String str2) {
        String name = Headers.canonicalName(str.trim());
        String value = str2.trim();
        DispatchHandler dispatchHandler = (DispatchHandler) delegate;
        EntryChecks.checkNotNull(name, value);
        MultiMap multiMap = (MultiMap) dispatchHandler.delegate;
        Collection list = (Collection) multiMap.get(name);
        if (list == null) {
            list = new ArrayList();
            multiMap.put(name, list);
        }
        list.add(value);
    }

    @Override
    public void onMenuClosed(menu.MenuModel m, boolean z) {
        ((MenuHost) delegate).closeMenu(m);
    }


    /**
     * Each line is split at its first colon, dropping at most one whitespace character after it;
     * the limit of 2 keeps later colons in the value. For example, "Session: abc:1" gives name
     * "Session" and value "abc:1", and "Session:" gives an empty value. Lines without a colon are
     * skipped without any error.
     */
    public void addHeaders(List list) {
        for (int i = 0; i < list.size(); i++) {
            String header = (String) list.get(i);
            // Static read done before each split; the value itself is not needed.
            int utilValue = androidx.media3.common.util.Util.SDK_INT;
            String[] split = header.split(":\\s?", 2);
            if (split.length == 2)
                addHeader(split[0], split[1]);
        }
    }

    @Override
    public fetchers.ResourceFetcher buildFetcher(Uri uri) {
        // Opens the URI through the `ContentResolver` held as `delegate`.
        return new fetchers.ContentFetcher((ContentResolver) delegate, uri, 1);
    }

    @Override
    public void release() {
    }

    /**
     * Passes the cancellation on to the DASH source; the boolean argument is dropped.
     */
    @Override
    public void onLoadCanceled(loading.LoadTask controllerEntryPoint, long j, long j2, boolean z) {
        loading.ParsedLoadTask parsedTask = (loading.ParsedLoadTask) controllerEntryPoint;
        ((dash.DashSource) this.delegate).onLoadCanceled(parsedTask, j, j2);
    }

    /**
     * Together with the three methods below, this describes one cue group at time 0. Any time at
     * or after 0 returns the whole delegate list, and negative times return an empty list.
     */
    @Override
    public List getCues(long j) {
        return j >= 0 ? (List) delegate : Collections.emptyList();
    }

    @Override
    public long getEventTime(int i) {
        // Only index 0 exists; any other index throws `IllegalArgumentException`.
        androidx.media3.common.util.Assertions.checkArgument(i == 0);
        return 0L;
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }

    @Override
    public int getNextEventTimeIndex(long j) {
        // Times before 0 point at the single event (index 0); later times return -1 because no
        // event follows.
        return j < 0 ? 0 : -1;
    }

    /**
     * Only role 3 forwards the start; every other role ignores it.
     */
    @Override
    public void onPlaybackStarted() {
        switch (type) {
            case 3:
                ((player.ListenerWrapper) delegate).listener.onPlaybackStarted();
                return;
            default:
                return;
        }
    }

    /**
     * Unlike the start and ready callbacks, the default branch here is not a no-op: it casts
     * `delegate` to a different type and calls it with 4.
     */
    @Override
    public void onPlaybackStopped() {
        switch (type) {
            case 3:
                ((player.ListenerWrapper) delegate).listener.onPlaybackStopped();
                return;
            default:
                ((com.criteo.publisher.g_2) delegate).b(4);
                return;
        }
    }

    /**
     * In role 3 the listener is always notified first. A `ControllerAction` is then built for an
     * existing controller but invoked only when that controller is `active`.
     */
    @Override
    public void onPlaybackReady() {
        player.ControllerAction action;
        switch (type) {
            case 3: {
                player.ListenerWrapper wrapper = (player.ListenerWrapper) delegate;
                wrapper.listener.onPlaybackReady();
                player.PlayerController controller = wrapper.controller;
                if (controller == null)
                    return;
                action = new player.ControllerAction(controller, 1);
                if (controller.active)
                    action.invoke();
                return;
            }
            default:
                return;
        }
    }

    /**
     * Stores the loaded ad in the cache's concurrent map under the placement id, replacing any
     * earlier ad for that id. A null id or ad is rejected by `ConcurrentHashMap` with a
     * `NullPointerException`.
     */
    @Override
    public void onAdLoaded() {
        InstreamAdRequest prefetchRequest = (InstreamAdRequest) this.delegate;

        ((ConcurrentHashMap) ((adcache.AdCache) prefetchRequest.cache).entries).put(
            ((adload.AdPlacement) prefetchRequest.placement).id,
            (adformat.LoadedAd) prefetchRequest.ad
        );
    }

    /**
     * The job runs in the fragment's lifecycle scope, so it is cancelled when that lifecycle is
     * destroyed; this holder is passed to the job as well.
     */
    @Override
    public void onActionClick(Item commandInterface) {
        RecommendedFragment connectivityJob = (RecommendedFragment) this.delegate;

        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(connectivityJob), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new app.favorites.RecommendedConnectivityJob(connectivityJob, commandInterface, this, null));
    }

    /**
     * Navigation goes through the fragment's shared view model, with no extra argument.
     */
    @Override
    public void onItemClick(Item item) {
        ((MainViewModel) ((RecommendedFragment) delegate)
                .sharedViewModel.getValue())
                .navigateTo(item, null);
    }

    /**
     * The result object is ignored; only success is reported.
     */
    @Override
    public void onSuccess(Object obj) {
        ((h1.c) delegate).a(true);
    }

    /**
     * Any throwable from the refresh check, including a checked `IOException`, reaches the caller
     * unchanged even though this method declares none.
     */
    @Override
    public void maybeThrowError() {
        try {
            DashMediaSource dashMediaSource = (DashMediaSource) delegate;
            dashMediaSource.maybeThrowSourceInfoRefreshError();
        } catch (Throwable thrown) {
            // `throw` only satisfies the compiler's flow analysis; `sneakyThrow` itself throws and
            // never returns.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reports the completed load, then stores the offset between the loaded time and `j` before
     * asking the source to update its manifest.
     */
    @Override
    public void onLoadCompleted(loading.LoadTask controllerEntryPoint, long j, long j2) {
        loading.ParsedLoadTask parsedTask = (loading.ParsedLoadTask) controllerEntryPoint;
        dash.DashSource source = (dash.DashSource) this.delegate;

        // These reads are kept for their side effects; the values are not used.
        Object idCounter = events.LoadEventData.idCounter;
        long taskId = parsedTask.taskId;
        Uri lastUri = parsedTask.dataSource.lastUri;
        events.LoadEventData eventInfo = new events.LoadEventData(j2);

        source.eventDispatcher.loadCompleted(eventInfo, parsedTask.dataType);
        // For example, a result of 10500 with `j` = 10000 gives an offset of 500 ms. A null result
        // fails on unboxing.
        source.timeOffsetMs = (Long) parsedTask.result - j;
        source.updateManifest(true);
    }

    @Override
    public boolean onSubMenuOpened(menu.MenuModel m) {
        // The window callback may be absent; the method still reports that it handled the event.
        Window.Callback callback = ((MenuHost) delegate).window.getCallback();
        if (callback != null)
            callback.onMenuOpened(108, m);
        return true;
    }

    public Headers newBuilder() {
        return new Headers(this);
    }

    /**
     * Reports the error, logs it and still updates the manifest, leaving `timeOffsetMs` unchanged.
     * Returning `NO_RETRY` stops further attempts whatever the error count `i` is.
     */
    @Override
    public retry.RetryDecision onLoadError(loading.LoadTask controllerEntryPoint, long j, long j2, IOException iOException, int i) {
        loading.ParsedLoadTask parsedTask = (loading.ParsedLoadTask) controllerEntryPoint;
        dash.DashSource source = (dash.DashSource) this.delegate;

        // These reads are kept for their side effects; the values are not used.
        Object idCounter = events.LoadEventData.idCounter;
        long taskId = parsedTask.taskId;
        Uri lastUri = parsedTask.dataSource.lastUri;
        events.LoadEventData eventInfo = new events.LoadEventData(j2);
        source.eventDispatcher.loadError(eventInfo, parsedTask.dataType, iOException, true);

        androidx.media3.common.util.Log.e("DashMediaSource", "Failed to resolve time offset.", iOException);
        source.updateManifest(true);
        return LoadActions.NO_RETRY;
    }

    @Override
    public Object parse(Uri uri, SourceInputStream inputStream) throws IOException {
        try {
            // Each call gets a fresh parser from the shared factory. A null encoding lets the
            // parser detect the encoding from the stream.
            XmlPullParser newPullParser = ((XmlPullParserFactory) delegate).newPullParser();
            newPullParser.setInput(inputStream, null);
            return (manifest.MediaManifest) new manifest.MediaManifestParser(uri.toString()).parse(newPullParser);
        } catch (XmlPullParserException e) {
            // XML syntax errors are reported as a malformed-manifest `ParserException`; plain I/O
            // errors propagate unchanged.
            throw ParserException.createForMalformedManifest(null, e);
        }
    }

    /**
     * Returns the future at once; the call runs asynchronously, and the enqueued callback
     * completes the future when it finishes.
     */
    @Override
    public Object adaptCall(final calls.RemoteCall onSubscribe) {
        calls.CallFuture consumer = new calls.CallFuture(onSubscribe);
        onSubscribe.enqueue(new callbacks.FutureCallback(consumer, 1));
        return consumer;
    }

    public void applyTheme() {
        // After this call, `getBooleanPref` returns true.
        DatabaseManager.setBooleanPreference((Application) delegate, R.string.key_night_theme_enabled, true);
    }

    @Override
    public String toString() {
        switch (type) {
            case 9:
                // Role 9 prints the component in short form; every other role uses
                // `Object.toString`.
                return "ProviderMetadata{ componentName=" + ((ComponentName) delegate).flattenToShortString() + " }";
            default:
                return super.toString();
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
