/*
 * Routes callbacks from many unrelated interfaces through one object: `kind` records which role an
 * instance was built for, and `delegate` holds the target each method casts to. Only `toString`
 * (kind 27) and `handlePrepared` (kind 9) branch on `kind`; every other method assumes `delegate`
 * has the type it casts to and throws ClassCastException otherwise. The roles include a list
 * multimap builder over a BackingMap, a big-endian byte reader over a ByteBuffer, a single-segment
 * index, and a DRM provisioning queue. Media player events are forwarded as tasks launched on the
 * PlaybackStateManager's dispatchers, and analytics events are written as crash-log breadcrumbs.
 */
package app.location2;

import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.tordato.beldanex.BeldaNexApplication;
import com.tordato.beldanex.screens.world.filterlist.WorldPlayablesFilterListFragment;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException;
import com.criteo.publisher.model.CdbResponseSlot;
import com.facebook.ads.AdView;
import com.facebook.ads.internal.api.AdViewParentApi;
import com.google.android.gms.internal.play_billing.zzai;
import com.tappx.a.h1$c;
import com.tappx.images.h6;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import adapters.DeletionAdapter;
import adapters.InsertionAdapter;
import adcache.RendererCache;
import adrender.RenderedAd;
import adrequests.AdLoadListener;
import adrequests.AdRequest;
import adreuse.AdLoadContext;
import analytics.AnalyticsTracker;
import analyticsevents.AnalyticsEventReceiver;
import app.lifecycle.QueryResult;
import appcore.AppComponents;
import breadcrumbs.BreadcrumbSource;
import common.PlayerListenerHolder;
import common.PreferenceReader;
import common.TextEntry;
import consent.ConsentSource;
import coroutines.CoroutineLauncher;
import coroutines.PendingContinuation;
import crashreports.BreadcrumbHandler;
import crashreports.CrashLogger;
import crashreports.LogWorker;
import crashreports.LogWriteTask;
import dash.SegmentUrl;
import diagnostics.EventLog;
import com.google.android.exoplayer2.drm.DefaultDrmSession;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import drmsupport.ProvisioningHandler;
import events.EventLogger;
import favorites.FavoritesRepository;
import com.google.android.exoplayer2.source.LoadEventInfo;
import imaging.ByteReader;
import insets.InsetsImpl;
import insets.InsetsListener;
import insets.InsetsSnapshot;
import insets.ViewCompatRegistry;
import layout.CoordinatorParams;
import app.home.ItemActionListener;
import loaders.LoaderFactory;
import loaders.LoaderRegistry;
import loaders.ResourceLoader;
import loaders.UriLoader;
import logging.LogTree;
import logging.Logger;
import maps.MapBuilder;
import merging.ChildPeriod;
import merging.MergedPeriod;
import multimap.BackingMap;
import multimap.EmptyListMultimap;
import multimap.EntryChecks;
import multimap.EntrySetView;
import multimap.ImmutableLists;
import multimap.ListMultimapSnapshot;
import navigation.FragmentListener;
import navigation.HostFragment;
import network.NetworkCall;
import network.NetworkResponse;
import network.ResponseCallback;
import com.google.android.exoplayer2.util.Util;
import playables.PlayableItem;
import playables.PlayableMedia;
import playables.PodcastPlayable;
import playables.RadioPlayable;
import playback.MediaPlayerWrapper;
import player.PlayerConnection;
import playerevents.PlayerEventListener;
import playerstate.BufferingChangedTask;
import playerstate.CompletionTask;
import playerstate.PlayPauseChangedTask;
import playerstate.PlaybackStateManager;
import playerstate.PlayerDispatchers;
import playerstate.PreparedProgressTask;
import playerstate.PreparedStateTask;
import playerstate.ProgressUpdateTask;
import pool.TimedResourcePool;
import preparation.PreparationState;
import prefs.SessionPreferences;
import profiling.ResultCallback;
import reflection.PropertyRef;
import results.FailureResult;
import runner.TaskScheduler;
import segments.SegmentIndex;
import sequence.SequenceState;
import session.PlaybackController;
import source.LoadableSource;
import source.LoadingCallback;
import source.TrackGroupList;
import statements.SharedStatement;
import storage.Database;
import streaming.StreamMediaSource;
import streaming.StreamTiming;
import strings.StringUtils;
import text.CueSource;
import tracking.SessionTracker;
import tracks.TrackGroupData;

