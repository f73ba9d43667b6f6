/*
 * Handles clicks on the sliding player's controls. The type passed to the constructor chooses the
 * action: 0 closes the screen, 1 opens a web search for the current track, 2 toggles play and
 * pause, 3 shares what is playing, 4 toggles the favourite state, and any other value opens the
 * settings dialog. Every action except closing and settings reads the activity's media controller
 * and metadata at click time. If the controller or metadata is missing, the click does nothing.
 */
package app.lazy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.RatingCompat;
import android.view.View;
import android.widget.ImageButton;

import com.garlano.mytuner.dataprovider.db.objects.Podcast;
import com.tordato.beldanex.screens.player.SlidingPlayerActivity;
import com.tordato.beldanex.screens.preferences.SettingsDialogActivity;
import androidx.core.os.BundleKt;

import app.media.MediaStateMapper;
import app.media.model.MediaId;
import app.media.model.MediaServicePlayable;
import app.media.model.PodcastEpisodeId;
import app.player.FavoriteHelper;
import com.garlano.ituner.repositories.PodcastsRepository;
import android.support.v4.media.session.MediaControllerCompat;
import app.wrapper.PlaybackUtils;
import com.garlano.itunerlib.databinding.ActivityPlayerSlidingBinding;
import com.garlano.ituner.media.service2.session.MusicMetadata;
import com.garlano.mytuner.dataprovider.db.objects.Playable;
import kotlin.Pair;

public final class PlayerButtonListener implements View.OnClickListener {
    /** Selects which player control this listener handles. */
    public final int type;
    public final SlidingPlayerActivity activity;

