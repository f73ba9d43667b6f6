/*
 * Routes many unrelated single-method callbacks through one class. Each instance pairs a kind code
 * with a target object, and each interface method casts target to the type it needs, with kind
 * picking a branch where one method serves several callers. The paths cover subtitle cues, codec
 * scoring, list-style toggles, cast sessions, payload sending, navigation, purchase results,
 * buffer recycling, task completion, registration replies and player events. The constructors only
 * set kind and target, and no other state exists. A kind and target that do not belong together
 * fail with a ClassCastException only when the method runs.
 */
package app.billing;

import actions.ActionDisposable;

import analytics.UserPropertyLogger;

import app.ads2.AcknowledgeTask;
import app.ads2.BillingConnection;
import app.ads2.BillingEvents;
import app.ads2.BillingOutcome;
import app.ads2.BillingResults;
import app.ads2.SessionBridge;
import app.prilemex.RadioApplication;
import app.cache.TaggedHolder;
import app.database2.DatabaseManager;
import app.home.StationListAdapter;
import app.search.SelectableAdapter;
import app.shared.AppUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;

import broadcasts.EventBroadcaster;

import buffers.OutputBuffer;

import callbacks.IndexedCallback;

import captions.CaptionGroup;

import cast.CastHelper;

import codecs.CodecInfo;
import codecs.CodecScoreProvider;
import codecs.CodecUtil;

import collect.ItemCollector;
import collect.ItemList;

import collections.ListUtils;

import converters.GenreConverter;

import decoding.DecoderBase;

import di.AppComponent;

import display.DisplayManager;

import disposables.DisposableSlots;

import emitters.Emitter;

import listing.ListingStyleListener;

import loading.LoadRecord;

import location.IntentCompletion;
import location.LocationRepository;

import logging.AppLogger;

import mediaload.MediaLoad;

import menus.ItemSelectedListener;

import messaging.RegistrationRpc;

import model.items.ItemWithCount;

import navigation.NavigationController;

import playbackstats.EventSnapshot;
import playbackstats.StatsCollector;
import playbackstats.StatsListener;

import player.items.AnalyticsReporter;
import player.items.ByCountryEvent;
import player.items.ByGenreEvent;

import playerapi.PlayerListener;
import playerapi.PlayerState;

import playerimpl.DecoderCounts;
import playerimpl.PlayerImpl;

import products.ProductDetailsEntry;

import purchases.PurchaseListener;

import reactive.ReactiveCallback;
import reactive.ReactiveSource;

import reflect.Property;

import runnables.IndexedRunnable;

import screens.ScreenStack;

import sessions.SessionOwner;
import sessions.SessionToken;

import subtitlebuffers.SubtitleOutputBuffer;

import subtitledecoding.SubtitleDecoder;

import subtitles.CueSink;
import subtitles.EncodedCues;
import subtitles.TimedCues;

import tasks.BoundAction;

import text.Strings;

import transport.PayloadEvent;
import transport.PayloadSender;
import transport.SendPriority;

import transportimpl.PayloadSenderImpl;

import updates.Update;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import androidx.media3.common.C;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;

import com.android.billingclient.api.Purchase;
import com.tordato.beldanex.fragments.SearchResultsFullFragment;
import com.tordato.beldanex.screens.world.bycountry.WorldPlayablesByCountryFragment;
import com.tordato.beldanex.screens.world.bygenre.WorldPlayablesByGenreFragment;
import com.tordato.beldanex.screens.world.filterlist.WorldPlayablesFilterListFragment;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONObject;

public final class CallbackDispatcher implements androidx.media3.common.util.Consumer, ReactiveSource, ListingStyleListener, androidx.media3.common.util.ListenerSet.Event, ReactiveCallback, Continuation, OnCompleteListener, CodecScoreProvider, ItemSelectedListener {
    /**
     * Chooses the branch in methods that switch on it; a value that no switch names falls to that
     * method's default or final branch.
     */
    public final int kind;
    /**
     * The one object every method casts to its own expected type, so it must suit both the kind
     * and the method that will be called.
     */
    public final Object target;

