/*
 * Coroutine body that builds the list of entries for the owner's tab. It looks the tab up in the
 * repository and keeps at most the first 1000 entries. It then loads all radio entries from the
 * database in one batch by id and walks the entries in their original order, turning radio entries
 * into stored media items and podcast entries into Podcast objects. A missing or empty tab gives
 * an empty list. Cancellation is checked before the database read, during the walk and at the end.
 */
package app.home;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.JobKt;

import app.prilemex.RadioApplication;
import app.data.MediaItem;
import app.di.AppComponent;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import com.garlano.mytuner.dataprovider.api.PodcastInfo;
import com.garlano.mytuner.dataprovider.db.objects.Podcast;

import radio.EntityInsertAdapter;
import radio.GenreConverter;
import radio.PodcastEntry;
import radio.RadioData;
import radio.SettingsRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TabPodcastLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Coroutine scope given to create; invokeSuspend uses it for its cancellation checks.
     */
    public Object scope;
    public final HomeTabViewModel owner;

    public TabPodcastLoader(HomeTabViewModel homeTabViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = homeTabViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        TabPodcastLoader loader = new TabPodcastLoader(this.owner, continuation);
        loader.scope = obj;
        return loader;
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((TabPodcastLoader) this.create((CoroutineScope) scope, (kotlin.coroutines.Continuation) cont)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        SettingsRepository radioRepository = this.owner.repository;
        String str = this.owner.tabType;
        EntityInsertAdapter tab = radioRepository.getTab(str);
        List empty = CollectionsKt.emptyList();
        if (tab == null) {
            timber.log.Timber.d("Tab not found: " + str);
            return empty;
        }
        // Caps the work at 1000 entries; longer tabs are cut without notice.
        List list = CollectionsKt.take((Iterable) tab.items, 1000);
        if (list.isEmpty()) {
            return empty;
        }
        ArrayList collection = new ArrayList<>();
        for (Object obj2 : (Iterable) list) {
            if (obj2 instanceof RadioData) {
                collection.add(obj2);
            }
        }
        // The ids are boxed as Long so they match the keys used by the batch load and the map
        // lookup below.
        ArrayList collection2 = new ArrayList<>(collection.size());
        for (RadioData streamEntity : (ArrayList<RadioData>) collection) {
            collection2.add(new Long(streamEntity.radioId));
        }
        CoroutineScopeKt.ensureActive(coroutineScope);
        RadioApplication instance = RadioApplication.instance;
        // A single batch load replaces one lookup per station; the returned map is keyed by radio
        // id.
        HashMap map = MediaItem.loadByIds(AppComponent.getInstance().getDatabase(), collection2);
        ArrayList results = new ArrayList<>();
        // The walk goes over the capped list rather than the filtered one, so radio and podcast
        // entries keep their relative order; entries of other types add nothing.
        for (GenreConverter obj3 : (List<GenreConverter>) list) {
            if (obj3 instanceof RadioData) {
                MediaItem station = (MediaItem) map.get(new Long(((RadioData) obj3).radioId));
                // A radio entry whose id is missing from the map is dropped, so the result can be
                // shorter than the tab.
                if (station != null) {
                    results.add(station);
                }
            } else if (obj3 instanceof PodcastEntry) {
                PodcastInfo podcast = ((PodcastEntry) obj3).podcast;
                results.add(new Podcast(podcast.getId(), podcast.name, null, podcast.artist, podcast.imageUrl));
            }
            // Check for cancellation every 50 results
            if (results.size() % 50 == 0) {
                // The test runs after every entry, so it also fires while results is empty or
                // unchanged at a multiple of 50. Example: it fires at sizes 0, 50 and 100.
                JobKt.ensureActive(coroutineScope.getCoroutineContext());
            }
        }
        // A last check, so a job cancelled during the walk throws instead of returning its list.
        JobKt.ensureActive(coroutineScope.getCoroutineContext());
        return results;
    }
}