    public PlayerButtonListener(SlidingPlayerActivity slidingPlayerActivity, int type) {
        this.type = type;
        this.activity = slidingPlayerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SlidingPlayerActivity playerActivity = this.activity;
        switch (this.type) {
            // Closing just finishes the activity; playback itself is not stopped here.
            case 0: {
                Uri uri = SlidingPlayerActivity.VOLUME_MUSIC_SPEAKER_URI;
                playerActivity.finish();
                return;
            }
            case 1: {
                Uri uri = SlidingPlayerActivity.VOLUME_MUSIC_SPEAKER_URI;
                // The controller's metadata is mapped to a playable. A null controller or null
                // metadata gives a null playable, and the click then does nothing.
                MediaControllerCompat player = playerActivity.getPlayer();
                MediaServicePlayable playable = MediaStateMapper.mediaServicePlayableOf(player != null ? player.getMetadata() : null);
                MusicMetadata trackMetadata = playable != null ? playable.getMetadata() : null;
                if (trackMetadata != null) {
                    String artworkUrl = trackMetadata.getAlbumCoverUrl();
                    // With no cover URL, the query falls back to the artist and song joined by one
                    // space. For example, artist "A" and song "B" give "A B", which Uri.encode
                    // turns into "A%20B" before it goes into the string resource's single format
                    // argument. If either field is null, nothing opens.
                    if (artworkUrl == null || artworkUrl.length() == 0) {
                        String artist = trackMetadata.getArtist();
                        if (artist != null && trackMetadata.getSong() != null) {
                            String searchUrl = playerActivity.getString(2132018318, Uri.encode(artist + ' ' + trackMetadata.getSong()));
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse(searchUrl));
                            playerActivity.startActivity(intent);
                            return;
                        }
                        return;
                    }
                    // Only this path, which uses the cover URL as the query, catches failures. If
                    // no app can handle the VIEW intent, it returns quietly instead of crashing.
                    // The artist and song path above has no such guard.
                    try {
                        String searchUrl = playerActivity.getString(2132018318, Uri.encode(artworkUrl));
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(searchUrl));
                        playerActivity.startActivity(intent);
                        return;
                    } catch (Throwable ignored) {
                        return;
                    }
                }
                return;
            }
            // The toggle takes the first state that applies: pause if playing, resume if media is
            // already loaded, otherwise start the activity's current station by its media ID. The
            // statistics extra tags that start as coming from the mini player. With no current
            // station, nothing is sent.
            case 2: {
                Uri uri = SlidingPlayerActivity.VOLUME_MUSIC_SPEAKER_URI;
                MediaControllerCompat player = playerActivity.getPlayer();
                if (player != null) {
                    boolean playing;
                    if (PlaybackUtils.isPlaying(player.getPlaybackState())) {
                        player.getTransportControls().pause();
                        playing = false;
                    } else if (player.getMetadata() != null) {
                        player.getTransportControls().play();
                        playing = true;
                    } else {
                        Playable mediaItem = (Playable) playerActivity.stationLiveData.getValue();
                        if (mediaItem == null) {
                            playing = false;
                        } else {
                            Bundle bundle = BundleKt.bundleOf(new Pair("tordato.STATISTICS", "MINI_PLAYER"));
                            player.getTransportControls().playFromMediaId(mediaItem.getMediaID(), bundle);
                            playing = true;
                        }
                    }
                    // The resulting playing flag went to a play-request hook whose class is not in
                    // the sources (com.facebook.internal.x_2.A); false also covers no station.
                    return;
                }
                return;
            }
            case 3: {
                Uri uri = SlidingPlayerActivity.VOLUME_MUSIC_SPEAKER_URI;
                MediaControllerCompat player = playerActivity.getPlayer();
                MediaServicePlayable playable = MediaStateMapper.mediaServicePlayableOf(player != null ? player.getMetadata() : null);
                if (playable != null) {
                    MediaId mediaId = playable.getMediaId();
                    String title;
                    // Podcast episodes are shared under the podcast's name, looked up in the local
                    // repository by the episode's podcast ID. This can be null if the podcast is
                    // not stored locally. Other media use the playable's own title.
                    if (mediaId instanceof PodcastEpisodeId) {
                        Podcast podcast = PodcastsRepository.getInstance().getLocalPodcast(((PodcastEpisodeId) mediaId).getPodcastId());
                        title = podcast != null ? podcast.getName() : null;
                    } else {
                        title = playable.getTitle();
                    }
                    if (title != null) {
                        String subject = playerActivity.getString(2132017696);
                        String link = MediaStateMapper.link;
                        // The share text is built from the title, the subject string and the
                        // mapper's shared link, in that order as format arguments. The same
                        // subject also goes into the SUBJECT extra.
                        String message = playerActivity.getString(2132017543, title, subject, link);
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.SEND");
                        intent.putExtra("android.intent.extra.SUBJECT", subject);
                        intent.putExtra("android.intent.extra.TEXT", message);
                        intent.setType("text/plain");
                        // The SEND intent is started directly, with no chooser and no handler
                        // check.
                        playerActivity.startActivity(intent);
                        return;
                    }
                    return;
                }
                return;
            }
            case 4: {
                Uri uri = SlidingPlayerActivity.VOLUME_MUSIC_SPEAKER_URI;
                MediaControllerCompat player = playerActivity.getPlayer();
                MediaId mediaId = MediaStateMapper.mediaIdOf(player != null ? player.getMetadata() : null);
                if (mediaId != null) {
                    // The controller is fetched again here only to get transport controls. A null
                    // controller at this point also ends the click quietly.
                    MediaControllerCompat currentPlayer = playerActivity.getPlayer();
                    MediaControllerCompat.TransportControls controls = currentPlayer != null ? currentPlayer.getTransportControls() : null;
                    if (controls != null) {
                        FavoriteHelper favoriteHelper = playerActivity.getPlayerCastIsAvailable2();
                        favoriteHelper.getClass();
                        // The new state is the inverse of what the helper reports now. The rating
                        // is sent to the session, and the button icon is set at once from that
                        // same computed value, so the icon shows the intended state before the
                        // session confirms it.
                        boolean favorite = !FavoriteHelper.isFavorite(mediaId);
                        controls.setRating(RatingCompat.newHeartRating(favorite));
                        int icon = favorite ? 2131231800 : 2131231799;
                        ActivityPlayerSlidingBinding playerBinding = playerActivity.binding;
                        ((ImageButton) playerBinding.favoriteButton).setImageResource(icon);
                        return;
                    }
                    return;
                }
                return;
            }
            // Any type above 4 lands here and opens the settings dialog as a separate activity.
            default: {
                Uri uri = SlidingPlayerActivity.VOLUME_MUSIC_SPEAKER_URI;
                playerActivity.startActivity(new Intent(playerActivity, SettingsDialogActivity.class));
                return;
            }
        }
    }
}
