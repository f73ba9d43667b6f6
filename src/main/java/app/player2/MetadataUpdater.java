/*
 * Loads a new stream into the session player with display metadata taken from the controller's
 * current item. It builds a MetadataDataSource from the stream string and the item's title,
 * location-aware subtitle and image, stores it on the shared PlayerState, then resets the player,
 * feeds it those four values and prepares it. An unsupported stream type is recorded to
 * Crashlytics and reported to the ad controller instead of failing the coroutine.
 */
package app.player2;

import com.garlano.mytunercustomplayer.exoplayer.exceptions.UnsupportedStreamTypeException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import location.Coordinates;
import location.LocationProvider;
import player.api.Player;
import metadata.MetadataDataSource;
import model.Item;
import model.StationLocale;
import playback.AdController;
import session.PlayerState;
import session.StreamDefaults;

public final class MetadataUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlaybackController this$0;
    public final String $stream;

    public MetadataUpdater(Continuation continuation, PlaybackController receiver, String str) {
        super(2, continuation);
        this.this$0 = receiver;
        this.$stream = str;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new MetadataUpdater(completion, this.this$0, this.$stream);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        MetadataUpdater updater = (MetadataUpdater) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        PlaybackController controller = this.this$0;
        // currentPlayable must be set before this runs; it is dereferenced below without a null
        // check.
        Item currentPlayable = controller.currentPlayable;
        Coordinates lastLocation = LocationProvider.getLastLocation();
        StationLocale location;
        // With no last known location, the subtitle is requested with a null locale.
        if (lastLocation != null) {
            double latitude = lastLocation.latitude;
            double longitude = lastLocation.longitude;
            location = new StationLocale(latitude, longitude);
        } else {
            location = null;
        }
        String subTitle = currentPlayable.getSubTitle(location);
        String title = currentPlayable.getTitle();
        String imageURL = currentPlayable.getImageURL();
        MetadataDataSource source = new MetadataDataSource(this.$stream, title, subTitle, imageURL);
        PlayerState sessionManager = controller.sessionManager;
        sessionManager.metadataSource = source;
        Player mediaPlayer = sessionManager.mediaPlayer;
        mediaPlayer.reset();
        // The data source is read back from sessionManager.metadataSource, so the player gets
        // exactly the values just stored there.
        MetadataDataSource metadata = sessionManager.metadataSource;
        mediaPlayer.setDataSource((String) metadata.source, (String) metadata.title, (String) metadata.subtitle, (String) metadata.cover);
        try {
            String streamTag = StreamDefaults.tag;
            mediaPlayer.prepare(-1L, true);
        } catch (UnsupportedStreamTypeException e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            AdController adController = sessionManager.adController;
            // The ad controller is optional; when it is absent the exception is only recorded. The
            // report carries the fixed code 777, the exception's own errorCode and the tag LOCAL.
            if (adController != null) {
                adController.onError(777, e.errorCode, "LOCAL");
            }
        }
        return Unit.INSTANCE;
    }
}
