/*
 * Turns playback-related events into coordinator requests through a ConnectivityCoordinator that
 * the constructor builds once. The constructor copies the repository, device info, two suppliers
 * and a string onto the coordinator and gives it a fresh KeyContext as scheduler and a lazily
 * built client factory. handleEvent dispatches on the event's runtime type. Delegated, retry and
 * measure events go to dedicated coordinator methods, while four other event kinds build a JSON
 * body or query pairs and pass them to postEvent together with the completion continuation. Any
 * other event throws NoWhenBranchMatchedException.
 */
package app.playback2;

import app.cellinfo.MultiCaseLambda;

import keyparts.GenreConverter;

import app.diagnostics.ConnectivityCoordinator;

import kotlin.Pair;
import kotlin.Lazy;

import java.util.Map;
import maps.MapBuilders;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.telephony.DatabaseHolder;

import kotlin.coroutines.Continuation;

import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import app.cache.model.DownloadProgressCoroutine;
import app.cache.model.MeasureEvent;
import app.cache.model.NetworkClientFactory;
import app.cache.model.RetryEvent;

import app.job.DeviceInfo;

import app.entity.FailureInfo;
import app.entity.HomeScreenKind;
import app.diagnostics2.StringPair;
import callbacks.MultiCaseCallback;
import controls.ControlsEvent;
import data.Repository;
import delegated.DelegatedEvent;
import format.KeyFormatter;
import functions.Supplier;
import base.BaseService;
import keys.KeyContext;
import names.KeyNames;
import quad.ValueQuad;
import report.ReportEvent;
import simple.PairEvent;
import simple.SingleValueEvent;
import strings.BuilderHelper;
import text.StringBuilderUtils;

public final class PlaybackEventHandler {

    public final Repository repository;
    /**
     * Every request in handleEvent goes through this coordinator, and its scheduler must stay a
     * KeyContext because handleEvent casts it back.
     */
    public final ConnectivityCoordinator sender;

    public PlaybackEventHandler(
            Repository repository,
            DeviceInfo apiClient,
            Supplier onPige5Resolved,
            String onPige1Resolved,
            Supplier broadcastScreenOpened
    ) {
        this.repository = repository;
        // The constructor arguments land under different field names: apiClient becomes lock,
        // broadcastScreenOpened becomes queue, onPige5Resolved becomes callback and
        // onPige1Resolved becomes handler.
        ConnectivityCoordinator coordinator = new ConnectivityCoordinator();
        coordinator.context = repository;
        coordinator.lock = apiClient;
        coordinator.queue = broadcastScreenOpened;
        coordinator.callback = onPige5Resolved;
        coordinator.handler = onPige1Resolved;
        coordinator.scheduler = new KeyContext();
        // Kotlin's lazy defers creating listeners until first access and, in its default
        // synchronized mode, runs the factory once. The factory receives the coordinator itself
        // with case 0.
        coordinator.listeners = kotlin.LazyKt.lazy(new NetworkClientFactory(coordinator, 0));
        this.sender = coordinator;
    }