public final class DispatchHandler implements ResponseCallback, ProvisioningHandler, SegmentIndex, InsetsListener, ConsentSource, PlayerEventListener, LoadingCallback, ItemActionListener, AdLoadListener, LoaderFactory, BreadcrumbSource, AnalyticsEventReceiver, ByteReader, CueSource, ResultCallback, com.criteo.publisher.a_2, AdViewParentApi, h1$c, FragmentListener {
    public final int kind;
    public Object delegate;

    /**
     * Uses kind 21 and keeps the result's items as a zzai list, which `getFirstValue` reads at
     * index 0.
     */
    public DispatchHandler(QueryResult queryResult) {
        this.kind = 21;
        this.delegate = (zzai) queryResult.items;
    }

    /**
     * When synced is true, clears the "tappx_sync_required" preference through the editor reached
     * from h6.b before calling h6.a with false; when synced is false, the stored preference is
     * left as it was and only the h6.a call happens.
     */
    @Override
    public void a(boolean synced) {
        h6 controller = (h6) this.delegate;
        if (synced) {
            h6.b(controller).a.edit().putBoolean("tappx_sync_required", false).apply();
        }
        h6.a(controller, false);
    }

    /**
     * General-purpose constructor: stores any value under a caller-chosen kind. The chosen kind
     * matters only to `toString` (27) and `handlePrepared` (9); every other method relies on the
     * value's runtime type.
     */
    public DispatchHandler(Object value, int kind) {
        this.kind = kind;
        this.delegate = value;
    }

    /**
     * Uses kind 0. The adapters and statements are built against the database, but only the
     * database itself is stored in `delegate`.
     */
    public DispatchHandler(Database database) {
        this.kind = 0;
        this.delegate = database;
        new InsertionAdapter(database, 13);
        new DeletionAdapter(database, 15);
        new SharedStatement(database, 23);
        new SharedStatement(database, 24);
    }