    /**
     * Load-error form: fixes kind at 17 and keeps only the MediaLoad, dropping the snapshot,
     * record, error and cancel flag. With kind 17, invoke reaches its last branch and copies the
     * load's dataType into the stats collector.
     */
    public CallbackDispatcher(EventSnapshot eventSnapshot, LoadRecord loadRecord, MediaLoad mediaLoad, IOException error, boolean wasCanceled) {
        this.kind = 17;
        this.target = mediaLoad;
    }

    /**
     * Ignores the snapshot and stores the given kind and target unchanged.
     */
    public CallbackDispatcher(EventSnapshot eventSnapshot, Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Keeps only the owner, with kind fixed at 25; the token is not stored.
     */
    public CallbackDispatcher(SessionOwner owner, SessionToken token) {
        this.kind = 25;
        this.target = owner;
    }

    public CallbackDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Casts target to a TaggedHolder and its value to DisplayManager, then calls getClass, so a
     * missing value raises NullPointerException and a wrong type a ClassCastException; nothing
     * else happens.
     */
    @Override
    public final void onUpdate(Update update) {
        // Only requires the held display manager to be present
        ((DisplayManager) ((TaggedHolder) this.target).value).getClass();
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        // The argument is cast to TimedCues before the switch, so both branches require cue data.
        TimedCues data = (TimedCues) obj;
        switch (i) {
            case 1:
                // Kind 1 encodes the cues and queues them on a CueSink; the getClass calls below
                // only fail fast on a null holder or config.
                CueSink holder = (CueSink) this.target;
                holder.getClass();
                long startTime = data.startTime;
                holder.config.getClass();
                ItemList items = data.items;
                // GenreConverter.encode turns the payload and item list into bytes, which are
                // paired with the cue start time as one EncodedCues entry.
                byte[] encoded = GenreConverter.encode(data.payload, items);
                EncodedCues entry = new EncodedCues(startTime, encoded);
                // Every entry is kept in pending, including ones that are not emitted below.
                holder.pending.add(entry);
                long outputStartTime = holder.outputStartTime;
                // Emits only when no output start time is set or the cue starts at or after it;
                // with outputStartTime 5000, a cue at 5000 is emitted and one at 4999 is only
                // queued.
                if (outputStartTime == C.TIME_UNSET || data.startTime >= outputStartTime) {
                    holder.emit(entry);
                    return;
                }
                return;
            // Any other kind passes the cue data unchanged to an ItemCollector target.
            default:
                ((ItemCollector) this.target).add(data);
                return;
        }
    }

    /**
     * Scores a codec against the Format held in target, giving a 0 or 1 result.
     */
    @Override
    public final int matches(Object obj) {
        CodecInfo candidate = (CodecInfo) obj;
        candidate.getClass();
        androidx.media3.common.Format format = (androidx.media3.common.Format) this.target;
        String format2 = format.sampleMimeType;
        String id = candidate.mimeType;
        boolean mimeMatches = false;
        // Either the format's own sample MIME type or the alternative one CodecUtil derives from
        // the format counts as a match; equals is called on the codec's type, so a null sample
        // type just fails the first test.
        if (id.equals(format2) || id.equals(CodecUtil.alternativeMimeType(format))) {
            mimeMatches = true;
        }
        // 1 when the MIME type matches and the codec supports the format, else 0
        return (mimeMatches && candidate.supportsFormat(format, false)) ? 1 : 0;
    }

    @Override
    public final void onListingStyleChanged(boolean useGrid) {
        // Kind 8 targets the world filter-list fragment, and any other kind the full
        // search-results fragment. Both branches set an adapter flag if the adapter exists, store
        // the boolean preference, broadcast the presentation-change action and log the grid or
        // list click.
        switch (this.kind) {
            case 8:
                WorldPlayablesFilterListFragment worldPlayablesFilterListFragment = (WorldPlayablesFilterListFragment) this.target;
                StationListAdapter stationListAdapter = worldPlayablesFilterListFragment.adapter;
                // The adapter may not exist yet; the preference, broadcast and logging below still
                // run in that case.
                if (stationListAdapter != null) {
                    stationListAdapter.useCompactLayout = useGrid;
                }
                Application application = worldPlayablesFilterListFragment.requireActivity().getApplication();
                AnalyticsReporter reporter = worldPlayablesFilterListFragment.analytics();
                // Both branches write useGrid under the same preference key and then broadcast the
                // same action string to the application.
                DatabaseManager.setBooleanPreference(application, 2132018133, useGrid);
                EventBroadcaster.broadcast(application, "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED");
                // true logs the grid-click event, and false the list-click event, each with the
                // reporter's context.
                if (useGrid) {
                    reporter.getClass();
                    AppLogger.instance.debug("clickedListingGrid()");
                    UserPropertyLogger.logEvent(null, "V2_CLICKED_LISTING_GRID", reporter.context);
                    return;
                } else {
                    reporter.getClass();
                    AppLogger.instance.debug("clickedListingList()");
                    UserPropertyLogger.logEvent(null, "V2_CLICKED_LISTING_LIST", reporter.context);
                    return;
                }
            default:
                SearchResultsFullFragment searchResultsFullFragment = (SearchResultsFullFragment) this.target;
                SelectableAdapter selectableAdapter = searchResultsFullFragment.adapter;
                if (selectableAdapter != null) {
                    // In this branch the adapter flag set from useGrid is hasSelection, not a
                    // layout flag.
                    selectableAdapter.hasSelection = useGrid;
                }
                Application application2 = searchResultsFullFragment.requireActivity().getApplication();
                AnalyticsReporter analyticsReporter = searchResultsFullFragment.analytics;
                if (analyticsReporter == null) {
                    analyticsReporter = null;
                }
                DatabaseManager.setBooleanPreference(application2, 2132018133, useGrid);
                EventBroadcaster.broadcast(application2, "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED");
                if (useGrid) {
                    analyticsReporter.getClass();
                    AppLogger.instance.debug("clickedListingGrid()");
                    UserPropertyLogger.logEvent(null, "V2_CLICKED_LISTING_GRID", analyticsReporter.context);
                    return;
                } else {
                    analyticsReporter.getClass();
                    AppLogger.instance.debug("clickedListingList()");
                    UserPropertyLogger.logEvent(null, "V2_CLICKED_LISTING_LIST", analyticsReporter.context);
                    return;
                }
        }
    }

    /**
     * Bridges cast session events into an emitter.
     */
    @Override
    public final void subscribeToCastSession(Emitter emitter) {
        CastHelper castHelper = (CastHelper) this.target;
        CastContext castContext = castHelper.castContext;
        // With no CastContext the emitter is failed at once and no listener is registered.
        if (castContext == null) {
            emitter.onError(new NullPointerException("CastContext wasn't initialized yet"));
            return;
        }
        // The SessionBridge links the helper to this emitter and is registered for CastSession
        // events only.
        SessionBridge sessionBridge = new SessionBridge(castHelper, emitter);
        castContext.getSessionManager().addSessionManagerListener(sessionBridge, CastSession.class);
        // The BoundAction holds the same context and bridge that were registered, and is set on
        // the emitter wrapped in an ActionDisposable.
        BoundAction action = new BoundAction(10, castContext, sessionBridge);
        DisposableSlots.set(emitter, new ActionDisposable(action, 0));
    }

    /**
     * Wraps the raw bytes in a PayloadEvent with default priority and two null arguments, then
     * sends it through the PayloadSenderImpl target with an IndexedCallback of kind 17.
     */
    public final void sendPayload(byte[] bArr) {
        PayloadEvent event = new PayloadEvent(null, bArr, SendPriority.DEFAULT, null);
        ((PayloadSenderImpl) (PayloadSender) this.target).send(event, new IndexedCallback(17));
    }

    public final void navigateToPlayables(ItemWithCount itemWithCount) {
        Object obj = this.target;
        // Kind 6 opens the by-country list and any other kind the by-genre list. Each fills the
        // bundle with the item id as text in one of argCountryId or argGenreId, null in the other,
        // and the item name.
        switch (this.kind) {
            case 6: {
                Property[] properties = WorldPlayablesByCountryFragment.properties;
                androidx.navigation.NavController navController = androidx.navigation.fragment.NavHostFragment.findNavController((WorldPlayablesByCountryFragment) obj);
                RadioApplication instance = RadioApplication.instance;
                RadioApplication app = AppComponent.application();
                ScreenStack screenStack = app.screenStack;
                // The analytics event is tracked only when the screen stack holds at most one
                // entry: size 1 tracks, size 2 does not.
                if ((screenStack == null ? null : screenStack).size() <= 1) {
                    AnalyticsReporter analytics = app.analytics;
                    (analytics == null ? null : analytics).track(ByCountryEvent.INSTANCE);
                }
                String countryId = String.valueOf(itemWithCount.id);
                navController.getClass();
                Bundle bundle = new Bundle();
                bundle.putString("argGenreId", null);
                bundle.putString("argCountryId", countryId);
                bundle.putString("argName", itemWithCount.name);
                // The two branches navigate to different destination ids; the null third argument
                // passes no navigation options.
                navController.navigate(2131361884, bundle, null);
                return;
            }
            default: {
                Property[] properties = WorldPlayablesByGenreFragment.properties;
                androidx.navigation.NavController navController = androidx.navigation.fragment.NavHostFragment.findNavController((WorldPlayablesByGenreFragment) obj);
                RadioApplication instance = RadioApplication.instance;
                RadioApplication app = AppComponent.application();
                ScreenStack screenStack = app.screenStack;
                // As in the country branch, the genre event is tracked only when the stack holds
                // at most one screen.
                if ((screenStack == null ? null : screenStack).size() <= 1) {
                    AnalyticsReporter analytics = app.analytics;
                    (analytics == null ? null : analytics).track(ByGenreEvent.INSTANCE);
                }
                String genreId = String.valueOf(itemWithCount.id);
                navController.getClass();
                Bundle bundle = new Bundle();
                bundle.putString("argGenreId", genreId);
                bundle.putString("argCountryId", null);
                bundle.putString("argName", itemWithCount.name);
                navController.navigate(2131361885, bundle, null);
                return;
            }
        }
    }

    /**
     * Handles a billing result for the PurchaseManager in target. Code 0 walks the purchases,
     * codes 1, 3 and 4 only log, code 7 notifies every listener, and any other code logs a warning
     * with the number. The closing debug line runs after any branch that does not throw.
     */
    public final void onPurchasesUpdated2(BillingOutcome outcome, List list) {
        PurchaseManager purchaseManager = (PurchaseManager) this.target;
        int result = outcome.responseCode;
        if (result == 0) {
            // For code 0, a null list is skipped and only the closing line is logged.
            if (list != null) {
                Iterator it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Purchase purchase = (Purchase) it.next();
                    // i is 2 for a PENDING purchase and 1 for any other state; pending purchases
                    // are only logged with their joined product ids.
                    int i = 2;
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PENDING) {
                        i = 1;
                    }
                    if (i != 1) {
                        if (i == 2) {
                            AppLogger appLogger = AppLogger.instance;
                            String skus = ListUtils.join(purchase.getProducts(), null, null, null, null, 63);
                            appLogger.info("PENDING purchase with sku=".concat(skus));
                        }
                    } else {
                        // Purchases that are already acknowledged are skipped, so listeners hear
                        // nothing about them.
                        if (!purchase.isAcknowledged()) {
                            boolean verified = false;
                            try {
                                AppLogger appLogger2 = AppLogger.instance;
                                appLogger2.debug("Verifying purchase...");
                                // Checks the signature of the original JSON against the manager's
                                // billing key; an IOException is logged and leaves verified false,
                                // so the purchase is then skipped as bad.
                                verified = com.garlano.coreprovider.billing.security.Security.verifyPurchase(purchaseManager.billingKey, purchase.getOriginalJson(), purchase.getSignature());
                            } catch (IOException e) {
                                AppLogger appLogger3 = AppLogger.instance;
                                appLogger3.error("Got an exception trying to validate a purchase: " + e);
                            }
                            if (!verified) {
                                AppLogger appLogger4 = AppLogger.instance;
                                verified = false;
                                appLogger4.info("Got a purchase: " + purchase + " but signature is bad. Skipping...");
                            } else {
                                AppLogger appLogger5 = AppLogger.instance;
                                verified = true;
                                appLogger5.debug("Got a verified purchase: " + purchase);
                            }
                            if (verified) {
                                String string = purchase.getPurchaseToken();
                                // A verified purchase without a token throws, which ends the loop,
                                // leaves later purchases unhandled and skips the closing log line.
                                if (string == null) {
                                    throw new IllegalArgumentException("Purchase token must be set");
                                }
                                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(string).build();
                                com.android.billingclient.api.BillingClient billingClient = purchaseManager.billingClient;
                                if (billingClient == null) {
                                    billingClient = null;
                                }
                                IndexedCallback callback = new IndexedCallback(24);
                                // A failed acknowledgement only reaches the callback. Listeners
                                // below are notified whether or not acknowledgement was started.
                                billingClient.acknowledgePurchase(params, callback);
                                // Details are looked up in skuDetailsCache by the purchase's first
                                // product id; if there is no entry, listeners receive null
                                // details, always with false as the second argument.
                                ProductDetailsEntry details = (ProductDetailsEntry) purchaseManager.skuDetailsCache.get(ListUtils.first(purchase.getProducts()));
                                Iterator it2 = purchaseManager.listeners.iterator();
                                while (it2.hasNext()) {
                                    ((PurchaseListener) it2.next()).dispatch(details, false);
                                }
                            }
                        }
                    }
                }
            }
        } else if (result == 1) {
            AppLogger.instance.info("onPurchasesUpdated() - user cancelled the purchase flow, ignoring event");
        } else if (result != 3) {
            if (result == 4) {
                AppLogger.instance.error("onPurchasesUpdated() - item is not available for purchase");
            } else if (result != 7) {
                AppLogger appLogger6 = AppLogger.instance;
                appLogger6.warn(Strings.withNumber(result, "onPurchasesUpdated() got unknown resultCode: "));
            } else {
                AppLogger.instance.warn("onPurchasesUpdated() - item already owned");
                // Code 7 notifies every listener with null details and true as the second
                // argument.
                Iterator it3 = purchaseManager.listeners.iterator();
                while (it3.hasNext()) {
                    ((PurchaseListener) it3.next()).dispatch(null, true);
                }
            }
        } else {
            AppLogger.instance.error("onPurchasesUpdated() - error with selected payment method");
        }
        AppLogger.instance.debug("onPurchasesUpdated() finished executing");
    }

    /**
     * Delegates to AppUtils with the NavigationController target and returns its result as the
     * click-handled flag.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return AppUtils.onNavDestinationSelected(menuItem, (NavigationController) this.target);
    }

    public final void recycle(OutputBuffer buffer) {
        // Returns a used output buffer to its decoder. Kind 14 targets a DecoderBase and works
        // under its lock; any other kind targets a SubtitleDecoder.
        switch (this.kind) {
            case 14:
                DecoderBase decoder = (DecoderBase) this.target;
                synchronized (decoder.lock) {
                    // The flags and payload are cleared before the buffer goes back, so its next
                    // user sees no stale data.
                    buffer.flags = 0;
                    buffer.payload = null;
                    // The buffer goes into the slot at the current count, and the count then
                    // rises: with a count of 3 it is stored at index 3 and the count becomes 4.
                    int i = decoder.availableOutputCount;
                    decoder.availableOutputCount = i + 1;
                    ((OutputBuffer[]) decoder.availableOutputs)[i] = buffer;
                    // Wakes one thread waiting on the lock only when queued input exists; the
                    // count test always holds here because the count was just incremented.
                    if (!decoder.queuedInputs.isEmpty() && decoder.availableOutputCount > 0) {
                        decoder.lock.notify();
                    }
                }
                return;
            default:
                // The default branch needs the subtitle subtype, so a plain OutputBuffer raises
                // ClassCastException; the cleared buffer is appended to availableBuffers without
                // locking.
                SubtitleOutputBuffer subtitleBuffer = (SubtitleOutputBuffer) buffer;
                SubtitleDecoder subtitleDecoder = (SubtitleDecoder) this.target;
                subtitleDecoder.getClass();
                subtitleBuffer.flags = 0;
                subtitleBuffer.payload = null;
                subtitleDecoder.availableBuffers.add(subtitleBuffer);
                return;
        }
    }

    @Override
    public final void onComplete(Task task) {
        // The task's outcome is never read, so success and failure act alike. Kind 22 completes
        // the held Intent, 23 sets a null result on the repository's source, and any other kind
        // cancels the ScheduledFuture without interrupting it.
        switch (this.kind) {
            case 22:
                IntentCompletion.complete((Intent) this.target);
                return;
            case 23:
                ((LocationRepository) this.target).resultSource.trySetResult(null);
                return;
            default:
                ((ScheduledFuture) this.target).cancel(false);
                return;
        }
    }

    /**
     * Turns a registration reply Bundle into a string or an IOException. The order of checks is
     * registration_id, then unregistered, then error, then a final unavailable error.
     */
    @Override
    public final Object then(Task task) throws IOException {
        ((RegistrationRpc) this.target).getClass();
        // getResult rethrows an IOException that the task failed with; a null bundle is reported
        // as the service being unavailable.
        Bundle bundle = (Bundle) task.getResult(IOException.class);
        if (bundle == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        String string = bundle.getString("registration_id");
        if (string == null) {
            String string2 = bundle.getString("unregistered");
            if (string2 != null) {
                return string2;
            }
            String string3 = bundle.getString("error");
            // The literal is compared first, so a null error value does not throw here; RST maps
            // to INSTANCE_ID_RESET, and any other error text becomes the exception message.
            if ("RST".equals(string3)) {
                throw new IOException("INSTANCE_ID_RESET");
            }
            if (string3 != null) {
                throw new IOException(string3);
            }
            // A bundle with none of the three keys is logged with a fresh Throwable for its stack
            // trace, then reported as unavailable.
            Log.w("FirebaseMessaging", "Unexpected response: ".concat(String.valueOf(bundle)), new Throwable());
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        return string;
    }

    @Override
    public final void invoke(Object obj) {
        // Delivers one event to a listener from a ListenerSet. Kinds 9, 10, 11 and 12 call
        // PlayerListener methods, and 11 reads the current state from a PlayerImpl; 15, 16 and all
        // other kinds update a StatsCollector.
        int i = this.kind;
        if (i == 9) {
            ((PlayerListener) obj).onPlayerStateChanged((PlayerState) this.target);
            return;
        }
        if (i == 10) {
            ((PlayerListener) obj).onCaptions((CaptionGroup) this.target);
            return;
        }
        if (i != 11) {
            if (i == 12) {
                ((PlayerListener) obj).onMetadata((Metadata) this.target);
                return;
            }
            if (i != 15) {
                if (i != 16) {
                    // Any kind not tested above, including 17 from the load-error constructor,
                    // copies the MediaLoad's data type.
                    StatsCollector collector = (StatsCollector) ((StatsListener) obj);
                    collector.getClass();
                    collector.loadDataType = ((MediaLoad) this.target).dataType;
                    return;
                }
                StatsCollector collector2 = (StatsCollector) ((StatsListener) obj);
                int i2 = collector2.droppedFrames;
                DecoderCounts counts = (DecoderCounts) this.target;
                // The counters add to earlier totals: 3 dropped frames so far plus 2 dropped
                // buffers gives 5, and skipped frames add up the same way.
                collector2.droppedFrames = i2 + counts.droppedBuffers;
                collector2.skippedFrames += counts.skippedBuffers;
                return;
            }
            StatsCollector collector3 = (StatsCollector) ((StatsListener) obj);
            // Kind 15 stores the PlaybackException as the collector's error, replacing any earlier
            // one.
            collector3.playbackError = (PlaybackException) this.target;
            return;
        }
        ((PlayerListener) obj).onPlayerStateChanged(((PlayerImpl) this.target).holder.playerState);
    }
}
