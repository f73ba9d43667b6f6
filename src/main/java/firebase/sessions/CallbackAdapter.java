/*
 * Routes many unrelated callback interfaces through one object: each method casts the shared
 * target to the type that callback needs and works on it, and kind picks between variants where
 * two callbacks share a method. The constructor decides which callbacks make sense. The
 * no-argument form holds an async main-thread Handler, the copy form wraps another adapter, and
 * the general form takes any target with a chosen kind. The ChecksumSource methods skip,
 * readUnsignedByte, readUnsignedShort and availableBytes share that source's buffer position,
 * limit, CRC and byte count, so their reads must stay in stream order.
 */
package firebase.sessions;

import android.database.Cursor;
import androidx.room.util.CursorUtil;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;

import com.tordato.beldanex.screens.podcasts.PodcastDetailFragment;
import com.google.android.material.navigation.NavigationBarView;
import com.google.gson.JsonIOException;

import de.geo.truth.components.room.GtDatabase_Impl;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.CRC32;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.json.JSONArray;
import org.json.JSONObject;

import podcasts.PodcastAdapter;
import analytics.AnalyticsListener;
import app.job.ConfigResponse;
import app.job.JobCallback;
import app.job.JobCommand;
import app.job.JobItem;
import app.job.JsonConverter;
import app.job.Logger2;
import app.job.PingContext;
import app.job.PingListener;
import app.job.ProgressPayload;
import app.job.ProgressResult;
import app.job.SdkCommand;
import app.job.SdkComponent;
import app.job.UdpJob;
import boundary.BoundaryProxies;
import callbacks.TransportCallback;
import cast.ConnectionListener;
import checks.Checks;
import config.SortConfig;
import app.diagnostics.ConnectivityCoordinator;
import connector.Clock;
import com.google.gson.internal.ObjectConstructor;
import kotlinx.coroutines.CancellableContinuation;
import encoders.EventTransformer;
import errors.ErrorHandler;
import geo.GeoHashDao;
import geo.GeoHashStore;
import app.location2.LocationFormatter;
import geo.LocationRecord;
import handlers.HandlerHelper;
import hashing.GeoHasher;
import app.sdk.SdkHelper;
import http.CloseableSource;
import http.HttpCall;
import http.HttpCallback;
import app.media.model.MediaId;
import inapp.AnalyticsHolder;
import inject.ValueProvider;
import app.handlers.ScreenEventHandler;
import app.media.MediaStateMapper;
import app.wrapper.PlaybackUtils;
import media.PlayerState;
import androidx.appcompat.view.menu.MenuBuilder;
import menu.MenuPresenterCallback;
import com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener;
import nodes.DomNode;
import nodes.ElementNode;
import nodes.PlainTextNode;
import reactive.FeatureProvider;
import kotlin.Result.Failure;
import room.DatabaseConnection;
import room.SqlQuery;
import select.NodeWalker;
import stream.ChecksumSource;
import stream.Event;
import support.PingReceiver;
import support.WindowCallbackHolder;
import kotlin.text.StringsKt;
import tracing.StreamListener;
import tracing.Tracing;
import tracing.TracingListener;
import transport.EventPriority;
import transport.TransportEncoding;
import transport.TransportEvent;
import transport.TransportFactoryProvider;
import transportimpl.DefaultTransportFactory;
import webkit.ProviderFactory;

public final class CallbackAdapter implements HttpCallback, MenuPresenterCallback, ObjectConstructor, ErrorHandler, LocationFormatter, SdkCommand, PingListener, JsonConverter, ConnectionListener, ProviderFactory, NodeWalker, FeatureProvider {
    // selects which of the shared callback behaviours this instance performs
    public final int kind;
    /**
     * The delegate or state object behind every callback; each method casts it without checking,
     * so calling a method whose expected type differs from the stored object throws
     * ClassCastException.
     */
    public final Object target;

    /**
     * Fixes kind at 8 and wraps another adapter; a null argument fails the first check before
     * target is assigned.
     */
    public CallbackAdapter(CallbackAdapter other) {
        this.kind = 8;
        Checks.checkNotNull(other, "creds1");
        this.target = other;
        Checks.checkNotNull(other, "creds2");
    }