    /**
     * Stores the handler that `onEvent` forwards breadcrumbs to; until this runs, `delegate` is
     * null and `onEvent` drops events. Level 3 is Log.DEBUG, so the message appears only when
     * debug logging is enabled for the tag.
     */
    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler receiver) {
        this.delegate = receiver;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    /**
     * Kind 17 leaves `delegate` null, and kinds 19 and 20 get their own state objects. Every other
     * kind gets an empty BackingMap, which is the state that `putAllToMultimap` and
     * `buildMultimap` expect.
     */
    public DispatchHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 17:
                return;
            case 19:
                this.delegate = new SequenceState(1);
                return;
            case 20:
                TimeUnit timeSourceUnit = TimeUnit.MINUTES;
                TimedResourcePool timeSource = new TimedResourcePool(TaskScheduler.DEFAULT, timeSourceUnit);
                this.delegate = timeSource;
                return;
            default:
                this.delegate = BackingMap.create();
                return;
        }
    }

    /**
     * Uses kind 18. Setting the order mutates the caller's buffer object, because the same
     * ByteBuffer is stored rather than a duplicate.
     */
    public DispatchHandler(ByteBuffer byteBuffer) {
        this.kind = 18;
        this.delegate = byteBuffer;
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
    }

    // Builds a codec string from the two header bytes; unknown profiles yield null.
    public static DispatchHandler parseVideoCodec(androidx.media3.common.util.ParsableByteArray data) {
        data.skipBytes(2);
        int header = data.readUnsignedByte();
        // The profile is the header byte's top seven bits. The level takes the header's lowest bit
        // as bit 5 and the next byte's top five bits as bits 0-4, so it ranges over 0-63.
        int profile = header >> 1;
        int levelByte = data.readUnsignedByte();
        int level = ((header & 1) << 5) | ((levelByte >> 3) & 31);
        // Profiles 4, 5 and 7 map to "dvhe", 8 to "hev1" and 9 to "avc3"; any other profile
        // returns null without building a handler.
        String codecPrefix = profile != 4 && profile != 5 && profile != 7 ? profile != 8 ? profile != 9 ? null : "avc3" : "hev1" : "dvhe";
        if (codecPrefix == null) {
            return null;
        }
        // Example: header 0x0A gives profile 5 and low bit 0, and level byte 0x30 gives 48 >> 3 =
        // 6. That builds "dvhe" + ".0" + "5" + ".0" + "6" = "dvhe.05.06". A level of 10 or more
        // drops the padding zero, as in "avc3.09.12".
        String codecs = new StringBuilder().append(codecPrefix).append(".0").append(profile).append(level < 10 ? ".0" : ".").append(level).toString();
        DispatchHandler dispatchHandler = new DispatchHandler(codecs, 28);
        return dispatchHandler;
    }

    /**
     * Produces {"name": str, "parameters": {...}} with one parameter per bundle key.
     * JSONObject.put drops a key whose value is null and throws JSONException for a NaN or
     * infinite double; `onEvent` catches that exception.
     */
    public static String toEventJson(Bundle bundle, String str) throws JSONException {
        JSONObject event = new JSONObject();
        JSONObject parameters = new JSONObject();
        Iterator<String> it = bundle.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            parameters.put(key, bundle.get(key));
        }
        event.put("name", str);
        event.put("parameters", parameters);
        return event.toString();
    }

    /**
     * Marks the stream source as not seekable and rebuilds its timeline, so the change takes
     * effect immediately.
     */
    public void disableAndRefresh() {
        StreamMediaSource trackSelector = (StreamMediaSource) this.delegate;
        trackSelector.seekable = false;
        trackSelector.refreshTimeline();
    }

    /**
     * Example: start 1000 and stop 61000 give 60000 ms, so durationUs is 60,000,000. The stop
     * value -9223372036854775807 is the media library's unset-time marker; it makes the source
     * live and unseekable instead of seekable.
     */
    public void applyTimeRange(StreamTiming timing) {
        long start = timing.startTimeMs;
        long stop = timing.stopTimeMs;
        long durationUs = androidx.media3.common.util.Util.msToUs(stop - start);
        StreamMediaSource trackSelector = (StreamMediaSource) this.delegate;
        trackSelector.durationUs = durationUs;
        trackSelector.seekable = stop != -9223372036854775807L;
        trackSelector.live = stop == -9223372036854775807L;
        trackSelector.placeholder = false;
        trackSelector.refreshTimeline();
    }

    /**
     * Each session is queued at most once. Only the session that makes the queue length 1 gets a
     * provisioning request built and posted to its request handler as message 0, with a fresh load
     * id, retries allowed and the current elapsed time. Later sessions wait in the queue until the
     * provisioning outcome is delivered to them.
     */
    public void addProvisionRequest(com.google.android.exoplayer2.drm.DefaultDrmSession session) {
        com.google.android.exoplayer2.drm.DefaultDrmSessionManager mediaDrmSessionManager = (com.google.android.exoplayer2.drm.DefaultDrmSessionManager) this.delegate;
        if (mediaDrmSessionManager.provisioningSessions.contains(session)) {
            return;
        }
        ArrayList list = mediaDrmSessionManager.provisioningSessions;
        list.add(session);
        if (list.size() == 1) {
            ExoMediaDrm.ProvisionRequest request = session.mediaDrm.getProvisionRequest();
            session.currentProvisionRequest = request;
            Handler handler = session.requestHandler;
            int sdkVersion = Util.SDK_INT;
            Objects.requireNonNull(request);
            Objects.requireNonNull(handler);
            handler.obtainMessage(0, new DefaultDrmSession.RequestTask(LoadEventInfo.getNewId(), true, SystemClock.elapsedRealtime(), request)).sendToTarget();
        }
    }

    /**
     * Chainable wrapper around `putAllToMultimap`, with the arguments in the same order.
     */
    public DispatchHandler putAllValues(Iterable<Object> iterable, Object key) {
        putAllToMultimap(iterable, key);
        return this;
    }

    /**
     * Example: putValues("a", 1, 2) followed by putValues("a", 3) leaves "a" mapped to [1, 2, 3].
     */
    public void putValues(String key, Object... values) {
        putAllToMultimap(Arrays.asList(values), key);
    }

    /**
     * For an existing key, values are appended one at a time, so a null partway through leaves the
     * earlier values already added. For a new key, the list is filled completely before map.put
     * runs, so a null leaves the map untouched. An empty iterable never stores an empty list.
     */
    public DispatchHandler putAllToMultimap(Iterable<Object> iterable, Object key) {
        BackingMap map = (BackingMap) this.delegate;
        Collection<Object> collection = (Collection) map.get(key);
        if (collection != null) {
            for (Object value : iterable) {
                EntryChecks.checkEntryNotNull(key, value);
                collection.add(value);
            }
            return this;
        }
        Iterator<Object> it = iterable.iterator();
        if (!it.hasNext()) {
            return this;
        }
        Collection<Object> newCollection = createCollection();
        while (it.hasNext()) {
            Object value = it.next();
            EntryChecks.checkEntryNotNull(key, value);
            newCollection.add(value);
        }
        map.put(key, newCollection);
        return this;
    }

    /**
     * Posts an empty message with the given `what` code to the Handler held in `delegate`.
     */
    public void sendMessage(int what) {
        ((Handler) this.delegate).sendEmptyMessage(what);
    }

    /**
     * Requires the list from the QueryResult constructor to have at least one element.
     */
    public String getFirstValue() {
        return ((TextEntry) ((zzai) this.delegate).get(0)).getText();
    }

    /**
     * The source is checked to be a ChildPeriod, but the merged parent period is what gets
     * reported to its callback.
     */
    @Override
    public void onContinueLoadingRequested(LoadableSource source) {
        ChildPeriod childPeriod = (ChildPeriod) source;
        MergedPeriod mergedPeriod = (MergedPeriod) this.delegate;
        mergedPeriod.callback.onContinueLoadingRequested(mergedPeriod);
    }

    /**
     * Maps the profile installer's result code to a name; code 9 and any unlisted code map to an
     * empty string.
     */
    @Override
    public void onResultReceived(int resultCode, Serializable serializable) {
        String string;
        switch (resultCode) {
            case 1:
                string = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                string = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                string = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                string = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                string = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                string = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                string = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                string = "RESULT_PARSE_EXCEPTION";
                break;
            case 9:
            default:
                string = "";
                break;
            case 10:
                string = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                string = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Codes 6-8 are logged as errors, with `serializable` cast to Throwable, so callers must
        // pass a Throwable or null for those codes. Every code is then recorded on the receiver.
        if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
            Log.d("ProfileInstaller", string);
        } else {
            Log.e("ProfileInstaller", string, (Throwable) serializable);
        }
        ((ProfileInstallReceiver) this.delegate).setResultCode(resultCode);
    }

    /**
     * Does nothing when the insets equal the stored ones; the same insets object is always
     * returned.
     */
    @Override
    public InsetsSnapshot onApplyInsets(View view, InsetsSnapshot insets) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.delegate;
        if (!Objects.equals(coordinatorLayout.p, insets)) {
            coordinatorLayout.p = insets;
            boolean hasTopInset = insets.getTopInset() > 0;
            coordinatorLayout.q = hasTopInset;
            // Drawing stays enabled whenever there is a top inset or a background; willNotDraw is
            // set only when both are absent.
            coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.getBackground() == null);
            InsetsImpl impl = insets.impl;
            if (!impl.isConsumed()) {
                int childCount = coordinatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = coordinatorLayout.getChildAt(i);
                    WeakHashMap map = ViewCompatRegistry.viewMap;
                    if (childAt.getFitsSystemWindows() && ((CoordinatorParams) childAt.getLayoutParams()).behavior != null && impl.isConsumed()) {
                        break;
                    }
                }
            }
            // Any change in insets triggers a relayout, whether or not a child consumed them.
            coordinatorLayout.requestLayout();
        }
        return insets;
    }

    @Override
    public void reset() {
    }

    /**
     * Java evaluates the left operand first, so the first byte read becomes the high byte. For
     * example, 0x12 then 0x34 gives 0x1234 (4660). If only one byte remains, that byte is consumed
     * before the end-of-file exception is thrown.
     */
    @Override
    public int readUnsignedShort() throws DefaultImageHeaderParser$Reader$EndOfFileException {
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    /**
     * Reads the IAB consent key through the stored PreferenceReader, with an empty default.
     */
    @Override
    public String getSubjectToGdpr() {
        return ((PreferenceReader) this.delegate).getString("IABConsent_SubjectToGDPR", "");
    }

    /**
     * The segment-index methods below describe exactly one segment. It is numbered 0, starts at
     * time 0 and lasts the whole period, and its URL is the SegmentUrl held in `delegate`.
     */
    @Override
    public long getAvailableSegmentCount(long periodDurationUs, long nowUs) {
        return 1L;
    }

    @Override
    public String getConsentString() {
        return ((PreferenceReader) this.delegate).getString("IABConsent_ConsentString", "");
    }

    /**
     * Returns the same list for every position. The event-time methods below describe a single
     * event at time 0.
     */
    @Override
    public List getCues(long positionUs) {
        return (List) this.delegate;
    }

    @Override
    public long getDurationUs(long segmentNum, long periodDurationUs) {
        return periodDurationUs;
    }

    @Override
    public long getEventTime(int index) {
        return 0L;
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }

    @Override
    public long getFirstAvailableSegmentNum(long periodDurationUs, long nowUs) {
        return 0L;
    }

    @Override
    public long getFirstSegmentNum() {
        return 0L;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // The single event at time 0 lies ahead only of negative positions; -1 means none lies
        // ahead.
        return timeUs < 0 ? 0 : -1;
    }

    @Override
    public long getNextSegmentAvailableTimeUs(long periodDurationUs, long nowUs) {
        // Returns the media library's unset-time marker, meaning no later segment becomes
        // available.
        return -9223372036854775807L;
    }

    @Override
    public long getSegmentCount(long periodDurationUs) {
        return 1L;
    }

    @Override
    public long getSegmentNum(long timeUs, long periodDurationUs) {
        return 0L;
    }

    @Override
    public SegmentUrl getSegmentUrl(long segmentNum) {
        return (SegmentUrl) this.delegate;
    }

    @Override
    public long getTimeUs(long segmentNum) {
        return 0L;
    }

    @Override
    public Integer getVersion() {
        return 1;
    }

    @Override
    public void onDiagnosticReceived() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Resumes the waiting continuation with the raw response; `onFailure` is the counterpart for
     * errors.
     */
    @Override
    public void onResponse(NetworkCall call, NetworkResponse response) {
        PendingContinuation continuation = (PendingContinuation) this.delegate;
        continuation.resumeWith(response);
    }

    @Override
    public boolean isExplicit() {
        return true;
    }

    /**
     * Example: event "play" with bundle {id=x} is written as
     * $A$:{"name":"play","parameters":{"id":"x"}}. The timestamp is the time elapsed since the
     * logger's start time. The write is submitted to the worker's executor, so this method returns
     * before the breadcrumb is stored.
     */
    @Override
    public void onEvent(Bundle bundle, String str) {
        BreadcrumbHandler handler = (BreadcrumbHandler) this.delegate;
        if (handler == null) {
            return;
        }
        try {
            String str2 = "$A$:" + toEventJson(bundle, str);
            CrashLogger eventLogger = handler.logger;
            Objects.requireNonNull(eventLogger);
            long elapsedMillis = System.currentTimeMillis() - eventLogger.startTimeMillis;
            LogWorker breadcrumbHandler = eventLogger.worker;
            Objects.requireNonNull(breadcrumbHandler);
            LogWriteTask task = new LogWriteTask(breadcrumbHandler, elapsedMillis, str2);
            breadcrumbHandler.executor.submit(task);
        } catch (JSONException unused) {
            Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
        }
    }

    @Override
    public void onItemClick(PlayableItem item) {
        RadioPlayable radio = (RadioPlayable) item;
        PropertyRef[] properties = WorldPlayablesFilterListFragment.binding;
        WorldPlayablesFilterListFragment worldPlayablesFilterListFragment = (WorldPlayablesFilterListFragment) this.delegate;
        worldPlayablesFilterListFragment.getClass();
        SessionTracker sessionTracker = SessionTracker.INSTANCE;
        SessionPreferences storage = AppComponents.getInstance().sessionPreferences;
        PlayerConnection missingConnection = null;
        if (storage == null) {
            storage = null;
        }
        // The first-click analytics event fires only when the session count is at most 1. The flag
        // is marked before logging, so later clicks in the same session skip the event.
        if (storage.getSessionCount() <= 1 && !storage.hasClickedFirstItem()) {
            storage.markFirstItemClicked();
            AnalyticsTracker pc = worldPlayablesFilterListFragment.getAnalytics();
            Objects.requireNonNull(pc);
            Logger.DEFAULT.log("firstSessionFirstClickInLegacyStations()");
            EventLogger.logEvent(null, "FIRST_CLICK_PLAY_ITEM_WORLD_RADIOS", pc.context);
        }
        PlayerConnection connection = worldPlayablesFilterListFragment.playerConnection;
        PlaybackController apiAdapter = (PlaybackController) (connection != null ? connection : missingConnection).controller;
        if (apiAdapter != null) {
            Bundle bundle = new Bundle(1);
            // Example: genre "jazz" and country "FR" produce "WORLD:genre=jazz|country=FR" under
            // the "tordato.STATISTICS" key.
            bundle.putString("tordato.STATISTICS", String.format("WORLD:genre=%s|country=%s", Arrays.copyOf(new Object[]{worldPlayablesFilterListFragment.genre, worldPlayablesFilterListFragment.country}, 2)));
            apiAdapter.getControls().playFromMediaId(bundle, radio.getMediaID());
            com.facebook.internal.x_2.A(true);
        }
    }

    /**
     * Wraps the registry's Uri-to-AssetFileDescriptor loader together with the stored Resources in
     * a ResourceLoader.
     */
    @Override
    public UriLoader createLoader(LoaderRegistry registry) {
        UriLoader decoder = registry.getLoader(Uri.class, AssetFileDescriptor.class);
        Resources resources = (Resources) this.delegate;
        return new ResourceLoader(resources, decoder);
    }

    /**
     * Analytics is notified only when toggle returns true; a false result leaves analytics
     * untouched.
     */
    @Override
    public void onFavoriteClick(PlayableItem item) {
        RadioPlayable radio = (RadioPlayable) item;
        if (((FavoritesRepository) ((WorldPlayablesFilterListFragment) this.delegate).favorites.getValue()).toggle(radio)) {
            BeldaNexApplication application = BeldaNexApplication.instance2;
            (application == null ? null : application).getAnalyticsTracker().onFavoritesChanged();
        }
    }

    @Override
    public void o(CdbResponseSlot cdbResponseSlot) {
        ((com.criteo.publisher.p_2) this.delegate).a(cdbResponseSlot.h);
    }

    /**
     * Caches the rendered ad under the request's reuse token, replacing any ad already stored for
     * that token. ConcurrentHashMap rejects null keys and values.
     */
    @Override
    public void onAdLoaded() {
        AdLoadContext loadContext = (AdLoadContext) this.delegate;
        ConcurrentHashMap recentlyRequestedRegularRenderers = (ConcurrentHashMap) ((RendererCache) loadContext.cache).renderers;
        Object adReuseToken = ((AdRequest) loadContext.request).reuseToken;
        RenderedAd regularRenderedAd = (RenderedAd) loadContext.renderedAd;
        recentlyRequestedRegularRenderers.put(adReuseToken, regularRenderedAd);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        AdView.access$001((AdView) this.delegate, configuration);
    }

    /**
     * Wraps the throwable in a FailureResult so the same continuation receives both outcomes
     * through resumeWith.
     */
    @Override
    public void onFailure(Throwable th) {
        FailureResult failure = new FailureResult(th);
        PendingContinuation continuation = (PendingContinuation) this.delegate;
        continuation.resumeWith(failure);
    }

    /**
     * Masking with 255 maps the signed byte into 0-255. An empty buffer raises the image parser's
     * end-of-file exception instead of BufferUnderflowException.
     */
    @Override
    public short readUnsignedByte() throws DefaultImageHeaderParser$Reader$EndOfFileException {
        ByteBuffer buffer = (ByteBuffer) this.delegate;
        if (buffer.remaining() >= 1) {
            return (short) (buffer.get() & 255);
        }
        throw new DefaultImageHeaderParser$Reader$EndOfFileException();
    }

    @Override
    public void q() {
        com.criteo.publisher.p_2 publisher = (com.criteo.publisher.p_2) this.delegate;
        publisher.e.t(2);
        publisher.a.a = 3;
    }

    /**
     * An empty map returns the shared EmptyListMultimap instance. Otherwise each key's list is
     * copied immutably, keys with empty lists are dropped, and size counts every value. Example:
     * a->[1, 2] and b->[] give one key with size 2.
     */
    public ListMultimapSnapshot buildMultimap() {
        Set entries = ((BackingMap) this.delegate).entrySet();
        ListMultimapSnapshot result;
        if (((AbstractCollection) entries).isEmpty()) {
            result = EmptyListMultimap.INSTANCE;
        } else {
            EntrySetView entrySet = (EntrySetView) entries;
            MapBuilder builder = new MapBuilder(entrySet.map.size());
            int size = 0;
            for (Map.Entry entry : (Iterable<Map.Entry>) entrySet) {
                Object key = entry.getKey();
                AbstractCollection values = ImmutableLists.copyOf((Collection) entry.getValue());
                if (!values.isEmpty()) {
                    builder.put(key, values);
                    size = values.size() + size;
                }
            }
            result = new ListMultimapSnapshot(builder.build(), size);
        }
        return result;
    }

    /**
     * A null `delegate` counts as not ready.
     */
    public boolean isReady() {
        PreparationState state = (PreparationState) this.delegate;
        return state != null && state.ready;
    }

    /**
     * The skip is clamped to the bytes remaining. Example: with 3 bytes left, skip(10) advances 3
     * and returns 3.
     */
    @Override
    public long skip(long count) {
        ByteBuffer buffer = (ByteBuffer) this.delegate;
        int skipped = (int) Math.min(buffer.remaining(), count);
        buffer.position(buffer.position() + skipped);
        return skipped;
    }

    /**
     * A new ArrayList per key, so duplicate values and insertion order are kept.
     */
    public Collection createCollection() {
        return new ArrayList();
    }

    /**
     * Only kind 27 adds the fragment; all other kinds use Object's default text.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 27:
                return super.toString() + "{fragment=" + ((HostFragment) this.delegate) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Does nothing when the player has no listener holder. Otherwise it logs the buffering state
     * with the current media id and launches the update on the EVENTS dispatcher.
     */
    public void onBufferingChanged2(boolean buffering) {
        PlayerListenerHolder videoManager = ((MediaPlayerWrapper) this.delegate).listenerHolder;
        if (videoManager == null) {
            return;
        }
        EventLog eventLog = EventLog.getInstance();
        PlayableItem current = ((PlaybackStateManager) videoManager.owner).currentPlayable;
        eventLog.record("onBufferingChanged(" + buffering + ")   playable=" + (current != null ? current.getMediaID() : null));
        boolean radio = ((PlaybackStateManager) videoManager.owner).isRadio(((PlaybackStateManager) videoManager.owner).currentPlayable);
        PlaybackStateManager manager = (PlaybackStateManager) videoManager.owner;
        CoroutineLauncher.launch(manager, PlayerDispatchers.EVENTS, 0, new BufferingChangedTask(manager, buffering, radio, null), 2);
    }

    /**
     * The playing flag is cleared synchronously, before the completion task is launched on the
     * BACKGROUND dispatcher, so anything reading the flag sees false before the task runs.
     */
    public void handleCompletion() {
        PlayerListenerHolder videoManager = ((MediaPlayerWrapper) this.delegate).listenerHolder;
        if (videoManager == null) {
            return;
        }
        EventLog eventLog = EventLog.getInstance();
        PlayableItem current = ((PlaybackStateManager) videoManager.owner).currentPlayable;
        eventLog.record("onCompletion()   playable=" + current);
        ((PlaybackStateManager) videoManager.owner).playingFlag.set(false);
        PlaybackStateManager manager = (PlaybackStateManager) videoManager.owner;
        CoroutineLauncher.launch(manager, PlayerDispatchers.BACKGROUND, 0, new CompletionTask(manager, null), 2);
    }

    /**
     * isPlaying is sampled once, so the log line, the event record and the launched task all see
     * the same value.
     */
    public void handlePlayPauseChanged() {
        MediaPlayerWrapper mediaPlayer = (MediaPlayerWrapper) this.delegate;
        PlayerListenerHolder videoManager = mediaPlayer.listenerHolder;
        if (videoManager == null) {
            return;
        }
        boolean playing = mediaPlayer.isPlaying();
        LogTree direct = Logger.DEFAULT;
        direct.log(StringUtils.concat("onPlayPauseChanged() => ", playing));
        EventLog eventLog = EventLog.getInstance();
        PlayableItem current = ((PlaybackStateManager) videoManager.owner).currentPlayable;
        eventLog.record("onPlayPauseChanged(" + playing + ")   playable=" + (current != null ? current.getMediaID() : null));
        boolean radio = ((PlaybackStateManager) videoManager.owner).isRadio(((PlaybackStateManager) videoManager.owner).currentPlayable);
        PlaybackStateManager manager = (PlaybackStateManager) videoManager.owner;
        CoroutineLauncher.launch(manager, PlayerDispatchers.EVENTS, 0, new PlayPauseChangedTask(manager, playing, radio, null), 2);
    }

    /**
     * Kind 9 counts down pending child preparations. Only the call that brings the count to 0 or
     * below merges every child's track groups, in child order, and notifies the callback. Example:
     * children with 2 and 3 groups fill slots 0-1 and 2-4 of a 5-element array.
     */
    public void handlePrepared() {
        switch (this.kind) {
            case 9:
                MergedPeriod mergedPeriod = (MergedPeriod) this.delegate;
                int remaining = mergedPeriod.pendingChildren - 1;
                mergedPeriod.pendingChildren = remaining;
                if (remaining <= 0) {
                    int totalGroups = 0;
                    for (ChildPeriod child : mergedPeriod.children) {
                        child.ensurePrepared();
                        totalGroups += child.trackGroups.length;
                    }
                    TrackGroupData[] groups = new TrackGroupData[totalGroups];
                    ChildPeriod[] children = mergedPeriod.children;
                    int groupIndex = 0;
                    for (ChildPeriod child : children) {
                        child.ensurePrepared();
                        int groupCount = child.trackGroups.length;
                        for (int j = 0; j < groupCount; j++) {
                            child.ensurePrepared();
                            groups[groupIndex] = child.trackGroups.get(j);
                            groupIndex++;
                        }
                    }
                    mergedPeriod.mergedTrackGroups = new TrackGroupList(groups);
                    mergedPeriod.callback.onPrepared(mergedPeriod);
                    return;
                }
                return;
            default:
                // Every other kind treats `delegate` as a media player: it clears the preparing
                // job, logs a success event for radio or podcast media, and samples position,
                // duration and playing state once. It then launches a state task on BACKGROUND and
                // a progress task on MAIN with those values.
                MediaPlayerWrapper mediaPlayer = (MediaPlayerWrapper) this.delegate;
                PlayerListenerHolder videoManager = mediaPlayer.listenerHolder;
                if (videoManager == null) {
                    return;
                }
                PlaybackStateManager stateManager = (PlaybackStateManager) videoManager.owner;
                PlayableMedia preparedMedia = stateManager.currentPlayable;
                Logger.DEFAULT.log("onPrepared()");
                EventLog instance = EventLog.getInstance();
                PlayableItem current = stateManager.currentPlayable;
                instance.record("onPrepared() => " + (current != null ? current.getMediaID() : null));
                stateManager.preparingJob = null;
                if (preparedMedia instanceof RadioPlayable) {
                    AnalyticsTracker pc = stateManager.analytics;
                    Objects.requireNonNull(pc);
                    Logger.DEFAULT.log("radioPlayStartSuccess()");
                    EventLogger.logEvent(null, "V3_RADIO_PLAY_SUCCESS", pc.context);
                } else if (preparedMedia instanceof PodcastPlayable) {
                    AnalyticsTracker pc2 = stateManager.analytics;
                    Objects.requireNonNull(pc2);
                    Logger.DEFAULT.log("podcastPlayStartSuccess()");
                    EventLogger.logEvent(null, "V3_PODCAST_PLAY_SUCCESS", pc2.context);
                }
                MediaPlayerWrapper player = stateManager.mediaPlayer;
                long position = player.getPosition();
                long duration = player.getDuration();
                boolean isPlaying = player.isPlaying();
                CoroutineLauncher.launch(stateManager, PlayerDispatchers.BACKGROUND, 0, new PreparedStateTask(preparedMedia, null, stateManager, isPlaying), 2);
                boolean radio = stateManager.isRadio(stateManager.currentPlayable);
                PlaybackStateManager manager = (PlaybackStateManager) videoManager.owner;
                CoroutineLauncher.launch(manager, PlayerDispatchers.MAIN, 0, new PreparedProgressTask(isPlaying, manager, position, radio, duration, null), 2);
                return;
        }
    }

    /**
     * Every queued session receives the error and the queue is emptied. The next
     * `addProvisionRequest` therefore sees a length of 1 and starts a new request.
     */
    public void onDrmSessionError(Exception exc) {
        com.google.android.exoplayer2.drm.DefaultDrmSessionManager sessionManager = (com.google.android.exoplayer2.drm.DefaultDrmSessionManager) this.delegate;
        for (com.google.android.exoplayer2.drm.DefaultDrmSession session : (ArrayList<com.google.android.exoplayer2.drm.DefaultDrmSession>) sessionManager.provisioningSessions) {
            session.onProvisionError(exc);
        }
        sessionManager.provisioningSessions.clear();
    }

    /**
     * Position, duration and playing state come from the state manager's current player, not from
     * the wrapper in `delegate`. The launched task receives 4 when playing and 5 otherwise.
     */
    public void handleSeekStateUpdate() {
        PlayerListenerHolder videoManager = ((MediaPlayerWrapper) this.delegate).listenerHolder;
        if (videoManager == null) {
            return;
        }
        PlaybackStateManager stateManager = (PlaybackStateManager) videoManager.owner;
        MediaPlayerWrapper player = stateManager.mediaPlayer;
        long position = player.getPosition();
        MediaPlayerWrapper currentPlayer = stateManager.mediaPlayer;
        long duration = currentPlayer.getDuration();
        boolean isPlaying = currentPlayer.isPlaying();
        int state = isPlaying ? 4 : 5;
        boolean radio = stateManager.isRadio(stateManager.currentPlayable);
        PlaybackStateManager manager = (PlaybackStateManager) videoManager.owner;
        CoroutineLauncher.launch(manager, PlayerDispatchers.MAIN, 0, new ProgressUpdateTask(manager, state, position, radio, duration, isPlaying, null), 2);
    }
}