    /**
     * The returned object comes straight from the coordinator call, so any suspension is decided
     * by that callee and not here.
     */
    public final Object handleEvent(BaseService event, Continuation completion) {
        ConnectivityCoordinator sender = this.sender;
        // Delegated events return before the shared empty map and the scheduler cast below are
        // reached.
        if (event instanceof DelegatedEvent) {
            return sender.fetchEmptyItemList((DelegatedEvent) event, completion);
        }
        // This empty query map is reused by the JSON-body branches; only PairEvent sends real
        // query pairs.
        Map emptyParams = kotlin.collections.MapsKt.emptyMap();

        KeyContext scheduler = (KeyContext) sender.scheduler;
        if (event instanceof ControlsEvent) {
            ControlsEvent e = (ControlsEvent) event;
            // For the JSON-body branches, the device parameter is disable_ads formatted with the
            // handler's scheduler. The endpoint value comes from KeyNames.lookup, and the raw name
            // is passed alongside it.
            String deviceParam = KeyFormatter.format("disable_ads", scheduler);
            String value = KeyNames.lookup("enjoy_no");
            JsonObject jParams = new JsonObject();
            jParams.addProperty(KeyNames.lookup("close"), e.close);
            JsonArray controlsList = new JsonArray();
            // The list is cast unchecked, so an element that is not a StringPair fails with
            // ClassCastException only when the loop reaches it.
            for (StringPair item : (List<StringPair>) e.controls) {
                JsonObject controlObj = new JsonObject();
                String artist = item.key;
                controlObj.addProperty(KeyNames.lookup("artist"), artist);
                controlObj.addProperty(KeyNames.lookup("artists"), item.value);
                controlsList.add(controlObj);
            }
            jParams.add(KeyNames.lookup("controls"), controlsList);
            List subscribeKeys = e.subscribe;
            // With an empty list the body gets no subscribe key at all rather than an empty array.
            if (!subscribeKeys.isEmpty()) {
                JsonArray subscribableList = new JsonArray();
                Iterator<Integer> iterator = subscribeKeys.iterator();
                while (iterator.hasNext()) {
                    // Each element is read as a Number and narrowed with intValue, so a Long 3 is
                    // written as 3 and a Double 2.7 as 2.
                    subscribableList.add(((Number) iterator.next()).intValue());
                }
                jParams.add(KeyNames.lookup("subscribe"), subscribableList);
            }
            Integer version = e.changed;
            // Only changed is skipped when null. feed and the later fields are always written, and
            // Gson's addProperty stores a null value as JsonNull.
            if (version != null) {
                jParams.addProperty(KeyNames.lookup("changed"), version);
            }
            jParams.addProperty(KeyNames.lookup("feed"), e.feed);
            jParams.addProperty(KeyNames.lookup("large"), e.large);
            String displayNameKey = KeyNames.lookup("artist_display_name");
            jParams.addProperty(displayNameKey, e.artistDisplayName);
            String interestKey = KeyNames.lookup("interest_id");
            jParams.addProperty(interestKey, e.interestId);
            // A null callback means no failure handling for this request. Every branch that calls
            // postEvent passes 80 as the last argument except ReportEvent, which passes 16.
            return ConnectivityCoordinator.postEvent(
                    sender, value, "enjoy_no", jParams.toString(), deviceParam,
                    emptyParams, null, completion, 80
            );
        }
        if (event instanceof DatabaseHolder) {
            DatabaseHolder e = (DatabaseHolder) event;
            // Most body keys in this branch are built by KeyFormatter.format from the event's own
            // KeyContext, not by fixed KeyNames lookups, so the same event yields different keys
            // under a different context.
            String deviceParam = KeyFormatter.format("disable_ads", scheduler);
            String value = KeyNames.lookup("origin_of_search");
            JsonObject jParams = new JsonObject();
            KeyContext paramEnum = e.keyContext;
            String controlsKey = KeyFormatter.format("alarm_iv", paramEnum);
            JsonArray controlsList = new JsonArray();
            for (StringPair item : (List<StringPair>) e.entries) {
                JsonObject controlObj = new JsonObject();
                String artist = item.key;
                controlObj.addProperty(KeyNames.lookup("artist"), artist);
                controlObj.addProperty(KeyNames.lookup("artists"), item.value);
                controlsList.add(controlObj);
            }
            // asMap is a live view of jParams, so put on it adds members to jParams itself; it is
            // used here to insert already-formatted keys with array values.
            Map jParamsInner = jParams.asMap();
            jParamsInner.put(controlsKey, controlsList);
            jParams.addProperty(KeyFormatter.format("radios", paramEnum), e.radios);
            jParams.addProperty(KeyFormatter.format("remove", paramEnum), e.remove);
            jParams.addProperty(KeyFormatter.format("share", paramEnum), e.share);
            jParams.addProperty(KeyFormatter.format("total", paramEnum), e.total);
            jParams.addProperty(KeyFormatter.format("radio_stations", paramEnum), e.radioStations);
            String citiesKey = KeyFormatter.format("radios_cities", paramEnum);
            jParams.addProperty(citiesKey, e.radiosCities);
            jParams.addProperty(KeyFormatter.format("radios_genres", paramEnum), e.radiosGenres);
            jParams.addProperty(KeyFormatter.format("rater_enabled", paramEnum), e.raterEnabled);
            String duplicateKey = KeyFormatter.format("duplicate", paramEnum);
            MultiCaseLambda lambda = new MultiCaseLambda(e, 29);
            JsonArray duplicateList = new JsonArray();
            // Each duplicate is converted by the lambda built with case 29 and bound to e; its
            // result must be a JsonElement or the cast throws.
            for (Object item : e.duplicates) {
                duplicateList.add((JsonElement) lambda.invoke(item));
            }
            // JsonObject keeps insertion order, so the body lists the entries array first, then
            // the scalar fields, then duplicate and interest_id.
            jParamsInner.put(duplicateKey, duplicateList);
            jParams.addProperty(KeyFormatter.format("interest_id", paramEnum), e.interestId);
            return ConnectivityCoordinator.postEvent(
                    sender, value, "origin_of_search", jParams.toString(), deviceParam,
                    emptyParams, null, completion, 80
            );
        }
        if (event instanceof PairEvent) {
            PairEvent e = (PairEvent) event;
            // This branch sends no JSON body. It passes an empty body string, sends favorites and
            // current as a map built from these pairs, and formats device_type instead of
            // disable_ads for the device parameter.
            Pair[] pairs = {
                    new Pair(KeyNames.lookup("favorites"), e.favorites),
                    new Pair(KeyNames.lookup("current"), e.current)
            };
            return ConnectivityCoordinator.postEvent(
                    sender,
                    KeyNames.lookup("download_progress_percentage"), "download_progress_percentage", "",
                    KeyFormatter.format("device_type", scheduler),
                    MapBuilders.mapOf(pairs), null, completion, 80
            );
        }
        if (event instanceof RetryEvent) {
            // No field of the retry event is read. The request runs under HomeScreenKind.secondary
            // with a coroutine holding the coordinator and a null second argument.
            return sender.retryWithBackoff(
                    HomeScreenKind.secondary,
                    new DownloadProgressCoroutine(sender, null), completion
            );
        }
        if (event instanceof SingleValueEvent) {
            SingleValueEvent e = (SingleValueEvent) event;
            String deviceParam = KeyFormatter.format("disable_ads", scheduler);
            String value = KeyNames.lookup("end_time");
            JsonObject jParams = new JsonObject();
            // The body holds a single member keyed by the looked-up extra_selected_country name.
            jParams.addProperty(KeyNames.lookup("extra_selected_country"), e.extraSelectedCountry);
            return ConnectivityCoordinator.postEvent(
                    sender, value, "end_time", jParams.toString(), deviceParam,
                    emptyParams, null, completion, 80
            );
        }
        if (event instanceof MeasureEvent) {
            // MeasureEvent likewise passes only a screen kind, here primary, and the completion.
            return sender.measureRequest(HomeScreenKind.primary, completion);
        }
        if (event instanceof ReportEvent) {
            ReportEvent e = (ReportEvent) event;
            String deviceParam = KeyFormatter.format("disable_ads", scheduler);
            String value = KeyNames.lookup("app_opened_by_reminder");
            JsonObject jParams = new JsonObject();
            // The four parameter keys are assembled from shared string fragments.
            String program = GenreConverter.program;
            String action = GenreConverter.action;
            String android_ = GenreConverter.android;
            String app = GenreConverter.app;
            String view = GenreConverter.view;
            String scaleX = GenreConverter.scaleX;
            String scaleY = GenreConverter.scaleY;
            String setting = GenreConverter.setting;
            String search = GenreConverter.search;
            String middle = GenreConverter.middle;
            String suffix = GenreConverter.suffix;
            String tail = GenreConverter.tail;
            // Each key depends on the exact order of fragments appended to each builder;
            // reordering a call or editing any GenreConverter fragment changes the key written
            // into the JSON.
            StringBuilder builder = new StringBuilder(program).append(action).append(android_).append(app).append(android_);
            builder.append(view).append(scaleX).append(scaleY).append(setting);
            builder.append(search).append(middle).append(action).append(suffix);
            // The first key is finished with tail and scaleY, and its value is the first element
            // of the event's ValueQuad; a null values field throws at this point.
            String myLibraryTopTabTap = StringBuilderUtils.appendAndBuild(builder, tail, scaleY);
            jParams.addProperty(myLibraryTopTabTap, e.values.first);
            String sendNotification = GenreConverter.sendNotification;
            StringBuilder builder1 = new StringBuilder(program).append(middle).append(sendNotification).append(GenreConverter.infix).append(app);
            builder1.append(android_).append(view).append(scaleX).append(scaleY);
            builder1.append(setting).append(search).append(middle).append(action);
            String myLibraryTrackTitleSort = BuilderHelper.appendAndBuild(builder1, suffix, tail, scaleY);
            ValueQuad a1 = e.values;
            jParams.addProperty(myLibraryTrackTitleSort, a1.second);
            // The third key starts from two other GenreConverter fragments and is closed with a
            // plain toString instead of a helper.
            StringBuilder builder2 = new StringBuilder(GenreConverter.artistDetailTap).append(GenreConverter.radioRecentlyPlayedDeleted).append(sendNotification).append(setting).append(tail);
            builder2.append(android_).append(action).append(android_).append(view);
            String thirdKey = builder2.append(tail).toString();
            jParams.addProperty(thirdKey, a1.third);
            // The fourth key starts empty and opens with search, unlike the three keys above.
            StringBuilder builder3 = new StringBuilder();
            builder3.append(search);
            builder3.append(middle);
            builder3.append(sendNotification).append(sendNotification).append(scaleY).append(search);
            builder3.append(android_).append(app).append(middle).append(sendNotification);
            builder3.append(setting).append(tail).append(android_).append(action);
            String fourthKey = BuilderHelper.appendAndBuild(builder3, android_, view, tail);
            jParams.addProperty(fourthKey, a1.fourth);
            // Gson replaces a member when the same key is added again, so if two of the assembled
            // keys came out equal the body would hold fewer than four members.
            String backgrounded = jParams.toString();
            FailureInfo cause = e.failureInfo;
            return ConnectivityCoordinator.postEvent(
                    sender, value, "app_opened_by_reminder", backgrounded, deviceParam,
                    emptyParams, cause != null ? new MultiCaseCallback(12, cause, false) : null, completion, 16
            );
        }
        // Reached by any unmatched event type and also by a null event, since instanceof is false
        // for null.
        throw new NoWhenBranchMatchedException();
    }
}
