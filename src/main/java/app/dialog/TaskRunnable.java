/*
 * Lets one class carry many small actions to an executor or handler: the caller picks a kind and
 * captures three objects. Later, run casts those objects for that kind and makes its calls. The
 * actions include placing a popup arrow against its anchor, delivering HTTP callbacks and
 * forwarding player, DRM, format and telemetry events. Others rewrite saved selections in the
 * database, finish fragment transition steps, or pass objects to static helpers of other
 * libraries. Nothing is shared between instances. Each kind's casts must match what the caller
 * captured, or run throws ClassCastException.
 */
package app.dialog;

import app.ads2.SessionBridge;

import analytics.EventContext;
import analytics.PlayerController;

import audio.AudioListener;

import cache.CacheEntry;

import channel.ChannelCallbackRegistry;
import channel.ChannelProcessor;

import conditions.WhereCondition;

import dao.DaoSession;
import dao.SelectionEntry;

import daobase.PropertyField;
import daobase.SelectionDao;

import app.diagnostics.ConnectivityCoordinator;

import enums.EnumMapper;

import formats.FormatInfo;

import helpers.DrmEvent;
import helpers.DrmListener;

import http.CallRequest;
import http.Callback;
import http.Response;

import app.task2.ServiceHub;

import app.injection.ProtoTransformer;

import intents.IntentHandler;

import app.job.ReceiverList;

import listing.ListEntry;
import listing.ListListener;

import loading.TrackListener;

import logging.EventLogger;

import androidx.collection.ArrayMap;

import mediautil.MediaUtils;

import player.PlaybackHolder;
import player.PlayerCore;
import player.PlayerEvent;
import player.PlayerHolder;
import player.PlayerSetup;

import playlist.PlaylistItems;
import playlist.PlaylistSource;
import playlist.PlaylistUtils;

import query.QueryBuilder;

import requests.PendingRequest;

import results.PlaybackState;
import results.ResultBinder;
import results.ResultItem;
import results.StreamWriter;
import results.Thumbnail;
import results.ValueHolder;

import selection.SelectionInput;
import app.selection.SelectionUtils;

import tasks.CompletionContinuation;

import telemetry.EventBuilder;
import telemetry.EventCallback;
import telemetry.EventFactory;
import telemetry.EventPayload;
import telemetry.MetricPayload;
import telemetry.SessionPayload;

import track.TrackInfo;
import track.TrackSelector;

import values.ValueRecord;

import video.VideoListener;

import androidx.core.view.ViewCompat;

