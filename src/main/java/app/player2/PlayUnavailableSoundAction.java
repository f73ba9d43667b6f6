/*
 * Plays a bundled asset, station_not_available.mp3, through an Android MediaPlayer kept in the
 * presenter's MediaPlayerHolder. Under the holder's lock it releases any previous player, then
 * creates and stores a new one. It loads the asset's byte range, prepares it synchronously and
 * starts it without looping. When playback completes, a PlayerCompletionListener runs an
 * ActionLambda built with the presenter and the station. IO errors while loading or closing are
 * logged and swallowed; any other throwable is rethrown unchanged.
 */
package app.player2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;
import app.actions.ActionLambda;
import kotlin.ResultKt;
import app.media.item.MediaItem;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import media.player.MediaLog;
import media.player.MediaPlayerHolder;
import media.player.PlayerCompletionListener;

import java.io.IOException;

public final class PlayUnavailableSoundAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RadioPresenter controller;
    public final MediaItem station;

    public PlayUnavailableSoundAction(MediaItem station, Continuation continuation, RadioPresenter controller) {
        super(2, continuation);
        this.controller = controller;
        this.station = station;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        RadioPresenter controller = this.controller;
        MediaItem station = this.station;
        PlayUnavailableSoundAction e = new PlayUnavailableSoundAction(station, continuation, controller);
        return e;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PlayUnavailableSoundAction) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invokeSuspend(Object result$kotlin) {
        try {
            ResultKt.throwOnFailure(result$kotlin);

            MediaPlayerHolder holder = controller.mediaPlayerHolder;
            // Created before taking the lock and handed to the completion listener below.
            ActionLambda fallback = new ActionLambda(26, controller, station);
            // Releasing the old player and storing the new one both happen while holder.lock is
            // held.
            synchronized (holder.lock) {
                MediaPlayer previous = (MediaPlayer) holder.player;
                if (previous != null) {
                    previous.release();
                }
                // openFd needs the asset to be stored uncompressed in the package. An IOException
                // here is outside the inner try, so it is not caught there and leaves through the
                // outer catch.
                AssetFileDescriptor descriptor = ((Context) holder.context).getAssets().openFd("station_not_available.mp3");
                try {
                    MediaPlayer player = new MediaPlayer();
                    // The player is stored before setDataSource, so if loading fails the holder
                    // still holds this unprepared player.
                    holder.player = player;
                    // The offset and length pick out the asset's slice of the package file, which
                    // the descriptor shares with other assets.
                    player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                            descriptor.getLength());
                    player.setLooping(false);
                    player.setOnCompletionListener(new PlayerCompletionListener(fallback, 0));
                    player.prepare();
                    player.start();
                } catch (IOException e) {
                    Log.d(MediaLog.TAG, "Error playing the unavailable sound");
                } finally {
                    try {
                        descriptor.close();
                    } catch (IOException e) {
                        Log.d(MediaLog.TAG, "Error closing the unavailable sound");
                    }
                }
            }

            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // rethrows checked exceptions without wrapping them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked, so a checked exception passes through as itself. This lets
        // invokeSuspend rethrow it without a throws clause.
        throw (T) thrown;
    }


}