    /**
     * Delegates each JobItem to the target converter and collects the resulting JSONObjects in
     * list order; an empty list yields an empty array.
     */
    @Override
    public final Object toJson(Object instance) {
        ArrayList jobList = (ArrayList) instance;
        JSONArray jsonArray = new JSONArray();
        Iterator i = jobList.iterator();
        while (i.hasNext()) {
            JobItem item = (JobItem) i.next();
            jsonArray.put((JSONObject) ((JsonConverter) this.target).toJson(item));
        }
        return jsonArray;
    }

    /**
     * Reverses toJson by handing each array element to the target converter; any failure,
     * including a checked JSON error, is rethrown unchecked through sneakyThrow.
     */
    @Override
    public final Object fromJson(Object encodedListItem) {
        try {
            JSONArray jsonArray = (JSONArray) encodedListItem;
            ArrayList<JobItem> jobList = new ArrayList<>();
            int size = jsonArray.length();
            // The loop visits indices 0 to size minus 1: for size 3 it reads 0, 1 and 2 and stops
            // once i2 reaches 3; a size of 0 returns the empty list.
            if (size > 0) {
                int i = 0;
                while (true) {
                    int i2 = i + 1;
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    jobList.add((JobItem) ((JsonConverter) this.target).fromJson(jsonObject));
                    if (i2 >= size) {
                        break;
                    }
                    i = i2;
                }
            }
            return jobList;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public CallbackAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Builds a main-looper Handler whose messages are asynchronous, with kind fixed at 18.
     */
    public CallbackAdapter() {
        this.kind = 18;
        Looper mainLooper = Looper.getMainLooper();
        Handler handler;
        if (Build.VERSION.SDK_INT >= 28) {
            handler = HandlerHelper.createAsync(mainLooper);
        } else {
            // older platforms only expose the async Handler constructor through reflection
            try {
                Class[] parameterTypes = {Looper.class, Handler.Callback.class, boolean.class};
                handler = (Handler) Handler.class.getDeclaredConstructor(parameterTypes).newInstance(mainLooper, null, Boolean.TRUE);
            } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                // When the hidden constructor cannot be reached, an ordinary synchronous Handler
                // is used so construction still succeeds.
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                handler = new Handler(mainLooper);
            } catch (InvocationTargetException e) {
                // Unwraps the constructor's own exception so callers see it directly; only a
                // checked cause is wrapped in RuntimeException.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
        this.target = handler;
    }

    @Override
    public void onPingStarted() {
        Logger2.debug("PingReceiverListener", "onPingStarted() called");
    }

    /**
     * Stores each ping payload's value in the flat results grid and then releases whoever waits on
     * the latch.
     */
    @Override
    public final void onResult(List pingData) {
        Logger2.debug("PingReceiverListener", ConfigResponse.newBuilder("onPingResult() called with: result size = [").append(pingData.size()).append("]").toString());
        pingData.toString();
        Logger2.flush();
        // The list is reversed in place, so the caller's list changes; if two payloads name the
        // same cell, the one earlier in the original list is written last and wins.
        Collections.reverse(pingData);
        for (Object element : pingData) {
            ProgressPayload item = (ProgressPayload) element;
            PingContext pingContext = (PingContext) this.target;
            // Row-major index: with columnCount 4, a payload at row 2, column 1 lands in slot 2 *
            // 4 + 1 = 9.
            int offset = pingContext.config.columnCount * item.row;
            int column = item.column;
            int idx = offset + column;
            pingContext.results[idx] = item.value;
        }
        PingContext remainCount = (PingContext) this.target;
        // Counting down only after every cell is written lets the waiting thread read a complete
        // grid.
        remainCount.latch.countDown();
    }

    /**
     * Turns a ping progress payload into a progress update for the owning UDP job; a null payload
     * or a job that is no longer running is dropped, and without a callback nothing is sent.
     */
    @Override
    public final void onProgress(ProgressPayload receiveProgress) {
        Logger2.debug("PingReceiverListener", "onPingProgress() with payload: " + receiveProgress);
        PingReceiver pingReceiver = ((PingContext) this.target).receiver;
        if (receiveProgress == null) {
            Logger2.warn("UdpJob", "Receive progress payload is null");
            return;
        }
        UdpJob provider = (UdpJob) pingReceiver.owner;
        if (!provider.running) {
            return;
        }
        ProgressResult updatePacket = UdpJob.buildProgress(provider, false, receiveProgress);
        JobCallback callback = provider.callback;
        if (callback != null) {
            callback.onProgressUpdate(provider.jobInfo, updatePacket);
        }
    }

    /**
     * Wraps the listener in an SdkHelper and registers it under "fiam"; the returned handle
     * replaces any earlier one held in holder.listener.
     */
    @Override
    public final void onSubscribe(AnalyticsListener eventListener) {
        com.google.firebase.crashlytics.internal.Logger.getLogger().d("Subscribing to analytics events.");
        AnalyticsHolder holder = (AnalyticsHolder) this.target;
        Clock connector = holder.connector;
        SdkHelper helper = new SdkHelper(19);
        helper.delegate = eventListener;
        holder.listener = connector.registerListener("fiam", helper);
    }

    /**
     * Passes the exception and a snapshot of the ping context to the reporter; unlike onResult, it
     * does not count down the latch.
     */
    @Override
    public final void onError(Exception exception) {
        Logger2.debug("PingReceiverListener", "onPingError() called with: exception = [" + exception + "]");
        PingContext pingContext = (PingContext) this.target;
        pingContext.reporter.reportError(exception, pingContext.snapshot());
    }

    // feeds the next count bytes into the checksum, first from the buffer, then from the upstream source
    public static void skip(CallbackAdapter adapter, int count) {
        // Buffered bytes are limit minus position: with limit 10, position 6 and count 20, four
        // bytes come from the buffer and sixteen from upstream.
        ChecksumSource checksumSource = (ChecksumSource) adapter.target;
        int buffered = checksumSource.limit - checksumSource.position;
        CRC32 crc = checksumSource.crc;
        int remaining;
        if (buffered > 0) {
            int min = Math.min(buffered, count);
            int position = checksumSource.position;
            crc.update(checksumSource.buffer, position, min);
            checksumSource.position += min;
            remaining = count - min;
        } else {
            remaining = count;
        }
        if (remaining > 0) {
            // Upstream bytes go through a fixed 512-byte chunk so a large skip never allocates
            // count bytes; 1100 remaining bytes are read as 512, 512 and 76.
            byte[] chunk = new byte[512];
            int min;
            for (int done = 0; done < remaining; done += min) {
                min = Math.min(remaining - done, 512);
                checksumSource.upstream.readFully(chunk, 0, min);
                crc.update(chunk, 0, min);
            }
        }
        // bytesRead grows by the full count whether the bytes came from the buffer or upstream.
        checksumSource.bytesRead += count;
    }

    private final void onCloseMenu(MenuBuilder menu) {
    }

    /**
     * Kind 3 never handles the item; otherwise it returns true only when a listener is set and
     * that listener returns false for the item.
     */
    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem item) {
        switch (this.kind) {
            case 3:
                return false;
            default:
                NavigationBarView owner = (NavigationBarView) this.target;
                OnItemSelectedListener listener = owner.selectedListener;
                return listener != null && !listener.onNavigationItemSelected(item);
        }
    }

    /**
     * Creates an empty EnumMap keyed by the first type argument, so EnumMap<EventType, String>
     * yields new EnumMap(EventType.class); a raw type, or an argument that is not a Class such as
     * a wildcard, throws JsonIOException.
     */
    @Override
    public Object construct() {
        Type type = (Type) this.target;
        if (type instanceof ParameterizedType) {
            Type keyTypeToken = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (keyTypeToken instanceof Class) {
                return new EnumMap((Class) keyTypeToken);
            }
            throw new JsonIOException("Invalid EnumMap type: " + type.toString());
        }
        throw new JsonIOException("Invalid EnumMap type: " + type.toString());
    }

    /**
     * The factory returns a bare InvocationHandler, which BoundaryProxies.cast turns into a typed
     * proxy; getStatics and getWebkitToCompatConverter use the same conversion.
     */
    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        InvocationHandler invocationHandler = ((WebViewProviderFactoryBoundaryInterface) this.target).createWebView(webView);
        return (WebViewProviderBoundaryInterface) BoundaryProxies.cast(WebViewProviderBoundaryInterface.class, invocationHandler);
    }

    /**
     * After a block element followed by a text node, a space keeps that text from running into the
     * preceding text; nothing is added while the builder is blank.
     */
    @Override
    public void endTag(DomNode node, int depth) {
        if (node instanceof ElementNode && ((ElementNode) node).tag.isBlock && node.nextSibling() instanceof PlainTextNode) {
            StringBuilder builder = (StringBuilder) this.target;
            if (!PlainTextNode.isBlank(builder)) {
                builder.append(' ');
            }
        }
    }

    /**
     * Returns the cached hash for the location, or null when none is stored or the coordinates
     * cannot be encoded.
     */
    @Override
    public String format(Location location) {
        return findCachedHash(location.getLatitude(), location.getLongitude());
    }

    @Override
    public final String[] supportedFeatures() {
        return ((WebViewProviderFactoryBoundaryInterface) this.target).getSupportedFeatures();
    }

    /**
     * Only kind 3 reacts: if the overflow menu is showing, panel 108 is reported closed; otherwise
     * it is opened only when onPreparePanel accepts it.
     */
    @Override
    public final void onMenuPanel(MenuBuilder menu) {
        switch (this.kind) {
            case 3: {
                WindowCallbackHolder holder = (WindowCallbackHolder) this.target;
                boolean overflowShowing = holder.decorToolbar.toolbar.isOverflowMenuShowing();
                Window.Callback callback = holder.windowCallback;
                if (overflowShowing) {
                    callback.onPanelClosed(108, menu);
                } else if (callback.onPreparePanel(0, null, menu)) {
                    callback.onMenuOpened(108, menu);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        return (StaticsBoundaryInterface) BoundaryProxies.cast(StaticsBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) this.target).getStatics());
    }

    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        return (WebkitToCompatConverterBoundaryInterface) BoundaryProxies.cast(WebkitToCompatConverterBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) this.target).getWebkitToCompatConverter());
    }

    /**
     * Looks up the stored row whose request hash equals the hash of these coordinates and returns
     * its value, or null when encoding fails or no row matches.
     */
    public String findCachedHash(double latitude, double longitude) {
        String fallback = null;
        String requestHash = null;
        try {
            requestHash = GeoHasher.encode(latitude, longitude);
        } catch (Throwable ignored) {
            // without a hash there is nothing to look up
        }
        LocationRecord record;
        if (requestHash == null) {
            record = null;
        } else {
            GtDatabase_Impl database = (GtDatabase_Impl) ((GeoHashStore) this.target).database;
            GeoHashDao dao;
            // Double-checked locking: the unlocked read serves the common case, and the second
            // check inside the lock makes concurrent first callers share one DAO.
            if (database.geoHashDao != null) {
                dao = database.geoHashDao;
            } else {
                synchronized (database) {
                    if (database.geoHashDao == null) {
                        database.geoHashDao = new GeoHashDao(database);
                    }
                    dao = database.geoHashDao;
                }
            }
            // One bind argument, the request hash; LIMIT 1 keeps only the first match if
            // duplicates exist.
            SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM ghd WHERE gh_req = ? LIMIT 1");
            query.bindString(1, requestHash);
            DatabaseConnection connection = (DatabaseConnection) dao.database;
            // The blocking query must not run from a suspending context, so this check comes
            // before it.
            connection.assertNotSuspending();
            Cursor cursor = connection.query(query, null);
            try {
                // Each column index is resolved by name and throws if the table lacks that column,
                // before any row is read.
                int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int requestColumn = CursorUtil.getColumnIndexOrThrow(cursor, "gh_req");
                int hashColumn = CursorUtil.getColumnIndexOrThrow(cursor, "gh");
                int pcColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pc");
                int caColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ca");
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(idColumn);
                    String request = cursor.isNull(requestColumn) ? null : cursor.getString(requestColumn);
                    String hash = cursor.isNull(hashColumn) ? null : cursor.getString(hashColumn);
                    String pc = cursor.isNull(pcColumn) ? null : cursor.getString(pcColumn);
                    long ca = cursor.getLong(caColumn);
                    record = new LocationRecord(id, request, hash, ca, pc);
                } else {
                    record = null;
                }
            } finally {
                // Runs even when reading a column throws, so the cursor is closed and the query
                // returned to its pool every time.
                cursor.close();
                query.release();
            }
        }
        return record != null ? record.value : fallback;
    }

    /**
     * Parses the comma-separated filters, dropping blank entries, and returns true for every
     * throwable when none remain; otherwise it returns false when the throwable's name contains
     * any filter, ignoring case.
     */
    @Override
    public boolean handle(Throwable input) {
        List<String> filters = null;
        SortConfig config = (SortConfig) this.target;
        if (config.filters != null) {
            // Entries are not trimmed: "Timeout, ,IO" yields "Timeout" and "IO", but "a, b" keeps
            // " b" with its leading space for the contains test.
            Iterable parsedFilters = StringsKt.split(config.filters, new String[]{","}, false, 0);
            List destination = new ArrayList();
            for (Object element : parsedFilters) {
                if (!StringsKt.isBlank((String) element)) {
                    destination.add(element);
                }
            }
            filters = destination;
        }
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        boolean hasWhitelisted = false;
        // This name is the text each filter is matched against.
        String errorName = com.facebook.appevents.j_2.p(input);
        if (!filters.isEmpty()) {
            Iterator it = filters.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (StringsKt.contains(errorName, (String) it.next(), true)) {
                        hasWhitelisted = true;
                    }
                } else {
                    break;
                }
            }
        }
        return !hasWhitelisted;
    }

    /**
     * Text nodes are appended as they are; a block element or br adds a separating space only when
     * the builder already holds non-blank text, so output never starts with a space.
     */
    @Override
    public void startTag(DomNode node, int depth) {
        if (node instanceof PlainTextNode) {
            ElementNode.appendTextNode((StringBuilder) this.target, (PlainTextNode) node);
            return;
        }
        if (node instanceof ElementNode) {
            ElementNode element = (ElementNode) node;
            int len = ((StringBuilder) this.target).length();
            if (len <= 0) {
                return;
            }
            boolean hasNewline = element.tag.isBlock || element.tag.name.equals("br");
            if ((hasNewline) && !PlainTextNode.isBlank((StringBuilder) this.target)) {
                ((StringBuilder) this.target).append(' ');
            }
        }
    }

    /**
     * The target must itself be a CallbackAdapter; each level wraps the listener in another
     * TracingListener that captures the tracing context current at call time.
     */
    public void wrapAndDispatch(Event event, StreamListener listener) {
        TracingListener wrapper = new TracingListener(event, listener, Tracing.current());
        ((CallbackAdapter) this.target).wrapAndDispatch(event, wrapper);
    }

    /**
     * The fragment is held only weakly; once it is collected the update is dropped, otherwise its
     * media info and id are set before the list selection is refreshed.
     */
    @Override
    public final void applyDetails(PlayerState detailsPacket) {
        Object obj = ((WeakReference) this.target).get();
        if (obj != null) {
            PodcastDetailFragment fragment = (PodcastDetailFragment) obj;
            fragment.mediaInfo = PlaybackUtils.toDisplay(detailsPacket.getDisplayInfo());
            MediaId mediaID = MediaStateMapper.toMediaId(detailsPacket.getMediaId());
            fragment.mediaId = mediaID;
            PodcastAdapter adapter = fragment.adapter;
            if (adapter != null) {
                adapter.setSelectedItem(fragment.mediaInfo, mediaID);
            }
        }
    }

    /**
     * Gets the transport factory from the provider on each call and schedules the event, encoded
     * as JSON, at default priority on the sessions transport.
     */
    public void logEvent(SessionEvent event) {
        TransportFactoryProvider factory = (TransportFactoryProvider) ((ValueProvider) this.target).get();
        TransportEncoding encoding = new TransportEncoding("json");
        EventTransformer transformer = new EventTransformer(this, 29);
        ((DefaultTransportFactory) factory).getTransport("FIREBASE_APPQUALITY_SESSION", encoding, transformer)
                .schedule(new TransportEvent(null, event, EventPriority.DEFAULT, null), new TransportCallback(17));
    }

    /**
     * On disconnect, the player state held in the fragment's coordinator is read back and applied
     * as in applyDetails.
     */
    @Override
    public void onDisconnected() {
        Object obj = ((WeakReference) this.target).get();
        if (obj != null) {
            PodcastDetailFragment fragment = (PodcastDetailFragment) obj;
            ConnectivityCoordinator coordinator = fragment.coordinator;
            if (coordinator == null) {
                coordinator = null;
            }
            PlayerState state = (PlayerState) coordinator.queue;
            fragment.mediaInfo = PlaybackUtils.toDisplay(state.getDisplayInfo());
            MediaId mediaID = MediaStateMapper.toMediaId(state.getMediaId());
            fragment.mediaId = mediaID;
            PodcastAdapter adapter = fragment.adapter;
            if (adapter != null) {
                adapter.setSelectedItem(fragment.mediaInfo, mediaID);
            }
        }
    }

    /**
     * Resumes only a continuation that has not completed, so a late failure after cancellation or
     * an earlier resume is ignored rather than resuming it twice.
     */
    @Override
    public final void onFailure(HttpCall call, final IOException e) {
        CancellableContinuation continuation = (CancellableContinuation) this.target;
        if (!continuation.isCompleted()) {
            continuation.resumeWith(new Failure(e));
        }
    }

    @Override
    public final void onResponse(HttpCall call, final CloseableSource closeableSource) {
        CancellableContinuation continuation = (CancellableContinuation) this.target;
        if (!continuation.isCompleted()) {
            // The second argument is the cancellation handler, which receives the source if the
            // continuation is cancelled before the value arrives.
            continuation.resume(closeableSource, new ScreenEventHandler(closeableSource, 4));
        }
    }

    public int readUnsignedByte() {
        ChecksumSource bufferedSource = (ChecksumSource) this.target;
        int i = bufferedSource.limit;
        int i2 = bufferedSource.position;
        int readResult = 0;
        if (i - i2 > 0) {
            bufferedSource.position = i2 + 1;
            // Masking with 255 turns the signed byte into 0 to 255, so 0xFF reads as 255, not -1.
            readResult = bufferedSource.buffer[i2] & 255;
        } else {
            readResult = bufferedSource.upstream.readUnsignedByte();
        }
        // Every byte read feeds the CRC and the byte count, whichever side it came from.
        bufferedSource.crc.update(readResult);
        bufferedSource.bytesRead++;
        return readResult;
    }

    public int readUnsignedShort() {
        int fromBytes = readUnsignedByte();
        // Little-endian: the first byte is the low half, so bytes 0x34 then 0x12 give 0x1234; Java
        // evaluates the left call first.
        return fromBytes | readUnsignedByte() << 8;
    }

    public int availableBytes() {
        ChecksumSource checksumSource = (ChecksumSource) this.target;
        // Counts unread bytes in the buffer plus what upstream still holds.
        return checksumSource.limit - checksumSource.position + checksumSource.upstream.remaining;
    }

    @Override
    public final void run() {
        // Asks the component's task scheduler to reschedule its tasks.
        SdkComponent component = (SdkComponent) this.target;
        component.taskScheduler().send(JobCommand.RESCHEDULE_TASK_COMMAND_TRIGGER);
    }

    // lets a checked exception pass through a method that does not declare it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is rethrown unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
