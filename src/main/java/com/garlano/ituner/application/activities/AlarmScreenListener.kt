package com.garlano.ituner.application.activities

import android.content.Intent
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.mediasession.ConnectionListener
import com.garlano.ituner.media.service2.AlarmService
import timber.log.Timber
import java.lang.ref.WeakReference

/**
 * The alarm screen's link to the media service, holding the activity only weakly. Once connected
 * the alarm service (which started the station) is stopped and the screen drawn; every metadata or
 * playback change redraws it in full.
 */
class AlarmScreenListener(private val target: WeakReference<AlarmActivity>) :
    MediaControllerCompat.Callback(), ConnectionListener {

    override fun onConnected(controller: MediaControllerCompat) {
        val activity = target.get() ?: return
        Timber.d("onConnected()")
        activity.stopService(Intent(activity, AlarmService::class.java))
        activity.refreshContent()
    }

    override fun onDisconnected() {
        if (target.get() != null) {
            Timber.d("onDisconnected()")
        }
    }

    override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
        target.get()?.refreshContent()
    }

    override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
        target.get()?.refreshContent()
    }
}
