/*
 * Holds a Context with three flags and resolves a component registry and a settings store from a
 * ViewHolder at construction. A ServiceInitializer is deferred behind a lazy value. cacheBaseUrl
 * passes one long to the tick method of the DAO that the registry returns for each of twelve fixed
 * entity adapters.
 */
package app.radio;

import android.content.Context;

import app.content.ContentItem;
import app.model2.EntryRecord;
import app.navigation.db.NavigationEntity;
import app.versioning.ComponentHolder;
import records.MediaItem;
import collections.LocationRepository;
import kotlin.Lazy;
import entities.EntityInsertAdapter;
import files.FileRecord;
import media.player.ViewHolder;
import notifications.NotificationRecord;
import option.EqualizerEntity;
import option.HomeScreenEntity;
import records.CircuitEntity;
import records.ExceptionEntity;
import sequences.SequenceEntity;
import settings.SettingsStore;
import startup.ServiceInitializer;
import tier.SuppressEntity;

import java.util.Set;

public final class SyncManager {
    public final Context context;
    public final boolean isEnabled;
    public final Boolean flagA;
    public final Boolean flagB;
    public final ViewHolder serviceLocator;
    public final ComponentHolder serviceRegistry;
    public final SettingsStore settingsStore;
    /**
     * Volatile, so a value written by one thread is seen by others.
     */
    public volatile String cachedUserAgent;

    public final Lazy lazyHolder;
    public final Object lock;

    public SyncManager(Context context, boolean isEnabled, Boolean flagA, Boolean flagB) {
        this.context = context;
        this.isEnabled = isEnabled;
        this.flagA = flagA;
        this.flagB = flagB;
        this.serviceLocator = new ViewHolder(context, 2);
        this.serviceRegistry = (ComponentHolder) this.serviceLocator.component;
        // Calling getValue forces the settings lazy during construction, so building a SyncManager
        // initializes it at once.
        this.settingsStore = (SettingsStore) ((Lazy) this.serviceLocator.settingsLazy).getValue();
        // Unlike settingsStore, ServiceInitializer(this, 12) runs only on the first read of
        // lazyHolder.
        this.lazyHolder = kotlin.LazyKt.lazy(new ServiceInitializer(this, 12));
        this.lock = new Object();
    }

    /**
     * Every listed adapter's DAO receives the same value through tick. The adapters pass through
     * toSet first, so the order of the calls follows that set.
     */
    public final void cacheBaseUrl(long value) {
        for (EntityInsertAdapter dao : (Set<EntityInsertAdapter>) LocationRepository.toSet(new EntityInsertAdapter[]{
                FileRecord.ENTITY,
                NotificationRecord.ENTITY,
                HomeScreenEntity.ENTITY,
                SequenceEntity.ENTITY,
                ExceptionEntity.ENTITY,
                EqualizerEntity.ENTITY,
                ContentItem.TYPE,
                SuppressEntity.ENTITY,
                EntryRecord.DEFAULT_SOURCE,
                MediaItem.DEFAULT,
                CircuitEntity.ENTITY,
                NavigationEntity.ENTITY
        }))
            serviceRegistry.getDaoFor((EntityInsertAdapter) dao).tick(value);
    }
}
