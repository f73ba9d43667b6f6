/*
 * Answers a media-browser search request: it normalizes the query, runs SearchApi.search against
 * the app database with region, country and UI locale, maps each hit to a browser item, and
 * delivers the list through the captured result callback. A blank query yields an empty list,
 * while any failure during the search yields null. If delivering the result throws, the error is
 * logged and sendError is called instead.
 */
package app.player2;

import app.prilemex.RadioApplication;
import app.job.NetworkMediaSource;
import com.garlano.mytuner.dataprovider.api.SearchApi;
import common.CoroutineUtils;
import kotlin.ResultKt;
import app.media.MediaStateMapper;
import database.DaoSession;
import di.AppComponent;
import geo.LocationRepository;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import model.Item;
import model.StationLocale;

public final class SearchTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NetworkMediaSource this$0;
    public final String $query;
    public final androidx.media.MediaBrowserServiceCompat.Result $callback;

    public SearchTask(NetworkMediaSource $receiver, String $query2, androidx.media.MediaBrowserServiceCompat.Result $callback, Continuation continuation) {
        super(2, continuation);
        this.this$0 = $receiver;
        this.$query = $query2;
        this.$callback = $callback;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SearchTask(this.this$0, this.$query, (androidx.media.MediaBrowserServiceCompat.Result) this.$callback, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        SearchTask task = (SearchTask) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object a;
        ResultKt.throwOnFailure($result);
        // The location is read once, before the search, and reused for every mapped item.
        StationLocale location = LocationRepository.getLocation();
        try {
            // Blank means empty or only whitespace, so a query of three spaces skips the search
            // and returns no items.
            if (kotlin.text.StringsKt.isBlank(this.$query)) {
                a = kotlin.collections.CollectionsKt.emptyList();
            } else {
                // Collapse runs of whitespace before searching
                String normalizedQuery = Pattern.compile("\\s+").matcher(this.$query).replaceAll(" ");
                RadioApplication instance = RadioApplication.instance;
                DaoSession access$getDatabaseHelper$p = AppComponent.getInstance().getDaoSession();
                String lowerCaseDefaultCountry = CoroutineUtils.getCountryCode(false);
                String access$getRegion$p = MediaStateMapper.region;
                // The language argument is the first configured locale in Locale.toString form,
                // such as en_US.
                String genreLang = androidx.core.os.ConfigurationCompat.getLocales(AppComponent.getInstance().getResources().getConfiguration()).get(0).toString();
                a = SearchApi.search(access$getDatabaseHelper$p, normalizedQuery, access$getRegion$p, lowerCaseDefaultCountry, genreLang);
            }
        } catch (Throwable th) {
            // Any throwable from the search, including a runtime error, is wrapped as a failure
            // instead of escaping the coroutine.
            a = new kotlin.Result.Failure(th);
        }
        ArrayList searchResults;
        // A failure turns into null here, so the callback later receives null rather than an empty
        // list.
        Iterable $this$mapNotNull$iv = (List) (a instanceof kotlin.Result.Failure ? null : a);
        if ($this$mapNotNull$iv != null) {
            Iterable<Item> $this$mapTo$iv$iv = (Iterable<Item>) $this$mapNotNull$iv;
            // Initial capacity is the list size when the result is a collection, otherwise 10.
            ArrayList destination$iv$iv = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault($this$mapNotNull$iv, 10));
            for (Item it : $this$mapTo$iv$iv) {
                destination$iv$iv.add(NetworkMediaSource.toItem(it, location));
            }
            searchResults = destination$iv$iv;
        } else {
            searchResults = null;
        }
        androidx.media.MediaBrowserServiceCompat.Result callback = this.$callback;
        try {
            // The mapped list is copied into a new ArrayList before sending; a null list is passed
            // through as null.
            callback.sendResult(searchResults != null ? new ArrayList<>(searchResults) : null);
        } catch (Throwable e) {
            timber.log.Timber.e(e, "Unexpected error executing search");
            callback.sendError(null);
        }
        return Unit.INSTANCE;
    }
}
