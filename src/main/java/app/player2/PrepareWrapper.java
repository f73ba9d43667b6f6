/*
 * Completes a playback start. When autoPlay is set, it records the playable in the type-2
 * selection history, trimming one old entry when the list grows past nine. It also stores a
 * MediaItem's id in a long preference and calls onPlaybackStarted. Whatever autoPlay is, it then
 * logs the error reporter's owner and wrapper and stamps their prepared state. The history insert
 * runs before the size query, so the new entry is counted.
 */
package app.player2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.playable.Item;
import app.playable.MediaItem;
import app.playable.MediaWrapper;
import app.playable.OnDemandItem;
import app.playable.Playable;
import app.prilemex.RadioApplication;
import app.database2.DatabaseManager;
import app.device2.SystemBridge;
import app.player.WorkerFactory;
import app.selection.SelectionEntityType;
import app.selection.SelectionItem;
import app.selection.SelectionUtils;
import app.versioning.ComponentHolder;
import app.dao.DaoSession;
import app.di.AppComponent;
import android.app.Application;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Records the started playable and marks the prepared wrapper.
 */
public final class PrepareWrapper extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Playable playable;
    public final PlaybackController controller;
    public final boolean autoPlay;

    public PrepareWrapper(Playable playable, Continuation continuation, PlaybackController playbackController, boolean autoPlay) {
        super(2, continuation);
        this.autoPlay = autoPlay;
        this.controller = playbackController;
        this.playable = playable;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PrepareWrapper(this.playable, continuation, this.controller, this.autoPlay);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PrepareWrapper band = (PrepareWrapper) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        band.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Everything in this block is skipped when autoPlay is false, but the wrapper stamping
        // after it still runs.
        if (this.autoPlay) {
            Item item = this.controller.playableResolver.findItem(this.playable);
            if (item != null) {
                // getClass() throws if store is null, so it acts as a null check before the
                // history work.
                this.controller.playableResolver.store.getClass();
                RadioApplication radioApplication = RadioApplication.instance;
                RadioApplication application = AppComponent.getApplication();
                DaoSession daoSession = WorkerFactory.getDaoSession();
                // The timestamp is in whole seconds. For example, 5_250 ms divides to 5, with the
                // remainder dropped.
                SelectionUtils.insertSelection(application, daoSession, item, 2, System.currentTimeMillis() / 1000, 0);
                SelectionEntityType entityType = item.getSelectedEntityType();
                // Only selections of type 2 with the same entity type as this item are counted, so
                // other entity types do not push this one over the limit.
                ArrayList selectionsByType = SelectionUtils.getSelectionsByType(daoSession, 2, Collections.singletonList(entityType));
                // trim the selection history once it holds more than nine entries
                if (selectionsByType.size() > 9) {
                    // Only the entry at the end of the list that getSelectionsByType returns is
                    // removed, which is one removal per start. With 10 entries, index 9 is
                    // removed.
                    SelectionItem selectionItem = (SelectionItem) selectionsByType.get(selectionsByType.size() - 1);
                    SelectionUtils.removeSelection(application, daoSession, selectionItem.selection.getObjectId(), entityType, 2);
                }
            }
            PlaybackController playbackController = this.controller;
            ComponentHolder componentHolder = playbackController.appContext;
            componentHolder.getClass();
            Playable playable = this.playable;
            // Only MediaItem ids are saved. Other playable types leave the preference unchanged.
            if (playable instanceof MediaItem) {
                long id = ((MediaItem) playable).getId();
                Application application = (Application) componentHolder.delegate;
                // string resource used as the preference key
                DatabaseManager.setLongPreference(application, 2132018163, id);
            }
            PlaybackController.onPlaybackStarted(playbackController, this.playable);
        }
        SystemBridge systemBridge = this.controller.errorReporter;
        systemBridge.getClass();
        timber.log.Timber.Tree logger = timber.log.Timber.asTree();
        // owner and state are cast to Playable and MediaWrapper, so any other type stored in
        // errorReporter would throw ClassCastException here.
        Playable owner = (Playable) systemBridge.owner;
        MediaWrapper state = (MediaWrapper) systemBridge.state;
        logger.d("wrapper prepared - playable=" + owner + "  wrapper=" + state);
        Playable current = (Playable) systemBridge.owner;
        // Stamping needs both owner and state to be non-null. For a MediaItem, the wrapper is
        // marked prepared and its preparedFuture is set only if it is still empty. For an
        // OnDemandItem, the playable's own preparedFuture is set only if empty. Other playable
        // types get nothing.
        if (current != null) {
            MediaWrapper wrapper = (MediaWrapper) systemBridge.state;
            if (wrapper != null) {
                if (current instanceof MediaItem) {
                    wrapper.prepared = true;
                    if (wrapper.preparedFuture == null) {
                        wrapper.preparedFuture = app.util.DateUtils.now();
                    }
                } else if ((current instanceof OnDemandItem) && current.preparedFuture == null) {
                    current.preparedFuture = app.util.DateUtils.now();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