import app.wrapper.AdPreferences;
import app.wrapper.AnalyticsParams;
import app.wrapper.MultiTypeWrapper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransition;
import androidx.fragment.app.FragmentTransitionImpl;
import androidx.fragment.app.SpecialEffectsController;
import androidx.media3.common.util.Util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.amazon.aps.ads.util.adview.ApsAdViewImpl;
import com.amazon.aps.shared.util.ApsAsyncUtil;
import com.amazon.aps.shared.util.ApsResult;
import com.amazon.device.ads.DtbOmSdkSessionManager;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao;
import com.applovin.sdk.AppLovinPostbackListener;
import com.google.android.exoplayer2.Format;
import com.google.android.gms.common.util.BiConsumer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.perf.session.PerfSession;
import com.google.firebase.perf.session.SessionManager;
import com.iab.omid.library.amazon.adsession.FriendlyObstructionPurpose;
import com.skydoves.balloon.radius.RadiusLayout;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Runs one of several deferred actions; {@code kind} selects the action and
 * the three captured objects are its receiver and arguments.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the case in run. Values 0 to 28 have their own case; any other value takes the
     * default branch.
     */
    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;

    /**
     * Parameter order differs from field order: kind comes last here, after the three objects.
     */
    public TaskRunnable(Object owner, Object first, Object second, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // 0 is View.VISIBLE, applied to the arrow only when arrowVisible is true.
        int visibility = 0;
        switch (this.kind) {
            case 0:
                AnimationHost anchorParams = (AnimationHost) this.owner;
                PopupSettings prefs = anchorParams.settings;
                // orientationRule 2 skips the flip step, so the arrow keeps its requested
                // orientation even if the popup opened on the other side of the anchor.
                int state = prefs.orientationRule;
                int resolved = 4;
                View anchor = (View) this.first;
                if (state != 2) {
                    Rect visibleRect = new Rect();
                    anchor.getGlobalVisibleRect(visibleRect);
                    int[] location = {0, 0};
                    // The popup content's screen position is compared with the anchor's global
                    // visible rect to find which side the popup actually opened on.
                    anchorParams.popupWindow.getContentView().getLocationOnScreen(location);
                    int ArrowPosition = prefs.arrowOrientation;
                    // Vertical flip: 2 becomes 1 when the popup's top is above the anchor's
                    // bottom, and 1 becomes 2 when it is below the anchor's top. For example, a
                    // top at y=300 against an anchor spanning 400 to 450 turns 2 into 1.
                    if (ArrowPosition == 2 && location[1] < visibleRect.bottom) {
                        prefs.arrowOrientation = 1;
                    } else if (ArrowPosition == 1 && location[1] > visibleRect.top) {
                        prefs.arrowOrientation = 2;
                    }
                    // Re-read after the vertical step, then tested horizontally. 3 becomes 4 when
                    // the popup's left edge is left of the anchor's right edge. 4 becomes 3 when
                    // it is right of the anchor's left edge.
                    ArrowPosition = prefs.arrowOrientation;
                    if (ArrowPosition == 3 && location[0] < visibleRect.right) {
                        prefs.arrowOrientation = 4;
                    } else if (ArrowPosition == 4 && location[0] > visibleRect.left) {
                        prefs.arrowOrientation = 3;
                    }
                    // Runs after any flip, so the arrow is refreshed for the corrected orientation
                    // before being positioned below.
                    anchorParams.refreshArrow();
                }
                int finalPosition = prefs.arrowOrientation;
                // In right-to-left layouts the orientation's EnumMapper index decides: index 2
                // resolves to 4, index 3 to 3, and any other index keeps the orientation.
                // Left-to-right always keeps it.
                if (prefs.rtl) {
                    int position = EnumMapper.toIndex(finalPosition);
                    if (position != 2) {
                        if (position == 3) {
                            resolved = 3;
                        } else {
                            resolved = finalPosition;
                        }
                    } else {
                        resolved = 4;
                    }
                } else {
                    resolved = finalPosition;
                }
                // The resolved value is mapped to an index again, and that index, not the raw
                // orientation, picks the placement.
                int resolvedPosition = EnumMapper.toIndex(resolved);
                PopupSettings settings = anchorParams.settings;
                AppCompatImageView image = (AppCompatImageView) this.second;
                ConnectivityCoordinator coordinator = anchorParams.binding;
                float arrowDimension;
                // Index 0: turned 180 degrees and set at the rounded body's bottom edge,
                // overlapping it by one pixel, with x from arrowX for the anchor.
                if (resolvedPosition == 0) {
                    image.setRotation(180.0f);
                    image.setX(anchorParams.arrowX(anchor));
                    image.setY(((RadiusLayout) coordinator.radiusLayout).getY() + (float) ((RadiusLayout) coordinator.radiusLayout).getHeight() - 1.0f);
                    ViewCompat.setElevation(image, 0.0f);
                    float xPos2a = image.getX();
                    int yPos2a = ((RadiusLayout) coordinator.radiusLayout).getHeight();
                    settings.getClass();
                    image.setForeground(null);
                } else {
                    // Arrow size in pixels, used to push the arrow outside the body on the top and
                    // left sides with a one-pixel overlap. An index outside 0 to 3 changes no
                    // position; only the visibility below applies.
                    arrowDimension = (float) settings.arrowWidth;
                    if (resolvedPosition != 1) {
                        if (resolvedPosition != 2) {
                            // Index 3: rotated 90 degrees and placed one pixel inside the body's
                            // right edge, with y from arrowY.
                            if (resolvedPosition == 3) {
                                image.setRotation(90.0f);
                                image.setX(((RadiusLayout) coordinator.radiusLayout).getX() + (float) ((RadiusLayout) coordinator.radiusLayout).getWidth() - 1.0f);
                                image.setY(anchorParams.arrowY(anchor));
                                int xPos4b = ((RadiusLayout) coordinator.radiusLayout).getWidth();
                                float yPos4b = image.getY();
                                settings.getClass();
                                image.setForeground(null);
                            }
                        } else {
                            // Index 2: rotated -90 degrees, with x arrowWidth minus one pixel left
                            // of the body. A body at x=100 with a 24 px arrow gives 77.
                            image.setRotation(-90.0f);
                            image.setX(((RadiusLayout) coordinator.radiusLayout).getX() - arrowDimension + 1.0f);
                            image.setY(anchorParams.arrowY(anchor));
                            float xPos6b = image.getY();
                            settings.getClass();
                            image.setForeground(null);
                        }
                    } else {
                        // Index 1: unrotated and above the body by arrowWidth minus one pixel,
                        // with x from arrowX.
                        image.setRotation(0.0f);
                        image.setX(anchorParams.arrowX(anchor));
                        image.setY(((RadiusLayout) coordinator.radiusLayout).getY() - arrowDimension + 1.0f);
                        float xPos8b = image.getX();
                        settings.getClass();
                        image.setForeground(null);
                    }
                }
                // 8 is View.GONE, so a hidden arrow takes no layout space. It is applied after
                // placement, so a hidden arrow's position is still updated.
                image.setVisibility(!prefs.arrowVisible ? 8 : visibility);
                return;
            case 1:
                CacheEntry callback = (CacheEntry) this.owner;
                CallRequest key = (CallRequest) callback.value;
                // A canceled call sends an IOException to onFailure instead of the response, even
                // when a response was captured.
                if (key.call.isCanceled()) {
                    ((Callback) this.first).onFailure(new IOException("Canceled"));
                } else {
                    ((Callback) this.first).onResponse(key, (Response) this.second);
                }
                return;
            case 2:
                Object pendingHolder = ((CacheEntry) this.owner).value;
                ((Callback) this.first).onFailure((Throwable) this.second);
                return;
            case 3:
                PlayerSetup setup = (PlayerSetup) this.owner;
                setup.getClass();
                // The playlist is built once. A copy replaces the queue's periods, and the built
                // list is what gets indexed below.
                PlaylistItems playlist = ((PlaylistSource) this.first).build();
                PlayerController setupController = setup.controller;
                ChannelCallbackRegistry callbacks = setupController.player;
                callbacks.getClass();
                ServiceHub channels = setupController.queue;
                channels.getClass();
                channels.periods = PlaylistUtils.copyOf(playlist);
                // An empty playlist leaves playingPeriod and readingPeriod as they were. Otherwise
                // the first item becomes playing and the captured track becomes reading;
                // getClass() throws NullPointerException if that track is null.
                if (!playlist.isEmpty()) {
                    channels.playingPeriod = (TrackInfo) playlist.get(0);
                    TrackInfo selected = (TrackInfo) this.second;
                    selected.getClass();
                    channels.readingPeriod = selected;
                }
                // currentPeriod is searched for only when none is set, so an existing one survives
                // the playlist replacement.
                if (channels.currentPeriod == null) {
                    channels.currentPeriod = ServiceHub.findCurrentPeriod(callbacks, (PlaylistUtils) channels.periods, (TrackInfo) channels.playingPeriod, (ChannelProcessor) channels.processor);
                }
                // Runs in every case and after the periods are replaced, so the timeline update
                // sees the new queue.
                channels.updateTimeline(((PlayerCore) callbacks).getCurrentTimeline());
                return;
            case 4:
                PlaybackHolder player = (PlaybackHolder) ((SessionBridge) this.owner).target;
                ((PlayerController) player.listener).onDrmSessionManagerError((Integer) ((Pair) this.first).first, (TrackInfo) ((Pair) this.first).second, (Exception) this.second);
                return;
            case 5:
                AdPreferences preferencesHelper = (AdPreferences) this.owner;
                preferencesHelper.getClass();
                int sdkLevel = Util.SDK_INT;
                PlayerHolder state2 = (PlayerHolder) preferencesHelper.listener;
                state2.getClass();
                PlayerCore engine = state2.core;
                engine.getClass();
                PlayerController session = engine.controller;
                // One event context is created and given both to sendEvent and to the
                // ProtoTransformer, so payload and dispatch share it. 1009 and 27 are passed
                // through unchanged.
                EventContext listenerSet = session.createEventContext();
                session.sendEvent(listenerSet, 1009, new ProtoTransformer(listenerSet, (androidx.media3.common.Format) this.first, (PlayerEvent) this.second, 27));
                return;
            case 6:
                ListEntry player2 = (ListEntry) this.owner;
                ((ListListener) this.first).onDrmSessionManagerError(player2.index, player2.track, (Exception) this.second);
                return;
            case 7:
                Intent intent = (Intent) this.first;
                // finally completes the TaskCompletionSource with null even when handleIntent
                // throws, so anything waiting on its task is released; the exception still leaves
                // run.
                try {
                    ((IntentHandler) this.owner).handleIntent(intent);
                    return;
                } finally {
                    ((TaskCompletionSource) this.second).setResult(null);
                }
            case 8:
                ValueHolder viewHolder = (ValueHolder) ((ResultBinder) this.owner).source.holder;
                String text = (String) this.first;
                ResultItem item = (ResultItem) this.second;
                // Text is always set. A null thumbnail skips the cache write and the dirty flag,
                // but refresh still runs.
                viewHolder.text = text;
                Thumbnail thumbnail = item.thumbnail();
                PlaybackState viewModel = viewHolder.state;
                if (thumbnail != null) {
                    // Keyed by the item's id, so a later item with the same id replaces the
                    // earlier thumbnail.
                    viewModel.sources.cache.entries.put(Integer.valueOf(item.id()), thumbnail);
                    viewModel.dirty = true;
                }
                viewModel.refresh();
                return;
            case 9:
                StreamWriter writer = (StreamWriter) this.owner;
                byte[] bytes = (byte[]) this.first;
                try {
                    // Write failures are caught here and never leave run, whether or not the
                    // connection is closed.
                    writer.output.write(bytes);
                } catch (Exception writeError) {
                    if (!writer.connection.closed) {
                        writer.connection.logger.getClass();
                    }
                }
                return;
            case 10:
                AnalyticsParams videoParams = (AnalyticsParams) this.owner;
                int sdkVersion = MediaUtils.sdkVersion;
                ((VideoListener) videoParams.listener).onVideoInputFormatChanged((Format) this.first, (FormatInfo) this.second);
                return;
            case 11:
                DaoSession daoSession = (DaoSession) this.owner;
                SelectionDao userSelectedDao = daoSession.userSelectedEntityDao;
                userSelectedDao.getClass();
                // Selects rows with subtype 0 whose Id is in the list from first; the builder's
                // where collector combines both conditions.
                QueryBuilder builder = new QueryBuilder(userSelectedDao);
                WhereCondition whereCondition = GDAOUserSelectedEntityDao.Properties.Subtype.eq(0);
                WhereCondition[] whereConditions = new WhereCondition[1];
                PropertyField propertyField = GDAOUserSelectedEntityDao.Properties.Id;
                Collection ids = (List) this.first;
                propertyField.getClass();
                whereConditions[0] = propertyField.in(ids.toArray());
                ((ReceiverList) builder.whereCollector).add(whereCondition, whereConditions);
                // Matching rows are loaded before the bulk delete so each can still be passed to
                // SelectionUtils.deleteSelection afterwards. Deleting first would leave nothing to
                // list.
                List<SelectionEntry> forDeletion = builder.list();
                builder.buildDelete().execute();
                for (SelectionEntry entry : forDeletion) {
                    SelectionUtils.deleteSelection(daoSession, entry.objectId.longValue(), entry.entityType.intValue());
                }
                // Each input from second becomes a new subtype-0 row with its object id, converted
                // entity type, ordering and extra. Inserts follow the deletes, so an id can be
                // removed and re-added in one run.
                for (SelectionInput input : (List<SelectionInput>) this.second) {
                    SelectionEntry selectionEntry = new SelectionEntry();
                    selectionEntry.objectId = input.entity.getObjectId();
                    selectionEntry.entityType = SelectionUtils.toTypeValue(input.entity.getSelectedEntityType());
                    selectionEntry.subtype = 0;
                    selectionEntry.ordering = input.ordering;
                    selectionEntry.extra = input.extra;
                    userSelectedDao.insert(selectionEntry);
                }
                return;
            case 12:
                // Passes the owner and both objects unchanged to the static helper.
                SessionManager.b((SessionManager) this.owner, (Context) this.first, (PerfSession) this.second);
                return;
            case 13:
                PendingRequest pendingSelection = (PendingRequest) this.owner;
                int trackType = pendingSelection.trackType;
                TrackInfo pendingTrackSelection = (TrackInfo) pendingSelection.selection;
                ((TrackSelector) this.first).onTrackEvent(trackType, pendingTrackSelection, (TrackListener) this.second);
                return;
            case 14:
                Callable task = (Callable) this.owner;
                Executor executor = (Executor) this.first;
                TaskCompletionSource taskSource = (TaskCompletionSource) this.second;
                try {
                    ((Task) task.call()).continueWith(executor, new CompletionContinuation(2, taskSource));
                    return;
                } catch (Exception e) {
                    taskSource.setException(e);
                    return;
                }
            case 15:
                EventLogger logger = (EventLogger) this.owner;
                // Cases 15 to 17 share one shape: a new builder gets one payload (event here, then
                // session, then metric) and is logged with the callback.
                EventBuilder eventBuilder = EventFactory.newBuilder();
                eventBuilder.setEvent((EventPayload) this.first);
                logger.log(eventBuilder, (EventCallback) this.second);
                return;
            case 16:
                EventLogger logger2 = (EventLogger) this.owner;
                EventBuilder eventBuilder2 = EventFactory.newBuilder();
                eventBuilder2.setSession((SessionPayload) this.first);
                logger2.log(eventBuilder2, (EventCallback) this.second);
                return;
            case 17:
                EventLogger logger3 = (EventLogger) this.owner;
                EventBuilder eventBuilder3 = EventFactory.newBuilder();
                eventBuilder3.setMetric((MetricPayload) this.first);
                logger3.log(eventBuilder3, (EventCallback) this.second);
                return;
            case 18:
                CacheEntry audioEntry = (CacheEntry) this.owner;
                int sdkVersion2 = MediaUtils.sdkVersion;
                ((AudioListener) audioEntry.value).onAudioInputFormatChanged((Format) this.first, (FormatInfo) this.second);
                return;
            case 19:
                ((ViewGroup) this.owner).endViewTransition((View) this.first);
                ((DefaultSpecialEffectsController.AnimationEffect) this.second).getAnimationInfo().getOperation().completeEffect((DefaultSpecialEffectsController.AnimationEffect) this.second);
                return;
            case 20:
                Fragment ownerFragment = ((SpecialEffectsController.Operation) this.owner).getFragment();
                Fragment otherFragment = ((SpecialEffectsController.Operation) this.first).getFragment();
                DefaultSpecialEffectsController.TransitionEffect transitionInfo = (DefaultSpecialEffectsController.TransitionEffect) this.second;
                ArrayMap sharedElements = transitionInfo.getLastInViews();
                FragmentTransitionImpl transitionImpl = FragmentTransition.PLATFORM_IMPL;
                // A pop reads the enter transition callback of first's fragment; any other
                // transition reads the owner's fragment.
                if (transitionInfo.isPop()) {
                    otherFragment.getEnterTransitionCallback();
                } else {
                    ownerFragment.getEnterTransitionCallback();
                }
                return;
            case 21:
                ((FragmentTransitionImpl) this.owner).getBoundsOnScreen((View) this.first, (Rect) this.second);
                return;
            case 22:
                MultiTypeWrapper playbackSettings = (MultiTypeWrapper) this.owner;
                playbackSettings.getClass();
                int sdkLevel2 = Util.SDK_INT;
                PlayerHolder state3 = (PlayerHolder) playbackSettings.listener;
                state3.getClass();
                PlayerCore engine2 = state3.core;
                engine2.getClass();
                PlayerController session2 = engine2.controller;
                EventContext listenerSet2 = session2.createEventContext();
                // Same shape as case 5, with event id 1017 and transformer kind 25.
                session2.sendEvent(listenerSet2, 1017, new ProtoTransformer(listenerSet2, (androidx.media3.common.Format) this.first, (PlayerEvent) this.second, 25));
                return;
            case 23:
                DrmEvent session3 = (DrmEvent) this.owner;
                ((DrmListener) this.first).onDrmSessionManagerError(session3.index, session3.session, (Exception) this.second);
                return;
            case 24:
                ((BiConsumer) this.owner).accept((String) this.first, (ValueRecord) this.second);
                return;
            case 25:
                // Cases 25 to 28 and the default each pass the owner and both objects to a static
                // helper, owner first.
                ApsAdViewImpl.d((ApsAdViewImpl) this.owner, (String) this.first, (ValueCallback) this.second);
                return;
            case 26:
                ApsAsyncUtil.a((ApsAsyncUtil.ApsExecutionListener) this.owner, (ApsResult) this.first, this.second);
                return;
            case 27:
                DtbOmSdkSessionManager.c((DtbOmSdkSessionManager) this.owner, (View) this.first, (FriendlyObstructionPurpose) this.second);
                return;
            case 28:
                com.applovin.impl.adview.a_2.n((com.applovin.impl.adview.a_2) this.owner, (String) this.first, (String) this.second);
                return;
            default:
                // Any kind not listed above ends here, including negative values.
                com.applovin.impl.sdk.network.b_2.f((com.applovin.impl.sdk.network.b_2) this.owner, (com.applovin.impl.sdk.network.d_2) this.first, (AppLovinPostbackListener) this.second);
        }
    }
}
