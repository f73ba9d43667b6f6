package com.tordato.beldanex.screens

import android.app.Application
import android.media.MediaMetadata
import android.media.Rating
import android.media.session.MediaController
import android.media.session.MediaSession
import android.os.Bundle
import android.support.v4.media.RatingCompat
import mediacore.MediaSessionCallback
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession

/*
 * Robolectric has no system media session service, which carries a session's metadata to its
 * controllers and their commands back to the session. These shadows stand in for it for the
 * service that MainScreenStarter binds (MainScreenStarter.service): controllers read the metadata its session set last, and
 * their transport controls reach its session callback. src/test/resources/robolectric.properties
 * gives them to every test, so that controllers left by one test meet the same shadows in the next.
 */

@Implements(MediaSession::class)
class SessionShadow : ShadowMediaSession() {
    @Implementation
    fun setMetadata(metadata: MediaMetadata?) {
        last = metadata to RuntimeEnvironment.getApplication()
    }

    companion object {
        /** The metadata set last, with the application of the test that set it. */
        var last: Pair<MediaMetadata?, Application>? = null
    }
}

@Implements(MediaController::class)
class SessionControllerShadow : ShadowMediaController() {
    @Implementation
    public override fun getMetadata(): MediaMetadata? =
        SessionShadow.last?.takeIf { it.second === RuntimeEnvironment.getApplication() }?.first
}

@Implements(MediaController.TransportControls::class)
class TransportControlsShadow {
    // The service bound for this test's application; commands of other tests' leftover controllers are dropped.
    private val session get() = MainScreenStarter.boundService()?.let { MediaSessionCallback(it) }

    @Implementation
    fun play() { session?.onPlay() }

    @Implementation
    fun pause() { session?.onPause() }

    @Implementation
    fun stop() { session?.onStop() }

    @Implementation
    fun playFromMediaId(mediaId: String?, extras: Bundle?) { session?.onPlayFromMediaId(mediaId, extras) }

    @Implementation
    fun sendCustomAction(action: String, args: Bundle?) { session?.onCustomAction(action, args) }

    @Implementation
    fun setRating(rating: Rating) { session?.onSetRating(RatingCompat.fromRating(rating)) }
}
